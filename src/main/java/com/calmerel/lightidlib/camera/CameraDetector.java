/*
 * Drives one Camera2 device with fixed manual sensor settings and feeds its YUV frames to the
 * native detector through JniUtil, reporting the chosen size and each detection result to a
 * DataCallback. Setup starts from CameraState: once its camera config is present, initCamera picks
 * a supported output size and opens the camera. onOpened then starts two handler threads, builds
 * the request and ImageReader, and creates a session whose first capture applies the manual ISO,
 * exposure and focus. Each frame either goes straight to detectTask on the detect thread or is
 * pushed into the native queue for cacheTask, with mRequstDecetNums bounding the outstanding work.
 * stopAll stops the threads, waits briefly for native detection and then releases the reader and
 * device.
 */
package com.calmerel.lightidlib.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.app.ActivityCompat;

import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.event.DetectError;
import com.calmerel.lightidlib.event.ErrorBus;
import com.calmerel.lightidlib.jni.CameraConfig;
import com.calmerel.lightidlib.jni.CameraParams;
import com.calmerel.lightidlib.jni.JniUtil;
import com.calmerel.lightidlib.runlog.RunLogManager;
import com.calmerel.lightidlib.util.DeviceUtils;
import com.calmerel.lightidlib.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

class CameraDetector implements CameraControl, CameraState.StateListener {
    /**
     * YUV_420_888 is used to look up supported sizes, to read the minimum frame duration and to
     * create the ImageReader, so the detector always receives three-plane YUV frames.
     */
    private static final int OUTPUT_FORMAT = ImageFormat.YUV_420_888;

    /**
     * Camera callbacks, session callbacks and the ImageReader listener run on backgroundHandler,
     * while detectTask and cacheTask run on detectHandler, so native detection runs off the thread
     * that receives frames.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private HandlerThread detectThread;
    private Handler detectHandler;
    private android.hardware.camera2.CameraManager cameraManager;
    private CameraCharacteristics characteristics;
    private CameraDevice cameraDevice;
    private String cameraId;
    private CameraDevice.StateCallback deviceCallback;
    private android.util.Size outputSize;
    private Context context;
    /**
     * Passed unchanged to SENSOR_EXPOSURE_TIME, which Camera2 reads as nanoseconds.
     */
    private long exposureTime;
    /**
     * Bounds for native ISO feedback; they start from the config ISO and are narrowed to isoRange
     * in paramsListener.
     */
    private int maxIso;
    private ImageReader imageReader;
    private Range<Integer> isoRange;
    private float focusDistance;
    private CaptureRequest.Builder requestBuilder;
    private int minIso;
    private DataCallback listener;
    /**
     * Set once openCamera has been accepted and cleared by release; getStatus and onResume read
     * it.
     */
    private boolean opened;
    /**
     * Records only whether the camera config had arrived at the last check.
     */
    private boolean configReady;
    private CameraCaptureSession captureSession;

    /**
     * No camera work happens here; init must follow.
     */
    CameraDetector(Context context, DataCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Called last in stopAll, after both threads have been joined, so no frame callback can touch
     * the reader or device while they close. Resetting droppedFrames lets the unsupported-device
     * report fire again in a later session, and clearing opened makes the next onResume take the
     * openCamera path.
     */
    private void release() {
        JniUtil.clearImageQueue();
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        captureSession = null;
        droppedFrames = 0;
        opened = false;
        Logger.info("release: 拍照线程结束了 ");
    }


    /**
     * A null cameraManager means initCamera never ran, giving STATUS_FINISH. Otherwise PREVIEWING
     * needs an accepted open and no stopAll since the last initCamera; anything else is READY.
     */
    @Override
    public QuicmoManager.STATUS getStatus() {
        if (cameraManager != null) {
            return (opened && !stopped) ? QuicmoManager.STATUS.STATUS_PREVIEWING : QuicmoManager.STATUS.STATUS_READY;
        } else {
            return QuicmoManager.STATUS.STATUS_FINISH;
        }
    }

    /**
     * A CameraAccessException during setup here becomes an SdkException carrying the
     * CAMERA_ACCESS_EXCEPTION ordinal.
     */
    @Override
    public void init() throws SdkException {
        CameraState.getInstance().addListener(this);
        // If the camera config has already arrived, the camera is set up now; otherwise
        // onDataChanged does it later.
        configReady = CameraState.getInstance().notified;
        if (configReady) {
            try {
                initCamera();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                throw new SdkException(SdkException.StatusCode.CAMERA_ACCESS_EXCEPTION.ordinal());
            }
        }
    }

    /**
     * Only read in createCaptureSession, so a view set after the session exists is not shown until
     * a new session is made.
     */
    @Override
    public void setPreview(TextureView textureView) {
        this.textureView = textureView;
    }


    /**
     * Order matters. stopped is set first so a still pending onOpened closes the device.
     * deviceCallback is nulled so the next open builds a new one. Repeating captures are stopped
     * before the threads are joined, and release comes last. The wait loop gives the native
     * detector at most 20 sleeps of 10 ms, about 200 ms, to raise sCompleteDetect, then releases
     * anyway.
     */
    @Override
    public void stopAll() {
        Logger.info("stopAll@@");
        stopped = true;
        deviceCallback = null;
        try {
            if (captureSession != null) {
                captureSession.abortCaptures();
                captureSession.stopRepeating();
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        stopBackgroundThreads();
        textureView = null;
        imageQueue.clear();
        featureQueue.clear();
        JniUtil.removeCameraParamsChangeListener();
        CameraState.getInstance().removeListener(this);
        int wtcout = 0;
        while (!JniUtil.sCompleteDetect) {
            if (wtcout < 20) {
                ++wtcout;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        release();
    }

    /**
     * Clears stopped, so it also re-arms the detector after stopAll, and uses only the first id
     * from getCameraIdList. Without a config it stops there. minIso is iso minus nine tenths of it
     * with integer division, e.g. iso 800 gives 800 - 720 = 80. A requested size the sensor lacks
     * for YUV is replaced by chooseSize before onSizeChanged, so the callback sees the size
     * actually captured.
     */
    private void initCamera() throws CameraAccessException {
        Logger.info("init camera...");
        stopped = false;
        if (cameraManager == null) {
            cameraManager = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
        cameraId = cameraManager.getCameraIdList()[0];

        characteristics = cameraManager.getCameraCharacteristics(cameraId);
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        CameraConfig config = CameraState.getInstance().getCameraConfig();
        if (null != config) {
            iso = config.iso;
            exposureTime = config.exposure;
            focusDistance = config.focus;
            maxIso = iso;
            minIso = iso - iso * 9 / 10;
            outputSize = new Size(config.width, config.height);
            Logger.error("OutputSize:" + outputSize.toString() + " contains:");
            boolean contains = Arrays.asList(map.getOutputSizes(OUTPUT_FORMAT)).contains(outputSize);
            if (!contains) {
                outputSize = chooseSize(map.getOutputSizes(OUTPUT_FORMAT), outputSize);
            }
            Logger.error("OutputSize:" + outputSize.toString() + " contains:" + contains);
            listener.onSizeChanged(outputSize, OUTPUT_FORMAT);
            readIsoRange();
            onResume();
        }
    }

    /**
     * Reports whether the native image queue is empty; onFrame uses it to choose direct detection.
     */
    private boolean isQueueEmpty() {
        return JniUtil.isImgQueueEmpty();
    }

    /**
     * Written on each onFrame call: true when the native queue is empty and fewer than four
     * requests are outstanding.
     */
    private volatile boolean queueHasRoom;

    /**
     * Created once per open cycle; release closes and nulls it, so the next startCapture builds
     * one with the current outputSize. Up to 4 images can be held. The listener runs on
     * backgroundHandler, which onOpened starts first.
     */
    private void setupImageReader() {
        if (null == imageReader) {
            imageReader = ImageReader.newInstance(outputSize.getWidth(), outputSize.getHeight(), OUTPUT_FORMAT, 4);
            imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
        }
    }

    /**
     * Optional preview target; null means frames go only to the ImageReader.
     */
    private TextureView textureView;

    /**
     * Returns silently, leaving opened false, when either the camera or the external storage write
     * permission is missing. The state callback is built once and reused until stopAll nulls it.
     * Access failures are posted to ErrorBus as CAMERA_ACCESS_EXCEPTION instead of being thrown.
     */
    private void openCamera() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            if (deviceCallback == null) {
                deviceCallback = new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(CameraDevice camera) {
                        // The threads are started here because the ImageReader listener, the
                        // session callbacks and both detect tasks need their handlers.
                        startBackgroundThreads();
                        Logger.info("mStateCallback onOpened");
                        cameraDevice = camera;
                        // stopAll may have run while the open was pending; the device is then
                        // closed at once instead of capturing.
                        if (stopped) {
                            cameraDevice.close();
                            cameraDevice = null;
                        } else {
                            startCapture();
                        }
                    }

                    @Override
                    public void onDisconnected(CameraDevice camera) {
                        Logger.info("mStateCallback onDisconnected");
                        // Only closes and forgets the device; opened stays true, so onResume does
                        // not open it again.
                        if (cameraDevice != null) {
                            cameraDevice.close();
                        }
                        cameraDevice = null;
                        Logger.warn("camera onDisconnected  try open camera...");
                    }

                    @Override
                    public void onError(CameraDevice camera, int error) {
                        Logger.info("mStateCallback onError error:" + error);
                        if (cameraDevice != null) {
                            cameraDevice.close();
                        }
                        cameraDevice = null;
                    }
                };
            }
            cameraManager.openCamera(cameraId, deviceCallback, backgroundHandler);
            // opened is set only when the open was accepted, so a later onResume tries again.
            opened = true;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Logger.info("CameraAccessException:" + e.toString());
            ErrorBus.getInstance().post(new DetectError(SdkException.StatusCode.CAMERA_ACCESS_EXCEPTION.ordinal()));
        }
        Logger.info("openCamera X");
    }

    /**
     * Passes no capture callback, so the repeating request installed here stops onCaptureStarted
     * from firing, and refreshRequest runs only after a startPreviewRequest.
     */
    private void repeatPreview() {
        try {
            if (captureSession != null)
                captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            Logger.info("repeatCameraCaptureSessions:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Writes the manual values into requestBuilder and resubmits it; synchronized so builder edits
     * and build() are not interleaved by two callers.
     */
    private synchronized void refreshRequest() {
        applyCaptureParams();
        repeatPreview();
    }

    /**
     * Must run before paramsListener fires, since that clamps against isoRange; initCamera calls
     * it before opening the camera.
     */
    private void readIsoRange() {
        isoRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        Logger.info("ISORange:" + isoRange.toString());
    }

    /**
     * AF and AE are switched off because Camera2 honours manual focus distance, sensitivity and
     * exposure time only with those automatic modes off. The 40 ms frame duration, i.e. 25 fps, is
     * the interval onFrame expects between frames. The minimum and maximum frame durations read at
     * the end are only logged.
     */
    private void applyCaptureParams() {
        Logger.info("getPreIosValue setCaptureRequest " + iso);
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, iso);
        requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime);
        requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
        final Range<Integer> evRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (evRange != null) {
            Integer ae = evRange.getLower();
            requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, ae);
        }
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        requestBuilder.set(CaptureRequest.SENSOR_FRAME_DURATION, 40 * 1000 * 1000L);
        requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(25, 25));
        long optMinFrameDuration = map.getOutputMinFrameDuration(ImageFormat.YUV_420_888, outputSize);
        Logger.debug("duration :" + outputSize.getWidth() + "*" + outputSize.getHeight() + " optMinFrameDuration：" + optMinFrameDuration);
        long maxFrameDuration = characteristics.get(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);
        Logger.debug("duration :  maxDuration:" + maxFrameDuration);
    }

    /**
     * 启动相机线程与检测线程
     */
    private void startBackgroundThreads() {
        // Each thread is created only while its field is null, so repeated onOpened calls reuse
        // the running threads. Both threads get the same name.
        Logger.verbose("startBackgroundThread");
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("Camera Background");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }

        if (detectThread == null) {
            detectThread = new HandlerThread("Camera Background");
            detectThread.start();
            detectHandler = new Handler(detectThread.getLooper());
        }
    }

    /**
     * Pending posts are dropped before quitSafely so queued detect or cache tasks do not run after
     * stopAll; join then waits for the task in progress. The fields are nulled only when join
     * completes without interruption.
     */
    private void stopBackgroundThreads() {
        Logger.info("stopBackgroundThread");
        if (backgroundThread != null) {
            if (backgroundHandler != null) backgroundHandler.removeCallbacksAndMessages(null);
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (detectThread != null) {
            if (detectHandler != null) {
                detectHandler.removeCallbacks(detectTask);
                detectHandler.removeCallbacksAndMessages(null);
            }
            detectThread.quitSafely();
            try {
                detectThread.join();
                detectThread = null;
                detectHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Milliseconds between the sensor timestamps of the last two frames handled; shared by onFrame
     * and drainImages.
     */
    long frameDeltaMs;
    /**
     * Frames rejected for timing; reset only by release.
     */
    private int droppedFrames;
    /**
     * Sensor timestamp of the previous handled frame, in nanoseconds; 0 means none yet.
     */
    private long lastTimestamp;

    /**
     * Runs on backgroundHandler for each frame while not stopped and not writing ROI images.
     * timeBase starts at the wall clock in ms and then advances only by sensor deltas, giving the
     * millisecond time the detector receives. mRequstDecetNums is raised first and lowered on
     * every path that does not hand an image to detectTask.
     */
    private void onFrame(ImageReader reader) {
        if (timeBase == 0) {
            timeBase = System.currentTimeMillis();
        }

        ++mRequstDecetNums;
        boolean noQueueBuf = isQueueEmpty();
        // Counting this frame, at most three requests may be outstanding: with 3 already pending
        // the count becomes 4 and the frame takes the cache path.
        queueHasRoom = noQueueBuf && mRequstDecetNums < 4;
        Logger.debug(" noQueueBuf : " + queueHasRoom + " mRequstDecetNums : " + mRequstDecetNums + " queueEmpty : " + noQueueBuf);
        if (queueHasRoom) {
            // acquireLatestImage skips older buffered images, so only the newest frame is
            // detected.
            Image image = reader.acquireLatestImage();
            if (image == null) {
                --mRequstDecetNums;
                return;
            }
            long timestamp = image.getTimestamp();
            if (lastTimestamp == 0) {
                lastTimestamp = timestamp;
            }
            // Nanoseconds to milliseconds. While lastTimestamp is still 0 the delta is 0, so that
            // first frame fails the check below and is discarded.
            frameDeltaMs = (timestamp - lastTimestamp) / 1000 / 1000;
            timeBase += frameDeltaMs;
            lastTimestamp = timestamp;
            Logger.info("frame duration:" + frameDeltaMs + " ms noQueueBuf:" + queueHasRoom);
            // Frames more than 6 ms away from 40 ms, i.e. outside 34..46 ms, are closed and
            // skipped. droppedFrames is compared with 25 by equality, so NO_SUPPORT_DEVICE is
            // posted once per release cycle.
            if (Math.abs(frameDeltaMs - 40) > 6) {
                droppedFrames++;
                if (droppedFrames == 25) {
                    RunLogManager.logMessage(Log.DEBUG, DeviceUtils.getDeviceInfo() + " output size:" + outputSize.toString() + "frame duration : " + frameDeltaMs);
                    DetectError error = new DetectError(SdkException.StatusCode.NO_SUPPORT_DEVICE.ordinal());
                    ErrorBus.getInstance().post(error);
                }
                --mRequstDecetNums;
                image.close();
                return;
            }
            // The IMU feature is queued only for a frame that is detected, and is looked up with the
            // raw sensor timestamp before it is overwritten below.
            fetchFeatures(timestamp);
            // The image now carries the synthetic millisecond time, which detectTask passes to
            // native detection.
            image.setTimestamp(timeBase);
            imageQueue.add(image);
            detectHandler.post(detectTask);
        } else {
            // This frame is not detected itself; drainImages counts each image it hands to the
            // cache instead.
            --mRequstDecetNums;
            // frameCount counts every delivered frame, so this log appears when the total is a
            // multiple of 32.
            if (frameCount % 32 == 0) {
                RunLogManager.logMessage(Log.DEBUG, "detect by cache current frame size：" + frameCount);
            }
            drainImages(reader);
        }
    }

    /**
     * Unlike repeatPreview, installs captureCallback, whose onCaptureStarted then applies the
     * current manual values through refreshRequest. Does nothing while the device is closed or the
     * session is not configured.
     */
    private void startPreviewRequest() {
        if (cameraDevice == null) return;
        try {
            if (captureSession != null) {
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raised for every delivered frame on the camera thread; passed to native detection and used
     * for every-fifth-frame ROI sampling.
     */
    private volatile int frameCount = 0;

    /**
     * Queues the IMU sample CameraState finds nearest to the sensor timestamp; when none is
     * returned nothing is queued, so featureQueue can hold fewer entries than frames.
     */
    private void fetchFeatures(long timestamp) {
        float[] imuFeat = CameraState.getInstance().getNearestImu(timestamp);
        if (null != imuFeat) {
            featureQueue.add(imuFeat);
        }
    }

    /**
     * True on every fifth delivered frame; cleared once the ROI branch uses it.
     */
    private volatile boolean detectNextFrame;

    /**
     * 采集视频帧
     */
    private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        // JniUtil.sStartWriteRoiImg picks the mode. Normally frames go to onFrame, and after
        // stopAll they are ignored. In ROI mode only every fifth frame, e.g. frames 5, 10, 15, is
        // taken, and its full area, origin 0,0 with full width and height, goes to C2ROI; other
        // frames are left unacquired.
        @Override
        public void onImageAvailable(ImageReader reader) {

            long start = System.currentTimeMillis();
            frameCount++;
            detectNextFrame = frameCount % 5 == 0 && frameCount != 0;
            if (!JniUtil.sStartWriteRoiImg && !stopped) {
                onFrame(reader);
            } else if (JniUtil.sStartWriteRoiImg && detectNextFrame) {
                detectNextFrame = false;
                Image image = reader.acquireLatestImage();
                int iw = image.getWidth();
                int ih = image.getHeight();
                int ow = image.getWidth();
                int oh = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer yBuf = planes[0].getBuffer();
                ByteBuffer uBuf = planes[1].getBuffer();
                ByteBuffer vBuf = null;
                // A Y to U buffer ratio of 2 is treated as U holding V interleaved, so V stays
                // null. For 1920x1080, Y has 2073600 bytes against about 1036800 for interleaved
                // U, while separate planes give 518400 and a ratio of 4.
                int uPlanFormat = yBuf.remaining() / uBuf.remaining();
                if (uPlanFormat != 2) {
                    vBuf = planes[2].getBuffer();
                    Logger.debug("vBuf:" + vBuf);
                }
                JniUtil.C2ROI(iw, ih, 0, 0, ow, oh, yBuf, uBuf, vBuf, "A_CALMEREL_COLLECT");
                image.close();
            }
            Logger.debug("grpc single frame cost: " + (System.currentTimeMillis() - start) + " ms");
        }
    };

    /**
     * Runs from onOpened on the camera thread. The request starts from the preview template; the
     * manual settings are added only later, in refreshRequest.
     */
    private void startCapture() {
        try {
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            setupImageReader();
            createCaptureSession();
        } catch (CameraAccessException e) {
            Logger.info("CameraAccessException：" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The ImageReader surface is always a target and follows the optional preview surface. The
     * preview buffer is sized to outputSize so both outputs share one resolution.
     */
    private void createCaptureSession() {
        try {
            if (null != imageReader) {
                Surface imageReaderSurface = imageReader.getSurface();
                List<Surface> list = new ArrayList<>();

                // A view whose surface does not exist yet is left out; detection still runs.
                if (textureView != null && textureView.isAvailable()) {
                    Logger.info("add TextureView in surface~");
                    SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                    surfaceTexture.setDefaultBufferSize(outputSize.getWidth(), outputSize.getHeight());
                    Surface viewSurface = new Surface(surfaceTexture);
                    list.add(viewSurface);
                    requestBuilder.addTarget(viewSurface);
                }

                list.add(imageReaderSurface);
                requestBuilder.addTarget(imageReaderSurface);
                cameraDevice.createCaptureSession(list, sessionCallback, backgroundHandler);

            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * onConfigured returns early if the device was closed while configuring. captureSession is set
     * only here, so after onConfigureFailed it stays null and both repeating-request methods do
     * nothing.
     */
    private CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
            if (cameraDevice == null) {
                return;
            }
            Logger.debug(" onConfigured..");
            captureSession = cameraCaptureSession;
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            startPreviewRequest();
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
            Logger.debug("onConfigureFailed@@");
        }
    };

    /**
     * Only onCaptureStarted acts. It calls refreshRequest, which replaces the repeating request
     * with one that has no callback, so these callbacks stop soon after each startPreviewRequest;
     * the other methods only log.
     */
    private CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            Logger.debug("frame duration resetCameraParams onCaptureCompleted...");
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            Logger.debug("frame duration resetCameraParams onCaptureFailed...");
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            super.onCaptureProgressed(session, request, partialResult);
            Logger.debug("frame duration resetCameraParams onCaptureProgressed...");
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
            Logger.debug("frame duration resetCameraParams onCaptureStarted@");
            refreshRequest();
        }
    };

    /**
     * Handles native ISO feedback. maxIso and minIso are first narrowed to the sensor range. A
     * value strictly between them is truncated to int and adopted; one at or past a bound sets iso
     * to that bound unless iso is already there. With bounds 80..800 and iso 600, a value of 900
     * gives 800, and a second 900 changes nothing. The new value takes effect when captureCallback
     * runs refreshRequest.
     */
    private CameraParamsListener paramsListener = new CameraParamsListener() {
        @Override
        public void onParamsChanged(CameraParams params) {
            maxIso = maxIso < isoRange.getUpper() ? maxIso : isoRange.getUpper();
            minIso = minIso > isoRange.getLower() ? minIso : isoRange.getLower();
            Logger.info("mMinISO mMaxISO" + minIso + "   " + maxIso);
            Logger.info("CameraParams cur_ios_value" + params.getCurIosValue());

            if (params.getCurIosValue() < maxIso && params.getCurIosValue() > minIso) {
                iso = (int) params.getCurIosValue();
                startPreviewRequest();
            } else if (params.getCurIosValue() >= maxIso) {
                if (iso < maxIso) {
                    iso = maxIso;
                    startPreviewRequest();
                }
            } else if (params.getCurIosValue() <= minIso) {
                if (iso > minIso) {
                    iso = minIso;
                    startPreviewRequest();
                }
            }
        }
    };

    /**
     * Synthetic millisecond clock; 0 until the first frame and not reset by release.
     */
    private long timeBase = 0;

    /**
     * Open images waiting for detectTask, which closes each after native detection.
     */
    private volatile ConcurrentLinkedQueue<Image> imageQueue = new ConcurrentLinkedQueue<>();
    /**
     * IMU samples; each detectTask or cacheTask run takes at most one.
     */
    private volatile ConcurrentLinkedQueue<float[]> featureQueue = new ConcurrentLinkedQueue<>();
    /**
     * Outstanding detection work: raised per frame in onFrame and per pushed image in drainImages,
     * lowered by detectTask, cacheTask and onFrame's non-forwarding paths. onFrame compares it
     * against 4.
     */
    volatile int mRequstDecetNums;
    /**
     * Runs on detectHandler once per post from onFrame. The current ISO goes to native detection
     * through params, and 35 and frameCount are passed unchanged. With an empty queue the listener
     * still gets a call, with null. Results are copied into a CopyOnWriteArrayList before
     * delivery.
     */
    private Runnable detectTask = new Runnable() {
        public void run() {

            final List frames;
            final CameraParams params = new CameraParams();
            params.setPreIosValue(iso);
            float[] cur_imu_feat = featureQueue.poll();
            Image image = imageQueue.poll();
            if (image != null) {
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer uBuf = null;
                ByteBuffer vBuf = null;
                ByteBuffer yBuf = planes[0].getBuffer();
                uBuf = planes[1].getBuffer();
                int uPlanFormat = yBuf.remaining() / uBuf.remaining();
                if (uPlanFormat != 2) {
                    vBuf = planes[2].getBuffer();
                    Logger.debug("vBuf:" + vBuf);
                }
                long t2 = image.getTimestamp();
                Logger.debug("run detect ms 2:" + t2);
                frames = JniUtil.detectQuicmo(cur_imu_feat, yBuf, uBuf, vBuf, t2, 35, image.getWidth(), image.getHeight(), frameCount, params);
                image.close();
                --mRequstDecetNums;
            } else {
                frames = null;
            }
            if (listener != null) {
                listener.onResults(null != frames ? new CopyOnWriteArrayList(frames) : null);
            }
        }
    };

    /**
     * Runs once per image drainImages pushed. No image buffers are passed here, since drainImages
     * already handed the pixels over with pushImgQueue.
     */
    private Runnable cacheTask = new Runnable() {
        @Override
        public void run() {
            Logger.debug("alg is run cache~~~~ 2");
            final List frames;
            final CameraParams params = new CameraParams();
            params.setPreIosValue(iso);
            float[] cur_imu_feat = featureQueue.poll();
            // Releases the count drainImages took when it posted this task.
            --mRequstDecetNums;
            frames = JniUtil.detectQuicmo(cur_imu_feat, 35, frameCount, params);
            if (listener != null) {
                listener.onResults(null != frames ? new CopyOnWriteArrayList(frames) : null);
            }
        }
    };

    /**
     * Takes buffered images oldest first with acquireNextImage and recurses until none remain.
     * Each is timed like in onFrame but without the 40 ms check, pushed to the native queue with
     * the timeBase time, closed, counted and paired with one posted cacheTask.
     */
    private void drainImages(ImageReader reader) {
        Image image = reader.acquireNextImage();
        if (image != null) {
            long sysTimestamp = image.getTimestamp();
            fetchFeatures(sysTimestamp);
            frameDeltaMs = (sysTimestamp - lastTimestamp) / 1000 / 1000;
            timeBase += frameDeltaMs;
            lastTimestamp = sysTimestamp;
            int iw = image.getWidth();
            int ih = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer yBuf = planes[0].getBuffer();
            ByteBuffer uBuf = planes[1].getBuffer();
            ByteBuffer vBuf = null;
            int uPlanFormat = yBuf.remaining() / uBuf.remaining();
            if (uPlanFormat != 2) {
                vBuf = planes[2].getBuffer();
                Logger.debug("vBuf:" + vBuf);
            }
            int ret = JniUtil.pushImgQueue(iw, ih, timeBase, yBuf, uBuf, vBuf);
            image.close();
            ++mRequstDecetNums;
            detectHandler.post(cacheTask);//got image splice frame to algo~
            Logger.debug("pushAllDataInQueue after push:" + mRequstDecetNums + " is ok?:" + ret);
            drainImages(reader);
        }
    }

    /**
     * 选取与目标面积相同的尺寸，没有则取最大的尺寸
     */
    Size chooseSize(Size[] choices, Size src) {
        // Matches by area only, so a different shape can win: for src 1280x720, 921600 pixels, a
        // 960x960 entry is returned. With no match it returns the largest area, the first one on a
        // tie; an empty array gives null.
        Size result = null;
        for (Size size : choices) {
            if (null == result || (result.getWidth() * result.getHeight()) < (size.getWidth() * size.getHeight())) {
                result = size;
            }
            Logger.info("getDetectFrame support pic width: " + size.getWidth() + ",support pic  Height: " + size.getHeight());
            if ((size.getHeight() * size.getWidth()) == src.getWidth() * src.getHeight()) {
                return size;
            }
        }
        if (result != null) Logger.info("适配得到的分辨率：" + result.toString());
        return result;
    }

    /**
     * Set by stopAll and cleared by initCamera; checked by onFrame, onOpened and onResume.
     */
    private boolean stopped;
    /**
     * Current sensor sensitivity, set from the config and changed by paramsListener; read by
     * applyCaptureParams and both detect tasks.
     */
    private int iso;

    public void onResume() {
        // The camera is opened unless it is already open; a preview view set before is added to
        // the capture session.
        boolean needOpen = !opened;
        Logger.info("onResume:" + needOpen);
        // Registered on every call; stopAll removes it.
        JniUtil.addCameraParamsChangeListener(paramsListener);
        if (!stopped) {
            if (needOpen)
                openCamera();
            else
                reserved();
        }
    }

    /**
     * Empty: an already open camera needs nothing on resume.
     */
    private void reserved() {
    }

    /**
     * Any other data type only clears configReady. A CameraAccessException from initCamera is
     * printed here instead of reaching the caller as it does in init.
     */
    @Override
    public void onDataChanged(DataType type) {
        Logger.info("ASYN_EVENT notice:");
        configReady = type.equals(DataType.CAMERA_CONFIG);
        if (configReady) {
            try {
                initCamera();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

    }

}
