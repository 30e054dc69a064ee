/*
 * Static bridge to the native lightIDSDK library. The class initializer loads the library and sets
 * the local-detection flag. loadConfig then initializes the algorithm, and on success for the TYPE
 * key it copies the native camera config into CameraState. Frames enter through pushImgQueue or
 * are handed directly to the detectQuicmo overloads, which clear sCompleteDetect before their
 * native call and set it after. cameraParamsCallBack, which is called from JNI, forwards data to a
 * single registered listener, and algLogsUpdateCallBack does the same for log lists. release then
 * frees the native algorithm and image queue.
 */
package com.calmerel.lightidlib.jni;

import android.os.Environment;

import com.calmerel.lightidlib.Flags;
import com.calmerel.lightidlib.camera.CameraParamsListener;
import com.calmerel.lightidlib.camera.CameraState;
import com.calmerel.lightidlib.net.client.ApiService;
import com.calmerel.lightidlib.network.grpc.AlgLogListener;
import com.calmerel.lightidlib.util.Logger;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class JniUtil {
    //算法日志回调监听
    private static AlgLogListener mAlgLogListener;
    /**
     * Only one listener is held; registering a new one replaces the old one.
     */
    private static CameraParamsListener mCameraParamsListener;

    public static boolean sStartWriteRoiImg = false;
    /**
     * Volatile so that other threads see it change. It is false while a detect call runs and true
     * once the call returns; if the native call throws, it stays false.
     */
    public static volatile boolean sCompleteDetect =false;

    private static native void _C1ROI(int x_offset, int y_offset, int width, int height,int img_width, int img_height,byte[]y_buffer,String savePath,long timestamp);
    private static native void _C2ROI(int x_offset, int y_offset, int width, int height, int img_width, int img_height,  ByteBuffer y_buffer, ByteBuffer u_buffer, Buffer v_buffer, String savePat, long timestamp);
    private static native void _clearImageQueue();
    private static native void _detectByLocal(boolean detect);
    private static native int _getBitMask();
    //初始化,设置配置文件,其中key 对应androi使用的key
    private static native int _lidAlgInit(byte[] configBuff, int buffLen, int key);
    private static native int _pushImgQueue(int width, int height, long timeStamp, ByteBuffer yuv_y_buffer, ByteBuffer yuv_u_buffer, ByteBuffer yuv_v_buffer);
    private static native void _setAlgLogLevel(int level);//设置算法日志输出级别
    private static native CameraConfig _getCameraParams();
    /**
     * The savePng argument always receives the constant "save" from the buffer-based detectQuicmo
     * wrapper.
     */
    private static native  List<BaseQuicmoInfo> _detectQuicmo(float[] eulerAngles, ByteBuffer yuv_y_buffer, ByteBuffer yuv_u_buffer, ByteBuffer yuv_v_buffer,
                                                              long timeStamp, int width, int height,
                                                              int byteRowLength,
                                                              int byteColumnLength,
                                                              CameraParams cameraParams,String savePng);
    public static native  List<BaseQuicmoInfo> _detectQuicmoByCache(float[] eulerAngles,
                                                                    int width, int height,
                                                                    CameraParams cameraParams);


    public static native boolean isImgQueueEmpty();
    public static native void releaseAlg();
    public static native void releaseImageQueue();


    static {
        // Must run first, because the very next line already calls a native method; any native
        // call made before the library is loaded fails with UnsatisfiedLinkError.
        System.loadLibrary("lightIDSDK");
        // Flags.DETECT_BY_LOCAL is boxed into a Boolean here and unboxed inside detectByLocal.
        JniUtil.detectByLocal(Flags.DETECT_BY_LOCAL);
        sCompleteDetect=false;
    }


    /**
     * Despite the name, any earlier log listener is replaced rather than added to.
     */
    public static void addLogListener(AlgLogListener listener){
        mAlgLogListener = listener;
    }

    public static void addCameraParamsChangeListener(CameraParamsListener  listener){
        mCameraParamsListener = listener;
    }


    /**
     * A null list or a missing listener drops the logs silently; otherwise the list is handed on
     * unchanged.
     */
    private static void algLogsUpdateCallBack(List<String> logs){
        if (null!=logs && null!= mAlgLogListener) {
            Logger.debug("algLogsUpdateCallBack :" + logs.size());
            mAlgLogListener.onLogs(logs);
        }
    }

    //由 jni 回调
    public static void cameraParamsCallBack( CameraParams cameraParams){
        // Delivers the params only when both they and the listener are non-null; otherwise the
        // call does nothing.
        if (null!=cameraParams && null!= mCameraParamsListener) {
            Logger.debug("cameraParams call back");
            mCameraParamsListener.onParamsChanged( cameraParams);
        }
    }

    /**
     * 添加新帧
     *
     * @param width
     * @param height
     * @param timestamp    时间戳
     * @param y_buffer
     * @param u_buffer
     * @param v_buffer
     */
    public static int pushImgQueue(int width, int height, long timestamp, ByteBuffer y_buffer, ByteBuffer u_buffer,ByteBuffer v_buffer) {
        // Returns the native status unchanged; this wrapper does not check it.
        return _pushImgQueue(width,height,timestamp, y_buffer, u_buffer, v_buffer);
    }

    public static void clearImageQueue(){
        _clearImageQueue();
    }

    public static void setAlgLogLevel(int level){
        _setAlgLogLevel(level);
    }

    public static CameraConfig getCameraParams(){
        return _getCameraParams();
    }


    /**
     *
     * @param data 配置数据
     * @param data_len 数据长度
     * @param key 参数索引
     */
    public static int loadConfig(byte[] data, int data_len, ApiService.QueryKey key){
        // The enum ordinal is what reaches native code, so reordering the QueryKey constants
        // changes the key the algorithm receives.
        int ret = _lidAlgInit(data,data_len, key.ordinal());
        // The camera config is fetched only for the TYPE key with a return of 0; any other key or
        // a non-zero result leaves CameraState untouched.
        if (key.equals(ApiService.QueryKey.TYPE) && ret == 0) { //初始化成功
            CameraConfig camera_config = getCameraParams();
            CameraState.getInstance().setCameraConfig(camera_config);
        }
        return ret;
    }

    public static int getBitMask(){
        return _getBitMask();
    }

    /**
     * The Boolean is unboxed for the native call, so passing null would throw
     * NullPointerException.
     */
    private static void detectByLocal(Boolean flag){
        _detectByLocal(flag);
    }

    public static void release(){
        // Clears the log listener, then frees the algorithm, then empties and frees the image
        // queue. The camera-params listener stays registered.
        JniUtil.removeLogListener();

        JniUtil.releaseAlg();
        JniUtil.clearImageQueue();
        JniUtil.releaseImageQueue();
    }

    public static void removeLogListener(){
        mAlgLogListener = null;
    }
    public static  void removeCameraParamsChangeListener(){
        mCameraParamsListener = null;
    }

    /**
     * 算法检测
     *
     * @param eulerAngles
     * @param width
     * @param height
     */
    public static List<BaseQuicmoInfo> detectQuicmo(float[] eulerAngles,  int width, int height,CameraParams cameraParams){
        // This cache-based variant passes cameraParams through without a null default. It returns
        // the native list as is, which may be null or empty.
        sCompleteDetect =false;
        List<BaseQuicmoInfo> result= _detectQuicmoByCache(eulerAngles,  width, height, cameraParams);
        sCompleteDetect =true;
        return result;
    }

    // 不进行检测，始终返回 null
    public static synchronized List<BaseQuicmoInfo> detectQuicmo(float[] eulerAngles, byte[] data, int width, int height,
                                int byteRowLength,
                                int byteColumnLength, CameraParams cameraParams) {
        if (cameraParams==null){
            cameraParams = new CameraParams();
            cameraParams.setPreIosValue(701);
            Logger.info("detectQuicmo cameraParams is null!!!");
        }
        return null;
    }

    public static void C1ROI(int x_offset, int y_offset, int width, int height,int img_width, int img_height,byte[]y_buffer,String savePath) {
        // The wall-clock time in milliseconds is passed along with the crop region and the save
        // path.
        long timestamp = System.currentTimeMillis();
        _C1ROI(x_offset, y_offset, width, height, img_width, img_height, y_buffer, savePath, timestamp);
    }

    public static void C2ROI(int x_offset, int y_offset, int width, int height, int img_width, int img_height,  ByteBuffer y_buffer, ByteBuffer u_buffer, ByteBuffer v_buffer, String dirName) {
        // Resolves dirName under the external storage root and creates it if missing; for example,
        // "roi" becomes <external storage>/roi.
        File file = new File(Environment.getExternalStorageDirectory()+File.separator + dirName);
        if (!file.exists()){
            file.mkdirs();
        }

        String savePath=  file.getPath();
        Logger.info("C2ROI path:"+savePath);
        long timestamp = System.currentTimeMillis();
        _C2ROI(x_offset, y_offset, width, height, img_width, img_height, y_buffer, u_buffer, v_buffer, savePath, timestamp);
    }



    public static List<BaseQuicmoInfo> detectQuicmo(float[] eulerAngles, ByteBuffer yuv_y_buffer, ByteBuffer yuv_u_buffer, ByteBuffer yuv_v_buffer,
                                long timeStamp, int width, int height,
                                int byteRowLength,
                                int byteColumnLength,CameraParams cameraParams) {
        // A null cameraParams is replaced by a fresh instance whose previous ISO is 701; every
        // other field keeps its default of 0, false or null.
        if (cameraParams==null){
            cameraParams = new CameraParams();
            cameraParams.setPreIosValue(701);
            Logger.info("detectQuicmo cameraParams is null!!!");
        }
        sCompleteDetect =false;
        List<BaseQuicmoInfo> result=_detectQuicmo(eulerAngles,  yuv_y_buffer,  yuv_u_buffer,  yuv_v_buffer, timeStamp, width, height, byteRowLength, byteColumnLength,
                cameraParams , "save" );
        sCompleteDetect =true;

        Logger.info("nativeLightIDS size: "+result  );
        // An empty native list is turned into null, so callers of this overload only need a null
        // check.
        if (result != null && !result.isEmpty() ){
            return result;
        }
        Logger.info("nativeLightIDS is null ");
        return null;
    }
}
