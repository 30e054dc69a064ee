package io.lanritia.detect;

/**
 * Read-only view shared by LightStructIndex and its Builder.
 */
public interface LightStructIndexOrBuilder extends
        // @@protoc_insertion_point(interface_extends:LightStructIndex)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.LightStructIndex.Code code = 1;</code>
     */
    int getCodeValue();

    /**
     * <code>.LightStructIndex.Code code = 1;</code>
     */
    LightStructIndex.Code getCode();
}
