package io.lanritia.detect;

/**
 * Read-only view shared by UUID and its Builder.
 */
public interface UUIDOrBuilder extends
        // @@protoc_insertion_point(interface_extends:UUID)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string uuid = 1;</code>
     */
    String getUuid();

    /**
     * <code>string uuid = 1;</code>
     */
    com.google.protobuf.ByteString
    getUuidBytes();
}
