/*
 * Shows a glTF model as a node and plays its animations frame by frame. The constructor loads the
 * model from the external cache directory, or downloads it there first and then loads it. When the
 * asynchronous load completes, one AnimationInstance per animation is collected. onUpdate advances
 * all of them by elapsed real time while isPlaying is set. Activation, startAnimation and the end
 * of a non-looping cycle set or clear that flag.
 */
package tw.com.renritia.sceneform_utils.nodes

import android.content.Context
import android.net.Uri
import android.util.ArraySet
import android.util.Log
import com.google.android.filament.gltfio.Animator
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.Renderable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.com.renritia.sceneform_utils.ar.Coordinator
import tw.com.renritia.sceneform_utils.ar.Footprint
import tw.com.renritia.sceneform_utils.net.ApiService
import tw.com.renritia.sceneform_utils.net.Retrofit

class ArModelNode(
    private var context: Context,
    coordinator: Coordinator,
    modelUrl: String?
) : Nodes("ArModelNode", coordinator), Footprint.Invisible {
    /**
     * Filled only after the model loads, so onUpdate does nothing before then.
     */
    private val animators: MutableSet<AnimationInstance> = ArraySet()
    private var time: Long = 0
    /**
     * prevAnimLoc and currentAnimLoc are positions in seconds within an animation's cycle; a drop
     * from one to the next marks a wrap.
     */
    private var prevAnimLoc = 0f
    private var currentAnimLoc = 0f
    private var isPlaying = false
    private var isLooping = false
    private var listener: OnAnimationEndListener? = null

    init {
        modelUrl?.let {
            val filename = getFilename(it)
            val path = File(context.externalCacheDir?.path + "/" + filename)

            // A cached file with the same name is loaded without downloading; a null modelUrl
            // leaves the node without a renderable.
            if (path.exists()) {
                // local cache
                val fileUri = Uri.fromFile(path)
                loadModel(fileUri)
            } else {
                // http request
                downloadFile(modelUrl, filename)
            }
        }
    }

    override fun onActivate() {
        super.onActivate()
        isPlaying = true
    }

    override fun onDeactivate() {
        super.onDeactivate()
        isPlaying = false
    }

    override fun onUpdate(frameTime: FrameTime) {
        if (!isPlaying) {
            return
        }

        // Positions come from System.nanoTime, not from frameTime, so they track real time since
        // load, including frames in which the node was inactive.
        time = System.nanoTime()
        prevAnimLoc = currentAnimLoc

        for (instance in animators) {
            if (!isPlaying) {
                return
            }

            val seconds = (time - instance.startTime).toDouble() / TimeUnit.SECONDS.toNanos(1)
            // Example: a duration of 2 s and 3.5 s since start gives 1.5; at 4.1 s it gives 0.1,
            // which is less than the previous 1.5, so a cycle has ended.
            currentAnimLoc = seconds.toFloat() % instance.duration

            // The position wrapped around, so the animation has completed a cycle
            if (currentAnimLoc < prevAnimLoc) {
                // Only the last instance in the set's iteration order can end playback; earlier
                // ones just skip this frame. The comparison uses currentAnimLoc as left by the
                // previously processed instance.
                if (!isLooping && instance == animators.last()) {
                    isPlaying = false
                    listener?.onEnd(this)
                    Log.e("Anim", "${instance.index}")
                }
                // A wrapped frame applies no pose, even with looping on; the next frame resumes
                // from the new, smaller position.
                continue
            }

            instance.animator.applyAnimation(instance.index, currentAnimLoc)
            instance.animator.updateBoneMatrices()
        }
    }

    override fun setRenderable(renderable: Renderable?) {
        super.setRenderable(renderable)
        renderable?.isShadowCaster = true
        renderable?.isShadowReceiver = false
    }

    private fun loadModel(modelPath: Uri) {
        ModelRenderable.builder()
            .setSource(context, modelPath)
            .setIsFilamentGltf(true)
            .build().thenAccept {
                renderable = it

                val instance = renderableInstance
                // Throws if the renderable has no instance or filament asset, which ends this
                // callback before any animator is added.
                val asset = instance!!.filamentAsset!!
                val animator = asset.animator

                if (animator.animationCount > 0) {
                    for (i in 0 until asset.animator.animationCount) {
                        // All animations share a start time taken at load, so they run in step,
                        // counted from load rather than from activation.
                        val animation = AnimationInstance(
                            asset.animator, i, System.nanoTime()
                        )

                        animators.add(animation)
                    }
                }
            }
    }

    fun startAnimation() {
        isPlaying = true
    }

    fun stopAnimation() {
        isPlaying = false
    }

    fun setLooping(isLooping: Boolean) {
        this.isLooping = isLooping
    }

    fun setOnAnimationEndListener(listener: OnAnimationEndListener) {
        this.listener = listener
    }

    /**
     * The download is asynchronous; a non-successful response or a failure is only logged, leaving
     * the node without a model and the cache without a file.
     */
    private fun downloadFile(url: String, fileName: String) {
        Retrofit.createService(ApiService::class.java).downloadFile(url).enqueue(object :
            Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                if (response.isSuccessful) {
                    Log.d("File Download", "server contacted and has file")

                    val writtenToDisk = writeResponseBodyToDisk(response.body()!!, fileName)

                    Log.d("File Download", "file download was a success? $writtenToDisk")
                } else {
                    Log.d("File Download", "server contact failed")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("File Download", t.toString())
            }
        })
    }

    /**
     * Writes the body in 4096-byte chunks, then loads the model from the written file; returns
     * false on any IOException, after deleting a partly written file.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody, fileName: String): Boolean {
        return try {
            val modelFile = File(
                context.externalCacheDir?.path + File.separator + fileName
            )
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val buffer = ByteArray(4096)
                // contentLength is -1 when unknown and is used only in the progress log.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(modelFile)
                while (true) {
                    val read: Int = inputStream!!.read(buffer)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Log.d("File Download: ", "$fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                val fileUri = Uri.fromFile(modelFile)
                loadModel(fileUri)
                true
            } catch (e: IOException) {
                // A partial file would be taken for a cached model next time.
                modelFile.delete()
                false
            } finally {
                // An IOException from close reaches the outer catch and returns false, even when
                // loading has already started.
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Get file name from url.
     * e.g. https://models.example/test/test.glb -> test.glb
     * @param url       file url
     * @return file name including extension
     */
    private fun getFilename(url: String): String {
        // With no slash, lastIndexOf gives -1 and the whole url is returned; any query string
        // stays in the name.
        return url.substring(url.lastIndexOf('/') + 1)
    }

    private class AnimationInstance(
        var animator: Animator,
        var index: Int,
        var startTime: Long
    ) {
        /**
         * Read once at construction, in seconds; onUpdate takes positions modulo this value.
         */
        var duration: Float = animator.getAnimationDuration(index)
    }

    interface OnAnimationEndListener {
        fun onEnd(node: Nodes)
    }
}
