/*
 * Read access to the int value, shared by message and builder.
 */
package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Uint32ArrOrBuilder extends MessageLiteOrBuilder {
    int getValue();
}
