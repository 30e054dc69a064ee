/*
 * Runs a legacy android.hardware.Camera preview at a fixed 1280x720 NV21 size and passes each
 * frame to the native detector JniUtil.detectQuicmo, forwarding the result to the DataCallback
 * given to the constructor. The surface listener opens the camera when its surface becomes
 * available. Opening then checks the size, configures flash, focus, exposure, fps and ISO, queues
 * two callback buffers and starts the preview. The listener calls stopAll when the surface is
 * destroyed. ISO starts at the lowest value the device lists, and a CameraParamsListener can later
 * move it to the nearest listed value. getStatus is derived from the camera reference and the
 * previewStarted and paused flags.
 */
package com.calmerel.lightidlib.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.os.Build;
import android.os.HandlerThread;
import android.util.Size;
import android.view.TextureView;

import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.QuicmoManager.STATUS;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.jni.CameraParams;
import com.calmerel.lightidlib.jni.JniUtil;
import com.calmerel.lightidlib.util.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class IsoCameraController implements CameraControl {
    /**
     * Every frame and buffer size comes from these two values: 1280*720 = 921600 Y bytes, plus
     * 460800 VU bytes, for 1382400 bytes in total at NV21's 12 bits per pixel.
     */
    private static int previewWidth = 1280;
    private static int previewHeight = 720;

    private Camera camera;
    private TextureView previewView;// 绘制的View
    private SurfaceTexture surfaceTexture;// 直接渲染的Textture
    private Camera.Parameters parameters;
    /**
     * Holds two callback buffers from allocatePreviewBuffers, which the preview callback hands
     * back to the camera in turn.
     */
    private byte[][] previewBuffers;

    /** the key of the ISO camera parameter */
    private String isoKey = "iso";

    /**
     * Both threads are created lazily in startBackgroundThread, so later preview starts reuse
     * them.
     */
    private HandlerThread backgroundThread;
    private HandlerThread secondBackgroundThread;
    /**
     * Set false by init. Together with previewStarted and camera, it decides what getStatus
     * reports.
     */
    private boolean paused;
    private boolean previewStarted;

    /**
     * Picks the buffer to re-queue: an even count returns buffer 0 and an odd count returns buffer
     * 1.
     */
    private int frameCount = 0;
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            try {
                // A failed open is only printed, so camera stays null and getStatus reports
                // STATUS_FINISH.
                openCamera();
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The camera goes with its surface; the next available surface opens it again.
            stopAll();
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
    /**
     * Appended to by loadIsoValues on each open and never cleared, so a reopen adds the same
     * values again. Duplicates don't change findNearestIso, because ties keep the first match.
     */
    private List<Integer> isoValues = new ArrayList<>();
    /**
     * The ISO last written to the camera, and the value onParamsChanged compares against.
     */
    private int currentIso;

    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Logger.info("onPreviewFrame PreviewFormat:"+ IsoCameraController.this.camera.getParameters().getPreviewFormat());
            // The NV21 frame is detected before its buffer goes back to the camera: the Y plane,
            // then the interleaved VU plane, with no separate V plane.
            int ySize = previewWidth * previewHeight;
            // With 1280x720, the Y view covers bytes 0 to 921599 and the VU view covers the next
            // 460800 bytes. The width and height are passed twice, and the other slots get null.
            frameListener.onResults(JniUtil.detectQuicmo(null, ByteBuffer.wrap(data, 0, ySize), ByteBuffer.wrap(data, ySize, ySize / 2), null,
                    System.currentTimeMillis(), previewWidth, previewHeight, previewWidth, previewHeight, null));
            // Re-queuing keeps frames flowing, because setPreviewCallbackWithBuffer delivers
            // frames only into buffers that have been queued.
            camera.addCallbackBuffer(previewBuffers[frameCount % 2]);
            frameCount++;
        }
    };
    private DataCallback frameListener;

    IsoCameraController(Context context, DataCallback listener) {
        // The listener must be non-null, since openCamera and the preview callback call it without
        // a check.
        frameListener = listener;
    }

    @Override
    public void init() {
        paused = false;
    }

    @Override
    public void setPreview(TextureView view) {
        previewView = view;
    }

    /**
     * opens the camera, configures it and starts the preview
     */
    private void openCamera() throws SdkException {
            // Always camera id 0. Any open failure becomes an SdkException with NO_CAMERA.
            camera = openCameraById(0);
        // Parameters are cached only on the first open, so later opens reuse and update that same
        // object.
        if (parameters == null) {
            parameters = camera.getParameters();
        }
        Size previewSize = new Size(previewWidth, previewHeight);
        // On an unsupported size the camera is released and INIT_ERROR_NOT_SUPPORT is thrown
        // before the listener hears of any size.
        if (!isPreviewSizeSupported()) {
                Logger.error("camera  preview size: " + previewSize.toString() + "not support");
                camera.release();
                camera = null;
                throw new SdkException(SdkException.StatusCode.INIT_ERROR_NOT_SUPPORT.ordinal());
            }
        frameListener.onSizeChanged(previewSize,ImageFormat.NV21);
        // Configuration comes first so that setPreviewSize and the preview format are set before
        // allocatePreviewBuffers reads the format to size its buffers.
        configureParameters();
        allocatePreviewBuffers();
        startPreview();
    }

    /** check the camera supported preview size */
    private boolean isPreviewSizeSupported() {
        boolean supported = false;
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : previewSizes) {
            // Only an exact match counts. For example, a camera that lists only 1920x1080 and
            // 1280x960 gives false.
            if (size.width == previewWidth && size.height == previewHeight) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    /** detect iso key */
    private void detectIsoKey() {
        // Keys are tried in order, and the first one present in the parameters wins. If none is
        // present, models whose name contains "Z00" still get "iso", and any other model gets
        // null, which stops ISO from ever being written.
        isoKey = "iso";
        if (parameters.get("iso") == null) {
            isoKey = "iso-speed";
            if (parameters.get("iso-speed") == null) {
                isoKey = "nv-picture-iso";
                if (parameters.get("nv-picture-iso") == null) {
                    if (Build.MODEL.contains("Z00")) {
                        isoKey = "iso";
                    } else {
                        isoKey = null;
                    }
                }
            }
        }
    }

    /** apply the minimum iso */
    private void applyMinimumIso() {
        if (camera != null) {
            // Reads only "iso-values", whereas loadIsoValues falls back through three more keys.
            String value = parameters.get("iso-values");
            if (value != null) {
                String[] isoValues = value.split(",");
                // Starts at 10000. For example, "auto,ISO100,ISO400" gives 100, because "auto"
                // lacks the ISO prefix. A bare "ISO" passes isNumeric as an empty string, but
                // parseInt throws and the catch skips it.
                int miniso = 10000;
                for (String isoValue : isoValues) {
                    if (isoValue.startsWith("ISO")) {
                        try {
                            String curIso = isoValue.substring(3, isoValue.length());
                            if (isNumeric(curIso)) {
                                int isoValueInt = Integer.parseInt(curIso);
                                if (miniso > isoValueInt) {
                                    miniso = isoValueInt;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // If no entry parses, miniso stays 10000 and becomes currentIso.
                currentIso = miniso;
                if (isoKey != null) {
                    parameters.set(isoKey, "ISO" + miniso);
                }
                Logger.info("miniso:" + miniso);
                // The camera is updated here only below 1000. Otherwise the value stays only in
                // the cached parameters object.
                if (miniso < 1000) {
                    camera.setParameters(parameters);
                }
            }
        }
    }

    /** configure the camera parameters */
    private void configureParameters() {
        if(camera != null) {
            // This rotates only the on-screen preview. Frame bytes reach the callback unrotated.
            camera.setDisplayOrientation(90);//旋转90度
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            parameters.setPreviewFormat(ImageFormat.NV21);
            if (parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else {
                // 自动对焦
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            parameters.setPreviewSize(previewWidth, previewHeight);
            // Uses the lowest exposure compensation the camera offers.
            parameters.setExposureCompensation(parameters.getMinExposureCompensation());
            // Preview fps values are scaled by 1000. A fixed 25 fps is chosen only if the camera
            // lists the fixed range 25000-25000. The break leaves only the inner loop.
            for(int[] ranges : parameters.getSupportedPreviewFpsRange()){
                for(int value:ranges){
                    if(value == 25000 && ranges[0] == ranges[1]){
                        parameters.setPreviewFpsRange(25000, 25000);
                        break;
                    }
                }
            }
            // Written before the ISO steps, which then read the same cached parameters.
            camera.setParameters(parameters);
            detectIsoKey();
            // Load related parameters from Camera.
            loadIsoValues(parameters);
            // Applying Iso
            applyMinimumIso();
            // Runs last and uses freshly read parameters, after the ISO has been applied.
            lockAutoExposure(true);
        }
    }

    private void startBackgroundThread() {
        Logger.info("startBackgroundThread");
        // Each thread is created only when null, so repeated calls start each thread once.
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("Camera Background");
            backgroundThread.start();
        }
        if (secondBackgroundThread == null) {
            secondBackgroundThread = new HandlerThread("Camera Background");
            secondBackgroundThread.start();
        }
    }

    /** find the nearest iso in the range */
    public int findNearestIso(int iso) {
        // Returns -1 when the list is empty. With [100,200,400] and 290, the gaps are 190, 90 and
        // 110, so the result is 200. With 150, both gaps are 50, and the strict less-than keeps
        // 100.
        int target = -1;
        int minGap = Integer.MAX_VALUE;
        for (int value : isoValues) {
            int gap = Math.abs(value - iso);
            if (gap < minGap) {
                minGap = gap;
                target = value;
            }
        }
        return target;
    }

    /** allocate the buffers for the camera */
    private void allocatePreviewBuffers() {
        // Below Honeycomb, nothing is allocated and no buffers are queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // The buffer size depends on the bits per pixel of the preview format.
                if(surfaceTexture == null){
                    // The private texture is created once and kept across reopens. It gives the
                    // camera a target when no view is set.
                    surfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                    surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
                }
                camera.setPreviewTexture(surfaceTexture);
                int format = camera.getParameters().getPreviewFormat();
                if (format == ImageFormat.UNKNOWN)
                    format = ImageFormat.NV21;

                // For NV21 at 12 bits per pixel, this is 1280*720*12/8 = 1382400 bytes.
                int bufferSizeSpotPreview = ((previewWidth * previewHeight * ImageFormat.getBitsPerPixel(format)) / 8);
                byte[] buffer = new byte[bufferSizeSpotPreview];
                previewBuffers = new byte[2][];
                previewBuffers[0] = buffer;
                previewBuffers[1] = new byte[bufferSizeSpotPreview];
                // With two buffers queued, the camera can fill one while the callback is still
                // working on the other.
                camera.addCallbackBuffer(previewBuffers[0]);
                camera.addCallbackBuffer(previewBuffers[1]);
            } catch (IOException e) {
                // On failure the camera is released and nulled, so startPreview returns early.
                camera.release();
                camera = null;
                e.printStackTrace();
            }
        }
    }

    /** returns a new Camera object */
    private Camera openCameraById(int id) throws SdkException {
        try {
            return Camera.open(id);
        } catch (Exception e) {
            throw new SdkException(SdkException.StatusCode.NO_CAMERA.ordinal());
        }
    }

    private void loadIsoValues(Camera.Parameters parameters) {
        String isoValue = getIsoValues(parameters);
        if (isoValue != null) {
            String[] isoValues = isoValue.split(",");
            // For example, "auto,ISO100,ISO200" adds 100 and 200.
            for (int i = 0; i < isoValues.length; i++) {
                if (isoValues[i].startsWith("ISO")) {
                    String curIso = isoValues[i].substring(3, isoValues[i].length());
                    if (isNumeric(curIso)) {
                        Integer isoValueInt = Integer.valueOf(curIso);
                        this.isoValues.add(isoValueInt);
                        Logger.debug("mISOValueList:" + isoValueInt);
                    }
                }
            }
        }
    }


    private void lockAutoExposure(boolean lock) {
        if (camera != null) {
            // Reads fresh parameters from the camera instead of the cached object, and cancels
            // autofocus before writing.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setAutoExposureLock(lock);
            camera.cancelAutoFocus();
            camera.setParameters(parameters);
        }
    }

    /** get the iso value list */
    private String getIsoValues(Camera.Parameters parameters) {
        // Vendors use different keys, so each is tried in turn, and the first non-null list is
        // returned.
        String isoValue = parameters.get("iso-values");
        if (isoValue == null) {
            isoValue = parameters.get("iso-mode-values");
            if (isoValue == null) {
                isoValue = parameters.get("iso-speed-values");
                if (isoValue == null) {
                    isoValue = parameters.get("nv-picture-iso-values");
                }
            }
        }
        return isoValue;
    }

    /**
     * start the preview
     */
    private void startPreview() {
        if (camera == null) {
            return;
        }
        startBackgroundThread();
        // Trying to start the preview.
        try {
            if (previewView != null) {
                // When a view is set, its texture replaces the private one. An IOException is only
                // printed, and the preview still starts.
                camera.setPreviewTexture(previewView.getSurfaceTexture());
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        camera.setPreviewCallbackWithBuffer(previewCallback);
        camera.startPreview();
        previewStarted = true;
    }

    @Override
    public void stopAll() {
        if (camera != null) {
            // Only the camera is dropped. The buffers, the cached parameters and the ISO list stay
            // for the next open.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Cleared even when no camera was open.
        previewStarted = false;
    }

    @Override
    public QuicmoManager.STATUS getStatus() {
        STATUS ret = STATUS.STATUS_FINISH;
        // An open camera reports PREVIEWING only if the preview started and the controller is not
        // paused, and READY otherwise. No camera means FINISH.
        if (camera != null) {
            if (previewStarted && !paused) {
                ret = STATUS.STATUS_PREVIEWING;
            } else {
                ret = STATUS.STATUS_READY;
            }
        } else {
            ret = STATUS.STATUS_FINISH;
        }
        return ret;
    }

    public static boolean isNumeric(String str) {
        // The pattern is an optional sign followed by any number of digits, so "100" and "-5"
        // match, and so do "" and "+", while "1e3" does not.
        String regex = "^[-\\+]?[\\d]*$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }

    private CameraParamsListener cameraParamsListener = new CameraParamsListener() {
        @Override
        public void onParamsChanged(CameraParams params) {
            if (null == params) {
                return;
            }
            int isoValue = (int) params.getCurIosValue();
            if (params.isUp()) {
                Logger.debug("onParamsChange~~~~~ isUp");
            } else if (params.isDown()) {
                Logger.debug("onParamsChange~~~~~ isDown");
            }

            // Snaps the requested value to a listed ISO, giving -1 when none was loaded.
            int nearestIso = findNearestIso(isoValue);
            // A change is applied only when the nearest supported ISO differs from the current
            // one, and it is that supported ISO that is applied.
            if (currentIso != nearestIso) {
                applyIso(nearestIso);
            }
        }

        private void applyIso(final int isoValue) {
            // A value of -1 is ignored, and so is any value when the camera has no ISO key.
            if (camera != null && isoValue != -1 && isoKey != null) {
                // Uses fresh camera parameters, so the cached object is not changed here.
                Camera.Parameters parameters = camera.getParameters();
                parameters.set(isoKey, "ISO" + isoValue);
                camera.setParameters(parameters);
                // Logs the previous ISO, because currentIso is updated only after this line.
                Logger.debug("onParamsChange  mCurrentISO::" + currentIso);
                currentIso = isoValue;
            }
        }
    };
}
