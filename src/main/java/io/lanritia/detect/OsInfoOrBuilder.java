package io.lanritia.detect;

/**
 * Read-only view shared by OsInfo and its Builder.
 */
public interface OsInfoOrBuilder extends
        // @@protoc_insertion_point(interface_extends:OsInfo)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string osVersion = 1;</code>
     */
    String getOsVersion();

    /**
     * <code>string osVersion = 1;</code>
     */
    com.google.protobuf.ByteString
    getOsVersionBytes();

    /**
     * <code>string platform = 2;</code>
     */
    String getPlatform();

    /**
     * <code>string platform = 2;</code>
     */
    com.google.protobuf.ByteString
    getPlatformBytes();
}
