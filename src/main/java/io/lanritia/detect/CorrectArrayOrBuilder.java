package io.lanritia.detect;

/**
 * Read-only view shared by CorrectArray and its Builder.
 */
public interface CorrectArrayOrBuilder extends
        // @@protoc_insertion_point(interface_extends:CorrectArray)
        com.google.protobuf.MessageLiteOrBuilder {
}
