/*
 * Builds a portal from a glTF model and up to three chroma-keyed video nodes. The model loads
 * asynchronously. Only when it arrives are the background video, the optional idol video and the
 * optional text video created, placed relative to the model's collision box, and added as
 * children. Until then videoStart and videoPause reach nothing.
 */
package tw.com.fenretor.ar.node

import android.content.Context
import android.net.Uri
import com.google.ar.sceneform.collision.Box
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.Renderable
import java.util.function.Consumer
import tw.com.fenretor.model.arObjects.ArPortalUrl
import tw.com.renritia.sceneform_utils.ar.Coordinator
import tw.com.renritia.sceneform_utils.ar.Footprint
import tw.com.renritia.sceneform_utils.nodes.ArVideoNode
import tw.com.renritia.sceneform_utils.nodes.Nodes

class ArPortalNode (context: Context, coordinator: Coordinator, modelUrl: String?, element: ArPortalUrl) : Nodes("ArSphereNode", coordinator),
    Footprint.Invisible {
    private var context: Context = context
    private var coordinator: Coordinator = coordinator

    /**
     * One uniform scale, 0.325 on each axis, given to all three video nodes.
     */
    private var videoScale = Vector3.one().scaled(0.325f)

    private var bgVideo: ArVideoNode? = null
    private var idolVideo: ArVideoNode? = null
    private var textVideo: ArVideoNode? = null

    override fun setRenderable(renderable: Renderable?) {
        super.setRenderable(renderable)
        renderable?.setShadowCaster(true)
        renderable?.setShadowReceiver(false)
    }
    init {
        ModelRenderable.builder()
            .setSource(context, Uri.parse(modelUrl))
            .setIsFilamentGltf(true)
            .build()
            .thenAccept(Consumer {
                renderable = it
                if (renderable != null) {
                    // Requires the model's collision shape to be a Box; any other shape makes this
                    // cast throw.
                    val box = it?.collisionShape as Box
                    // Worked: with a local scale of 1 and a box 2 units tall, offsetY is (1 − 2) /
                    // 3.4 ≈ −0.29.
                    val offsetY: Float = (this.localScale.y - box.size.y) / 3.4f
                    bgVideo = ArVideoNode(context, coordinator, element.background.url)
                    bgVideo!!.localScale = videoScale
                    bgVideo!!.localPosition = Vector3(0f, offsetY, element.background.offset)
                    bgVideo!!.setChromaKey(element.background.hueAngle)
                    // Only the background video is muted here.
                    bgVideo!!.setVolume(0f)
                    element.idol?.let {
                        idolVideo = ArVideoNode(context, coordinator, it.url)
                        // Offsets stack along z at the background's height. A background offset of
                        // 0.1 and an idol offset of 0.05 put the idol at z = 0.15.
                        idolVideo!!.localPosition = Vector3.add(bgVideo?.localPosition, Vector3(0f, 0f, it.offset))
                        idolVideo!!.localScale = videoScale
                        idolVideo!!.setChromaKey(it.hueAngle)
                        addChild(idolVideo)
                    }
                    element.text?.let {
                        textVideo = ArVideoNode(context, coordinator, it.url)
                        // The text is offset from the idol's position, or from the background's
                        // when no idol is given.
                        textVideo!!.localPosition = Vector3.add(idolVideo?.localPosition ?: bgVideo!!.localPosition, Vector3(0f, 0f, it.offset))
                        textVideo!!.localScale = videoScale
                        textVideo!!.setChromaKey(it.hueAngle)
                        addChild(textVideo)
                    }
                    // The background is added after the idol and text, so it is the last child.
                    addChild(bgVideo)
                }
            })
    }

    /**
     * Each call reaches only the video nodes that exist, so a portal without idol or text still
     * starts its background.
     */
    fun videoStart() {
        bgVideo?.videoStart()
        idolVideo?.videoStart()
        textVideo?.videoStart()
    }

    fun videoPause() {
        bgVideo?.videoPause()
        idolVideo?.videoPause()
        textVideo?.videoPause()
    }
}
