package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by DecodeHead and its Builder. Getters never return null; the has* methods
 * report presence.
 */
public interface DecodeHeadOrBuilder extends
        // @@protoc_insertion_point(interface_extends:DecodeHead)
        MessageLiteOrBuilder {

    /**
     *<pre>
     *设备信息
     *</pre>
     *
     * <code>.DeviceInfo deviceinfo = 1;</code>
     */
    boolean hasDeviceinfo();
    /**
     *<pre>
     *设备信息
     *</pre>
     *
     * <code>.DeviceInfo deviceinfo = 1;</code>
     */
    DeviceInfo getDeviceinfo();

    /**
     *<pre>
     **用户身份信息
     *</pre>
     *
     * <code>.LidSecret lidsecret = 2;</code>
     */
    boolean hasLidsecret();
    /**
     *<pre>
     **用户身份信息
     *</pre>
     *
     * <code>.LidSecret lidsecret = 2;</code>
     */
    LidSecret getLidsecret();

    /**
     *<pre>
     *操作系统信息
     *</pre>
     *
     * <code>.OsInfo osinfo = 3;</code>
     */
    boolean hasOsinfo();
    /**
     *<pre>
     *操作系统信息
     *</pre>
     *
     * <code>.OsInfo osinfo = 3;</code>
     */
    OsInfo getOsinfo();
}
