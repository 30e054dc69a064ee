/*
 * Plays a looping video onto a cube of a given size and keys out one colour from it. Construction
 * prepares an ExoPlayer that draws into an external texture. When the player reports the video
 * size, a chroma-key material is loaded and a cube carrying it becomes the renderable. The key
 * colour and alpha are copied into the material only then, so setChromaKey takes effect only if
 * called before the material finishes loading. Playback starts with videoStart.
 */
package tw.com.fenretor.ar.node

import android.content.Context
import android.graphics.SurfaceTexture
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
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ExternalTexture
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ShapeFactory
import java.util.function.Consumer
import tw.com.fenretor.R
import tw.com.renritia.sceneform_utils.ar.Coordinator
import tw.com.renritia.sceneform_utils.ar.Footprint
import tw.com.renritia.sceneform_utils.nodes.Nodes

class ArScaleVideoNode (context: Context, coordinator: Coordinator, videoUri: String, size: Vector3) : Nodes("ArChromaKeyVideoNode", coordinator),
    Footprint.Invisible {
    internal var context: Context = context

    override fun setRenderable(renderable: Renderable?) {
        super.setRenderable(renderable)
        renderable?.setShadowCaster(true)
        renderable?.setShadowReceiver(false)
    }

    override fun onActivate() {
        super.onActivate()

    }
    override fun onDeactivate() {
        super.onDeactivate()

    }


    /**
     * The key is white at alpha 0.5 until setChromaKey is called.
     */
    internal var chromaKeyColor = com.google.ar.sceneform.rendering.Color(1f, 1f, 1f)
    internal var chromaKeyAlpha = 0.5f


    fun setVolume(value:Float) {
        mediaPlayer.volume = value
    }


    private val mediaPlayer: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
    internal val texture : ExternalTexture = ExternalTexture()

    fun videoStart() {
        mediaPlayer.playWhenReady = true
    }

    fun videoPause() {
        mediaPlayer.playWhenReady = false
    }

    /**
     * Only a context that is a LifecycleOwner gets this release hook.
     */
    init {
        // The player, with its decoders and buffers, is released when the screen that shows the
        // node is destroyed.
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) mediaPlayer.release()
        })
    }

    /**
     * The hue is scaled by 100 into HSL degrees, with full saturation and 0.5 lightness. For
     * example, 1.2 gives hue 120 (pure green) and a key alpha of 0.5.
     */
    fun setChromaKey(hue:Float) {
        setChromaKey(hue*100f, 1f, 0.5f)
    }
    /**
     * The value argument is used both as the HSL lightness and as the key alpha.
     */
    fun setChromaKey(hue:Float, saturation:Float, value:Float) {
        val color = ColorUtils.HSLToColor(floatArrayOf(hue, saturation, value))
        setChromaKey(color, value)
    }
    fun setChromaKey(color:Int, alpha: Float) {
        chromaKeyColor = com.google.ar.sceneform.rendering.Color(color)
        chromaKeyAlpha = alpha
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        // DefaultDataSourceFactory serves both network and local URIs.
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoVideoPlayer"))
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    /**
     * Must run after mediaPlayer and texture are initialised; Kotlin runs initializers in
     * declaration order.
     */
    init {
        Log.e("Video", Uri.parse(videoUri).toString())
        val uri = Uri.parse(videoUri)
        mediaPlayer.prepare(buildMediaSource(uri))
        mediaPlayer.setVideoSurface(texture.surface)
        // REPEAT_MODE_ALL loops the video without end.
        mediaPlayer.setRepeatMode(Player.REPEAT_MODE_ALL)
        mediaPlayer.addVideoListener(object : VideoListener {
            // This can fire more than once. Each time, a new material and cube are built and
            // replace the renderable.
            override fun onVideoSizeChanged(
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {
                // The listener does nothing but clear itself on the first frame.
                texture.surfaceTexture.setOnFrameAvailableListener(object : SurfaceTexture.OnFrameAvailableListener {
                    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
                        texture.surfaceTexture.setOnFrameAvailableListener(null)
                    }
                })
                Material.builder()
                    .setSource(context, R.raw.sceneform_chroma_key_material)
                    .build()
                    .thenAccept(object : Consumer<Material> {
                        override fun accept(material: Material) {
                            val zero = Vector3.zero()
                            // The cube is centred on the node's origin and has the size passed to
                            // the constructor.
                            val cube = ShapeFactory.makeCube(size, zero, material)

                            renderable = cube
                            // These parameter names must match those declared by the chroma-key
                            // material.
                            renderable?.material?.setExternalTexture("videoTexture", texture)
                            renderable?.material?.setFloat("keyAlpha", chromaKeyAlpha)
                            renderable?.material?.setFloat4("keyColor", chromaKeyColor)

                        }
                    })
            }
        })
    }



}
