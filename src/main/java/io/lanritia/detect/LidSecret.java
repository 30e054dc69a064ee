/*
 * Holds three UTF-8 string fields, numbered 1 to 3, as an immutable protobuf lite message and
 * converts it to and from the protobuf wire format. Reads go through public getters on the message
 * or its Builder. Changes go only through the Builder, which calls copyOnWrite before reaching the
 * private setters, so a message already returned from build() is not changed afterwards. writeTo
 * and getSerializedSize both skip empty strings, so a message with all three fields empty encodes
 * to zero bytes and the cached size matches the bytes written. Parsing starts from the immutable
 * DEFAULT_INSTANCE, and the library calls back into dynamicMethod, whose MERGE_FROM_STREAM branch
 * fills a fresh instance tag by tag.
 */
package io.lanritia.detect;

/**
 * Protobuf lite message {@code LidSecret}: app key, signature and SDK version.
 */
public final class LidSecret extends
        com.google.protobuf.GeneratedMessageLite<
                LidSecret, LidSecret.Builder> implements
        // @@protoc_insertion_point(message_implements:LidSecret)
        LidSecretOrBuilder {
    /**
     * Every field starts as the empty string, so no getter returns null and the isEmpty checks in
     * writeTo, getSerializedSize and VISIT need no null tests; the default instance built from
     * this constructor is what the clear methods copy from.
     */
    private LidSecret() {
        lidkey_ = "";
        lidsingnature_ = "";
        lidvertion_ = "";
    }

    /**
     * Field number 1; combined with wire type 2 for length-delimited data it gives the tag 10 (1
     * << 3 | 2) that MERGE_FROM_STREAM matches.
     */
    public static final int LIDKEY_FIELD_NUMBER = 1;
    /**
     * Never null: it is set only by the constructor, the null-checked setters and the stream
     * parser.
     */
    private String lidkey_;

    /**
     * <code>string lidkey = 1;</code>
     */
    public String getLidkey() {
        return lidkey_;
    }

    /**
     * <code>string lidkey = 1;</code>
     */
    public com.google.protobuf.ByteString
    getLidkeyBytes() {
        // Encodes the string to UTF-8 on every call and returns a new ByteString; for example, "é"
        // becomes two bytes.
        return com.google.protobuf.ByteString.copyFromUtf8(lidkey_);
    }

    /**
     * <code>string lidkey = 1;</code>
     */
    private void setLidkey(
            String value) {
        // Null is rejected here because writeTo and getSerializedSize call isEmpty on the field,
        // and without this check they would fail later, far from the caller.
        if (value == null) {
            throw new NullPointerException();
        }

        lidkey_ = value;
    }

    /**
     * <code>string lidkey = 1;</code>
     */
    private void clearLidkey() {

        // Resets the field to the default instance's value, the empty string, which writeTo then
        // leaves out.
        lidkey_ = getDefaultInstance().getLidkey();
    }

    /**
     * <code>string lidkey = 1;</code>
     */
    private void setLidkeyBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Throws before anything is stored when the bytes are not valid UTF-8, so a failed call
        // keeps the old value.
        checkByteStringIsUtf8(value);

        lidkey_ = value.toStringUtf8();
    }

    /**
     * Field 2 appears on the wire as tag 18 (2 << 3 | 2).
     */
    public static final int LIDSINGNATURE_FIELD_NUMBER = 2;
    private String lidsingnature_;

    /**
     * <code>string lidsingnature = 2;</code>
     */
    public String getLidsingnature() {
        return lidsingnature_;
    }

    /**
     * <code>string lidsingnature = 2;</code>
     */
    public com.google.protobuf.ByteString
    getLidsingnatureBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(lidsingnature_);
    }

    /**
     * <code>string lidsingnature = 2;</code>
     */
    private void setLidsingnature(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        lidsingnature_ = value;
    }

    /**
     * <code>string lidsingnature = 2;</code>
     */
    private void clearLidsingnature() {

        lidsingnature_ = getDefaultInstance().getLidsingnature();
    }

    /**
     * <code>string lidsingnature = 2;</code>
     */
    private void setLidsingnatureBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        lidsingnature_ = value.toStringUtf8();
    }

    /**
     * Field 3 appears on the wire as tag 26 (3 << 3 | 2).
     */
    public static final int LIDVERTION_FIELD_NUMBER = 3;
    private String lidvertion_;

    /**
     * <code>string lidvertion = 3;</code>
     */
    public String getLidvertion() {
        return lidvertion_;
    }

    /**
     * <code>string lidvertion = 3;</code>
     */
    public com.google.protobuf.ByteString
    getLidvertionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(lidvertion_);
    }

    /**
     * <code>string lidvertion = 3;</code>
     */
    private void setLidvertion(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        lidvertion_ = value;
    }

    /**
     * <code>string lidvertion = 3;</code>
     */
    private void clearLidvertion() {

        lidvertion_ = getDefaultInstance().getLidvertion();
    }

    /**
     * <code>string lidvertion = 3;</code>
     */
    private void setLidvertionBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        lidvertion_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Proto3 strings have no presence bit, so an empty value counts as unset and is not
        // written; fields are written in the order 1, 2, 3.
        if (!lidkey_.isEmpty()) {
            output.writeString(1, getLidkey());
        }
        if (!lidsingnature_.isEmpty()) {
            output.writeString(2, getLidsingnature());
        }
        if (!lidvertion_.isEmpty()) {
            output.writeString(3, getLidvertion());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet; any other value is returned as it is, so
        // the fields must not change on this object after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!lidkey_.isEmpty()) {
            // Each non-empty string costs one tag byte, a varint length and its UTF-8 bytes:
            // lidkey "abc" adds 1 + 1 + 3 = 5, while a 200-byte string adds 1 + 2 + 200 = 203,
            // because 200 needs a two-byte varint.
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getLidkey());
        }
        if (!lidsingnature_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getLidsingnature());
        }
        if (!lidvertion_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getLidvertion());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static LidSecret parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Parses the whole array as one message; fields missing from the input keep their empty
        // defaults, and a field that appears twice keeps the last value read.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static LidSecret parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LidSecret parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static LidSecret parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LidSecret parseFrom(
            java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static LidSecret parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream; at a clean end of stream the library returns null
     * instead of a message.
     */
    public static LidSecret parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static LidSecret parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LidSecret parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static LidSecret parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // The builder starts from the immutable default, so its first setter makes a copy before
        // writing.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(LidSecret prototype) {
        // Merges the prototype into a fresh builder; under proto3 merge rules only non-empty
        // fields are copied, and since the starting fields are empty the result matches the
        // prototype.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code LidSecret}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    LidSecret, Builder> implements
            // @@protoc_insertion_point(builder_implements:LidSecret)
            LidSecretOrBuilder {
        // Construct using LidSecret.newBuilder()
        private Builder() {
            // The builder first points at the shared DEFAULT_INSTANCE; copyOnWrite replaces it
            // with a private copy before the first change.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string lidkey = 1;</code>
         */
        public String getLidkey() {
            // Reads the current instance directly, with no copy.
            return instance.getLidkey();
        }

        /**
         * <code>string lidkey = 1;</code>
         */
        public com.google.protobuf.ByteString
        getLidkeyBytes() {
            return instance.getLidkeyBytes();
        }

        /**
         * <code>string lidkey = 1;</code>
         */
        public Builder setLidkey(
                String value) {
            // copyOnWrite has to run before the setter, because it swaps in a private copy
            // whenever the current instance may be shared, such as the default instance or a
            // message already returned from build().
            copyOnWrite();
            // A null value throws NullPointerException here, after the copy is made but before
            // anything is stored.
            instance.setLidkey(value);
            return this;
        }

        /**
         * <code>string lidkey = 1;</code>
         */
        public Builder clearLidkey() {
            copyOnWrite();
            instance.clearLidkey();
            return this;
        }

        /**
         * <code>string lidkey = 1;</code>
         */
        public Builder setLidkeyBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // Invalid UTF-8 throws inside the instance setter and leaves the field unchanged.
            instance.setLidkeyBytes(value);
            return this;
        }

        /**
         * <code>string lidsingnature = 2;</code>
         */
        public String getLidsingnature() {
            return instance.getLidsingnature();
        }

        /**
         * <code>string lidsingnature = 2;</code>
         */
        public com.google.protobuf.ByteString
        getLidsingnatureBytes() {
            return instance.getLidsingnatureBytes();
        }

        /**
         * <code>string lidsingnature = 2;</code>
         */
        public Builder setLidsingnature(
                String value) {
            // The same copy-then-set order as setLidkey, applied to field 2.
            copyOnWrite();
            instance.setLidsingnature(value);
            return this;
        }

        /**
         * <code>string lidsingnature = 2;</code>
         */
        public Builder clearLidsingnature() {
            copyOnWrite();
            instance.clearLidsingnature();
            return this;
        }

        /**
         * <code>string lidsingnature = 2;</code>
         */
        public Builder setLidsingnatureBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setLidsingnatureBytes(value);
            return this;
        }

        /**
         * <code>string lidvertion = 3;</code>
         */
        public String getLidvertion() {
            return instance.getLidvertion();
        }

        /**
         * <code>string lidvertion = 3;</code>
         */
        public com.google.protobuf.ByteString
        getLidvertionBytes() {
            return instance.getLidvertionBytes();
        }

        /**
         * <code>string lidvertion = 3;</code>
         */
        public Builder setLidvertion(
                String value) {
            // The same copy-then-set order, applied to field 3.
            copyOnWrite();
            instance.setLidvertion(value);
            return this;
        }

        /**
         * <code>string lidvertion = 3;</code>
         */
        public Builder clearLidvertion() {
            copyOnWrite();
            instance.clearLidvertion();
            return this;
        }

        /**
         * <code>string lidvertion = 3;</code>
         */
        public Builder setLidvertionBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setLidvertionBytes(value);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:LidSecret)
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A fresh instance with empty fields, which MERGE_FROM_STREAM then fills in.
                return new LidSecret();
            }
            case IS_INITIALIZED: {
                // Returns the default instance for every message; none of the three fields is
                // required, so no field is checked.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // There is nothing to freeze, because the only fields are Strings, which are
                // already immutable.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                LidSecret other = (LidSecret) arg1;
                // A field counts as present when it is non-empty; under the merge visitor the
                // other message's value replaces this one only when it is non-empty, so merging
                // {lidkey "a"} with {lidkey ""} keeps "a".
                lidkey_ = visitor.visitString(!lidkey_.isEmpty(), lidkey_,
                        !other.lidkey_.isEmpty(), other.lidkey_);
                lidsingnature_ = visitor.visitString(!lidsingnature_.isEmpty(), lidsingnature_,
                        !other.lidsingnature_.isEmpty(), other.lidsingnature_);
                lidvertion_ = visitor.visitString(!lidvertion_.isEmpty(), lidvertion_,
                        !other.lidvertion_.isEmpty(), other.lidvertion_);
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
                        // readTag returns 0 at the end of the input, and case 0 then ends the
                        // loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are skipped and not kept; skipField returns false
                                // only for an end-group tag, which also ends this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // Tag 10 is field 1 as a length-delimited string;
                                // readStringRequireUtf8 fails on invalid UTF-8, and a later
                                // occurrence of the same field overwrites the earlier one.
                                String s = input.readStringRequireUtf8();

                                lidkey_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readStringRequireUtf8();

                                lidsingnature_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                lidvertion_ = s;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // The partly filled instance is attached to the exception before it is
                    // wrapped, so the fields read before the error travel with it.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Any other I/O error is turned into the protobuf exception type with the same
                    // message and wrapped in the same way.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // This branch is also reached by falling through from MERGE_FROM_STREAM once its loop
            // ends, because that branch has no return.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: because PARSER is volatile, the unlocked first check
                // sees a fully built parser, and the second check under the lock keeps two threads
                // from each creating one.
                if (PARSER == null) {
                    synchronized (LidSecret.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<LidSecret>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:LidSecret)
    private static final LidSecret DEFAULT_INSTANCE;

    static {
        // Built once when the class loads and frozen with makeImmutable; it is the template for
        // parsers and new builders and the source of default field values.
        DEFAULT_INSTANCE = new LidSecret();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static LidSecret getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by the GET_PARSER branch.
     */
    private static volatile com.google.protobuf.Parser<LidSecret> PARSER;

    public static com.google.protobuf.Parser<LidSecret> parser() {
        // Goes through getParserForType, which reaches the GET_PARSER branch and so shares its
        // lazily created PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
