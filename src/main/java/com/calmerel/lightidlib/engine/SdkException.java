/*
 * Exception whose integer code doubles as an index into StatusCode, with the constant's name as
 * its message.
 */
package com.calmerel.lightidlib.engine;

public class SdkException extends Exception {
    /**
     * Package-private so that QuicmoManager can read it directly and return it as a result code.
     */
    int mErrorCode;

    public enum StatusCode {
        /*** 成功 ***/
        CORRECT,
        /*** 不支持该设备或手机版本低 ***/
        INIT_ERROR_NOT_SUPPORT,
        /*** 缺少权限 ***/
        PERMISSION_LACK,
        /*** SDK未初始化 ***/
        INIT_LACK,
        /*** 低亮画面 ***/
        IMAGE_LOW_QUALITY,
        /*** 不存在摄像头 ***/
        NO_CAMERA,
        /*** 设备不支持 ***/
        NO_SUPPORT_DEVICE,
        /*** 相机访问异常 ***/
        CAMERA_ACCESS_EXCEPTION,
        /*** 联网异常 ***/
        INTERNET_ANOMALY,
        /*** 缺少网络权限 ***/
        LACK_INTERNET_PERMISSION,
        /*** 缺少相机权限 ***/
        LACK_CAMERA_PERMISSION,
        /*** 缺少存储权限 ***/
        LACK_EXTERNAL_STORAGE_PERMISSION,
        /*** 读取手机的状态和身份 ***/
        LACK_READ_PHONE_STATE_PERMISSION,
        /*** 获取网络状态 ***/
        LACK_ACCESS_NETWORK_STATE_PERMISSION,
        /*** 服务端错误 ***/
        SERVER_ANOMALY,
        /*** token异常（过期...） ***/
        TOKEN_EXPIRED,
        /*** 配置文件错误 ***/
        CONFIG_FILE_ERROR,
    }

    /**
     * errorCode must be in 0 to 16, the ordinals of the 17 StatusCode constants; any other value
     * throws ArrayIndexOutOfBoundsException. For example, 2 gives the message PERMISSION_LACK.
     */
    public SdkException(int errorCode) {
        super(StatusCode.values()[errorCode].name());
        mErrorCode = errorCode;
    }

    @Override
    public String getMessage() {
        // Concatenating with an empty string always yields a String object.
        return "" + super.getMessage();
    }

}
