/*
 * Read access to yaw, pitch and roll, shared by message and builder.
 */
package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

public interface YawAngleOrBuilder extends MessageLiteOrBuilder {
    float getPitch();

    float getRoll();

    float getYaw();
}
