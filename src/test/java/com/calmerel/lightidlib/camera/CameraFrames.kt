package com.calmerel.lightidlib.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.util.Range
import android.util.Size
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The camera under Robolectric: a back camera with the configured YUV size, and frames with real planes.
 * Robolectric's ImageReader yields images without planes, so frames enter the SDK's own pipeline right after
 * the reader: CameraDetector's image queue and detect task, on its detect thread.
 */
object CameraFrames {
    const val WIDTH = 640
    const val HEIGHT = 480
    /**
     * Side of one tag cell in pixels.
     */
    private const val CELL = 4

    fun addCamera(context: Context) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = shadowOf(characteristics)
        // Only one YUV size is listed, so the SDK can only choose 640 x 480.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, Size(WIDTH, HEIGHT)).build())
        shadow.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, Range(50, 3200))
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, Range(-6, 6))
        // Longest frame duration in nanoseconds: 100 ms.
        shadow.set(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION, 100_000_000L)
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as android.hardware.camera2.CameraManager
        shadowOf(manager).addCamera("0", characteristics)
    }

    /** Whether the camera is open and its capture session configured. */
    fun detecting(context: Context): Boolean {
        // False until the detector exists and its capture session has been set.
        val session = detector(context)?.let { field(it, "captureSession") } ?: return false
        // Robolectric's capture session lacks the machinery abortCaptures needs; marked as aborting, it
        // returns at once, as a device's session does while an abort is under way.
        session.javaClass.getDeclaredField("mAborting").apply { isAccessible = true }.set(session, true)
        return true
    }

    /** Draws one frame on the detector's image reader, as the camera does, and waits until the detector took it. */
    fun draw(context: Context) {
        val detector = detector(context)!!
        val surface = (field(detector, "imageReader") as ImageReader).surface
        // Posting an empty canvas makes the reader produce an image, as a camera frame does.
        surface.unlockCanvasAndPost(surface.lockCanvas(null))
        // Running the background looper delivers the reader's callback, so draw returns only after
        // the detector has handled the frame.
        shadowOf((field(detector, "backgroundHandler") as Handler).looper).idle()
    }

    /** How many IMU readings wait for frames queued for detection. */
    fun features(context: Context) = (field(detector(context)!!, "featureQueue") as Collection<*>).size

    /** Hands a frame to the detector as its image listener does after acquiring it. */
    @Suppress("UNCHECKED_CAST")
    fun feed(context: Context, frame: Image) {
        // Fails unless the camera has been started, since there is no detector before that.
        val detector = detector(context)!!
        (field(detector, "imageQueue") as ConcurrentLinkedQueue<Image>).add(frame)
        (field(detector, "detectHandler") as Handler).post(field(detector, "detectTask") as Runnable)
    }

    /**
     * A dark frame with one light tag centred at column cx, row cy: 18 cells by 3 (4 px each), the outer
     * cells bright and the 16 middle-row cells the code bits, first bit leftmost.
     */
    fun tag(cx: Int, cy: Int, code: Int, timestamp: Long): Image {
        val y = ByteArray(WIDTH * HEIGHT) { 40 }
        // For cx = 320 the tag spans columns 284 to 355 (18 cells x 4 px = 72). There is no bounds
        // check, so the tag must fit inside the frame.
        val x0 = cx - 9 * CELL
        // For cy = 240 the tag spans rows 234 to 245 (3 cells x 4 px = 12).
        val y0 = cy - 3 * CELL / 2
        for (row in 0 until 3 * CELL) for (col in 0 until 18 * CELL) {
            val cell = col / CELL
            // The top and bottom rows are all bright. In the middle row, cell k (1 to 16) shows
            // bit 16 - k, so cell 1 holds bit 15 and cell 16 holds bit 0.
            val bright = row / CELL != 1 || cell == 0 || cell == 17 || (code shr (16 - cell)) and 1 == 1
            // As a signed byte 230 is stored as -26; it reads back as 230 when treated as unsigned
            // luma.
            if (bright) y[(y0 + row) * WIDTH + x0 + col] = 230.toByte()
        }
        return Frame(y, timestamp)
    }

    private fun detector(context: Context): Any? = field(CameraManager.getInstance(context), "detector")

    private fun field(target: Any, name: String): Any? =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)

    private class Frame(y: ByteArray, private val timestamp: Long) : Image() {
        // The chroma planes are a quarter of the luma size with a 320-byte row stride. -128 is
        // byte 0x80, the neutral chroma value 128, which keeps the frame grey.
        private val planes = arrayOf(plane(y, WIDTH), plane(ByteArray(WIDTH * HEIGHT / 4) { -128 }, WIDTH / 2),
            plane(ByteArray(WIDTH * HEIGHT / 4) { -128 }, WIDTH / 2))

        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = WIDTH
        override fun getHeight() = HEIGHT
        override fun getTimestamp() = timestamp
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = planes
        override fun close() {}

        private fun plane(bytes: ByteArray, stride: Int) = object : Plane() {
            // flip sets the position to 0 and the limit to the size, so readers see the whole
            // plane.
            private val buffer = ByteBuffer.allocateDirect(bytes.size).put(bytes).also { it.flip() }
            override fun getRowStride() = stride
            // A pixel stride of 1 means planar data with no interleaving.
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = buffer
        }
    }
}
