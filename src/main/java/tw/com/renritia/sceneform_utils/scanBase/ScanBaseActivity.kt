/*
 * An abstract scanning activity that requests camera, storage, network and phone-state permissions
 * on creation and starts the Quicmo SDK only once every requested permission is granted. After
 * that it stops the SDK on each pause and starts it again on resume. The SDK callback shows status
 * toasts, reports an unsupported device through sendNoAdaptation, and hands detected codes to
 * drawView on the UI thread. drawView paints a marker for each code on a translucent SurfaceView
 * overlay and averages roll and pitch from each code's pose. When a code lies near the imgCenter
 * view with good enough quality, it calls scanSuccess once, until hasJumped is cleared. Subclasses
 * supply the two bitmaps and react through the open hooks.
 */
package tw.com.renritia.sceneform_utils.scanBase

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.google.ar.sceneform.math.Matrix
import com.google.ar.sceneform.math.Vector3
import com.calmerel.lightidlib.engine.QuicmoInfo
import com.calmerel.lightidlib.engine.QuicmoManager
import com.calmerel.lightidlib.engine.SdkException
import com.calmerel.lightidlib.interfaces.QuicmoCallBack

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import tw.com.renritia.sceneform_utils.ArSdkUtils
import tw.com.renritia.sceneform_utils.DisplayUtils
import tw.com.renritia.sceneform_utils.R
import tw.com.renritia.sceneform_utils.base.ProgressView
import tw.com.renritia.sceneform_utils.net.AdaptationBody
import tw.com.renritia.sceneform_utils.net.AdaptationResponse
import tw.com.renritia.sceneform_utils.net.ApiService
import tw.com.renritia.sceneform_utils.net.Device
import tw.com.renritia.sceneform_utils.net.ResultObserver
import tw.com.renritia.sceneform_utils.net.Retrofit
import tw.com.renritia.sceneform_utils.net.executeResult

/**
 * 此為 ScanActiviy 的基礎類別
 */
abstract class ScanBaseActivity : AppCompatActivity() {
    /**
     * Values passed to recognitionStatus: UNKNOWN or KNOWN for each drawn code, and COMPLETE just
     * before scanSuccess.
     */
    companion object {
        const val TAG: String = "ScanActivity"
        const val RECOGNITION_UNKNOWN: Int = 0
        const val RECOGNITION_KNOWN: Int = 1
        const val RECOGNITION_COMPLETE: Int = 2

        private const val PERMISSION_REQUEST_CODE = 0
        /**
         * All of these are requested together under PERMISSION_REQUEST_CODE, and a single denied
         * entry in the result keeps the SDK from starting.
         */
        private val sLackPermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE
        )
    }
    private var mProgressView: ProgressView? = null
    private var mContext: Context? = null

    /**
     * A subclass must assign this before drawView receives a positioned code with a non-zero id,
     * or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var mLightBitmap: Bitmap

    lateinit var mLightBitmapUnknown: Bitmap

    /**
     * Display width in pixels; half of it is the horizontal target for the auto jump.
     */
    private var mScreenWidth: Int = 0
    private var mSurfaceHolder: SurfaceHolder? = null

    /**
     * Bottom edge of imgTarget, set after layout; codes whose scaled center y lies below it are
     * drawn but never measured, and until the post runs only y <= 0 qualifies.
     */
    private var bottomBorder: Int = 0

    private val mPaint = Paint()

    private val mPaintText = Paint()
    /**
     * Never changed in this class, so debug labels appear only when a subclass overrides
     * isShowDebugInfo().
     */
    private var isShowDebugInfo: Boolean = false

    // 細調畫面中心的縮放比例
    var fixedOffset: Float = 1.0f

    // 紀錄掃描品質
    var scanQualityThreshold = 0.999
    /**
     * Each frame that fails the quality check lowers scanQualityThreshold by this amount, so
     * starting from 0.999, ten failing frames leave 0.994.
     */
    var reductionRate = 0.0005
    // 畫面中心到 QR Code 的距離（像素）
    var scanAvailableRange = 20
    /**
     * Set at the first match; while it is set, drawView returns at once and scanSuccess cannot
     * fire again. onResume, onStop and cleanScanStatus clear it.
     */
    private val hasJumped = AtomicBoolean(false)
    /**
     * Becomes false when permissions are refused; an onCreate that finds it false skips the
     * request and resets it to true.
     */
    private var isRequireCheck = true
    /**
     * True only after a fully granted permission result, and gates the restart in onResume.
     */
    private var isSdkStarted = false

    private var toast: Toast? = null

    // sensor data
    private var mSensorMgr: MySensorMgr? = null
    /**
     * These running totals are never reset here, so the average covers every valid sample since
     * the activity was created.
     */
    private var rollAngleSum = 0.0
    private var pitchAngleSum = 0.0
    private var mScanCount: Int = 0


    /**----------------------------------------------------------------------------------------
     * 初始化資料
     *----------------------------------------------------------------------------------------*/
    open fun finishAnimation() {}
    /**
     * The content view is set before initView looks up views; the permission request is
     * asynchronous, and the SDK starts in onRequestPermissionsResult.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        mContext = this

        if (isRequireCheck) {
            requestPermissions(sLackPermissions)
        } else {
            isRequireCheck = true
        }
        initScreenSize()
        initView()
        initData()
    }

    private fun initScreenSize() {
        //获取屏幕宽度
        val dm = DisplayMetrics()
        val wm = windowManager
        wm.defaultDisplay.getMetrics(dm)
        mScreenWidth = dm.widthPixels
    }

    private fun initView() {
        val sufView = findViewById<SurfaceView>(R.id.surfaceView)

        // The overlay sits above other views with a translucent format, so pixels cleared in
        // drawView show the layout underneath.
        sufView?.setZOrderOnTop(true)
        val surfaceHolder = sufView?.holder
        surfaceHolder?.setFormat(PixelFormat.TRANSLUCENT)
        mSurfaceHolder = findViewById<SurfaceView>(R.id.surfaceView)?.holder
        mPaintText.color = Color.WHITE
        mPaintText.textSize = DisplayUtils(mContext!!).dpToPx(14).toFloat()

        // The view's bottom is known only after layout, hence the posted runnable.
        findViewById<ImageView>(R.id.imgTarget)?.post(object : Runnable {
            override fun run() {
                bottomBorder = findViewById<ImageView>(R.id.imgTarget).bottom
            }
        })
    }

    private fun initData() {
        mSensorMgr = MySensorMgr.instance(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true
            isSdkStarted = true
            QuicmoManager.start(this, mCallback)//开始
        } else {
            // Any refusal or other request code goes to the onMissingPermission hook and leaves
            // the SDK stopped.
            isRequireCheck = false
            onMissingPermission()
        }
    }

    //In case ,you need mType permission to use AR SDK ,you can use it to check app permission
    private fun requestPermissions(permissions: Array<String>) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE)
    }

    //In case ,you need mType permission to use AR SDK ,you can use it to check app permission
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        // An empty grantResults array counts as fully granted.
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    open fun onMissingPermission() {}

    override fun onResume() {
        super.onResume()
        // Coming back to the screen re-arms the auto jump.
        hasJumped.set(false)
        // The SDK stopped in onPause starts again once the permission result has started it.
        if (isSdkStarted) QuicmoManager.start(this, mCallback)
    }

    override fun onPause() {
        // The SDK is stopped on every pause and started again in onResume.
        QuicmoManager.stop()
        super.onPause()
    }

    override fun onStop() {
        hasJumped.set(false)
        super.onStop()
    }

    override fun onDestroy() {
        // Releases the listener held by the shared sensor manager instance.
        mSensorMgr?.unregisterSensorListener()
        System.gc()
        super.onDestroy()
    }

    //AR SDK data callback
    private val mCallback = object : QuicmoCallBack {
        // Starts at 0 and remembers the previous status, so the toast and the unsupported-device
        // report fire only when the status changes.
        private var mLastStatusCode = 0
        override fun result(statusCode: Int, dataList: List<QuicmoInfo>?) {
            //Prompts the corresponding status code.提示相应Status code
            if (statusCode != SdkException.StatusCode.CORRECT.ordinal && mLastStatusCode != statusCode) {
                runOnUiThread {
                    val errorMsgStr = ArSdkUtils.getQuicMoSdkErrorMsg(SdkException.StatusCode.values()[statusCode])
                    if (errorMsgStr.isNotEmpty()) {
                        showToast(errorMsgStr, Toast.LENGTH_SHORT)
                    }
                }
            }
            //是否发送未适配机型的接口
            if (statusCode == SdkException.StatusCode.NO_SUPPORT_DEVICE.ordinal && mLastStatusCode != statusCode) {
                sendNoAdaptation()
                Log.e(TAG, "${Build.BRAND}, ${Build.MODEL}")
            }
            mLastStatusCode = statusCode

            //Draw all QuicMo's QR code picture and position to get its Id
            //绘制所有QuicMo二维码图片，及获取其ID
            if (dataList != null) {
                // drawView reads views and the canvas, so it runs on the UI thread.
                runOnUiThread { drawView(dataList) }
            }
        }
    }

    /*****************************************************************************
     * The third step: draw the two-dimensional code picture and position to
     *                 get its id for obtaining extracted information.
     * step three ：绘制二维码图片，及获取其ID
     */
    @Suppress("LocalVariableName")
    internal fun drawView(dataList: List<QuicmoInfo>?) {
        // This local shadows the property of the same name, which is reached through
        // this@ScanBaseActivity.
        var mLightBitmap: Bitmap
        var m_lastPositionF = RectF(0f, 0f, 0f, 0f)

        // On an empty list or after a jump, the overlay keeps its last frame.
        if (dataList == null || dataList.isEmpty() || hasJumped.get()) {
            return
        }
        // lockCanvas returns null when the surface is not ready, and the frame is skipped.
        val canvas = mSurfaceHolder!!.lockCanvas() ?: return
        //清除之前画的，要不然画多个，就看不清了
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        for (it in dataList) {

            when {
                (it.isPositioningAreaValid && it.quicmo != 0L) -> {
                    mLightBitmap = this@ScanBaseActivity.mLightBitmap
                    recognitionStatus(RECOGNITION_KNOWN)
                }
                else -> {
                    mLightBitmap = mLightBitmapUnknown
                    recognitionStatus(RECOGNITION_UNKNOWN)
                }
            }
            //Modify according to the actual size of the two-dimensional code.
            //对应二维码实际尺寸进行修改
            val centerXInCameraView = it.iconPosInCameraFrameX * (findViewById<SurfaceView>(R.id.surfaceView).width)
            // Frame coordinates are scaled to the overlay: x 0.5 on a 1080 px wide surface gives
            // 540, and y 0.5 with a 1600 px height and fixedOffset 1.0 gives 0.5 * 800 * 1.0 =
            // 400.
            val centerYInCameraView =
                it.iconPosInCameraFrameY * (findViewById<SurfaceView>(R.id.surfaceView).height / 2) * fixedOffset

            // The half sizes use integer division, so a 101 px bitmap gives a 100 px wide rect.
            val positionF = RectF(
                centerXInCameraView - mLightBitmap.width / 2,
                centerYInCameraView - mLightBitmap.height / 2,
                centerXInCameraView + mLightBitmap.width / 2,
                centerYInCameraView + mLightBitmap.height / 2
            )

            // By default the marker is drawn at the code's own position; a match replaces this
            // with the imgCenter bounds.
            m_lastPositionF = positionF

            val centerX = mScreenWidth.toFloat() / 2
            val centerImgTop = findViewById<ImageView>(R.id.imgCenter).y

            val posInfo = it.translationInfos
            val rotation = it.rotaionInfos

            // Pose data is used only for a positioned code whose scaled center is not below
            // bottomBorder.
            if (it.isPositioningAreaValid && posInfo != null && rotation != null && centerYInCameraView <= bottomBorder) {
                // Data collection
                val quicmoRotation = Vector3(
                    rotation.value1,
                    rotation.value2,
                    rotation.value3
                )

                val quicmoPos = Vector3(posInfo.value1, posInfo.value2, posInfo.value3)
                // The code's rotation and translation pass through the sensor manager, and its
                // matrix feeds the roll and pitch extraction.
                val newMatrix = mSensorMgr!!.getTransformArray(quicmoRotation, quicmoPos)

                // Find roll and pitch angle
                val rollAndPitch = MatrixTools.getRollandPitch(newMatrix)
                // The pair is used only when both angles are numbers, so a NaN never reaches the
                // sums and the running average.
                if (!rollAndPitch[0].isNaN() && !rollAndPitch[1].isNaN()) {

                    // Incrimental roll and pitch
                    rollAngleSum += rollAndPitch[0]
                    pitchAngleSum += rollAndPitch[1]
                    mScanCount++

                    // Adjust matrix by gravity
                    val finalRoll = "%.3f".format(Locale.US, rollAngleSum / mScanCount).toFloat()
                    // The averages are rounded to three decimals with US formatting, so the
                    // separator is a dot that toFloat parses; for example, a sum of 0.25 over 3
                    // samples gives 0.083.
                    val finalPitch = "%.3f".format(Locale.US, pitchAngleSum / mScanCount).toFloat()

                    // The matrix is realigned with the averaged gravity angles, and that result is
                    // what scanSuccess receives.
                    val resultMatrix = MatrixTools.alignsAr2QuicmoWithGravity(
                        newMatrix,
                        finalRoll,
                        finalPitch
                    )
                    var getQualityOfData = true

                    // Check scan quality
                    if (resultMatrix.data[5] < scanQualityThreshold) {
                        getQualityOfData = false
                        // Failing frames make later checks easier to pass.
                        scanQualityThreshold -= reductionRate
                    }

                    // Auto jump
                    // If the picture center is within the specified range of the dashed frame
                    // and is above the dashed frame
                    if (centerXInCameraView in centerX - scanAvailableRange..centerX + scanAvailableRange
                        && centerYInCameraView in centerImgTop - scanAvailableRange..centerImgTop + mLightBitmap.height + scanAvailableRange
                        && getQualityOfData
                    ) {

                        // Reached when x lies within scanAvailableRange of the screen center
                        // (520..560 for a 1080 px width and range 20) and y lies between
                        // imgCenter.y - 20 and imgCenter.y + bitmap height + 20; the marker then
                        // snaps to the imgCenter bounds.
                        val imgCenterX =  findViewById<ImageView>(R.id.imgCenter).x
                        val imgCenterY =  findViewById<ImageView>(R.id.imgCenter).y
                        val imgCenterXR = imgCenterX + findViewById<ImageView>(R.id.imgCenter).width
                        val imgCenterYB = imgCenterY + findViewById<ImageView>(R.id.imgCenter).height

                        m_lastPositionF = RectF(imgCenterX, imgCenterY, imgCenterXR, imgCenterYB)
                        // 防止畫面在跳轉時，重新跳轉
                        if (!hasJumped.get()) {
                            // The flag is set before the callbacks, so drawView calls from later
                            // frames return early.
                            hasJumped.set(true)
                            recognitionStatus(RECOGNITION_COMPLETE)
                            scanSuccess(it.quicmo, resultMatrix)
                        }
                    }
                }
            }

            // The marker is still drawn on the frame that triggered scanSuccess.
            canvas.drawBitmap(mLightBitmap, null, m_lastPositionF, mPaint);

            // The label is placed below the marker, offset by the bitmap width plus one text line.
            if (isShowDebugInfo()) {
                canvas.drawText(
                    "ID: ${it.quicmo}",
                    centerXInCameraView,
                    centerYInCameraView + mLightBitmap.width + mPaintText.textSize,
                    mPaintText
                )
            }
        }
        // Posting shows everything drawn in this frame at once.
        mSurfaceHolder!!.unlockCanvasAndPost(canvas)
    }

    open fun recognitionStatus(status: Int) {}

    /**
     * Receives the code id and the gravity-aligned matrix after RECOGNITION_COMPLETE.
     */
    open fun scanSuccess(lightID: Long, matrix: Matrix) {}

    override fun finish() {
        super.finish()
        // The subclass animation hook runs after the activity is marked finishing.
        finishAnimation()
    }

    fun showDialogLoading() {
        // A single ProgressView is created on first use and reused afterwards.
        if (mProgressView == null) {
            mProgressView = ProgressView(this)
        }
        mProgressView?.showLoading()
    }

    fun hideDialogLoading() {
        if (mProgressView != null && mProgressView!!.isShowing) {
            mProgressView?.hideLoading()
        }
    }

    /**
     * One Toast is reused, so a new message replaces the current text and duration; nothing is
     * shown before onCreate sets mContext.
     */
    fun showToast(text: String, duration: Int) {
        if (mContext != null) {
            if (toast == null) {
                toast = Toast.makeText(mContext, text, duration)
            } else {
                toast!!.setText(text)
                toast!!.duration = duration
            }
            toast!!.show()
        }
    }

    /**
     * 發送未適配的訊息到伺服器
     */
    internal fun sendNoAdaptation() {
        // Posts the brand, model, current date and the string "true"; success and failure are only
        // logged.
        val service = Retrofit.createService(ApiService::class.java)
        val device = Device(
            Build.BRAND,
            Build.MODEL,
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis()),
            "true"
        )
        val body = AdaptationBody(device)
        executeResult(service.postNoAdaptationDevice(body), object : ResultObserver<AdaptationResponse>() {
            override fun onSuccess(result: AdaptationResponse) {
                Log.e(TAG, result.toString())
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                Log.e(TAG, "$e, isNetWorkError:$isNetWorkError")
            }
        })
    }

    fun setBackground(color: Int) {
        // Both overloads change the parentView root layout.
        findViewById<ConstraintLayout>(R.id.parentView).setBackgroundColor(color)
    }

    fun setBackground(drawable: Drawable) {
        findViewById<ConstraintLayout>(R.id.parentView).background = drawable
    }

    /**
     * Subclasses override this to switch on the id labels.
     */
    open fun isShowDebugInfo(): Boolean {
        return isShowDebugInfo
    }

    fun cleanScanStatus() {
        // Lets a subclass re-arm scanning without leaving the screen.
        hasJumped.set(false)
    }
}
