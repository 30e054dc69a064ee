/*
 * Static entry point to the SDK. Every call forwards to the SdkMain singleton, and init, start and
 * stop turn an SdkException into its integer code, returning 0 on success. initQuicmo must run
 * first because it stores the Application that getContext hands out, which the HTTP client needs
 * for its cache directory. releaseQuicmo clears that context again, so getContext returns null
 * afterwards.
 */
package com.calmerel.lightidlib.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.TextureView;

import com.calmerel.lightidlib.camera.SdkMain;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.interfaces.QuicmoCallBack;

public class QuicmoManager {

    private static Application appContext;

    public static Context getContext() {
        return appContext;
    }

    /**
     * 设置属性
     */
    public static void setProperty(String key, String value) {
        SdkMain.getInstance().setOption(key, value);
    }

    /**
     * 获取属性
     */
    public static String getProperty(String key) {
        return SdkMain.getInstance().getProperty(key);
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文ApplicationContext
     * @return 错误码
     */
    public static int initQuicmo(Application context) {
        // Stored before init runs, so the context is set even if init then fails.
        appContext = context;
        try {
            SdkMain.getInstance().init(context);
        } catch (SdkException e) {
            Logger.error("init error:\n" + e.getMessage());
            e.printStackTrace();
            // The code is an index into SdkException.StatusCode, so 0 is never returned for a
            // failure unless CORRECT is thrown.
            return e.mErrorCode;
        }
        return 0;
    }

    //释放SDK
    public static int releaseQuicmo() {
        SdkMain.getInstance().release();
        if (Logger.isEnabled()) {
            // The file logger is flushed only when logging is enabled, before the context is
            // dropped.
            Logger.getFileLogger().flush();
        }
        appContext = null;
        return 0;
    }

    @Deprecated
    public static String[] checkLackPermissions(Context context) {
        // Returns an empty array whatever context is given; it checks nothing.
        return new String[0];
    }

    @Deprecated
    public static void setPreview(Activity activity, TextureView preview, QuicmoCallBack quicmoCallBack) {
        SdkMain.getInstance().startPreview(activity, preview, quicmoCallBack);
    }

    public static int start(Context activity, QuicmoCallBack quicmoCallBack) {
        try {
            SdkMain.getInstance().start(activity, quicmoCallBack);
        } catch (SdkException e) {
            Logger.error("" + e.getMessage());
            e.printStackTrace();
            return e.mErrorCode;
        }
        return 0;
    }

    public static int stop() {
        try {
            SdkMain.getInstance().stop();
        } catch (SdkException e) {
            e.printStackTrace();
            Logger.error("stop error" + e.getMessage());
            return e.mErrorCode;
        }
        return 0;
    }

    public static STATUS getStatus() {
        return SdkMain.getInstance().getStatus();
    }


    public enum STATUS {
        /*** 待机，待开启 ***/
        STATUS_READY,
        /*** 扫描等待 ***/
        STATUS_PREVIEWING,
        /*** 扫描中 ***/
        STATUS_DETECTING,
        /*** 扫描完成 ***/
        STATUS_FINISH
    }



}
