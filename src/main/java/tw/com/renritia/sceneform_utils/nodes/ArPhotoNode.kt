/*
 * Shows an image from a URI as a flat textured panel. Glide decodes it to a bitmap, which becomes
 * a texture, then a transparent material, then a zero-depth cube set as this node's renderable.
 * Each step starts only when the previous one completes, so the panel appears some time after
 * construction.
 */
package tw.com.renritia.sceneform_utils.nodes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.Texture
import tw.com.renritia.sceneform_utils.ar.Coordinator
import tw.com.renritia.sceneform_utils.ar.Footprint

class ArPhotoNode(context: Context,coordinator: Coordinator , imgUri:String, imgWidth:Float, imgHeight:Float, transparency:Float):
    Nodes("ArPhotoNode", coordinator), Footprint.Invisible {
    private var context: Context

    init{
        this@ArPhotoNode.context = context

            Glide.with(context)
                .asBitmap()
                .load(Uri.parse(imgUri))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        Texture
                            .builder()
                            .setSource(resource)
                            .setUsage(Texture.Usage.COLOR)
                            .setSampler(
                                Texture.Sampler.builder()
                                    .setMagFilter(Texture.Sampler.MagFilter.LINEAR)
                                    .setMinFilter(Texture.Sampler.MinFilter.LINEAR_MIPMAP_LINEAR)
                                    .build()
                            )
                            .build()
                            .thenAccept {
                                MaterialFactory.makeTransparentWithTexture(
                                    this@ArPhotoNode.context,
                                    it
                                ).thenAccept { m->
                                    val size = if(imgWidth>imgHeight)
                                        Vector3(1f,imgHeight/imgWidth,0f)
                                    else
                                        Vector3(imgWidth/imgHeight,1f,0f)
                                    // Centred on the node's own origin.
                                    val picture = ShapeFactory.makeCube(size,Vector3.zero(),m)
                                    this@ArPhotoNode.renderable = picture
                                    this@ArPhotoNode.setAlpha(1F)
                                }
                            }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
    }

    override fun setRenderable(renderable: Renderable?) {
        // Unlike the other nodes here, the panel also receives shadows.
        super.setRenderable(renderable)
        renderable?.apply{
            isShadowCaster = true
            isShadowReceiver = true
        }        //Set shadow caster true, we want object to send shadow
    }

}
