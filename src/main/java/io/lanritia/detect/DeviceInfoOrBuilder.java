package io.lanritia.detect;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by DeviceInfo and its Builder. The String getters return "" when a field
 * is unset.
 */
public interface DeviceInfoOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <pre>
     * 设备信息唯一识别
     * </pre>
     * <p/>
     * <code>.UUID DeviceUUID = 1;</code>
     */
    boolean hasDeviceuuid();

    /**
     * <pre>
     * 设备信息唯一识别
     * </pre>
     * <p/>
     * <code>.UUID DeviceUUID = 1;</code>
     */
    UUID getDeviceuuid();

    /**
     * <pre>
     * 设备imei
     * </pre>
     * <p/>
     * <code>string DeviceIMEI = 2;</code>
     */
    String getDeviceimei();

    /**
     * <pre>
     * 设备imei
     * </pre>
     * <p/>
     * <code>string DeviceIMEI = 2;</code>
     */
    ByteString
    getDeviceimeiBytes();

    /**
     * <pre>
     * 设备imsi
     * </pre>
     * <p/>
     * <code>string DeviceIMSI = 3;</code>
     */
    String getDeviceimsi();

    /**
     * <pre>
     * 设备imsi
     * </pre>
     * <p/>
     * <code>string DeviceIMSI = 3;</code>
     */
    ByteString
    getDeviceimsiBytes();

    /**
     * <pre>
     * 设备IDFA
     * </pre>
     * <p/>
     * <code>string DeviceIDFA = 4;</code>
     */
    String getDeviceidfa();

    /**
     * <pre>
     * 设备IDFA
     * </pre>
     * <p/>
     * <code>string DeviceIDFA = 4;</code>
     */
    ByteString
    getDeviceidfaBytes();

    /**
     * <pre>
     * 设备IDFV
     * </pre>
     * <p/>
     * <code>string DeviceIDFV = 5;</code>
     */
    String getDeviceidfv();

    /**
     * <pre>
     * 设备IDFV
     * </pre>
     * <p/>
     * <code>string DeviceIDFV = 5;</code>
     */
    ByteString
    getDeviceidfvBytes();

    /**
     * <pre>
     * 设备机型
     * </pre>
     * <p/>
     * <code>string DeviceModel = 6;</code>
     */
    String getDeviceModel();

    /**
     * <pre>
     * 设备机型
     * </pre>
     * <p/>
     * <code>string DeviceModel = 6;</code>
     */
    ByteString
    getDeviceModelBytes();
}
