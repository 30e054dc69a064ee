/*
 * Holds a message with two optional nested fields, a DecodeHead at field 1 and a DecodeBody at
 * field 2. Each is kept as a reference that is null while unset. The private set, merge and clear
 * methods change those references, and Builder exposes them publicly, calling copyOnWrite before
 * each change. writeTo and getSerializedSize emit only the fields that are set, and the
 * MERGE_FROM_STREAM branch of dynamicMethod reads them back by tag, merging repeated occurrences.
 * The frozen DEFAULT_INSTANCE serves as parse prototype and builder start, and PARSER is created
 * from it lazily.
 */
package io.lanritia.detect;

/**
 * Protobuf lite message {@code Decode}: the request of DetectService/Decode, a head with the
 * device and key data and a body with the codes to decode.
 */
public final class Decode extends
        com.google.protobuf.GeneratedMessageLite<
                Decode, Decode.Builder> implements
        // @@protoc_insertion_point(message_implements:Decode)
        DecodeOrBuilder {
    private Decode() {
    }

    /**
     * Field number 1. With wire type 2 for a nested message, it gives 1 << 3 | 2 = 10, the tag
     * matched in the stream parser.
     */
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * Null means unset; getHead then returns DecodeHead's default instead of null.
     */
    private DecodeHead head_;

    /**
     * <code>.DecodeHead head = 1;</code>
     */
    public boolean hasHead() {
        // This is the only way to tell an unset head from one set to an empty DecodeHead, because
        // getHead returns an empty head in both cases.
        return head_ != null;
    }

    /**
     * <code>.DecodeHead head = 1;</code>
     */
    public DecodeHead getHead() {
        // Never returns null: an unset field reads as DecodeHead's default instance.
        return head_ == null ? DecodeHead.getDefaultInstance() : head_;
    }

    /**
     * <code>.DecodeHead head = 1;</code>
     */
    private void setHead(DecodeHead value) {
        // Null is refused here; clearHead is the way to unset the field.
        if (value == null) {
            throw new NullPointerException();
        }
        head_ = value;

    }

    /**
     * <code>.DecodeHead head = 1;</code>
     */
    private void setHead(
            DecodeHead.Builder builderForValue) {
        // Stores the message built from the builder at this call; the builder itself is not kept.
        head_ = builderForValue.build();

    }

    /**
     * <code>.DecodeHead head = 1;</code>
     */
    private void mergeHead(DecodeHead value) {
        // An existing, non-default head is copied into a builder, and value's set fields are
        // merged over it. buildPartial skips the initialization check. In every other case value
        // simply replaces the field.
        if (head_ != null &&
                head_ != DecodeHead.getDefaultInstance()) {
            head_ =
                    DecodeHead.newBuilder(head_).mergeFrom(value).buildPartial();
        } else {
            head_ = value;
        }

    }

    /**
     * <code>.DecodeHead head = 1;</code>
     */
    private void clearHead() {
        // Setting head_ back to null makes hasHead false, and the field is then left out of
        // writeTo and getSerializedSize.
        head_ = null;

    }

    /**
     * Field number 2. With wire type 2, the tag is 2 << 3 | 2 = 18.
     */
    public static final int BODY_FIELD_NUMBER = 2;
    /**
     * Null while unset; getBody returns DecodeBody's default in that case.
     */
    private DecodeBody body_;

    /**
     * <code>.DecodeBody body = 2;</code>
     */
    public boolean hasBody() {
        return body_ != null;
    }

    /**
     * <code>.DecodeBody body = 2;</code>
     */
    public DecodeBody getBody() {
        // Callers can read the body without a null check; use hasBody to see whether it was
        // actually set.
        return body_ == null ? DecodeBody.getDefaultInstance() : body_;
    }

    /**
     * <code>.DecodeBody body = 2;</code>
     */
    private void setBody(DecodeBody value) {
        // Null is rejected; clearBody is the way to unset the field.
        if (value == null) {
            throw new NullPointerException();
        }
        body_ = value;

    }

    /**
     * <code>.DecodeBody body = 2;</code>
     */
    private void setBody(
            DecodeBody.Builder builderForValue) {
        body_ = builderForValue.build();

    }

    /**
     * <code>.DecodeBody body = 2;</code>
     */
    private void mergeBody(DecodeBody value) {
        // Follows the same rule as mergeHead: merge into a copy of an existing non-default body,
        // otherwise replace it.
        if (body_ != null &&
                body_ != DecodeBody.getDefaultInstance()) {
            body_ =
                    DecodeBody.newBuilder(body_).mergeFrom(value).buildPartial();
        } else {
            body_ = value;
        }

    }

    /**
     * <code>.DecodeBody body = 2;</code>
     */
    private void clearBody() {
        body_ = null;

    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Tests the field itself, not getHead. A head set to an empty DecodeHead is still written:
        // tag byte 10 plus a length byte 0, two bytes in all.
        if (head_ != null) {
            output.writeMessage(1, getHead());
        }
        if (body_ != null) {
            output.writeMessage(2, getBody());
        }
    }

    @Override
    public int getSerializedSize() {
        // Cached after the first call, with -1 marking a size not yet computed.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (head_ != null) {
            // computeMessageSize counts the tag, the length prefix and the nested bytes, so an
            // empty head adds 2.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, getHead());
        }
        if (body_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(2, getBody());
        }
        // This must match what writeTo emits, because the size is written as the length prefix
        // when this message is nested or delimited.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parse overload uses DEFAULT_INSTANCE as the prototype; GeneratedMessageLite then drives
     * the MERGE_FROM_STREAM branch below.
     */
    public static Decode parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Decode parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Decode parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Decode parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Decode parseFrom(
            java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Decode parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Expects a varint byte count before the message, so a stream of several Decode messages can
     * be read in sequence.
     */
    public static Decode parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Decode parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Decode parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Decode parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder begins from the empty default, with no head and no body.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Merges prototype into a fresh builder, copying over whichever of head and body it has set.
     */
    public static Builder newBuilder(Decode prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code Decode}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Decode, Builder> implements
            // @@protoc_insertion_point(builder_implements:Decode)
            DecodeOrBuilder {
        // Construct using Decode.newBuilder()
        private Builder() {
            // The default instance is the builder's starting state.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.DecodeHead head = 1;</code>
         */
        public boolean hasHead() {
            return instance.hasHead();
        }

        /**
         * <code>.DecodeHead head = 1;</code>
         */
        public DecodeHead getHead() {
            return instance.getHead();
        }

        /**
         * <code>.DecodeHead head = 1;</code>
         */
        public Builder setHead(DecodeHead value) {
            // copyOnWrite runs before each change, so a Decode already built from this builder
            // keeps its own values.
            copyOnWrite();
            instance.setHead(value);
            return this;
        }

        /**
         * <code>.DecodeHead head = 1;</code>
         */
        public Builder setHead(
                DecodeHead.Builder builderForValue) {
            copyOnWrite();
            instance.setHead(builderForValue);
            return this;
        }

        /**
         * <code>.DecodeHead head = 1;</code>
         */
        public Builder mergeHead(DecodeHead value) {
            // Merges into an existing head rather than replacing it; see Decode.mergeHead for the
            // rule.
            copyOnWrite();
            instance.mergeHead(value);
            return this;
        }

        /**
         * <code>.DecodeHead head = 1;</code>
         */
        public Builder clearHead() {
            // After this, a message built from the builder leaves out field 1 entirely.
            copyOnWrite();
            instance.clearHead();
            return this;
        }

        /**
         * <code>.DecodeBody body = 2;</code>
         */
        public boolean hasBody() {
            return instance.hasBody();
        }

        /**
         * <code>.DecodeBody body = 2;</code>
         */
        public DecodeBody getBody() {
            return instance.getBody();
        }

        /**
         * <code>.DecodeBody body = 2;</code>
         */
        public Builder setBody(DecodeBody value) {
            copyOnWrite();
            instance.setBody(value);
            return this;
        }

        /**
         * <code>.DecodeBody body = 2;</code>
         */
        public Builder setBody(
                DecodeBody.Builder builderForValue) {
            copyOnWrite();
            instance.setBody(builderForValue);
            return this;
        }

        /**
         * <code>.DecodeBody body = 2;</code>
         */
        public Builder mergeBody(DecodeBody value) {
            // Merges into an existing body rather than replacing it; see Decode.mergeBody.
            copyOnWrite();
            instance.mergeBody(value);
            return this;
        }

        /**
         * <code>.DecodeBody body = 2;</code>
         */
        public Builder clearBody() {
            copyOnWrite();
            instance.clearBody();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:Decode)
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            // A fresh, empty, mutable Decode for the library to fill in.
            case NEW_MUTABLE_INSTANCE: {
                return new Decode();
            }
            // Returns a non-null value without checking head or body, since neither is required.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Nothing to freeze beyond the two references; the nested messages are handled on
            // their own.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Decode other = (Decode) arg1;
                // Each nested field is passed to the visitor together with the other message's
                // value, and is replaced by what the visitor returns.
                head_ = visitor.visitMessage(head_, other.head_);
                body_ = visitor.visitMessage(body_, other.body_);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of the input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are skipped; skipField returns false on an
                                // end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1 with the length-delimited wire type. If a head was
                            // already read, a builder of it is kept and the newly read head is
                            // merged into it. So a head sent as two records, one setting one value
                            // and the second setting another, ends up with both values.
                            case 10: {
                                DecodeHead.Builder subBuilder = null;
                                if (head_ != null) {
                                    subBuilder = head_.toBuilder();
                                }
                                head_ = input.readMessage(DecodeHead.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(head_);
                                    head_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 18: {
                                // Tag 18 is field 2. A body seen again is merged into the earlier
                                // one in the same way as the head.
                                DecodeBody.Builder subBuilder = null;
                                if (body_ != null) {
                                    subBuilder = body_.toBuilder();
                                }
                                body_ = input.readMessage(DecodeBody.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(body_);
                                    body_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Parse errors are wrapped in a RuntimeException, with this partly filled
                    // instance attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Other I/O errors are turned into InvalidProtocolBufferException first, so
                    // both paths carry the same cause type.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // MERGE_FROM_STREAM falls through to here, so a parse returns the default instance
            // while the read values stay in this instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER creates it at most once.
                if (PARSER == null) {
                    synchronized (Decode.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Decode>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Decode)
    private static final Decode DEFAULT_INSTANCE;

    static {
        // The default is frozen in the static block, before getHead, getBody or any parse can hand
        // it out.
        DEFAULT_INSTANCE = new Decode();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Decode getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Decode> PARSER;

    /**
     * Goes through GET_PARSER, returning the shared lazily built PARSER.
     */
    public static com.google.protobuf.Parser<Decode> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
