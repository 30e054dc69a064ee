package tw.com.fenretor.ar

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.google.ar.sceneform.SceneView
import java.io.File
import java.io.FileOutputStream

/**
 * Records what the scene view draws into an MP4 in the external cache: the view mirrors its frames
 * to the recorder's input surface while recording.
 */
class VideoRecorder(private val context: Context, private val sceneView: SceneView?) {
    /**
     * True only between a successful start and the next stop.
     */
    var isRecording = false
        private set

    private var mediaRecorder: MediaRecorder? = null
    private var videoFile: File? = null

    /**
     * Starts or stops recording and returns the new state.
     */
    fun onToggleRecord(): Boolean {
        if (isRecording) stopRecording() else startRecording()
        return isRecording
    }

    private fun startRecording() {
        val view = sceneView ?: return
        // Encoders want even sizes.
        val width = view.width / 2 * 2
        // For example, 1081 × 721 becomes 1080 × 720, dropping one pixel column and one pixel row.
        val height = view.height / 2 * 2
        val file = File(context.externalCacheDir, "video_${System.currentTimeMillis()}.mp4")
        // If any step below throws, the recorder is released and no field changes, so isRecording
        // stays false.
        val recorder = MediaRecorder()
        try {
            // The file is opened here and held until prepared, as the recorder does with a path.
            FileOutputStream(file).use {
                recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                recorder.setOutputFile(it.fd)
                // 10 Mbit/s at 30 frames per second.
                recorder.setVideoEncodingBitRate(10000000)
                recorder.setVideoFrameRate(30)
                recorder.setVideoSize(width, height)
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                recorder.prepare()
            }
            recorder.start()
        } catch (e: Exception) {
            Log.e(TAG, "start recording failed", e)
            recorder.release()
            return
        }
        // Mirroring begins only after start succeeded, so frames never reach a recorder that is
        // not running.
        view.startMirroringToSurface(recorder.surface, 0, 0, width, height)
        mediaRecorder = recorder
        videoFile = file
        isRecording = true
    }

    private fun stopRecording() {
        val recorder = mediaRecorder ?: return
        // Mirroring stops first, so no frame is sent to a recorder that has already stopped.
        sceneView?.stopMirroringToSurface(recorder.surface)
        try {
            recorder.stop()
        } catch (e: RuntimeException) {
            // Stopping right after start leaves no valid file.
            Log.e(TAG, "stop recording failed", e)
            videoFile?.delete()
            videoFile = null
        }
        // Release and the state reset happen whether or not stop succeeded.
        recorder.release()
        mediaRecorder = null
        isRecording = false
    }

    /**
     * The last recording as a content Uri of the app's FileProvider, or null if there is none.
     */
    fun updateContentProvider(ctx: Context): Uri? {
        // Null when no recording was kept or its file has since been deleted.
        val file = videoFile ?: return null
        if (!file.exists()) return null
        return FileProvider.getUriForFile(ctx, "tw.com.fenretor.provider", file)
    }

    companion object {
        private const val TAG = "VideoRecorder"
    }
}
