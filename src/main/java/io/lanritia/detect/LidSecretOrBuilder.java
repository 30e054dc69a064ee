package io.lanritia.detect;

/**
 * Read-only view shared by LidSecret and its Builder.
 */
public interface LidSecretOrBuilder extends
        // @@protoc_insertion_point(interface_extends:LidSecret)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string lidkey = 1;</code>
     */
    String getLidkey();

    /**
     * <code>string lidkey = 1;</code>
     */
    com.google.protobuf.ByteString
    getLidkeyBytes();

    /**
     * <code>string lidsingnature = 2;</code>
     */
    String getLidsingnature();

    /**
     * <code>string lidsingnature = 2;</code>
     */
    com.google.protobuf.ByteString
    getLidsingnatureBytes();

    /**
     * <code>string lidvertion = 3;</code>
     */
    String getLidvertion();

    /**
     * <code>string lidvertion = 3;</code>
     */
    com.google.protobuf.ByteString
    getLidvertionBytes();
}
