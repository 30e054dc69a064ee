/*
 * Wraps a single enum field, number 1, stored as a raw int so that numbers outside the enum
 * survive both parsing and writing back out. The nested Code enum knows only CODE_0 (0): getCode
 * maps every other stored number to UNRECOGNIZED, while getCodeValue returns the number unchanged.
 * Changes go through the Builder, which copies before calling the private setters. A value of 0
 * counts as unset and is never written, so the default message encodes to zero bytes. Parsing
 * reads tag 8 in dynamicMethod's MERGE_FROM_STREAM branch.
 */
package io.lanritia.detect;

/**
 * Protobuf lite message {@code LightStructIndex}: the struct index of a decoded lid, carried as
 * the raw number of the enum field code (read with getCodeValue).
 */
public final class LightStructIndex extends
        com.google.protobuf.GeneratedMessageLite<
                LightStructIndex, LightStructIndex.Builder> implements
        // @@protoc_insertion_point(message_implements:LightStructIndex)
        LightStructIndexOrBuilder {
    /**
     * code_ needs no setup, because Java starts an int field at 0, which is CODE_0's number.
     */
    private LightStructIndex() {
    }

    /**
     * Protobuf enum {@code LightStructIndex.Code}
     */
    public enum Code
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>CODE_0 = 0;</code>
         */
        CODE_0(0),
        /**
         * Stands for any number the enum does not know; forNumber has no case for -1, so looking
         * up -1 also gives null.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>CODE_0 = 0;</code>
         */
        public static final int CODE_0_VALUE = 0;


        /**
         * Returns the number given to the constant, which is -1 for UNRECOGNIZED.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Code valueOf(int value) {
            // Same result as forNumber, including null for unknown numbers.
            return forNumber(value);
        }

        /**
         * Only 0 maps to a constant; every other number, -1 included, gives null, and callers must
         * handle that.
         */
        public static Code forNumber(int value) {
            switch (value) {
                case 0: return CODE_0;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<Code>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final com.google.protobuf.Internal.EnumLiteMap<
                Code> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<Code>() {
                    // Delegates to forNumber, so unknown numbers map to null here as well.
                    public Code findValueByNumber(int number) {
                        return Code.forNumber(number);
                    }
                };

        private final int value;

        private Code(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:LightStructIndex.Code)
    }

    /**
     * Field 1 with varint wire type 0 gives the tag 8 (1 << 3 | 0).
     */
    public static final int CODE_FIELD_NUMBER = 1;
    /**
     * Holds the raw enum number, which is not limited to the numbers Code defines.
     */
    private int code_;

    /**
     * <code>.LightStructIndex.Code code = 1;</code>
     */
    public int getCodeValue() {
        return code_;
    }

    /**
     * <code>.LightStructIndex.Code code = 1;</code>
     */
    public LightStructIndex.Code getCode() {
        // Turns the raw number into a constant: 0 gives CODE_0, while a stored 5 gives
        // UNRECOGNIZED even though getCodeValue still returns 5.
        LightStructIndex.Code result = LightStructIndex.Code.forNumber(code_);
        return result == null ? LightStructIndex.Code.UNRECOGNIZED : result;
    }

    /**
     * <code>.LightStructIndex.Code code = 1;</code>
     */
    private void setCodeValue(int value) {
        // Stores any int without checking it, so numbers the enum lacks can be set and are written
        // out unchanged.
        code_ = value;
    }

    /**
     * <code>.LightStructIndex.Code code = 1;</code>
     */
    private void setCode(LightStructIndex.Code value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Passing UNRECOGNIZED stores its number, -1.
        code_ = value.getNumber();
    }

    /**
     * <code>.LightStructIndex.Code code = 1;</code>
     */
    private void clearCode() {

        // 0 is CODE_0's number and matches the default instance.
        code_ = 0;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Only a non-zero number is written, so a message holding CODE_0 serializes to zero bytes.
        if (code_ != LightStructIndex.Code.CODE_0.getNumber()) {
            output.writeEnum(1, code_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed; later calls return the cached value, so code_
        // must not change on this object after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (code_ != LightStructIndex.Code.CODE_0.getNumber()) {
            // The size is one tag byte plus the varint: code 3 gives 2 bytes, 300 gives 3, and a
            // negative number such as -1 gives 11, because negative ints are sign-extended to a
            // ten-byte varint.
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(1, code_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static LightStructIndex parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Unknown fields in the data are skipped, and a missing code field leaves 0.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static LightStructIndex parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LightStructIndex parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static LightStructIndex parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LightStructIndex parseFrom(
            java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static LightStructIndex parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can be read in a
     * row from one stream.
     */
    public static LightStructIndex parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static LightStructIndex parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LightStructIndex parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static LightStructIndex parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(LightStructIndex prototype) {
        // Under merge rules only a non-zero code is copied; the result still matches the
        // prototype, because 0 is the starting value.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code LightStructIndex}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    LightStructIndex, Builder> implements
            // @@protoc_insertion_point(builder_implements:LightStructIndex)
            LightStructIndexOrBuilder {
        // Construct using LightStructIndex.newBuilder()
        private Builder() {
            // The builder starts on the shared default; the first setter copies it before changing
            // anything.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.LightStructIndex.Code code = 1;</code>
         */
        public int getCodeValue() {
            return instance.getCodeValue();
        }

        /**
         * <code>.LightStructIndex.Code code = 1;</code>
         */
        public Builder setCodeValue(int value) {
            // The copy comes first, so a message already returned from build() keeps its code.
            copyOnWrite();
            instance.setCodeValue(value);
            return this;
        }

        /**
         * <code>.LightStructIndex.Code code = 1;</code>
         */
        public LightStructIndex.Code getCode() {
            return instance.getCode();
        }

        /**
         * <code>.LightStructIndex.Code code = 1;</code>
         */
        public Builder setCode(LightStructIndex.Code value) {
            copyOnWrite();
            // A null value throws here, after the copy but before any store.
            instance.setCode(value);
            return this;
        }

        /**
         * <code>.LightStructIndex.Code code = 1;</code>
         */
        public Builder clearCode() {
            copyOnWrite();
            instance.clearCode();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:LightStructIndex)
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A fresh instance with code 0, which MERGE_FROM_STREAM then fills in.
                return new LightStructIndex();
            }
            case IS_INITIALIZED: {
                // Returns the default instance for every message; the single enum field is not
                // required, so nothing is checked.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // There is nothing to freeze, because the only field is a primitive int.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                LightStructIndex other = (LightStructIndex) arg1;
                // A code counts as present when it is non-zero; under the merge visitor a non-zero
                // code in other replaces this one, and 0 in other leaves it alone.
                code_ = visitor.visitInt(code_ != 0, code_, other.code_ != 0, other.code_);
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
                        // readTag returns 0 at the end of the input, which ends the loop through
                        // case 0.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are skipped and dropped; skipField returns false on
                                // an end-group tag, which also stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                // Tag 8 is field 1 as a varint; the raw number is stored without
                                // checking it against Code, and the last occurrence wins.
                                int rawValue = input.readEnum();

                                code_ = rawValue;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // The partly filled instance is attached to the exception before it is wrapped
                    // in a RuntimeException.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // This branch is also reached by falling through from MERGE_FROM_STREAM after its
            // loop, because that branch has no return.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER: at most one parser is created,
                // and threads that skip the lock still see it fully built.
                if (PARSER == null) {
                    synchronized (LightStructIndex.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<LightStructIndex>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:LightStructIndex)
    private static final LightStructIndex DEFAULT_INSTANCE;

    static {
        // Created and frozen once at class load; it is the starting point for parsing and for new
        // builders.
        DEFAULT_INSTANCE = new LightStructIndex();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static LightStructIndex getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LightStructIndex> PARSER;

    /**
     * Goes through getParserForType into the GET_PARSER branch, so it returns the same lazily
     * built PARSER.
     */
    public static com.google.protobuf.Parser<LightStructIndex> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
