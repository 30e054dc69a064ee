/*
 * Plays a video from a URI onto a flat Sceneform quad through an external texture and a chroma-key
 * material. The constructor builds an ExoPlayer that loops and renders into the texture's surface.
 * When the player reports the video size, a material is built asynchronously, and a zero-depth
 * cube sized to the video's aspect ratio receives the texture and the stored key color and alpha.
 * The setChromaKey overloads only change the stored fields, so they reach the material only if
 * called before the renderable is built. videoStart and videoPause toggle playback, and the player
 * is released on the owner's ON_DESTROY.
 */
package tw.com.renritia.sceneform_utils.nodes

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.google.ar.sceneform.R
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.ExternalTexture
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ShapeFactory

import java.util.function.Consumer

import tw.com.renritia.sceneform_utils.ar.Coordinator
import tw.com.renritia.sceneform_utils.ar.Footprint

class ArVideoNode : Nodes, Footprint.Invisible{
    private val mediaPlayer: SimpleExoPlayer
    private val texture: ExternalTexture

    /**
     * The default key is white with alpha 0.5; these values are copied into the material once,
     * when the renderable is created.
     */
    private var chromaKeyColor: Color = Color(1.0f, 1.0f, 1.0f)
    private var chromaKeyAlpha: Float = 0.5f

    private var context: Context

    constructor(context: Context, coordinator: Coordinator, videoUri: String?) :
            super("ArChromaKeyVideoNode", coordinator) {
        this.context = context
        mediaPlayer = SimpleExoPlayer.Builder(context).build()
        texture = ExternalTexture()
        Log.e("Video", Uri.parse(videoUri).toString())
        val uri: Uri = Uri.parse(videoUri)
        // Preparing does not start playback, since playWhenReady stays false until videoStart sets
        // it.
        mediaPlayer.prepare(buildMediaSource(uri))
        mediaPlayer.setVideoSurface(texture.surface)
        // REPEAT_MODE_ALL loops the single prepared item indefinitely.
        mediaPlayer.repeatMode = Player.REPEAT_MODE_ALL
        mediaPlayer.addVideoListener(object : VideoListener {
            // This can fire again when the video size changes; each call builds a new material and
            // replaces the renderable.
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                texture.surfaceTexture.setOnFrameAvailableListener {
                    texture.surfaceTexture.setOnFrameAvailableListener(null)
                }
                // The longer side is always 1 unit: a 1920x1080 video gives a quad 1.0 wide and
                // 0.5625 tall, and 720x1280 gives 0.5625 wide and 1.0 tall, centered on the node
                // origin.
                Material.builder()
                    .setSource(this@ArVideoNode.context, R.raw.sceneform_chroma_key_material)
                    .build()
                    .thenAccept(Consumer { material: Material? ->
                        val renderable: ModelRenderable = ShapeFactory.makeCube(
                            if (width > height)
                                Vector3(1.0f, height.toFloat() / width, 0.0f)
                            else
                                Vector3(width.toFloat() / height, 1.0f, 0.0f),
                            Vector3.zero(), material
                        )
                        // Assigning the property goes through the overridden setRenderable, so
                        // shadow casting and receiving are switched on here.
                        this@ArVideoNode.renderable = renderable
                        // These parameter names must match the ones declared by the chroma key
                        // material, or the values are not applied.
                        this@ArVideoNode.renderable?.material?.setExternalTexture("videoTexture", texture)
                        this@ArVideoNode.renderable?.material?.setFloat("keyAlpha", chromaKeyAlpha)
                        this@ArVideoNode.renderable?.material?.setFloat4("keyColor", chromaKeyColor)
                    })
            }
        })
        // The player, with its decoder and the texture's surface, is released when the screen that
        // shows the node is destroyed.
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) mediaPlayer.release()
        })
    }

    override fun setRenderable(renderable: Renderable?) {
        // A null renderable clears the node, and the safe calls then skip the shadow flags.
        super.setRenderable(renderable)
        renderable?.isShadowCaster = true
        renderable?.isShadowReceiver = true
    }

    fun setVolume(volume: Float) {
        mediaPlayer.volume = volume
    }

    fun videoStart() {
        mediaPlayer.playWhenReady = true
    }

    fun videoPause() {
        mediaPlayer.playWhenReady = false
    }

    /**
     * Shorthand for full saturation and 0.5 lightness; a null hue leaves the key unchanged.
     */
    fun setChromaKey(hue: Float?) {
        if (hue != null)
            setChromaKey(hue, 1.0f, 0.5f)
    }

    /**
     * Lightness is also passed on as the key alpha, so hue 120, saturation 1, lightness 0.5 keys
     * out pure green with alpha 0.5.
     */
    fun setChromaKey(hue: Float?, saturation: Float?, lightness: Float?) {
        if (hue != null && saturation != null && lightness != null)
            setChromaKey(
                ColorUtils.HSLToColor(floatArrayOf(hue, saturation, lightness)),
                lightness
            )
    }

    /**
     * Only the fields change; an existing material keeps its old key until a new renderable is
     * built.
     */
    fun setChromaKey(color: Int, alpha: Float) {
        chromaKeyColor = Color(color)
        chromaKeyAlpha = alpha
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoVideoPlayer"))
        // A progressive source plays a single media file, such as an MP4, rather than an adaptive
        // stream.
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }
}
