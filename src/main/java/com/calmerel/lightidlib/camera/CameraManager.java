package com.calmerel.lightidlib.camera;

import android.content.Context;
import android.util.Size;
import android.view.TextureView;

import com.calmerel.lightidlib.Flags;
import com.calmerel.lightidlib.engine.QuicmoInfo;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.event.DetectError;
import com.calmerel.lightidlib.event.ErrorBus;
import com.calmerel.lightidlib.interfaces.QuicmoCallBack;
import com.calmerel.lightidlib.jni.BaseQuicmoInfo;
import com.calmerel.lightidlib.jni.QuicmoCache;
import com.calmerel.lightidlib.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Hub between the camera pipeline and the caller: owns the CameraDetector, runs its results
 * through QuicmoCache and hands QuicmoInfo lists and ErrorBus codes to the attached callback.
 */
class CameraManager implements CameraLifecycle, DataCallback<QuicmoInfo> {

    private static CameraManager instance;

    private final Context context;
    private CameraDetector detector;
    private TextureView preview;
    private volatile QuicmoCallBack callBack;
    private volatile Size outputSize;
    /**
     * Null until the device-type config has been answered: true when it loaded, false when the
     * server does not list the device.
     */
    private Boolean supported;
    /**
     * True from init until stopAll; lets initCamera start the detector once support is confirmed.
     */
    private boolean started;

    private final ErrorBus.ErrorListener errorListener = new ErrorBus.ErrorListener() {
        @Override
        public void onError(DetectError error) {
            deliver(error.statusCode, null);
        }
    };

    private CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
        return instance;
    }

    /**
     * Called once the device-type config has been answered. An unsupported device stops the
     * detector and reports NO_SUPPORT_DEVICE; a supported one starts the detector if start() ran
     * while the device was marked unsupported.
     */
    synchronized void initCamera(boolean supported) {
        this.supported = supported;
        if (!supported) {
            if (detector != null) {
                detector.stopAll();
                detector = null;
            }
            deliver(SdkException.StatusCode.NO_SUPPORT_DEVICE.ordinal(), null);
        } else if (started && detector == null) {
            try {
                startDetector();
            } catch (SdkException e) {
                ErrorBus.getInstance().postException(e);
            }
        }
    }

    @Override
    public synchronized void init() throws SdkException {
        started = true;
        // Only a definite false blocks; while supported is still null the detector starts.
        if (Boolean.FALSE.equals(supported)) {
            Logger.info("device not supported, camera not started");
            deliver(SdkException.StatusCode.NO_SUPPORT_DEVICE.ordinal(), null);
            return;
        }
        startDetector();
    }

    /**
     * Callers hold the monitor. The preview is set before init, and an existing detector is
     * reused.
     */
    private void startDetector() throws SdkException {
        if (detector == null) {
            detector = new CameraDetector(context, this);
        }
        if (preview != null) {
            detector.setPreview(preview);
        }
        detector.init();
    }

    @Override
    public synchronized void setPreview(TextureView preview) {
        this.preview = preview;
        if (detector != null) {
            detector.setPreview(preview);
        }
    }

    @Override
    public synchronized QuicmoManager.STATUS getStatus() {
        // With no detector, STATUS_READY is reported.
        return detector != null ? detector.getStatus() : QuicmoManager.STATUS.STATUS_READY;
    }

    @Override
    public synchronized void stopAll() {
        started = false;
        if (detector != null) {
            detector.stopAll();
        }
    }

    @Override
    public void attach(QuicmoCallBack callBack) {
        this.callBack = callBack;
        // Registered with this as the token, so detach removes it.
        ErrorBus.getInstance().register(this, errorListener);
    }

    @Override
    public void detach() {
        ErrorBus.getInstance().unregister(this);
        callBack = null;
    }

    @Override
    public void release() {
        stopAll();
        detach();
        synchronized (this) {
            detector = null;
            preview = null;
        }
        // The instance is cleared only if it is still this one, so a newer instance is kept.
        synchronized (CameraManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void onSizeChanged(Size size, int quality) {
        outputSize = size;
    }

    /**
     * Runs on the detection thread. Server mode sends each result to the decode server and uses
     * the cached decoded entry when there is one; local mode merges it with the cache. A frame
     * with no results is not reported.
     */
    @Override
    public void onResults(List<BaseQuicmoInfo> result) {
        // Read once so a concurrent detach can't clear it in the middle of a frame.
        QuicmoCallBack cb = callBack;
        if (cb == null || result == null) {
            return;
        }
        QuicmoCache cache = QuicmoCache.getInstance();
        // Null until onSizeChanged has run; each QuicmoInfo gets the size current at the start of
        // the frame.
        Size size = outputSize;
        List<QuicmoInfo> infos = new ArrayList<>();
        for (BaseQuicmoInfo raw : result) {
            BaseQuicmoInfo info = Flags.DETECT_BY_LOCAL ? cache.checkQuality(raw) : cache.detect(raw);
            // When the cache returns null, the raw result is reported.
            infos.add(new QuicmoInfo(info != null ? info : raw, size));
        }
        cb.result(SdkException.StatusCode.CORRECT.ordinal(), infos);
    }

    /**
     * Codes are dropped when no callback is attached.
     */
    private void deliver(int code, List<QuicmoInfo> list) {
        QuicmoCallBack cb = callBack;
        if (cb != null) {
            cb.result(code, list);
        }
    }
}
