package io.lanritia.detect;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view of Decode: a head and a body, each an optional submessage whose getter returns a
 * default instance when unset.
 */
public interface DecodeOrBuilder extends
        // @@protoc_insertion_point(interface_extends:Decode)
        MessageLiteOrBuilder {

    /**
     *<pre>
     *解密包头
     *</pre>
     *
     * <code>.DecodeHead head = 1;</code>
     */
    boolean hasHead();
    /**
     *<pre>
     *解密包头
     *</pre>
     *
     * <code>.DecodeHead head = 1;</code>
     */
    DecodeHead getHead();

    /**
     *<pre>
     **包体
     *</pre>
     *
     * <code>.DecodeBody body = 2;</code>
     */
    boolean hasBody();
    /**
     *<pre>
     **包体
     *</pre>
     *
     * <code>.DecodeBody body = 2;</code>
     */
    DecodeBody getBody();
}
