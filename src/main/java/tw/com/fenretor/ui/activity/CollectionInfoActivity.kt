/*
 * Shows one collection item handed over in intent extras: a title, company, date range, body text,
 * and either a video or an image. onCreate copies every extra into fields, then branches on the
 * content type: type 3 streams the URL through an ExoPlayer built by setSource and
 * buildMediaSource, while every other type loads the URL as a bitmap with Glide. The image path
 * caches the bitmap as a JPEG, exposes it as photoUri and redraws it scaled to the screen width.
 * The share button later reads photoUri and the share fields, and a scroll listener uses the
 * counter i to fade a shadow in and out.
 */
package tw.com.fenretor.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_collection_info.*

import tw.com.fenretor.R
import tw.com.fenretor.base.BaseActivity
import tw.com.fenretor.utils.TextUtils
import tw.com.renritia.sceneform_utils.AnimUtils

/**
 * Expects its data under the PARAM_ keys; an intent with no extras at all closes the screen before
 * any view is filled.
 */
class CollectionInfoActivity : BaseActivity() {

    companion object {
        /**
         * The reads in onCreate fix the value types: id, content type, favorite id and AR object
         * id are Ints, and the share type is a String holding a number.
         */
        const val PARAM_ID = "id"
        const val PARAM_CONTENT_TYPE = "contentType"
        const val PARAM_TITLE = "title"
        const val PARAM_COMPANY = "company"
        const val PARAM_CONTENT = "content"
        const val PARAM_IMG_URL = "imgUrl"
        const val PARAM_START = "start"
        const val PARAM_END = "end"
        const val PARAM_FAVORITE_ID = "favoriteId"
        const val PARAM_SHARE_TYPE = "shareType"
        const val PARAM_SHARE_LINK = "shareLink"
        const val PARAM_SHARE_IMG = "shareImg"
        const val PARAM_AR_OBJECT_ID = "arObjectId"
        private const val TAG = "CollectionInfoActivity"
    }

    /**
     * Each field keeps its default until onCreate copies the matching extra in; a missing Int key
     * yields 0.
     */
    private var collectionId: Int = 0
    private var collectionContentType: Int = 0
    private var collectionTitle: String = ""
    private var collectionCompany: String = ""
    private var collectionContent: String = ""
    private var collectionStart: String = ""
    private var collectionEnd: String = ""
    private var collectionImgUrl: String = ""
    /**
     * Assigned only in the video branch, which is why onDestroy checks isInitialized.
     */
    private lateinit var player: SimpleExoPlayer
    private var collectionFavoriteId: String = ""
    private var collectionShareType: Int = 0
    private var collectionShareLink: String = ""
    private var collectionShareImg: String = ""
    private var collectionArObjectId: Int = 0
    /**
     * Stays null until the Glide callback has written the cached JPEG, so a share tapped before
     * then puts a null stream extra on the intent.
     */
    private var photoUri: Uri? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_info)

        initActionBar()

        val bundle = intent.extras
        // Returning right after finish() keeps the rest of onCreate from binding views to empty
        // data.
        if (bundle == null) {
            finish()
            return
        }
        collectionId = bundle.getInt(PARAM_ID)
        collectionContentType = bundle.getInt(PARAM_CONTENT_TYPE)
        collectionTitle = bundle.getString(PARAM_TITLE, "")
        collectionCompany = bundle.getString(PARAM_COMPANY, "")
        collectionContent = bundle.getString(PARAM_CONTENT, "")
        collectionImgUrl = bundle.getString(PARAM_IMG_URL, "")
        collectionStart = bundle.getString(PARAM_START, "")
        collectionEnd = bundle.getString(PARAM_END, "")
        // Read as an Int and stored as text, so a missing key becomes "0".
        collectionFavoriteId = bundle.getInt(PARAM_FAVORITE_ID).toString()
        // The "0" default only covers a missing or null value; a non-numeric string makes toInt
        // throw.
        collectionShareType = bundle.getString(PARAM_SHARE_TYPE, "0").toInt()
        collectionShareLink = bundle.getString(PARAM_SHARE_LINK, "")
        collectionShareImg = bundle.getString(PARAM_SHARE_IMG, "")
        collectionArObjectId = bundle.getInt(PARAM_AR_OBJECT_ID)

        // Only content type 3 takes the video path; every other value, including 0 from a missing
        // extra, falls to the image path.
        if (collectionContentType == 3) {

            // Converts dp to pixels: at density 2.0 the floors become 540px for landscape and
            // 900px for portrait.
            val scale = this.resources.displayMetrics.density
            val heightPx = 270 * scale
            val widthPx = 450 * scale

            player = SimpleExoPlayer.Builder(this).build()
            // Probe the video dimensions to pick the player's minimum height. The probe prepares
            // in the background and is released once it has answered; a video that can't be
            // reached leaves the floor unset.
            val mPlayer = MediaPlayer()
            mPlayer.setOnPreparedListener {
                // A 1920x1080 video gets the 270dp floor; a portrait or square video gets the
                // taller 450dp floor.
                if (mPlayer.videoWidth > mPlayer.videoHeight) {
                    videoView2.minimumHeight = heightPx.toInt()
                } else {
                    videoView2.minimumHeight = widthPx.toInt()
                }
                mPlayer.release()
            }
            mPlayer.setOnErrorListener { _, _, _ ->
                mPlayer.release()
                true
            }
            try {
                mPlayer.setDataSource(collectionImgUrl)
                mPlayer.prepareAsync()
            } catch (e: IOException) {
                mPlayer.release()
            }
            // For this content type the image URL extra is also the video address that ExoPlayer
            // streams.
            val uri =
                Uri.parse(collectionImgUrl)
            setSource(uri)
            // setSource has already set playWhenReady, so playback starts once the view is
            // attached and the media is buffered.
            videoView2.player = player
            imageView.visibility = View.GONE
        } else {
            // A CustomTarget is used to get the decoded bitmap itself, both for caching it for
            // sharing and for reading its size.
            Glide.with(this).asBitmap().load(collectionImgUrl).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    try {
                        // The fixed name means each image opened here overwrites the same cached
                        // file that the share intent points at.
                        val cachePath = File(externalCacheDir, "myImage.jpg")
                        val fileOutputStream = FileOutputStream(cachePath)
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        fileOutputStream.flush()
                        fileOutputStream.close()
                        // The authority must match a FileProvider declared by the app;
                        // getUriForFile throws IllegalArgumentException for an uncovered path,
                        // which the generic catch below absorbs.
                        photoUri = FileProvider.getUriForFile(
                            this@CollectionInfoActivity,
                            "tw.com.fenretor.provider",
                            cachePath
                        )
                    } catch (e: FileNotFoundException) {
                        Toast.makeText(this@CollectionInfoActivity, "File is not found", Toast.LENGTH_LONG).show()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Sizing runs even when caching failed, since it needs only the bitmap.
                    val height = resource.height
                    val width = resource.width
                    val widthScreen = resources.displayMetrics.widthPixels
                    // The image is scaled to the screen's width: a 540px-wide bitmap on a 1080px
                    // screen gives 2.0, and a 2160px-wide bitmap on the same screen gives 0.5.
                    val scale: Float = widthScreen.toFloat() / width
                    Log.e("Scale", scale.toString())
                    // With the scale above, a 540x300 bitmap on a 1080px screen is requested at
                    // 1080x600, keeping its aspect ratio.
                    Glide.with(this@CollectionInfoActivity)
                        .load(collectionImgUrl)
                        .diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        )
                        .override((width.times(scale)).toInt(), (height.times(scale)).toInt())
                        .centerCrop()
                        .into(imageView)
                }

                // Nothing to clear: the bitmap is not held past onResourceReady.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
            videoView2.visibility = View.GONE
        }

        // diff is the gap between the last child's bottom and the visible bottom edge of
        // swipeScroll.
        swipeScroll.viewTreeObserver.addOnScrollChangedListener {
            val view =
                swipeScroll.getChildAt(swipeScroll.childCount - 1)
            val diff: Int = view.bottom - (swipeScroll.height + swipeScroll.scrollY)
            // The first scroll event with i at 0 raises i to 1 whether or not the shadow fades in,
            // so the fade-in is tried once per arming.
            if (i == 0) {
                i++
                if (diff != 0 && swipeScroll.scrollY > 0) {
                    Handler().postDelayed({
                        imShadow.visibility = View.VISIBLE
                    }, 10)
                    val animFadein = AnimationUtils.loadAnimation(this, R.anim.fade_in)
                    imShadow.startAnimation(animFadein)
                }
            }
            // Reaching the top fades the shadow out and lowers i, which lets the fade-in run again
            // on the next scroll down.
            if (swipeScroll.scrollY <= 0) {
                val animFadeout = AnimationUtils.loadAnimation(this, R.anim.fade_out)
                imShadow.startAnimation(animFadeout)
                Handler().postDelayed({
                    imShadow.visibility = View.GONE
                }, 10)
                i--
            }
        }

        textTitle.text = collectionTitle
        textSubtitle.text = collectionCompany
        textDate.text =
            if (collectionStart != "null" && collectionEnd != "null") {
                TextUtils.parseDateToStart(collectionStart) + " - " + TextUtils.parseDateToEnd(
                    collectionEnd
                )
            } else {
                ""
            }
        textContent.text = collectionContent

        btShare.setOnClickListener {
            val share = Intent()
            share.action = Intent.ACTION_SEND
            // Types 1 and 2 send the link plus the cached image stream, type 3 sends text only,
            // and any other type opens the chooser with no MIME type or extras.
            when (collectionContentType) {
                1, 2 -> {
                    share.putExtra(Intent.EXTRA_TEXT, collectionShareLink)
                    share.putExtra(Intent.EXTRA_STREAM, photoUri)
                    share.type = "image/*"
                    share.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                3 -> {
                    share.type = "text/plain"
                    // With link "L" and image "I" the text is "L", blank line, "I"; with only one
                    // set, that one is sent; with both empty both ifs fire and the text is the
                    // empty link.
                    if (collectionShareLink == "") {
                        share.putExtra(Intent.EXTRA_TEXT, collectionShareImg)
                    }
                    if (collectionShareImg == "") {
                        share.putExtra(Intent.EXTRA_TEXT, collectionShareLink)
                    }
                    if (collectionShareImg != "" && collectionShareLink != "") {
                        share.putExtra(
                            Intent.EXTRA_TEXT,
                            collectionShareLink + "\n" + "\n" + collectionShareImg
                        )
                    }
                }
            }
            // The chooser lets the user pick a target app even when one is set as default.
            startActivity(Intent.createChooser(share, getString(R.string.text_title_share_dialog)))
            AnimUtils.setAnimation(this, AnimUtils.AnimType.BOTTOM_TO_UP)

        }
    }

    /**
     * Uses the activity's own title, not the collection title, and the back button simply closes
     * the screen.
     */
    private fun initActionBar() {
        ttTitle.text = title
        btnBack.setOnClickListener { finish() }
    }

    /**
     * Starts at 0 when the activity is built, so the first scroll event sees 0.
     */
    var i = 0

    /**
     * A progressive source plays a single media file at a URL, not an adaptive HLS or DASH stream.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val userAgent = Util.getUserAgent(this, "ExoVideoPlayer")
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(this, userAgent)
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(uri)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a video collection has a player to release.
        if (::player.isInitialized) {
            player.release()
        }
    }

    private fun setSource(uri: Uri) {
        // Both flags false keep the player's current position and state instead of resetting them
        // while preparing.
        player.prepare(buildMediaSource(uri), false, false)
        player.playWhenReady = true
        // FILL stretches the view to its bounds, and the scaling mode crops the video to fill it
        // rather than letterboxing.
        videoView2.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }
}
