/*
 * Defines a protobuf-lite message with no fields. It serializes to zero bytes, and parsing reads
 * the input to its end while skipping every field it finds. Each static parse method hands
 * DEFAULT_INSTANCE to GeneratedMessageLite as the prototype. That library then calls back into
 * dynamicMethod to get a mutable instance, a Builder, a merge, a stream parse or the parser.
 * DEFAULT_INSTANCE is built and frozen in the static block, and the shared PARSER is created from
 * it lazily on the first GET_PARSER request.
 */
package io.lanritia.detect;

/**
 * Protobuf lite message {@code CorrectArray}; it has no fields.
 */
public final class CorrectArray extends
        com.google.protobuf.GeneratedMessageLite<
                CorrectArray, CorrectArray.Builder> implements
        // @@protoc_insertion_point(message_implements:CorrectArray)
        CorrectArrayOrBuilder {
    /**
     * Private, so outside code gets instances only through the builder, the parse methods or
     * getDefaultInstance.
     */
    private CorrectArray() {
    }

    /**
     * Writes nothing because there are no fields, so the message is encoded as zero bytes.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize stays -1 until the size is first computed; after that the cached
        // value is returned here.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // With no fields the size is always 0. It is cached so that later calls return at the
        // first check.
        size = 0;
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE as the prototype. Any field found in the
     * data is read and dropped by the MERGE_FROM_STREAM branch below.
     */
    public static CorrectArray parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static CorrectArray parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CorrectArray parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static CorrectArray parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CorrectArray parseFrom(
            java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static CorrectArray parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can be read one
     * after another from the same stream.
     */
    public static CorrectArray parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CorrectArray parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CorrectArray parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static CorrectArray parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder starts from the frozen default instance, and its edits do not reach
     * DEFAULT_INSTANCE.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the fields of prototype into a builder started from the default. With no fields, the
     * result equals the default.
     */
    public static Builder newBuilder(CorrectArray prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code CorrectArray}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    CorrectArray, Builder> implements
            // @@protoc_insertion_point(builder_implements:CorrectArray)
            CorrectArrayOrBuilder {
        // Construct using CorrectArray.newBuilder()
        private Builder() {
            // Gives the builder this type's default as its starting state.
            super(DEFAULT_INSTANCE);
        }


        // @@protoc_insertion_point(builder_scope:CorrectArray)
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // Answers the library's requests by kind. Any kind without a case ends in
        // UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new CorrectArray();
            }
            // Returns a non-null value without looking at any field, since nothing here must be
            // set.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // There is nothing to freeze, because the message holds no repeated or nested fields.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // With no fields the visitor has nothing to merge or compare, so this branch only
            // returns this.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                CorrectArray other = (CorrectArray) arg1;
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
                                // Every nonzero tag is unknown here. skipField discards its value
                                // and returns false for an end-group tag, which also stops the
                                // loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Parse errors are wrapped in a RuntimeException, with this partly read
                    // instance attached to the exception.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Other I/O errors are first turned into InvalidProtocolBufferException, so
                    // the wrapped cause has one type in both cases.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // MERGE_FROM_STREAM has no return and falls through to here. After a parse, the
            // default instance is returned while the read data stays in this instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER is read without a lock and is
                // created at most once under the class lock.
                if (PARSER == null) {
                    synchronized (CorrectArray.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<CorrectArray>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:CorrectArray)
    private static final CorrectArray DEFAULT_INSTANCE;

    static {
        // The default is frozen before any use, so the parse methods and builders can all share
        // it.
        DEFAULT_INSTANCE = new CorrectArray();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static CorrectArray getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<CorrectArray> PARSER;

    /**
     * getParserForType goes through GET_PARSER, so this returns the same lazily built PARSER.
     */
    public static com.google.protobuf.Parser<CorrectArray> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
