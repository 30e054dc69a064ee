/*
 * Shows a glTF model in an AR scene and plays every animation clip it contains. The model comes
 * from the app's external cache, or is downloaded there first when it isn't cached. The
 * constructor picks the source, and loadModel builds the renderable asynchronously but only stores
 * it in model. onUpdate later attaches it on the frame callback and builds one AnimationInstance
 * per clip. After that, playback is driven each frame from the wall clock, and isPlaying,
 * isLooping and the end listener decide when it stops.
 */
package tw.com.renritia.sceneform_utils.nodes

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.util.ArraySet
import android.util.Log
import com.google.android.filament.gltfio.Animator
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.Renderable
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.TimeUnit
import tw.com.renritia.sceneform_utils.ar.Coordinator
import tw.com.renritia.sceneform_utils.ar.Footprint

/**
 * An 3D Model Node in sceneform **AR-mode**.
 * @param context: The current context
 * @param coordinator: The coordinator used to initialize node
 * @param modelUrl: The remote url of the glTF model file. It is downloaded unless already cached.
 */
class ArDeferredModelNode(private var context: Context, coordinator: Coordinator, private var modelUrl:String?) :
    Nodes("ArModelNode", coordinator), Footprint.Invisible{
    /**
     * Set by the loadModel completion stage; onUpdate attaches it on the first frame it is
     * non-null.
     */
    private var model: ModelRenderable? = null
    private var time: Long = 0
    /**
     * Positions in seconds within a clip; prevAnimLoc keeps the value left from the previous
     * frame, so a drop in position can be read as a wrap past the clip's end.
     */
    private var prevAnimLoc: Float = 0F
    private var currentAnimLoc: Float = 0F
    /**
     * Filled once by loadAnimation; its iteration order decides which instance counts as last for
     * the end check in onUpdate.
     */
    private var animators: MutableSet<AnimationInstance> = ArraySet()
    private var isPlaying: Boolean = false
    private var isLooping: Boolean = false
    /**
     * Guards the one-time attach in onUpdate so the renderable and animators are not set up again
     * on later frames.
     */
    private var isModelSet:Boolean = false
    private var filename:String? = null
    private var listener: OnAnimationEndListener? = null

    /**
     * One clip of the model's Animator; startTime is a System.nanoTime stamp and duration is
     * compared against elapsed seconds in onUpdate.
     */
    private class AnimationInstance internal constructor(
        var animator:Animator,
        var index:Int,
        var startTime:Long
    ){
       var duration = animator.getAnimationDuration(index)
    }

    /**
     * With no usable filename nothing is loaded. The cache path is externalCacheDir plus the last
     * URL segment, so two URLs ending in the same name share one cached file.
     */
    init {
        filename = getFilename(modelUrl)
        filename?.let {
            File("${context.externalCacheDir?.path}/$filename").run {
                this.exists().let {
                    if (it)
                        Uri.fromFile(this@run).apply {
                            loadModel(this)
                        }
                    else
                        DownloadFileFromURL().execute(modelUrl)
                }
            }
        }
    }


    fun startAnimation(){
        isPlaying = true
    }

    fun stopAnimation(){
        isPlaying = false
    }

    fun setLooping(isLooping:Boolean){
        this.isLooping = isLooping
    }

    fun setOnAnimationEndListener(listener: OnAnimationEndListener) {
        this.listener = listener
    }

    interface OnAnimationEndListener{
        fun onEnd(node:Nodes)
    }

    /**
     * The built renderable is only stored in model, not attached here, because attaching is done
     * by onUpdate on the frame callback.
     */
    private fun loadModel(uri:Uri) {
        ModelRenderable.builder()
            .setSource(context, uri)
            .setIsFilamentGltf(true)
            .build()
            .thenAcceptAsync { modelRenderable: ModelRenderable ->
                Thread.currentThread().apply {
                    Log.d("Async", "$name accept")
                }
                //Connect model after loading to object
                model = modelRenderable
            }.exceptionally { throwable: Throwable ->
                Log.e("Async Error", throwable.message)
                // Returning null recovers the stage, so the following whenComplete runs with a
                // null throwable even after a failure.
                null
            }.whenComplete { _: Void?, throwable: Throwable? ->
                Thread.currentThread().apply {
                    Log.d("Async", "$name complete")
                }
                Log.e("Async", throwable?.message)
            }
    }

    /**
     * Needs renderableInstance, which exists only after renderable has been assigned, so onUpdate
     * calls this right after that assignment; every clip starts its clock at the same moment.
     */
    private fun loadAnimation(){
        val filamentAsset = renderableInstance!!.filamentAsset
        if (filamentAsset!!.animator.animationCount > 0) {
            for (i in 0 until filamentAsset.animator.animationCount) {
                animators.add(AnimationInstance(filamentAsset.animator, i, System.nanoTime()))
            }
        }
    }

    /**
     * Keeps the text after the last slash: "a/b/cat.glb" gives "cat.glb", and a string with no
     * slash gives lastIndexOf -1, so the whole string is kept.
     */
    private fun getFilename(url:String?):String?{
        return if (url.isNullOrEmpty())
            null
        else{
            val i = url.lastIndexOf('/') + 1
            url.substring(i)
        }
    }

    /**
     * Playback follows activation: it resumes whenever the node becomes active and pauses in
     * onDeactivate.
     */
    override fun onActivate() {
        super.onActivate()
        isPlaying = true
    }

    override fun onDeactivate() {
        super.onDeactivate()
        isPlaying = false
    }


    inner class DownloadFileFromURL(): AsyncTask<String, String, String>(){
        private val weakParent: WeakReference<ArDeferredModelNode> = WeakReference(this@ArDeferredModelNode)

        override fun onPreExecute() {
            super.onPreExecute()
            println("Starting download")
        }
        /**
         * Copies the stream in 1024-byte chunks into the cache file named by filename and returns
         * that path, or null on any exception.
         */
        override fun doInBackground(vararg f_url: String?): String? {
            var count: Int
            return try {
                val root = context.externalCacheDir.toString()
                println("Downloading")
                val url = URL(f_url[0])
                val conection: URLConnection = url.openConnection()
                conection.connect()
                // download the file
                val input: InputStream = BufferedInputStream(url.openStream(), 8192)

                // Output stream
                val output = FileOutputStream("$root/$filename")

                val data = ByteArray(1024)
                count = input.read(data)
                while (count != -1) {
                    output.write(data, 0, count)
                    count = input.read(data)
                }

                output.flush()

                output.close()
                input.close()
                return "$root/$filename"
            } catch (e: Exception) {
                Log.e("Error: ", e.message)
                // A partial file would be taken for a cached model next time.
                File("${context.externalCacheDir}/$filename").delete()
                null
            }
        }

        override fun onPostExecute(file_url: String?) {
            println("Downloaded")
            // A null path means the download failed, so no model is loaded.
            if (file_url == null) return
            weakParent.get()?.apply {
                Uri.fromFile(File(file_url)).apply {
                    loadModel(this)
                }
            }
        }

    }
    override fun onUpdate(frameTime: FrameTime) {
        if(!isModelSet){
            model?.apply{
                isModelSet = true
                renderable = this
                loadAnimation()
            }
        }
        // Elapsed seconds since startTime are wrapped by the clip duration: a clip started 2.5 s
        // ago with a 2.0 s duration gives 0.5.
        if(isPlaying) {
            time = System.nanoTime()
            prevAnimLoc = currentAnimLoc
            for (instance in animators) {
                // isPlaying can turn false inside this loop once the end is reached, which skips
                // the remaining instances for this frame.
                if (!isPlaying)
                    break
                currentAnimLoc =
                    (((time - instance.startTime) / (TimeUnit.SECONDS.toNanos(1)).toDouble()).toFloat() % instance.duration)
                // A position lower than the previous frame's means the clock wrapped past the end.
                // That frame is not applied, and playback stops and the listener fires only when
                // not looping and this is the set's last instance.
                if (currentAnimLoc < prevAnimLoc) {
                    if (!isLooping && instance == animators.last()) {
                        isPlaying = false
                        listener?.onEnd(this@ArDeferredModelNode)
                        Log.e("Anim", "${instance.index}" )
                    }
                } else {
                    // updateBoneMatrices follows applyAnimation so skinned meshes pick up the new
                    // pose.
                    instance.animator.applyAnimation(instance.index, currentAnimLoc)
                    instance.animator.updateBoneMatrices()
                }
            }
        }
    }

    override fun setRenderable(renderable: Renderable?) {
        // Also runs for the renderable assigned in onUpdate, so the downloaded model gets these
        // shadow settings.
        super.setRenderable(renderable)
        renderable?.apply{
            isShadowCaster = true
            isShadowReceiver = false
        }        //Set shadow caster true, we want object to send shadow
    }

}
