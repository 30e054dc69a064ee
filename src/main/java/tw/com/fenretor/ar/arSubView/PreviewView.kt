/*
 * Shows a captured photo or video in an inflated layout with a share button and a close button.
 * Photos go through Glide into imgPreview, center-cropped with 15dp rounded corners, while
 * videoView is hidden. Videos get a fresh SimpleExoPlayer bound to videoView, prepared from a
 * progressive media source but left paused, while imgPreview is hidden. Closing notifies the
 * dismiss listener, then removes the view from its parent, and detaching releases any player. Both
 * listeners are optional, and clicks before one is set do nothing.
 */
package tw.com.fenretor.ar.arSubView

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import kotlinx.android.synthetic.main.view_preview_screen.view.*
import tw.com.fenretor.R
import tw.com.renritia.sceneform_utils.DisplayUtils

class PreviewView :LinearLayout
{
    companion object
    {
        // These are the modes setSource accepts; any other value matches no branch and leaves the
        // view unchanged.
        const val MODE_PHOTO = 0
        const val MODE_VIDEO = 1
    }
    // Every constructor calls init, which sets these lateinit fields, so they are ready before any
    // public method runs.
    private lateinit var displayUtils:DisplayUtils
    private lateinit var mContext:Context
    // Stays unassigned until the first video source, which is why every use elsewhere is guarded
    // by an isInitialized check.
    private lateinit var player:SimpleExoPlayer
    private var onDismissListener:PreviewView.OnDismissListener? = null
    private var onSharePressListener:PreviewView.OnSharePressListener? = null
    interface OnDismissListener
    {
        fun onDismiss()
    }
    interface OnSharePressListener
    {
        fun onPress()
    }

    constructor(context: Context):super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle:Int):super(context, attrs, defStyle){
        init(context)
    }

    private fun init(context: Context){
        mContext = context
        displayUtils = DisplayUtils(mContext)
        View.inflate(context, R.layout.view_preview_screen, this)
        // Child views cannot take focus, but the buttons still receive clicks.
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        btnShareCapture.setOnClickListener(
                object : View.OnClickListener
                {
                    override fun onClick(v: View?)
                    {
                        onSharePressListener?.onPress()
                    }
                }
        )
        btnClosePreview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onDismissListener?.onDismiss()
                // The listener runs while the view is still attached; the removal that follows
                // detaches it, which triggers onDetachedFromWindow and releases the player.
                val parent = parent as ViewGroup
                parent.removeView(this@PreviewView)
            }
        })
    }

    // A new player is built on every video call; the one it replaces is released first.
    private fun initializePlayer()
    {
        if (::player.isInitialized) player.release()
        player = SimpleExoPlayer.Builder(mContext).build()
        videoView.player = player
    }

    fun setImageBitmap(bitmap: Bitmap)   //拍照
    {
        videoView!!.visibility = View.GONE
        // dpToPx(15) converts the 15dp corner radius to pixels for the current screen density, and
        // CenterCrop runs before the rounding so the corners apply to the cropped image.
        Glide.with(mContext)
                .load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(CenterCrop(), RoundedCorners(displayUtils.dpToPx(15)))
                .into(imgPreview!!)
    }

    fun setSource(uriStr: Uri, cameraMode:Int)  //拍照 / 錄影
    {
        when(cameraMode)
        {
            MODE_PHOTO -> {
                videoView!!.visibility = View.GONE
                Glide.with(mContext)
                        .load(uriStr)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(CenterCrop(), RoundedCorners(displayUtils.dpToPx(15)))
                        .into(imgPreview!!)

            }
            MODE_VIDEO -> {
                // The player must exist before the private setSource(uri) uses it, so this call
                // has to come first.
                initializePlayer()
                imgPreview.visibility = View.GONE
                setSource(uriStr)
            }
        }
    }

    // Private overload reached only from the MODE_VIDEO branch, after a player has been built.
    private fun setSource(uri: Uri)
    {
        val mediaSource = buildMediaSource(uri)
        // The two false arguments are ExoPlayer's resetPosition and resetState, and playWhenReady
        // false keeps the video paused once loaded.
        player.prepare(mediaSource, false, false)
        player.playWhenReady = false
        // FILL stretches the frame to the view's bounds, and the cropping scale mode fills the
        // surface without letterboxing.
        videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
    }

    //內建設置video檔案接口
    private fun buildMediaSource(uri:Uri): MediaSource
    {
        // DefaultDataSourceFactory serves file, content and http URIs alike, so one path handles
        // both local captures and remote media.
        val userAgent = Util.getUserAgent(mContext, "ExoVideoPlayer")
        val dataSourceFactory = DefaultDataSourceFactory(mContext, userAgent)

        // This is the MediaSource representing the media to be played.
        return ProgressiveMediaSource
            .Factory(dataSourceFactory)
            .createMediaSource(uri)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The view is done with once detached: a video's player is released.
        if (::player.isInitialized) player.release()
    }

    fun setOnDismissListener(listener:PreviewView.OnDismissListener){
        onDismissListener = listener
    }

    fun setOnSharePressListener(listener:PreviewView.OnSharePressListener){
        onSharePressListener = listener
    }

    // Relabels the share button.
    fun setButtonText(text : String) {
        btnShareCapture.setText(text)
    }
}
