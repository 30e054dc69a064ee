/*
 * Provides a camera control bar where the user picks photo or video mode from a horizontal slider,
 * then shoots or toggles recording with one button. The slider's layout manager reports the
 * selected position, which becomes cameraMode and changes the shot button icon. Shooting is handed
 * to an injected PhotoSaver or VideoRecorder. Recording also drives a one-second RecordRunnable
 * timer and swaps which controls are visible. Both collaborators must be set before the shot
 * button is pressed.
 */
package tw.com.fenretor.ar.arSubView

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.fenretor.R
import tw.com.fenretor.ar.PhotoSaver
import tw.com.fenretor.ar.VideoRecorder
import tw.com.fenretor.ui.adapter.CameraSliderAdapter
import tw.com.fenretor.ui.widget.SliderLayoutManager
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.renritia.sceneform_utils.DisplayUtils

class CameraControllerView : LinearLayout {

    /**
     * Kept for building DisplayUtils and for the content provider update when recording stops.
     */
    private lateinit var mContext: Context

    /**
     * One shared instance, so the same Runnable posted when recording starts can be removed from
     * the handler when it stops.
     */
    private val recordRunnable = RecordRunnable(this)
    private lateinit var photoSaver: PhotoSaver
    private lateinit var videoRecorder: VideoRecorder
    private var onButtonClickListener: OnButtonClickListener? = null
    private var recordStatusListener: RecordStatusListener? = null

    // 0 = photo, 1 = video
    var cameraMode: Int = 0
    /**
     * Takes the value returned by the recorder's toggle rather than being flipped by this view.
     */
    var isRecording = false
    /**
     * Counts timer ticks, about one per second, and is reset to 0 at each recording start;
     * internal so RecordRunnable can update it.
     */
    internal var recordTime = 0

    interface RecordStatusListener {
        fun onStatusChange(isRecording: Boolean)
        fun onComplete(uri: Uri)
    }

    interface OnButtonClickListener {
        fun onClick(v: View)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        inflate(context, R.layout.view_camera_controller, this)

        // Child views cannot take focus.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS

        //按鈕設定-------------
        val btnShot = findViewById<ImageButton>(R.id.btnShot)
        // Any cameraMode other than ONE_SHOT takes the recording branch.
        btnShot.setOnClickListener {
            if (cameraMode == CameraSliderAdapter.ONE_SHOT) {
                takePhoto()
                AnalyticUtils.sendFreq(AnalyticUtils.ShotFreq)
            } else {
                recordVideo()
                AnalyticUtils.sendFreq(AnalyticUtils.RecFreq)
            }
        }

        //拍照模式
        val rvShotMode = findViewById<RecyclerView>(R.id.rvShotMode)
        val displayUtils = DisplayUtils(mContext)
        val screenWidth = displayUtils.screenWidth
        // Pads each side by half the screen minus 28dp; for example, a 1080px screen at 3x density
        // gives 540 - 84 = 456px per side.
        val paddingWidth = screenWidth / 2 - displayUtils.dpToPx(28)
        rvShotMode.setPadding(paddingWidth, 0, paddingWidth, 0)

        val adapter = CameraSliderAdapter()
        adapter.callback = (object : CameraSliderAdapter.Callback {
            override fun onSelected(child: View) {
                // Tapping an item only scrolls it into place; the mode changes when the layout
                // manager reports the selection.
                val pos = rvShotMode.getChildLayoutPosition(child)
                rvShotMode.smoothScrollToPosition(pos)
            }
        })
        rvShotMode.adapter = adapter

        val sliderLayoutManager = SliderLayoutManager(mContext)
        sliderLayoutManager.setCallback(object : SliderLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(layoutPosition: Int) {
                // The position is stored as the mode unchanged, so the slider's item order must
                // match the mode constants.
                cameraMode = layoutPosition
                setShotButton()

                Log.e("Selected", layoutPosition.toString())
            }
        })
        rvShotMode.layoutManager = sliderLayoutManager


        val btnShare = findViewById<Button>(R.id.btnShare)
        // Share and Collect report to the same listener, which must tell them apart by the view
        // passed in.
        btnShare.setOnClickListener {
            if (onButtonClickListener != null) {
                onButtonClickListener?.onClick(it)
            }
        }

        val btnCollect = findViewById<Button>(R.id.btnCollect)
        btnCollect.setOnClickListener {
            if (onButtonClickListener != null) {
                onButtonClickListener?.onClick(it)
            }
        }
    }

    private fun takePhoto() {
        photoSaver.takePhoto()
    }

    private fun recordVideo() {
        // The recorder's return value decides the new state, and the UI, listener and timer all
        // follow it.
        isRecording = videoRecorder.onToggleRecord()
        setRecordUiStatus(isRecording)
        if (recordStatusListener != null) {
            recordStatusListener?.onStatusChange(isRecording)
        }

        if (isRecording) {
            recordTime = 0
            // post runs the timer once right away, so the first tick sets recordTime to 1.
            handler.post(recordRunnable)
        } else {
            handler.removeCallbacks(recordRunnable)
            // onComplete and the recording-time event are sent only when a Uri comes back.
            val videoUri = videoRecorder.updateContentProvider(mContext)
            if (videoUri != null) {
                recordStatusListener?.onComplete(videoUri)
                AnalyticUtils.sendRecTime(recordTime.toString())
            }
        }
    }

    /**
     * Must be called before a photo is taken, because photoSaver is lateinit and throws if read
     * unset.
     */
    fun setPhotoSaver(saver: PhotoSaver) {
        this.photoSaver = saver
    }

    fun setVideoRecorder(recorder: VideoRecorder) {
        this.videoRecorder = recorder
    }

    private fun setShotButton() {
        // Values other than the two constants leave the icon unchanged.
        when (cameraMode) {
            CameraSliderAdapter.ONE_SHOT -> {
                val imgBtnShot = findViewById<ImageButton>(R.id.btnShot)
                imgBtnShot.setImageResource(R.drawable.ic_button_shot)
            }
            CameraSliderAdapter.VIDEO_RECORD -> {
                val imgBtnShot = findViewById<ImageButton>(R.id.btnShot)
                imgBtnShot.setImageResource(R.drawable.ic_button_record)
            }
        }
    }

    private fun setRecordUiStatus(isRecording: Boolean) {
        if (isRecording) {
            findViewById<ImageButton>(R.id.btnShot).setImageResource(R.drawable.ic_button_record_stop)
            // INVISIBLE keeps the slider's space so the layout does not shift, while GONE removes
            // Share and Collect entirely.
            findViewById<RecyclerView>(R.id.rvShotMode).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.textTime).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnCollect).visibility = View.GONE
            findViewById<Button>(R.id.btnShare).visibility = View.GONE
        } else {
            findViewById<ImageButton>(R.id.btnShot).setImageResource(R.drawable.ic_button_record)
            findViewById<RecyclerView>(R.id.rvShotMode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textTime).visibility = View.INVISIBLE
            findViewById<Button>(R.id.btnCollect).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnShare).visibility = View.VISIBLE
        }
    }

    /**
     * Replaces any earlier listener, so only one is kept.
     */
    fun addRecordStatusListener(listener: RecordStatusListener) {
        recordStatusListener = listener
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        onButtonClickListener = listener
    }
}
