/*
 * Singleton entry point for the SDK. init must run first: it sets up crash or debug logging,
 * checks the INTERNET permission, creates the camera manager, registers for network changes and
 * loads configs, blocking or in the background. start and stop alternate under runState: start
 * checks permissions, attaches the callback and initializes the camera, while stop flushes run
 * logs, detaches and stops the camera and disconnects the native cache. release tears everything
 * down and clears the instance. statusCode is shared across these calls and is reported to each
 * new callback at start.
 */
package com.calmerel.lightidlib.camera;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.TextureView;

import com.calmerel.lightidlib.Flags;
import com.calmerel.lightidlib.crash.CrashHandler;
import com.calmerel.lightidlib.broadcast.NetStateChangeReceiver;
import com.calmerel.lightidlib.device.DeviceIdUtil;
import com.calmerel.lightidlib.runlog.RunLogManager;
import com.calmerel.lightidlib.engine.PermissionsChecker;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.interfaces.QuicmoCallBack;
import com.calmerel.lightidlib.jni.JniUtil;
import com.calmerel.lightidlib.jni.QuicmoCache;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.NetworkState;
import com.calmerel.lightidlib.util.TaskExecutor;

/**
 * API实现类
 */
public class SdkMain {
    /**
     * This is volatile because getInstance uses double-checked locking.
     */
    private static volatile SdkMain instance;
    /**
     * Holds the ordinal of the last status. checkPermission and initNetwork write it, stop resets
     * it to CORRECT, and start reports it to the new callback.
     */
    static volatile int statusCode = SdkException.StatusCode.CORRECT.ordinal();


    private Application application;

    private CameraLifecycle cameraManager;
    private PermissionsChecker permissionsChecker;
    /**
     * This becomes true only when checkPermissions returns. A failed check throws first, so the
     * next start checks again.
     */
    private boolean permissionsChecked;

    private CameraConfigManager configManager;
    private boolean configLoadStarted;

    /**
     * Guards the pairing of start and stop: a second start logs and returns, and so does a stop
     * before start.
     */
    private RunState runState = RunState.STOP;
    private enum RunState {
        START, STOP
    }

    private QuicmoCallBack callBack;
    private NetStateChangeReceiver.NetStateListener netListener = new NetStateChangeReceiver.NetStateListener() {
        @Override
        public void onConnected() {
            // Only the first connection triggers the async config load; configLoadStarted is never
            // reset here.
            if(!configLoadStarted)
                SdkMain.this.startConfigLoad();
        }

        @Override
        public void onDisconnected() {
        }
    };


    private SdkMain() {
    }


    private void initCamera() {
        // The manager stays null until init runs and is set back to null by release; start, stop
        // and startPreview check for this.
        cameraManager = CameraManager.getInstance(application);
    }

    private boolean checkPermissions() throws SdkException {
        // Every name in getPermissions is checked only when the checker reports a lack.
        // checkPermission throws for any name its switch knows, so the first such entry decides
        // the error code.
        if(permissionsChecker.lacksPermissions()) {
            for (String permission : permissionsChecker.getPermissions()) {
                checkPermission(permission);
            }
        }
        // Returns true in every case; a failure surfaces only as an SdkException.
        return true;
    }

    private void checkInternetPermission() throws SdkException {
        // This is the only place the checker is created, so checkPermissions depends on init
        // having called this first.
        if (permissionsChecker == null) {
            permissionsChecker = new PermissionsChecker(application);
        }
        if (permissionsChecker.lackPermission(INTERNET)) {
            checkPermission(INTERNET);
        }
    }

    public static SdkMain getInstance(){
        if(instance == null){
            synchronized (SdkMain.class){
                if(instance == null){
                    instance = new SdkMain();
                }
            }
        }
        return instance;
    }

    /**
        * 首次联网
        */
    private void startConfigLoad() {
        // The flag is set before the async load starts, so later onConnected calls do not start a
        // second load.
        configLoadStarted = true;
        configManager.loadConfigsAsync();
    }

    private void initNetwork() throws SdkException {
        if (configManager == null) {
            configManager = new CameraConfigManager(application);
        }
        // 网络状态变化广播
        NetStateChangeReceiver.register(application);
        NetStateChangeReceiver.registerListener(netListener);


        // Offline with DETECT_BY_LOCAL set, configs load synchronously. Online, they load
        // asynchronously. Offline without the flag, nothing loads. Both offline cases still throw
        // just below.
        if(Flags.DETECT_BY_LOCAL && !NetworkState.isAvailable()) {
            // 阻塞
            configManager.loadAllConfigs();
        } else if (NetworkState.isAvailable()) {
            // 非阻塞
            startConfigLoad();
        }

        // When offline, init ends here. The camera manager and the network receiver are already
        // set up, so a later reconnect can still trigger startConfigLoad, but the version log line
        // is skipped.
        if (!NetworkState.isAvailable()) {
            Logger.log("internet anomaly sth. wrong...");
            statusCode = SdkException.StatusCode.INTERNET_ANOMALY.ordinal();
            throw new SdkException(statusCode);
        }
    }

    /**
     * 资源释放
     */
    private void releaseJni() {
        QuicmoCache.getInstance().disconnect();
    }

    public void stop() throws SdkException {
        if(runState == RunState.STOP){
            Logger.log("please call start first...");
            return;
        }
        statusCode = SdkException.StatusCode.CORRECT.ordinal();
        // Clearing the callback makes reportResult do nothing until the next start supplies a new
        // one.
        callBack = null;
        if(cameraManager == null){
            // If this throws, runState stays START and the native cache is not disconnected.
            throw new SdkException(SdkException.StatusCode.INIT_LACK.ordinal());
        }else{
            // Run logs are flushed before the camera is detached and stopped, and the native cache
            // is disconnected only after the camera has stopped.
            RunLogManager.getInstance().flushAll();
            if(cameraManager != null){
                cameraManager.detach();
                cameraManager.stopAll();
            }
        }
        releaseJni();
        runState = RunState.STOP;
    }


    public void init(Application application) throws SdkException {
        this.application = application;
        initStatistics(application);
        initLogging(application);
        checkInternetPermission();
        // The camera manager is created before initNetwork, so an INTERNET_ANOMALY thrown there
        // still leaves start usable.
        initCamera();

        initNetwork();

        Logger.log("sdk init start, version :" + getVersion());
    }

    public void release() {
        if(cameraManager != null){
            cameraManager.release();
            cameraManager = null;
        }
        if(this.application != null){
            this.application = null;
        }
        // Unregisters through QuicmoManager's context rather than the application field, which was
        // cleared just above.
        NetStateChangeReceiver.unregister(QuicmoManager.getContext());
        JniUtil.release();
        // The next getInstance builds a fresh object, so configLoadStarted, permissionsChecked and
        // runState all start over.
        instance = null;
        Logger.log("sdk release...");
    }

    private void initStatistics(Application application){
        // A crash handler is installed only in non-debug builds, while initLogging starts the
        // logger only in debug builds.
        if(!Logger.isDebug()){
            CrashHandler.getInstance().init(application);
        }
    }

    private void initDeviceId(final Context context) {
        // The device id is created on the executor, and any exception is logged there instead of
        // reaching start.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    DeviceIdUtil.createDeviceId(context);
                }catch(Exception ex){
                    Logger.log("initDeviceId:" + ex.toString());
                    ex.printStackTrace();
                }
            }
        });
    }

    public void start(Context context, QuicmoCallBack callBack) throws SdkException {
        // The permission check runs before the runState guard, so even a duplicate start call can
        // throw.
        if(!this.permissionsChecked)
            this.permissionsChecked = this.checkPermissions();
        if(runState == RunState.START){
            Logger.log("please call stop first...");
            return;
        }
        if(this.configManager != null){
            this.configManager.flushPendingWrites();
        }
        this.callBack = callBack;

        // Reports the status left behind by earlier calls; for example, after init threw
        // INTERNET_ANOMALY, the new callback receives that ordinal.
        reportResult(statusCode);
        if(cameraManager != null){
            String deviceKey = DeviceIdUtil.getDeviceUuid(context);
            // A device id is generated only when none is stored yet.
            if(null == deviceKey || deviceKey.isEmpty()){
                initDeviceId(context);
            }
            attachLocation(context);
            // The callback is attached before init, so the camera already has it when it
            // initializes.
            cameraManager.attach(callBack);
            cameraManager.init();
            // runState becomes START only after init returns; if init throws, it stays STOP.
            runState = RunState.START;
        }else{
            Logger.log("CameraManager init lack...wait");
            return;
        }

        // Offline, this throws after the camera is already running and runState is START, so stop
        // still has to be called.
        if (!NetworkState.isAvailable()) {
            throw new SdkException(SdkException.StatusCode.INTERNET_ANOMALY.ordinal());
        }
    }

    private void checkPermission(String permission) throws SdkException {
        // Names the switch does not list keep CORRECT: nothing is thrown, but statusCode is still
        // reset to CORRECT's ordinal.
        SdkException.StatusCode statcode = SdkException.StatusCode.CORRECT;
        switch (permission) {
            case WRITE_EXTERNAL_STORAGE: {
                statcode = SdkException.StatusCode.LACK_EXTERNAL_STORAGE_PERMISSION;
                break;
            }
            case READ_EXTERNAL_STORAGE:{
                statcode = SdkException.StatusCode.LACK_EXTERNAL_STORAGE_PERMISSION;
                break;
            }
            case CAMERA:
                statcode = SdkException.StatusCode.LACK_CAMERA_PERMISSION;
                break;
            case INTERNET:
                statcode = SdkException.StatusCode.LACK_INTERNET_PERMISSION;
                break;
            case ACCESS_NETWORK_STATE:
                statcode = SdkException.StatusCode.LACK_ACCESS_NETWORK_STATE_PERMISSION;
                break;
            case READ_PHONE_STATE:
                statcode = SdkException.StatusCode.LACK_READ_PHONE_STATE_PERMISSION;
                break;
        }
        statusCode = statcode.ordinal();

        if (statcode != SdkException.StatusCode.CORRECT) {
            Logger.log("" + statcode.toString());
            throw new SdkException(statusCode);
        }
    }


    private void initLogging(Application application) {
        if(Logger.isDebug())
            Logger.init(application).start();
    }

    /**
     * 启动定位
     */
    private void attachLocation(Context context) {
        CameraState cameraState = CameraState.getInstance();
        // Location updates are requested only while no location is stored, so later starts do not
        // request them again.
        if (cameraState.getLocation() == null) {
            cameraState.startLocationUpdates();
        }
    }

    private void reportResult(int errCode){
        if (callBack != null) {
            // The second argument is always null here.
            callBack.result(errCode, null);
        }
    }

    public String getProperty(String key) {
        // Only the key "VERSION" is recognized; any other key returns an empty string.
        switch (key){
            case "VERSION":
                return getVersion();
        }
        return "";
    }

    private String getVersion(){
        return "quicmo-sdk-android-2.2.17";
    }

    public <T> void setOption(String key, T value) {  }

    /**
     * Preview must be set before start(); SdkException from start is printed and its code is
     * reported to the callback instead of being rethrown.
     */
    public void startPreview(Activity activity, TextureView texture, QuicmoCallBack callBack) {
        if (cameraManager == null) {
            Logger.log("CameraManager init lack...wait");
            return;
        }
        // The preview is set before start, so the camera has it when init runs.
        cameraManager.setPreview(texture);
        try {
            this.start(activity, callBack);
        } catch (SdkException e) {
            e.printStackTrace();
            if (callBack != null) {
                // The exception message is turned back into a StatusCode by name with valueOf, and
                // that code's ordinal is reported.
                callBack.result(SdkException.StatusCode.valueOf(e.getMessage()).ordinal(), null);
            }
        }
    }

    public QuicmoManager.STATUS getStatus() {
        return cameraManager.getStatus();
    }
}
