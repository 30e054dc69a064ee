/*
 * Holds one text field, the device UUID, as a protobuf lite message with field number 1, and
 * converts it to and from the protobuf wire format. Callers cannot change a built message: the
 * private setters are reached only through Builder, which calls copyOnWrite before changing the
 * instance it wraps. The protobuf runtime drives parsing, merging, builder creation and parser
 * creation through dynamicMethod. Every static parseFrom overload hands DEFAULT_INSTANCE to the
 * runtime as the template. Serialization writes the field only when it is non-empty and caches the
 * byte count in memoizedSerializedSize.
 */
package io.lanritia.detect;

/**
 * Protobuf lite message {@code UUID}: the device UUID as text.
 */
public final class UUID extends
        com.google.protobuf.GeneratedMessageLite<
                UUID, UUID.Builder> implements
        // @@protoc_insertion_point(message_implements:UUID)
        UUIDOrBuilder {
    /**
     * Starts with an empty UUID so uuid_ is never null; writeTo, getSerializedSize and the VISIT
     * case call isEmpty on it without a null check.
     */
    private UUID() {
        uuid_ = "";
    }

    /**
     * Field number 1 with wire type 2 (length-delimited) gives the tag that MERGE_FROM_STREAM
     * matches: (1 << 3) | 2 = 10.
     */
    public static final int UUID_FIELD_NUMBER = 1;
    private String uuid_;

    /**
     * <code>string uuid = 1;</code>
     */
    public String getUuid() {
        return uuid_;
    }

    /**
     * <code>string uuid = 1;</code>
     */
    public com.google.protobuf.ByteString
    getUuidBytes() {
        // Encodes the string to UTF-8 anew on every call, so a caller that needs the bytes
        // repeatedly should keep the result.
        return com.google.protobuf.ByteString.copyFromUtf8(uuid_);
    }

    /**
     * <code>string uuid = 1;</code>
     */
    private void setUuid(
            String value) {
        // Refusing null keeps the non-null rule on uuid_; the Builder setters pass their argument
        // straight through to this check.
        if (value == null) {
            throw new NullPointerException();
        }

        uuid_ = value;
    }

    /**
     * <code>string uuid = 1;</code>
     */
    private void clearUuid() {

        // Resets to the default instance's value, which is the state of a freshly built message,
        // so writeTo then emits nothing for the field.
        uuid_ = getDefaultInstance().getUuid();
    }

    /**
     * <code>string uuid = 1;</code>
     */
    private void setUuidBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Bytes that are not valid UTF-8 are rejected before anything is stored, so uuid_ keeps
        // its previous value when this throws.
        checkByteStringIsUtf8(value);

        uuid_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // An empty UUID is the field default and is left off the wire; parsing such output gives
        // an empty uuid_ again.
        if (!uuid_.isEmpty()) {
            output.writeString(1, getUuid());
        }
    }

    @Override
    public int getSerializedSize() {
        // The value -1 means not yet computed; caching is sound only because a built message no
        // longer changes.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!uuid_.isEmpty()) {
            // Counts one tag byte, a varint length and the UTF-8 bytes: for "abc" that is 1 + 1 +
            // 3 = 5.
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getUuid());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static UUID parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static UUID parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UUID parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static UUID parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UUID parseFrom(
            java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static UUID parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * follow one another on one stream.
     */
    public static UUID parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UUID parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UUID parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static UUID parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Each builder setter copies before changing anything, so a builder made from the frozen
        // default never alters DEFAULT_INSTANCE.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(UUID prototype) {
        // Merging into a default builder takes the prototype's UUID only when it is non-empty,
        // following the rule in the VISIT case.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code UUID}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    UUID, Builder> implements
            // @@protoc_insertion_point(builder_implements:UUID)
            UUIDOrBuilder {
        // Construct using UUID.newBuilder()
        private Builder() {
            // The builder starts out wrapping the shared default instance itself; copyOnWrite in
            // each setter swaps in a private copy before the first change.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string uuid = 1;</code>
         */
        public String getUuid() {
            return instance.getUuid();
        }

        /**
         * <code>string uuid = 1;</code>
         */
        public com.google.protobuf.ByteString
        getUuidBytes() {
            return instance.getUuidBytes();
        }

        /**
         * <code>string uuid = 1;</code>
         */
        public Builder setUuid(
                String value) {
            // Copying first means a message already returned by build keeps its old value when
            // this builder is changed again.
            copyOnWrite();
            instance.setUuid(value);
            return this;
        }

        /**
         * <code>string uuid = 1;</code>
         */
        public Builder clearUuid() {
            copyOnWrite();
            instance.clearUuid();
            return this;
        }

        /**
         * <code>string uuid = 1;</code>
         */
        public Builder setUuidBytes(
                com.google.protobuf.ByteString value) {
            // Same copy-then-change order as setUuid; invalid UTF-8 throws after the copy and
            // leaves the copied value as it was.
            copyOnWrite();
            instance.setUuidBytes(value);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:UUID)
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // The protobuf runtime routes each per-message operation here, and each case answers one
        // MethodToInvoke request.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new UUID();
            }
            case IS_INITIALIZED: {
                // Any non-null answer counts as initialized; the message has no required field to
                // check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // The only field is an immutable String, so there is nothing to freeze.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                UUID other = (UUID) arg1;
                // visitString is told whether each side has a value; when merging, a non-empty
                // other.uuid_ replaces this one and an empty one is ignored, so merging "" into
                // "abc" leaves "abc".
                uuid_ = visitor.visitString(!uuid_.isEmpty(), uuid_,
                        !other.uuid_.isEmpty(), other.uuid_);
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
                                // Unknown fields are skipped rather than rejected; skipField
                                // returns false on an end-group tag, which also stops reading.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // Invalid UTF-8 raises InvalidProtocolBufferException, handled
                                // below; if field 1 appears twice, the last value read wins.
                                String s = input.readStringRequireUtf8();

                                uuid_ = s;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // The parse error is rethrown unchecked with this partly filled message
                    // attached, so the caller can still see what was read before the failure.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Plain I/O errors are first wrapped as InvalidProtocolBufferException so both
                    // failure paths carry the same exception type and partial message.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // MERGE_FROM_STREAM falls through into this case once its loop ends, so it returns the
            // default instance while the parsed field sits in this.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: PARSER is volatile, so a thread that sees it non-null
                // sees a fully built parser, and the lock lets only one be created.
                if (PARSER == null) {
                    synchronized (UUID.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<UUID>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:UUID)
    private static final UUID DEFAULT_INSTANCE;

    static {
        // makeImmutable runs once here, before DEFAULT_INSTANCE is handed out, so every parse and
        // every builder starts from a frozen template.
        DEFAULT_INSTANCE = new UUID();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static UUID getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<UUID> PARSER;

    public static com.google.protobuf.Parser<UUID> parser() {
        // Goes through the GET_PARSER case in dynamicMethod, so every call returns the same lazily
        // created PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
