/*
 * DecodeBody is a Protocol Buffers lite message with two fields: a repeated list of Uint32Arr
 * messages (field 1) and a 64-bit index (field 2). Built messages are read through public getters.
 * Changes go through the nested Builder, which calls copyOnWrite and then the private mutators on
 * its wrapped instance. writeTo and getSerializedSize encode the fields in field-number order, and
 * the static parse methods hand the shared immutable DEFAULT_INSTANCE to the library. The library
 * then drives dynamicMethod to create instances, merge, decode streams and fetch the lazily
 * created parser.
 */
package io.lanritia.detect;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Its public surface is read-only: every setter, adder and clearer on the message is private, so
 * code outside the class changes values only through Builder.
 */
public  final class DecodeBody extends
        GeneratedMessageLite<DecodeBody, DecodeBody.Builder> implements
        // @@protoc_insertion_point(message_implements:DecodeBody)
        DecodeBodyOrBuilder {
    /**
     * Starts each instance with the library's shared empty list, so a message with no entries
     * allocates no list of its own until something is added.
     */
    private DecodeBody() {
        decodevalue_ = emptyProtobufList();
    }

    /**
     * Bits from another message are OR-ed in during a merge in the VISIT case.
     */
    private int bitField0_;
    public static final int DECODEVALUE_FIELD_NUMBER = 1;
    /**
     * Holds either an immutable list or a modifiable one; code that mutates must first call
     * ensureDecodevalueIsMutable.
     */
    private Internal.ProtobufList<Uint32Arr> decodevalue_;

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    @Override
    public List<Uint32Arr> getDecodevalueList() {
        // Returns the backing list itself rather than a copy, so on a built message it is the
        // frozen list that MAKE_IMMUTABLE produced.
        return decodevalue_;
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    public List<? extends Uint32ArrOrBuilder> getDecodevalueOrBuilderList() {
        // Returns the same backing list as getDecodevalueList, viewed through the wider element
        // type.
        return decodevalue_;
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    @Override
    public int getDecodevalueCount() {
        return decodevalue_.size();
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    @Override
    public Uint32Arr getDecodevalue(int index) {
        // An index outside 0 to count minus one throws from the list's get.
        return decodevalue_.get(index);
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    public Uint32ArrOrBuilder getDecodevalueOrBuilder(int index) {
        return decodevalue_.get(index);
    }

    /**
     * Swaps a frozen or shared empty list for a modifiable copy before any change. Without it, an
     * add on the default instance's list would throw, or would alter a list other messages share.
     */
    private void ensureDecodevalueIsMutable() {
        if (!decodevalue_.isModifiable()) {
            decodevalue_ = mutableCopy(decodevalue_);
        }
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    private void setDecodevalue(int index, Uint32Arr value) {
        // Calling getClass on the argument throws NullPointerException for a null value before the
        // list is touched, so null elements never enter the list.
        value.getClass();
        ensureDecodevalueIsMutable();
        decodevalue_.set(index, value);
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    private void setDecodevalue(int index, Uint32Arr.Builder builderForValue) {
        ensureDecodevalueIsMutable();
        // Builds the element at call time, so later changes to builderForValue do not reach this
        // message.
        decodevalue_.set(index, builderForValue.build());
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    private void addDecodevalue(Uint32Arr value) {
        value.getClass();
        ensureDecodevalueIsMutable();
        decodevalue_.add(value);
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    private void addDecodevalue(int index, Uint32Arr value) {
        value.getClass();
        ensureDecodevalueIsMutable();
        decodevalue_.add(index, value);
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    private void addDecodevalue(Uint32Arr.Builder builderForValue) {
        ensureDecodevalueIsMutable();
        decodevalue_.add(builderForValue.build());
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    private void addDecodevalue(int index, Uint32Arr.Builder builderForValue) {
        ensureDecodevalueIsMutable();
        decodevalue_.add(index, builderForValue.build());
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    private void addAllDecodevalue(
            Iterable<? extends Uint32Arr> values) {
        ensureDecodevalueIsMutable();
        // Delegates to the library's addAll, which appends the values in iteration order after any
        // existing entries.
        addAll(values, decodevalue_);
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    private void removeDecodevalue(int index) {
        ensureDecodevalueIsMutable();
        decodevalue_.remove(index);
    }

    /**
     * <code>repeated .Uint32Arr decodevalue = 1;</code>
     */
    private void clearDecodevalue() {
        // Clearing drops the list reference instead of emptying it, so a list another holder still
        // sees is left unchanged.
        decodevalue_ = emptyProtobufList();
    }

    public static final int DECODEINDEX_FIELD_NUMBER = 2;
    /**
     * Zero doubles as "unset": writeTo and getSerializedSize skip a zero value, and a merge never
     * lets a zero from another message override.
     */
    private long decodeindex_;

    /**
     * <code>int64 decodeindex = 2;</code>
     */
    @Override
    public long getDecodeindex() {
        return decodeindex_;
    }

    /**
     * <code>int64 decodeindex = 2;</code>
     */
    private void setDecodeindex(long value) {

        decodeindex_ = value;
    }

    /**
     * <code>int64 decodeindex = 2;</code>
     */
    private void clearDecodeindex() {

        decodeindex_ = 0L;
    }

    /**
     * Writes each list entry as a length-delimited sub-message under field 1, in list order, then
     * the index under field 2.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        for (int i = 0; i < decodevalue_.size(); i++) {
            output.writeMessage(1, decodevalue_.get(i));
        }
        // A zero index is left off the wire entirely, which a reader decodes back to 0, so round
        // trips keep the value.
        if (decodeindex_ != 0L) {
            output.writeInt64(2, decodeindex_);
        }
    }

    /**
     * Uses -1 in memoizedSerializedSize as "not yet computed"; later calls return the cached
     * total.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Example: one Uint32Arr whose own encoding is 3 bytes costs 1 tag byte, 1 length byte and
        // 3 body bytes, which is 5. An index of 300 costs 1 tag byte and a 2-byte varint, which is
        // 3, so the total is 8.
        for (int i = 0; i < decodevalue_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(1, decodevalue_.get(i));
        }
        if (decodeindex_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(2, decodeindex_);
        }
        // The cached size is never reset in this class, so it stays valid only while the message's
        // fields stay unchanged after the first call.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * All parseFrom overloads start from DEFAULT_INSTANCE and reach the MERGE_FROM_STREAM case.
     * Malformed input surfaces as InvalidProtocolBufferException, or IOException for the stream
     * forms.
     */
    public static DecodeBody parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static DecodeBody parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DecodeBody parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static DecodeBody parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DecodeBody parseFrom(InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DecodeBody parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then decodes exactly that many bytes, so several
     * messages can sit one after another on one stream.
     */
    public static DecodeBody parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DecodeBody parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DecodeBody parseFrom(
            CodedInputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DecodeBody parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // The builder starts from the empty default, so every field begins at its zero value.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(DecodeBody prototype) {
        // Merges the prototype into a fresh builder: its list entries are appended, and its index
        // is copied only when nonzero.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code DecodeBody}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    DecodeBody, Builder> implements
            // @@protoc_insertion_point(builder_implements:DecodeBody)
            DecodeBodyOrBuilder {
        /**
         * Builder wraps a copy-on-write instance seeded from DEFAULT_INSTANCE; the inherited field
         * named instance is what the getters below read.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        @Override
        public List<Uint32Arr> getDecodevalueList() {
            // Wrapped as unmodifiable because the builder's instance list may be the modifiable
            // one its own mutators change.
            return Collections.unmodifiableList(
                    instance.getDecodevalueList());
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        @Override
        public int getDecodevalueCount() {
            return instance.getDecodevalueCount();
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        @Override
        public Uint32Arr getDecodevalue(int index) {
            return instance.getDecodevalue(index);
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        public Builder setDecodevalue(
                int index, Uint32Arr value) {
            // copyOnWrite runs before each mutation, so a message already returned by build is not
            // altered by later builder calls.
            copyOnWrite();
            instance.setDecodevalue(index, value);
            return this;
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        public Builder setDecodevalue(
                int index, Uint32Arr.Builder builderForValue) {
            copyOnWrite();
            instance.setDecodevalue(index, builderForValue);
            return this;
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        public Builder addDecodevalue(Uint32Arr value) {
            copyOnWrite();
            instance.addDecodevalue(value);
            return this;
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        public Builder addDecodevalue(
                int index, Uint32Arr value) {
            copyOnWrite();
            instance.addDecodevalue(index, value);
            return this;
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        public Builder addDecodevalue(
                Uint32Arr.Builder builderForValue) {
            copyOnWrite();
            instance.addDecodevalue(builderForValue);
            return this;
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        public Builder addDecodevalue(
                int index, Uint32Arr.Builder builderForValue) {
            copyOnWrite();
            instance.addDecodevalue(index, builderForValue);
            return this;
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        public Builder addAllDecodevalue(
                Iterable<? extends Uint32Arr> values) {
            copyOnWrite();
            instance.addAllDecodevalue(values);
            return this;
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        public Builder clearDecodevalue() {
            copyOnWrite();
            instance.clearDecodevalue();
            return this;
        }

        /**
         * <code>repeated .Uint32Arr decodevalue = 1;</code>
         */
        public Builder removeDecodevalue(int index) {
            copyOnWrite();
            instance.removeDecodevalue(index);
            return this;
        }

        /**
         * <code>int64 decodeindex = 2;</code>
         */
        @Override
        public long getDecodeindex() {
            return instance.getDecodeindex();
        }

        /**
         * <code>int64 decodeindex = 2;</code>
         */
        public Builder setDecodeindex(long value) {
            copyOnWrite();
            instance.setDecodeindex(value);
            return this;
        }

        /**
         * <code>int64 decodeindex = 2;</code>
         */
        public Builder clearDecodeindex() {
            copyOnWrite();
            instance.clearDecodeindex();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:DecodeBody)
    }

    /**
     * Single entry point through which the lite runtime asks for construction, freezing, merging,
     * stream decoding and parser access; arg0 and arg1 mean different things per case.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DecodeBody();
            }
            case IS_INITIALIZED: {
                // Returns a non-null value unconditionally, since neither field is checked before
                // the message counts as initialized.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes only the list; the long field needs no freezing.
                decodevalue_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new DecodeBody.Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                DecodeBody other = (DecodeBody) arg1;
                // With the merge visitor, the other message's list entries are added after this
                // one's.
                decodevalue_ = visitor.visitList(decodevalue_, other.decodevalue_);
                // Each side's "present" flag is its value being nonzero, so merging a message
                // whose index is 0 keeps this message's index.
                decodeindex_ = visitor.visitLong(decodeindex_ != 0L, decodeindex_,
                        other.decodeindex_ != 0L, other.decodeindex_);
                // Presence bits are combined only for a real merge, not for other visitor kinds.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag packs field number and wire type as number times 8 plus type.
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 at the end of input, which ends the loop normally.
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 (1 times 8) with wire type 2, a length-delimited
                            // Uint32Arr. Each occurrence appends one element, so repeated entries
                            // accumulate in wire order.
                            case 10: {
                                // The list is made modifiable here because parsing can start from
                                // a frozen or shared empty list.
                                if (!decodevalue_.isModifiable()) {
                                    decodevalue_ =
                                            com.google.protobuf.GeneratedMessageLite.mutableCopy(decodevalue_);
                                }
                                decodevalue_.add(
                                        input.readMessage(Uint32Arr.parser(), extensionRegistry));
                                break;
                            }
                            // Tag 16 is field 2 (2 times 8) with wire type 0, a varint. If the
                            // field appears more than once, the last value read wins.
                            case 16: {

                                decodeindex_ = input.readInt64();
                                break;
                            }
                            // Unknown fields are skipped rather than stored. skipField returning
                            // false, as for an end-group tag, stops the loop.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message to the exception and rethrows it
                        // unchecked, because dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are rewrapped as InvalidProtocolBufferException with
                        // the same message, so callers see one decode-error type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Reached both directly and by falling through from the finished stream loop above, so
            // a completed decode also returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the class. Combined with the volatile PARSER field,
                // this means only one parser is created, and every thread sees it fully
                // constructed.
                if (PARSER == null) {
                    synchronized (DecodeBody.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite
                                    .DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }


    // @@protoc_insertion_point(class_scope:DecodeBody)
    private static final DecodeBody DEFAULT_INSTANCE;

    static {
        // The default instance is frozen once at class load, so its empty list can be shared by
        // every builder and parse without copying.
        DEFAULT_INSTANCE = new DecodeBody();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static DecodeBody getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<DecodeBody> PARSER;

    /**
     * Goes through GET_PARSER, so the first call creates the shared parser lazily.
     */
    public static Parser<DecodeBody> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
