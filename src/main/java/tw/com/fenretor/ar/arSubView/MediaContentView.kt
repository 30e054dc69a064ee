/*
 * A full-screen overlay that plays an MP4 through ExoPlayer or shows a PNG or JPEG through Glide,
 * with share, add-to-favorites and close buttons. Construction inflates the layout, builds the
 * player and wires the buttons. Callers then set the title and object id and call setDataSource,
 * whose type string picks the child to hide and how shareFileUri is filled. The share button reads
 * showMode and shareFileUri. For images that URI arrives only after Glide writes a JPEG to the
 * external cache. Detaching releases the player, and nothing rebuilds it on a later attach.
 */
package tw.com.fenretor.ar.arSubView

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.custom_toast.view.*
import kotlinx.android.synthetic.main.view_media_content.view.*

import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.FavoritesContent
import tw.com.fenretor.model.responseBody.FavoriteResponse
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.fenretor.utils.PrefUtils

class MediaContentView : LinearLayout {
    private val TAG = "MediaContentView"
    private lateinit var mContext: Context
    private var mediaTitle: String = ""
    /**
     * Stays null until setDataSource runs. For video it is the source URI itself; for images it is
     * set asynchronously, so sharing before the bitmap is written puts a null extra in the intent.
     */
    private var shareFileUri: Uri? = null
    private lateinit var player: SimpleExoPlayer
    /**
     * Defaults to video, so a share tap before setDataSource builds a text/plain intent.
     */
    private var showMode: String = TYPE_MP4
    /**
     * Sent as-is to the favorites request, so 0 is posted if setArObjectId was never called.
     */
    private var arObjId: Int = 0

    /**
     * The type passed to setDataSource must equal one of these strings exactly. Any other value
     * only updates showMode, so nothing is loaded and the share intent gets no type or extras.
     */
    companion object {
        const val TYPE_MP4 = "application/mp4"
        const val TYPE_PNG = "image/png"
        const val TYPE_JPEG = "image/jpeg"
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        init(context)
    }

    /**
     * All three constructors end here. The layout must be inflated before the synthetic button and
     * view references are used, and the player must exist before setDataSource can prepare media.
     */
    private fun init(context: Context) {
        mContext = context

        View.inflate(context, R.layout.view_media_content, this)
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        initializePlayer()

        //分享按鈕
        btnShare.setOnClickListener {
            AnalyticUtils.sendName(mediaTitle, AnalyticUtils.arShareName)
            AnalyticUtils.sendTimeStamp(AnalyticUtils.arShareTime)
            Log.d("arShareName", mediaTitle)
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            when (showMode) {
                TYPE_MP4 -> {
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, shareFileUri?.toString())
                }
                TYPE_PNG -> {
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, shareFileUri)
                }
                TYPE_JPEG -> {
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, shareFileUri)
                }
            }
            mContext.startActivity(Intent.createChooser(intent, resources.getText(R.string.title_share)))
        }

        //收藏按鈕
        btnAddCollect.setOnClickListener {
            AnalyticUtils.sendName(mediaTitle, AnalyticUtils.arCollectName)
            Log.e(TAG, "btnCollect Click")
            postFavorites()
        }

        // The listener runs before removal. Removing the view triggers onDetachedFromWindow, which
        // releases the player. The cast assumes the parent is a ViewGroup.
        btnClosePreview.setOnClickListener {
            onDismissListener?.onDismiss()
            (this.parent as ViewGroup).removeView(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Blur runs only while attached and is paused in onDetachedFromWindow.
        blurLayout.startBlur()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        blurLayout.pauseBlur()
        if (player.isPlaying) {
            player.playWhenReady = false
        }
        // The view is done with once detached: the player and its prepared media are released.
        player.release()
    }

    private fun initializePlayer() {
        player = SimpleExoPlayer.Builder(mContext).build()
        videoView.player = player
    }

    /**
     * For example, a file path or http URL string plus TYPE_MP4 plays that video.
     */
    fun setDataSource(uriStr: String, type: String) {
        val uri = Uri.parse(uriStr)
        setDataSource(uri, type)
    }

    private fun setDataSource(data: Uri, type: String) {
        showMode = type
        when (type) {
            // The analytics event reads mediaTitle now, so setTitle has to be called before
            // setDataSource for the name to be recorded.
            TYPE_MP4 -> {
                //只有video內容時，才記錄

                AnalyticUtils.sendName(mediaTitle, AnalyticUtils.arVideoFreq)
                AnalyticUtils.sendTimeStamp(AnalyticUtils.arVideoTime)

                val mediaSource = buildMediaSource(data)
                // The two false arguments keep the player's current position and state rather than
                // resetting them. playWhenReady then starts playback as soon as buffering allows.
                player.prepare(mediaSource, false, false)
                player.playWhenReady = true
                // The frame keeps the video's aspect ratio inside the view, and the surface
                // scaling mode fills it with cropping.
                videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                imageView.visibility = View.GONE
                shareFileUri = data
            }
            // The image is loaded twice: once for display and once as a bitmap in getShareFileUri
            // to produce a shareable file.
            TYPE_JPEG, TYPE_PNG -> {
                Glide.with(mContext)
                        .load(data)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
                videoView.visibility = View.GONE
                getShareFileUri(data)
            }
        }
    }

    fun setArObjectId(arObjId: Int) {
        this.arObjId = arObjId
    }

    fun setTitle(title: String) {
        mediaTitle = title
    }

    /**
     * A progressive source plays a single media file. DefaultDataSourceFactory lets the same path
     * read local files, content URIs and http URLs, with the user-agent used for network requests.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val userAgent = Util.getUserAgent(mContext, "ExoVideoPlayer")
        return ProgressiveMediaSource.Factory(DefaultDataSourceFactory(mContext, userAgent))
                .createMediaSource(uri)
    }

    //按x關閉時的事件
    interface OnDismissListener {
        fun onDismiss()
    }

    //按x關閉時的事件註冊
    private var onDismissListener: OnDismissListener? = null
    fun setOnDismissListener(listener: OnDismissListener) {
        onDismissListener = listener
    }

    /**
     * Posts arObjId with the stored account token. The success toast is shown only when the
     * response is non-null and its message differs from "unsuccess!", so a null result shows
     * nothing.
     */
    private fun postFavorites() {
        val idObject = FavoritesContent(arObjId)
        executeResult(
                RetrofitFactory.createService(ApiService::class.java).postFavorites(
                        PrefUtils.accountToken,
                        idObject
                ),
                object : ResultObserver<FavoriteResponse>() {
                    override fun onSuccess(result: FavoriteResponse?) {
                        result?.run {
                            if (message != "unsuccess!") {
                                val customToastLayout =
                                        LayoutInflater.from(mContext).inflate(
                                                R.layout.custom_toast,
                                                toastBorder
                                        )
                                val toastObject = Toast(mContext)
                                toastObject.run {
                                    duration = Toast.LENGTH_SHORT
                                    setGravity(Gravity.CENTER, 0, 0)
                                    view = customToastLayout
                                    view.textView9.setText(context.getString(R.string.text_label_collect_success))
                                    show()
                                }
                            }
                        }
                    }

                    // Exceptions and network errors show the same centred error toast as a
                    // business failure; isNetWorkError only goes to the log.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        val toastObject = Toast.makeText(
                                mContext,
                                mContext.getString(R.string.text_message_collect_error),
                                Toast.LENGTH_SHORT
                        )
                        toastObject.run {
                            setGravity(Gravity.CENTER, 0, 0)
                            show()
                        }
                        Log.e(TAG, "e: $e, isNetErr: $isNetWorkError")
                    }

                    // Called when the server answers with an error code rather than the request
                    // failing.
                    override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                        val toastObject = Toast.makeText(
                                mContext,
                                mContext.getString(R.string.text_message_collect_error),
                                Toast.LENGTH_SHORT
                        )
                        toastObject.run {
                            setGravity(Gravity.CENTER, 0, 0)
                            show()
                        }
                        Log.e(
                                TAG,
                                "code: $code, message: $message, errorBody: $errorBody"
                        )
                    }
                }
        )
    }

    /**
     * Decodes the image into a bitmap off the display path and writes it as a JPEG at quality 100
     * to a fixed name in the external cache. Each call overwrites the previous file. The file is
     * then wrapped as a content URI other apps can read through the chooser.
     */
    private fun getShareFileUri(uri: Uri) {
        //use Glide to Load Bitmap to target
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .into(object : CustomTarget<Bitmap?>() {
                // The written file, not the bitmap, is what sharing needs, so releasing the bitmap
                // requires no cleanup here.
                override fun onLoadCleared(placeholder: Drawable?) {
                    // the bitmap is not kept anywhere, nothing to clear
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    try {
                        //use file to get URI to Share below
                        val file = File(mContext.externalCacheDir, "myImage.jpg")
                        val fOut = FileOutputStream(file)

                        //write the bitmap in the file
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                        fOut.flush()
                        fOut.close()
                        // The authority string must match a FileProvider declared in the app
                        // manifest, or getUriForFile throws and the generic catch swallows it.
                        shareFileUri = FileProvider.getUriForFile(mContext, "tw.com.fenretor.provider", file)
                    } catch (e: FileNotFoundException) {
                        // A missing cache directory or unwritable file shows this toast. Other
                        // errors are only printed, and in every failure case shareFileUri keeps
                        // its previous value.
                        Toast.makeText(mContext, "無法取得檔案", Toast.LENGTH_LONG).show()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }
}
