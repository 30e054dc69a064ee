/*
 * Base activity for AR screens that waits for ARCore tracking, then places an anchor at a pose
 * taken from a 4x4 transform in the launching intent, and lets subclasses hang nodes under it.
 * onCreate reads the intent extras, builds a session with a 30 FPS camera config, finds the AR
 * fragment and schedules the first tracking poll. onResume configures that session once. The poll
 * runnable and ArInitHandler trade messages: INIT_AR re-posts the poll after 300 ms, and
 * SHOW_OBJECT turns the transform into position and quaternion, attaches the anchor and calls
 * initArNodes. addToArWorld and setPosition rotate offsets by that stored quaternion and flip y
 * before placing nodes.
 */
package tw.com.renritia.sceneform_utils.ar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.ar.core.CameraConfig
import com.google.ar.core.CameraConfigFilter
import com.google.ar.core.Config
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.Camera
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Matrix
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.ux.ArFragment

import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.EnumSet

import tw.com.renritia.sceneform_utils.ArSdkUtils as ArUtils
import tw.com.renritia.sceneform_utils.R
import tw.com.renritia.sceneform_utils.base.ProgressView
import tw.com.renritia.sceneform_utils.nodes.ArOriginNode
import tw.com.renritia.sceneform_utils.nodes.Nodes

/**
 * Subclasses give a layout that must hold an ArFragment with id ux_fragment, since initView looks
 * it up and createOriginal dereferences it with !!.
 */
abstract class ArBaseActivity : AppCompatActivity() {
    private var mContext: Context? = null
    private var handler: Handler? = null
    /**
     * Holds 16 floats for Sceneform's Matrix. It is assigned in onCreate only after the device
     * check passes, and handleMessage reads it when tracking starts.
     */
    lateinit var transform: FloatArray

    /*----------------- AR component   ---------------------------*/
    private lateinit var point: Point
    var mArFragment: ArFragment? = null
    /**
     * Parent of every node added through addToArWorld. It joins the scene only in createOriginal,
     * so children added earlier stay invisible until tracking begins.
     */
    val anchorNode = AnchorNode()

    var mArSceneView: ArSceneView? = null
    private var arSession: Session? = null
    var mCamera: Camera? = null
    private var arConfig: Config? = null
    /*-------------------------------------------------
    * defaultPose: keep the model in its original orientation. Default = false
    * ------------------------------------------------*/
    var defaultPose = false
    /*-------------------------------------------------
   *  Position. Default = zero vector.
   * ------------------------------------------------*/
    val position = Vector3()
    /**
     * Starts as identity and is filled in place from the transform. setPosition and addToArWorld
     * rotate by it, so calls made before SHOW_OBJECT use the identity rotation.
     */
    val quaternion = Quaternion()

    abstract fun getContentView(): Int
    /**
     * Built on first access, passing the empty hooks below as callbacks.
     */
    val coordinator: Coordinator by lazy {
        Coordinator(
            this,
            this::onArTap,
            this::onNodeSelected,
            this::onNodeFocused
        )
    }
    val settings: Settings by lazy { Settings.instance(this) }

    open fun initArNodes() {}
    open fun startAnimation() {}
    open fun finishAnimation() {}

    abstract fun getShowDebugOrigin(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!ArUtils.checkIsSupportedDeviceOrFinish(this)) {
            return
        }
        setContentView(getContentView())
        // transform passed in the intent, identity if missing
        transform = intent.getFloatArrayExtra("transform")
            ?: Matrix.IDENTITY_DATA
        // The intent value replaces the field default of false.
        defaultPose = intent.getBooleanExtra("defaultPose", false)
        /*------------------------------------------------
                select a camera config running at 30 frames per second
            ------------------------------------------------*/
        val mArSession = Session(applicationContext)
        val fpsFilter = CameraConfigFilter(mArSession)
        fpsFilter.setTargetFps(EnumSet.of(CameraConfig.TargetFps.TARGET_FPS_30)) // 30FPS
        val cameraConfigList = mArSession.getSupportedCameraConfigs(fpsFilter)
        // The first config that matches the 30 FPS filter is used.
        mArSession.cameraConfig = cameraConfigList[0]
        arSession = mArSession
        point = Point()
        // Stores the full physical display size in pixels, which currentPosition halves to find
        // the screen centre.
        windowManager.defaultDisplay.getRealSize(point)

        mContext = this
        handler = ArInitHandler(this)

        initView()
        // The first tracking poll runs one second after creation. Later polls come from INIT_AR
        // messages.
        handler?.postDelayed(runnable, 1000)
    }

    override fun onResume() {
        super.onResume()
        // The session from onCreate, with its 30 FPS camera config, is configured only on the
        // first resume (a new one if onCreate stopped early).
        if (arConfig == null) {
            val session = arSession ?: Session(this)
            arSession = session
            setupPlaneFinding(session)
        }
    }

    override fun onDestroy() {
        // Once handler is null, the ?. calls in the runnable and handleMessage send and post
        // nothing.
        handler = null
        if (mArFragment != null) mArFragment?.onDestroy()
        if (mArSceneView != null) mArSceneView?.destroy()
        System.gc()
        super.onDestroy()
    }

    private fun initView() {
        mArFragment = supportFragmentManager.findFragmentById(R.id.ux_fragment) as ArFragment?
        mArSceneView = mArFragment?.arSceneView
        mCamera = mArSceneView?.scene?.camera
        // Distance in scene units (metres) beyond which nothing is drawn.
        mCamera?.farClipPlane = 100f
        mArSceneView?.planeRenderer?.isVisible = false
    }


    /**********************************************************************************************
     * Extracts position and rotation from the transform matrix,
     * creates the origin node and then the AR nodes.
     ***********************************************************************************************/
    private fun getPoseFromMatrix(transform: FloatArray) {

        val transformation = Matrix(transform)
        Log.d(TAG, "show model transform........" + Arrays.toString(transform))
        // Writes into the shared position and quaternion fields rather than new objects, so the
        // offset helpers see the anchor's rotation.
        transformation.decomposeTranslation(position)
        Log.d(TAG, "show model position........$position")
        transformation.extractQuaternion(quaternion)
        Log.d(TAG, "show model quaternion........$quaternion")

        createOriginal(position, quaternion)
        initArNodes()
        // Cancels any poll still pending, so the model is placed from one SHOW_OBJECT.
        handler?.removeCallbacks(runnable)
    }

    private fun createOriginal(position: Vector3, quaternion: Quaternion) {
        if (getShowDebugOrigin()) {
            ArOriginNode(this, coordinator).setParent(anchorNode)
        }
        // With defaultPose, the anchor keeps its current world rotation (identity when new) and
        // only the position comes from the transform.
        if (!defaultPose)
            anchorNode.worldRotation = quaternion
        anchorNode.worldPosition = position
        val arSceneView = mArFragment!!.arSceneView
        anchorNode.setParent(arSceneView.scene)
    }

    fun setPosition(position: Vector3, node: Node?) {
        if (node == null) return
        // Offset example: with the identity quaternion, (0, 1, 0) rotates to (0, 1, 0) and then
        // becomes (0, -1, 0), so a positive y puts the node below the anchor.
        val p = Quaternion.rotateVector(quaternion, position)
        p.y = -p.y
        node.localPosition = p
    }

    fun setRotation(rotation: Vector3, node: Node?) {
        if (node == null) return
        // Sceneform reads these Euler angles in degrees.
        node.localRotation = Quaternion.eulerAngles(rotation)
    }

    fun addToArWorld(position: Vector3, rotation: Vector3, node: Node?) {
        if (node == null) return
        // set rotation by euler angle
        node.localRotation = Quaternion.eulerAngles(rotation)

        val p = Quaternion.rotateVector(quaternion, position)
        p.y = -p.y
        node.localPosition = p

        node.setParent(anchorNode)
    }

    /**
     * Same placement as the three-argument version, but the enabled state is set before the node
     * is parented.
     */
    fun addToArWorld(position: Vector3, rotation: Vector3, node: Node?, isEnable: Boolean) {
        if (node == null) return
        // set rotation by euler angle
        node.localRotation = Quaternion.eulerAngles(rotation)

        val p = Quaternion.rotateVector(quaternion, position)
        p.y = -p.y
        node.localPosition = p

        node.isEnabled = isEnable
        node.setParent(anchorNode)
    }

    fun addToArWorld(node: Node?) {
        if (node == null) return
        // The node keeps whatever local transform it already has.
        node.setParent(anchorNode)
    }

    fun removeFromArWorld(node: Node?) {
        if (node == null) return
        anchorNode.removeChild(node)
    }

    val currentPosition: Vector3
        get() {
            val camera = mCamera!!
            // Casts a ray from the camera through the centre of the screen and takes the point 0.1
            // m along it. The result is that point minus the anchor's world position, in world
            // axes and not in the anchor's rotated frame.
            val hitTestResult = camera.screenPointToRay(point.x / 2f, point.y / 2f)
            val rayPosition = hitTestResult.getPoint(0.1f)
            return Vector3.subtract(rayPosition, anchorNode.worldPosition)
        }

    /**
     * Poll for tracking. When the camera is TRACKING it sends SHOW_OBJECT, which places the model
     * once. Otherwise, or while there is no frame yet, it sends INIT_AR, which re-posts this poll
     * after 300 ms.
     */
    private var runnable =
        Runnable {
            // arFrame is null until the scene view has produced a frame, which counts as not
            // tracking.
            mArSceneView?.arFrame?.let {
                val sceneCamera = it.camera
                if (sceneCamera.trackingState == TrackingState.TRACKING) {
                    Log.d(TAG, "trackingState ok  ........")
                    handler?.sendEmptyMessage(SHOW_OBJECT)
                } else {
                    handler?.sendEmptyMessage(INIT_AR)
                }
                Log.d(TAG, "trackingState " + sceneCamera.trackingState + "  ........")
            } ?: handler?.sendEmptyMessage(INIT_AR)
        }


    /**
     * These hooks are empty and only reach Coordinator as callbacks.
     */
    protected fun onArTap(motionEvent: MotionEvent) {}

    /**
     * The default for old applies only to direct calls; the function reference passes both
     * arguments.
     */
    protected fun onNodeSelected(old: Nodes? = coordinator.selectedNode, nodes: Nodes?) {}
    private fun onNodeUpdate(nodes: Nodes?) {}

    protected fun onNodeFocused(nodes: Nodes?) {}

    internal class ArInitHandler(baseActivity: Activity) : Handler() {
        /**
         * A weak reference, so a queued message does not keep the activity alive.
         */
        private val mActivity: WeakReference<Activity?> = WeakReference(baseActivity)
        override fun handleMessage(msg: Message) {
            val arSampleContext: ArBaseActivity = mActivity.get() as ArBaseActivity
            arSampleContext.handleMessage(msg)
        }
    }

    /**
     * SHOW_OBJECT places the anchor and its nodes. INIT_AR schedules another poll 300 ms later,
     * which repeats until tracking is reached.
     */
    private fun handleMessage(msg: Message) {
        if (msg.what == SHOW_OBJECT) {
            getPoseFromMatrix(transform)
            Log.d(TAG, "show model ........")
        } else if (msg.what == INIT_AR) {
            handler?.postDelayed(runnable, 300)
        }
    }

    // Keyboard control
    fun showKeyboard(EditView: EditText?) {
        val inputManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        EditView?.requestFocus()
        // SHOW_IMPLICIT requests the keyboard as an implicit request rather than a forced one.
        inputManager.showSoftInput(EditView, InputMethodManager.SHOW_IMPLICIT)
        EditView?.isCursorVisible = true
    }

    fun hideKeyboard(view: View) {
        val inputManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hides the keyboard with no extra conditions.
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**************************************************************
     **************************************************************
     **************************************************************
     * Progress dialog
     * ***********************************************************
     * ***********************************************************
     * **********************************************************
     */
    private var mProgressView: ProgressView? = null

    /**
     * One ProgressView is created on first use and reused afterwards.
     */
    fun showDialogLoading() {
        if (mProgressView == null) {
            mProgressView = ProgressView(this)
        }
        mProgressView?.showLoading()
    }


    fun hideDialogLoading() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (mProgressView != null) {
            if (mProgressView!!.isShowing) {
                mProgressView?.hideLoading()
            }
        }
    }

    private var toast: Toast? = null
    fun showToast(text: String, duration: Int) {
        // mContext is set in onCreate, so toasts before that do nothing.
        if (mContext == null) return
        // One Toast is reused, so a new call replaces its text and duration instead of queuing
        // another toast.
        if (toast == null) {
            toast = Toast.makeText(mContext, text, duration)
        } else {
            toast?.setText(text)
            toast?.duration = duration
        }
        toast?.show()
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // The subclass hook runs after every startActivity(Intent) routed through this override.
        startAnimation()
    }

    override fun finish() {
        super.finish()
        finishAnimation()
    }


    private fun setupPlaneFinding(session: Session) {
        // The config is applied only by session.configure below. Setting plane finding between
        // pause and resume changes just this local object.
        arConfig = Config(session)
        session.pause()
        arConfig?.planeFindingMode =
            Config.PlaneFindingMode.DISABLED // disable the plane finding
        session.resume()
        // With LATEST_CAMERA_IMAGE, a frame update returns the newest camera image without
        // blocking.
        arConfig?.updateMode = Config.UpdateMode.LATEST_CAMERA_IMAGE
        session.configure(arConfig)
        // Hands the configured session to the fragment's scene view, which then delivers frames
        // from it to the tracking poll.
        mArFragment?.arSceneView?.setupSession(session)
    }

    companion object {
        private const val TAG = "ArBaseActivity"
        /**
         * Message codes sent between the poll runnable and handleMessage.
         */
        private const val SHOW_OBJECT = 0x11
        private const val INIT_AR = 0x01
    }
}
