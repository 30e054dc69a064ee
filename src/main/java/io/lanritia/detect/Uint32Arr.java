/*
 * Holds one int32 value as a protobuf-lite message and converts it to and from the wire format as
 * field 1. Built messages are not changed afterwards: the nested Builder edits its working copy
 * through copyOnWrite and the private setters, and the library calls back into dynamicMethod to
 * create instances, merge, parse and look up the parser. getSerializedSize caches its count and
 * writeTo emits the matching bytes, and both skip the field when it is zero, so a zero value
 * serializes to an empty byte string and parses back as zero.
 */
package io.lanritia.detect;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class Uint32Arr extends GeneratedMessageLite<Uint32Arr, Uint32Arr.Builder> implements Uint32ArrOrBuilder {
    /**
     * Shared prototype that every static parse method and newBuilder start from; the static block
     * freezes it with makeImmutable before any caller can reach it.
     */
    private static final Uint32Arr DEFAULT_INSTANCE = new Uint32Arr();
    public static final int VALUE_FIELD_NUMBER = 1;
    /**
     * Created lazily in GET_PARSER; volatile so the double-checked lock there hands other threads
     * a fully built parser.
     */
    private static volatile Parser<Uint32Arr> PARSER;
    /**
     * Zero doubles as "not set": writeTo and getSerializedSize omit it, and VISIT treats it as
     * absent.
     */
    private int value_;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    private Uint32Arr() {
    }

    /**
     * Private like setValue, so only the nested Builder reaches it, and only after its
     * copyOnWrite.
     */
    private void clearValue() {
        this.value_ = 0;
    }

    public static Uint32Arr getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can follow each
     * other in one stream.
     */
    public static Uint32Arr parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Uint32Arr parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<Uint32Arr> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setValue(int value) {
        this.value_ = value;
    }

    /**
     * Single hook the library calls for per-type work; it declares no checked exceptions, which is
     * why the stream case wraps them.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Uint32Arr();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Uint32Arr other = (Uint32Arr) arg1;
                // Presence is judged by non-zero, so under the library's merge visitor a non-zero
                // other value replaces this one and a zero leaves it: merging 5 into 7 gives 5,
                // merging 0 into 7 keeps 7.
                this.value_ = visitor.visitInt(this.value_ != 0, this.value_, other.value_ != 0, other.value_);
                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                boolean done = false;
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        // readTag returns 0 at end of input, which ends the loop.
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint; if the
                            // field appears more than once, the last occurrence wins.
                            if (tag == 8) {
                                this.value_ = input.readInt32();
                            }
                            else if (!input.skipField(tag)) {
                                done = true;
                            }
                        }
                        else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrown unchecked, carrying the partly filled message so the caller can
                        // still inspect what was read.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are first turned into InvalidProtocolBufferException,
                        // so both kinds of failure leave here in the same form.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // The outer test skips the lock once the parser exists; the inner one stops two
                // threads from each creating one.
                if (PARSER == null) {
                    synchronized (Uint32Arr.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // GET_DEFAULT_INSTANCE and a finished MERGE_FROM_STREAM both reach this return by break.
        return DEFAULT_INSTANCE;
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; reusing the cache relies on a message's fields staying fixed
        // once it is built.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int totalSize = 0;
        int value = this.value_;
        if (value != 0) {
            // One tag byte plus a varint: value 1 gives 2 bytes, while a negative value is
            // sign-extended to a 10-byte varint, giving 11.
            totalSize = 0 + CodedOutputStream.computeInt32Size(1, value);
        }
        this.memoizedSerializedSize = totalSize;
        return totalSize;
    }

    @Override // io.lanritia.detect.Uint32ArrOrBuilder
    public int getValue() {
        return this.value_;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        int value = this.value_;
        if (value != 0) {
            // Must emit exactly the bytes getSerializedSize counts, with the same zero check, so
            // change both together.
            output.writeInt32(1, value);
        }
    }

    public static Builder newBuilder(Uint32Arr prototype) {
        // Copies prototype into a fresh builder through the merge path, so a zero in prototype
        // simply leaves the builder's default.
        return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    public static Uint32Arr parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Uint32Arr parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Uint32Arr parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Uint32Arr parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Uint32Arr parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Uint32Arr parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Uint32Arr parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Uint32Arr parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Getters read the current working instance; each setter and clear calls copyOnWrite first, so
     * an instance already returned by build is never changed.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<Uint32Arr, Builder> implements Uint32ArrOrBuilder {
        private Builder() {
            super(Uint32Arr.DEFAULT_INSTANCE);
        }

        @Override // io.lanritia.detect.Uint32ArrOrBuilder
        public int getValue() {
            // Reads without copying, so it reflects every set or clear made so far.
            return this.instance.getValue();
        }

        public Builder clearValue() {
            copyOnWrite();
            ((Uint32Arr) this.instance).clearValue();
            return this;
        }

        public Builder setValue(int value) {
            copyOnWrite();
            ((Uint32Arr) this.instance).setValue(value);
            return this;
        }
    }
}
