/*
 * Holds two UTF-8 string fields, numbered 1 and 2, as an immutable protobuf lite message and
 * converts it to and from the protobuf wire format. Public getters read the fields; only the
 * Builder changes them, and it calls copyOnWrite before each private setter so built messages stay
 * as they were. An empty string counts as unset: writeTo and getSerializedSize both leave it out,
 * and the merge in VISIT lets only non-empty values overwrite. Parsing begins at the immutable
 * DEFAULT_INSTANCE, and the library calls back into dynamicMethod, whose MERGE_FROM_STREAM branch
 * reads tags 10 and 18.
 */
package io.lanritia.detect;

/**
 * Protobuf lite message {@code OsInfo}: operating system version and platform name.
 */
public final class OsInfo extends
        com.google.protobuf.GeneratedMessageLite<
                OsInfo, OsInfo.Builder> implements
        // @@protoc_insertion_point(message_implements:OsInfo)
        OsInfoOrBuilder {
    /**
     * Both fields start as empty strings, so the getters never return null and the isEmpty checks
     * elsewhere are safe to call without a null test.
     */
    private OsInfo() {
        osVersion_ = "";
        platform_ = "";
    }

    /**
     * Field 1 in length-delimited form is tag 10 (1 << 3 | 2) on the wire.
     */
    public static final int OSVERSION_FIELD_NUMBER = 1;
    /**
     * Never null; only the constructor, the null-checked setters and the parser assign it.
     */
    private String osVersion_;

    /**
     * <code>string osVersion = 1;</code>
     */
    public String getOsVersion() {
        return osVersion_;
    }

    /**
     * <code>string osVersion = 1;</code>
     */
    public com.google.protobuf.ByteString
    getOsVersionBytes() {
        // Builds a new ByteString from the UTF-8 encoding each time it is called, with no caching.
        return com.google.protobuf.ByteString.copyFromUtf8(osVersion_);
    }

    /**
     * <code>string osVersion = 1;</code>
     */
    private void setOsVersion(
            String value) {
        // Null is refused here so that the later isEmpty calls in writeTo and getSerializedSize
        // cannot fail on it.
        if (value == null) {
            throw new NullPointerException();
        }

        osVersion_ = value;
    }

    /**
     * <code>string osVersion = 1;</code>
     */
    private void clearOsVersion() {

        // Copies the default instance's empty string, which leaves the field out of the encoding.
        osVersion_ = getDefaultInstance().getOsVersion();
    }

    /**
     * <code>string osVersion = 1;</code>
     */
    private void setOsVersionBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Invalid UTF-8 throws before the assignment, so the old value is kept.
        checkByteStringIsUtf8(value);

        osVersion_ = value.toStringUtf8();
    }

    /**
     * Field 2 is tag 18 (2 << 3 | 2) on the wire.
     */
    public static final int PLATFORM_FIELD_NUMBER = 2;
    private String platform_;

    /**
     * <code>string platform = 2;</code>
     */
    public String getPlatform() {
        return platform_;
    }

    /**
     * <code>string platform = 2;</code>
     */
    public com.google.protobuf.ByteString
    getPlatformBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(platform_);
    }

    /**
     * <code>string platform = 2;</code>
     */
    private void setPlatform(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        platform_ = value;
    }

    /**
     * <code>string platform = 2;</code>
     */
    private void clearPlatform() {

        // Returns the field to the empty string held by the default instance.
        platform_ = getDefaultInstance().getPlatform();
    }

    /**
     * <code>string platform = 2;</code>
     */
    private void setPlatformBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The UTF-8 check runs before the assignment, so a failure leaves platform_ unchanged.
        checkByteStringIsUtf8(value);

        platform_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Empty strings are not written, so a message with both fields empty has zero bytes;
        // osVersion always comes before platform.
        if (!osVersion_.isEmpty()) {
            output.writeString(1, getOsVersion());
        }
        if (!platform_.isEmpty()) {
            output.writeString(2, getPlatform());
        }
    }

    @Override
    public int getSerializedSize() {
        // A value other than -1 is a size cached by an earlier call and is returned without
        // recounting.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!osVersion_.isEmpty()) {
            // A non-empty string adds a tag byte, its varint length and its bytes: osVersion "14"
            // adds 1 + 1 + 2 = 4, and platform "android" adds 1 + 1 + 7 = 9, for 13 bytes in
            // total.
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getOsVersion());
        }
        if (!platform_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getPlatform());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static OsInfo parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Fields missing from the data stay empty, and if a field repeats, the last value read
        // wins.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static OsInfo parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OsInfo parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static OsInfo parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OsInfo parseFrom(
            java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static OsInfo parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Expects a varint length before the message bytes, which lets several messages share one
     * stream; an empty stream gives null.
     */
    public static OsInfo parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static OsInfo parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OsInfo parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static OsInfo parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Begins from the frozen default, so the first change triggers a copy.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(OsInfo prototype) {
        // Only the prototype's non-empty fields are merged in; since the builder starts empty, the
        // result equals the prototype.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code OsInfo}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    OsInfo, Builder> implements
            // @@protoc_insertion_point(builder_implements:OsInfo)
            OsInfoOrBuilder {
        // Construct using OsInfo.newBuilder()
        private Builder() {
            // The builder holds the shared default until copyOnWrite gives it a private instance.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string osVersion = 1;</code>
         */
        public String getOsVersion() {
            return instance.getOsVersion();
        }

        /**
         * <code>string osVersion = 1;</code>
         */
        public com.google.protobuf.ByteString
        getOsVersionBytes() {
            return instance.getOsVersionBytes();
        }

        /**
         * <code>string osVersion = 1;</code>
         */
        public Builder setOsVersion(
                String value) {
            // Copies first, so a message obtained earlier from build() keeps its old value.
            copyOnWrite();
            // Throws NullPointerException for null after the copy, leaving the copy's field as it
            // was.
            instance.setOsVersion(value);
            return this;
        }

        /**
         * <code>string osVersion = 1;</code>
         */
        public Builder clearOsVersion() {
            copyOnWrite();
            instance.clearOsVersion();
            return this;
        }

        /**
         * <code>string osVersion = 1;</code>
         */
        public Builder setOsVersionBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // Rejects invalid UTF-8 inside the instance setter, with the field left unchanged.
            instance.setOsVersionBytes(value);
            return this;
        }

        /**
         * <code>string platform = 2;</code>
         */
        public String getPlatform() {
            return instance.getPlatform();
        }

        /**
         * <code>string platform = 2;</code>
         */
        public com.google.protobuf.ByteString
        getPlatformBytes() {
            return instance.getPlatformBytes();
        }

        /**
         * <code>string platform = 2;</code>
         */
        public Builder setPlatform(
                String value) {
            // The same copy-before-write order as setOsVersion, for field 2.
            copyOnWrite();
            instance.setPlatform(value);
            return this;
        }

        /**
         * <code>string platform = 2;</code>
         */
        public Builder clearPlatform() {
            copyOnWrite();
            instance.clearPlatform();
            return this;
        }

        /**
         * <code>string platform = 2;</code>
         */
        public Builder setPlatformBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setPlatformBytes(value);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:OsInfo)
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // An empty instance for MERGE_FROM_STREAM to fill.
                return new OsInfo();
            }
            case IS_INITIALIZED: {
                // Returns the default instance for every message; neither field is required, so
                // nothing is checked.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Immutable Strings are the only fields, so there is nothing to freeze.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                OsInfo other = (OsInfo) arg1;
                // Presence means non-empty; during a merge a non-empty value from other replaces
                // the current one, and an empty one keeps it, so merging {platform "x"} with
                // {platform ""} leaves "x".
                osVersion_ = visitor.visitString(!osVersion_.isEmpty(), osVersion_,
                        !other.osVersion_.isEmpty(), other.osVersion_);
                platform_ = visitor.visitString(!platform_.isEmpty(), platform_,
                        !other.platform_.isEmpty(), other.platform_);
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
                        // A tag of 0 means the input is used up, and case 0 stops the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Fields with other numbers are skipped and not kept; an end-group
                                // tag makes skipField return false, which ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // Tag 10 carries osVersion; the bytes must be valid UTF-8, and a
                                // repeated field replaces the earlier value.
                                String s = input.readStringRequireUtf8();

                                osVersion_ = s;
                                break;
                            }
                            case 18: {
                                // Tag 18 carries platform, with the same UTF-8 rule and
                                // last-value-wins behaviour.
                                String s = input.readStringRequireUtf8();

                                platform_ = s;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // The half-built instance goes along with the exception inside the
                    // RuntimeException.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // A plain I/O error is first converted to the protobuf exception type, keeping
                    // its message.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // MERGE_FROM_STREAM falls through into this branch after its loop, since it has no
            // return of its own.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Checks once without the lock and again inside it; PARSER is volatile, so the
                // built parser is seen fully by other threads, and only one is ever stored.
                if (PARSER == null) {
                    synchronized (OsInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<OsInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:OsInfo)
    private static final OsInfo DEFAULT_INSTANCE;

    static {
        // Created once at class load and frozen; it supplies default values and seeds parsers and
        // builders.
        DEFAULT_INSTANCE = new OsInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static OsInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Stays null until GET_PARSER creates it.
     */
    private static volatile com.google.protobuf.Parser<OsInfo> PARSER;

    public static com.google.protobuf.Parser<OsInfo> parser() {
        // Reaches GET_PARSER through getParserForType and returns the same shared parser.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
