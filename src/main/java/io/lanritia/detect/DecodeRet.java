/*
 * Defines the DecodeRet message on the protobuf lite runtime: a 64-bit lid, a 32-bit decodeindex
 * and four sub-message fields of types LightStructIndex, CorrectArray, Coordinate and YawAngle.
 * Reads go through public getters, while every change goes through the nested Builder, which
 * copies its wrapped instance and then calls the private setters, clearers and mergers. Every
 * static parseFrom overload hands DEFAULT_INSTANCE to the runtime, which calls back into
 * dynamicMethod to create an instance and fill it from the tag loop. A zero scalar or a null
 * sub-message counts as absent and is neither written nor counted in the size.
 */
package io.lanritia.detect;

import java.io.IOException;

/**
 * Extends GeneratedMessageLite, which supplies memoizedSerializedSize, toBuilder, makeImmutable
 * and the parse helpers; these all route back into dynamicMethod below.
 */
public final class DecodeRet extends
        com.google.protobuf.GeneratedMessageLite<
                DecodeRet, DecodeRet.Builder> implements
        // @@protoc_insertion_point(message_implements:DecodeRet)
        DecodeRetOrBuilder {
    /**
     * Private, so new instances come only from the NEW_MUTABLE_INSTANCE case and the static
     * initializer; lid_ is set to 0L explicitly while the other fields keep Java defaults of 0 and
     * null, which is the all-absent state.
     */
    private DecodeRet() {
        lid_ = 0L;
    }

    /**
     * Each field number reappears in writeTo, getSerializedSize and the parse switch, where it is
     * shifted left three bits and combined with the wire type, so renumbering one field means
     * changing all of those places together.
     */
    public static final int LID_FIELD_NUMBER = 1;
    /**
     * Zero doubles as not set: writeTo skips 0L, and an input without field 1 also leaves 0L, so a
     * stored zero and a missing lid cannot be told apart.
     */
    private long lid_;

    /**
     * optional int64 lid = 1;
     */
    public long getLid() {
        return lid_;
    }

    /**
     * optional int64 lid = 1;
     */
    private void setLid(long value) {

        // Any long is accepted; storing 0L gives the same bytes on the wire as clearLid.
        lid_ = value;
    }

    /**
     * optional int64 lid = 1;
     */
    private void clearLid() {

        lid_ = 0L;
    }

    public static final int DECODEINDEX_FIELD_NUMBER = 2;
    private int decodeindex_;

    /**
     * optional int32 decodeindex = 2;
     */
    public int getDecodeindex() {
        return decodeindex_;
    }

    /**
     * optional int32 decodeindex = 2;
     */
    private void setDecodeindex(int value) {

        // Negative values are accepted but cost ten varint bytes when written, as
        // getSerializedSize shows.
        decodeindex_ = value;
    }

    /**
     * optional int32 decodeindex = 2;
     */
    private void clearDecodeindex() {

        decodeindex_ = 0;
    }

    public static final int LIGHTSTRUCTINDEX_FIELD_NUMBER = 3;
    /**
     * Null means absent: hasLightstructindex tests exactly that, and getLightstructindex
     * substitutes the shared LightStructIndex default, so its callers never receive null. The
     * other three sub-message fields follow the same rule.
     */
    private LightStructIndex lightstructindex_;

    /**
     * .LightStructIndex lightstructindex = 3;
     */
    public boolean hasLightstructindex() {
        return lightstructindex_ != null;
    }

    /**
     * .LightStructIndex lightstructindex = 3;
     */
    public LightStructIndex getLightstructindex() {
        return lightstructindex_ == null ? LightStructIndex.getDefaultInstance() : lightstructindex_;
    }

    /**
     * .LightStructIndex lightstructindex = 3;
     */
    private void setLightstructindex(LightStructIndex value) {
        // Null is rejected here because null is kept for the cleared state; clearLightstructindex
        // is the way to unset the field.
        if (value == null) {
            throw new NullPointerException();
        }

        lightstructindex_ = value;
    }

    /**
     * .LightStructIndex lightstructindex = 3;
     */
    private void setLightstructindex(
            LightStructIndex.Builder builder) {
        // The sub-builder is built at this moment, so changes made to it afterwards do not reach
        // this field.
        lightstructindex_ = builder.build();
    }

    /**
     * .LightStructIndex lightstructindex = 3;
     */
    private void mergeLightstructindex(LightStructIndex value) {
        // With a held non-default value, the set fields of value are laid over it through a
        // builder, and buildPartial skips the initialization check; when the field is null or the
        // shared default, value is stored as it is, which avoids copying an empty message.
        if (lightstructindex_ != null &&
                lightstructindex_ != LightStructIndex.getDefaultInstance()) {
            lightstructindex_ =
                    LightStructIndex.newBuilder(lightstructindex_).mergeFrom(value).buildPartial();
        } else {
            lightstructindex_ = value;
        }

    }

    /**
     * .LightStructIndex lightstructindex = 3;
     */
    private void clearLightstructindex() {
        // Resetting to null, not to the default instance, makes hasLightstructindex false and
        // keeps writeTo from emitting field 3.
        lightstructindex_ = null;
    }

    public static final int CORRECTARRAY_FIELD_NUMBER = 4;
    private CorrectArray correctarray_;

    /**
     * .CorrectArray correctarray = 4;
     */
    public boolean hasCorrectarray() {
        return correctarray_ != null;
    }

    /**
     * .CorrectArray correctarray = 4;
     */
    public CorrectArray getCorrectarray() {
        return correctarray_ == null ? CorrectArray.getDefaultInstance() : correctarray_;
    }

    /**
     * .CorrectArray correctarray = 4;
     */
    private void setCorrectarray(CorrectArray value) {
        if (value == null) {
            throw new NullPointerException();
        }

        correctarray_ = value;
    }

    /**
     * .CorrectArray correctarray = 4;
     */
    private void setCorrectarray(
            CorrectArray.Builder builder) {
        correctarray_ = builder.build();
    }

    /**
     * .CorrectArray correctarray = 4;
     */
    private void mergeCorrectarray(CorrectArray value) {
        // Same merge rule as mergeLightstructindex, applied to correctarray_.
        if (correctarray_ != null &&
                correctarray_ != CorrectArray.getDefaultInstance()) {
            correctarray_ =
                    CorrectArray.newBuilder(correctarray_).mergeFrom(value).buildPartial();
        } else {
            correctarray_ = value;
        }

    }

    /**
     * .CorrectArray correctarray = 4;
     */
    private void clearCorrectarray() {
        // Null again marks the field absent, so field 4 drops out of writeTo and
        // getSerializedSize.
        correctarray_ = null;
    }

    public static final int COORDINATE_FIELD_NUMBER = 5;
    private Coordinate coordinate_;

    /**
     * .Coordinate coordinate = 5;
     */
    public boolean hasCoordinate() {
        return coordinate_ != null;
    }

    /**
     * .Coordinate coordinate = 5;
     */
    public Coordinate getCoordinate() {
        return coordinate_ == null ? Coordinate.getDefaultInstance() : coordinate_;
    }

    /**
     * .Coordinate coordinate = 5;
     */
    private void setCoordinate(Coordinate value) {
        if (value == null) {
            throw new NullPointerException();
        }

        coordinate_ = value;
    }

    /**
     * .Coordinate coordinate = 5;
     */
    private void setCoordinate(
            Coordinate.Builder builder) {
        coordinate_ = builder.build();
    }

    /**
     * .Coordinate coordinate = 5;
     */
    private void mergeCoordinate(Coordinate value) {
        if (coordinate_ != null &&
                coordinate_ != Coordinate.getDefaultInstance()) {
            coordinate_ =
                    Coordinate.newBuilder(coordinate_).mergeFrom(value).buildPartial();
        } else {
            coordinate_ = value;
        }

    }

    /**
     * .Coordinate coordinate = 5;
     */
    private void clearCoordinate() {
        coordinate_ = null;
    }

    public static final int POSITIONANGLE_FIELD_NUMBER = 6;
    /**
     * The field named positionangle_ holds a YawAngle message, so tracing its use means searching
     * for the type name as well.
     */
    private YawAngle positionangle_;

    /**
     * .YawAngle positionangle = 6;
     */
    public boolean hasPositionangle() {
        return positionangle_ != null;
    }

    /**
     * .YawAngle positionangle = 6;
     */
    public YawAngle getPositionangle() {
        return positionangle_ == null ? YawAngle.getDefaultInstance() : positionangle_;
    }

    /**
     * .YawAngle positionangle = 6;
     */
    private void setPositionangle(YawAngle value) {
        if (value == null) {
            throw new NullPointerException();
        }

        positionangle_ = value;
    }

    /**
     * .YawAngle positionangle = 6;
     */
    private void setPositionangle(
            YawAngle.Builder builder) {
        positionangle_ = builder.build();
    }

    /**
     * .YawAngle positionangle = 6;
     */
    private void mergePositionangle(YawAngle value) {
        if (positionangle_ != null &&
                positionangle_ != YawAngle.getDefaultInstance()) {
            positionangle_ =
                    YawAngle.newBuilder(positionangle_).mergeFrom(value).buildPartial();
        } else {
            positionangle_ = value;
        }

    }

    /**
     * .YawAngle positionangle = 6;
     */
    private void clearPositionangle() {
        positionangle_ = null;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Fields go out in ascending number order under the same guards as getSerializedSize; the
        // two must stay in step or the size computed before writing will not match the bytes
        // written. For example, lid_ = 300 alone writes tag byte 0x08 then varint 0xAC 0x02, three
        // bytes.
        if (lid_ != 0L) {
            output.writeInt64(1, lid_);
        }
        if (decodeindex_ != 0) {
            output.writeInt32(2, decodeindex_);
        }
        // A sub-message set to its default instance is still non-null, so it is written as tag 26
        // plus a zero length, two bytes, and reads back as present.
        if (lightstructindex_ != null) {
            output.writeMessage(3, getLightstructindex());
        }
        if (correctarray_ != null) {
            output.writeMessage(4, getCorrectarray());
        }
        if (coordinate_ != null) {
            output.writeMessage(5, getCoordinate());
        }
        if (positionangle_ != null) {
            output.writeMessage(6, getPositionangle());
        }
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means not yet computed; any other value was cached by an earlier call and
        // is returned as is, so this assumes no field has changed since that call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (lid_ != 0L) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(1, lid_);
        }
        // computeInt32Size sign-extends negative values, so decodeindex = -1 costs one tag byte
        // plus ten varint bytes, eleven in all, while decodeindex = 5 costs two.
        if (decodeindex_ != 0) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(2, decodeindex_);
        }
        if (lightstructindex_ != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size, so an empty LightStructIndex adds two bytes.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(3, getLightstructindex());
        }
        if (correctarray_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, getCorrectarray());
        }
        if (coordinate_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, getCoordinate());
        }
        if (positionangle_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, getPositionangle());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static DecodeRet parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // The runtime takes a fresh mutable instance from DEFAULT_INSTANCE through
        // NEW_MUTABLE_INSTANCE, fills it through MERGE_FROM_STREAM, and then makes it immutable
        // before returning it.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static DecodeRet parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // The registry is only handed down to the nested readMessage calls in the parse loop; this
        // message reads no extension fields itself.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DecodeRet parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static DecodeRet parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DecodeRet parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DecodeRet parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DecodeRet parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix first and then exactly that many bytes as one message, so
        // several length-prefixed messages can be read one after another from a single stream.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DecodeRet parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DecodeRet parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static DecodeRet parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance reaches the NEW_BUILDER case; the cast is needed
        // because the runtime returns the general builder type.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(DecodeRet prototype) {
        // mergeFrom(prototype) runs the VISIT case with the merge visitor, so scalars are copied
        // only when nonzero and sub-messages only when present in prototype.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code DecodeRet}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    DecodeRet, Builder> implements
            // @@protoc_insertion_point(builder_implements:DecodeRet)
            DecodeRetOrBuilder {
        // Construct using DecodeRet.newBuilder()
        private Builder() {
            // The builder starts out wrapping the shared immutable DEFAULT_INSTANCE; copyOnWrite
            // in each mutator swaps in a private copy before a change, so neither the default nor
            // a message already returned by build() is altered.
            super(DEFAULT_INSTANCE);
        }


        /**
         * optional int64 lid = 1;
         */
        public long getLid() {
            // Getters read the wrapped instance without copying, so they reflect every change made
            // so far through this builder.
            return instance.getLid();
        }

        /**
         * optional int64 lid = 1;
         */
        public Builder setLid(long value) {
            // copyOnWrite has to come before the private setter; in the other order the setter
            // would write into DEFAULT_INSTANCE or into a message already built.
            copyOnWrite();
            instance.setLid(value);
            return this;
        }

        /**
         * optional int64 lid = 1;
         */
        public Builder clearLid() {
            copyOnWrite();
            instance.clearLid();
            return this;
        }


        /**
         * optional int32 decodeindex = 2;
         */
        public int getDecodeindex() {
            return instance.getDecodeindex();
        }

        /**
         * optional int32 decodeindex = 2;
         */
        public Builder setDecodeindex(int value) {
            copyOnWrite();
            instance.setDecodeindex(value);
            return this;
        }

        /**
         * optional int32 decodeindex = 2;
         */
        public Builder clearDecodeindex() {
            copyOnWrite();
            instance.clearDecodeindex();
            return this;
        }


        /**
         * .LightStructIndex lightstructindex = 3;
         */
        public boolean hasLightstructindex() {
            return instance.hasLightstructindex();
        }

        /**
         * .LightStructIndex lightstructindex = 3;
         */
        public LightStructIndex getLightstructindex() {
            return instance.getLightstructindex();
        }

        /**
         * .LightStructIndex lightstructindex = 3;
         */
        public Builder setLightstructindex(LightStructIndex value) {
            // A null value throws NullPointerException from the private setter after the copy but
            // before any assignment, so the builder's values stay as they were.
            copyOnWrite();
            instance.setLightstructindex(value);
            return this;
        }

        /**
         * .LightStructIndex lightstructindex = 3;
         */
        public Builder setLightstructindex(
                LightStructIndex.Builder builderForValue) {
            copyOnWrite();
            instance.setLightstructindex(builderForValue);
            return this;
        }

        /**
         * .LightStructIndex lightstructindex = 3;
         */
        public Builder mergeLightstructindex(LightStructIndex value) {
            // Delegates to the private merge, so merging into an unset field stores value as it
            // is, while merging into a held value combines the two.
            copyOnWrite();
            instance.mergeLightstructindex(value);
            return this;
        }

        /**
         * .LightStructIndex lightstructindex = 3;
         */
        public Builder clearLightstructindex() {
            // Clears to null rather than to the default instance, so hasLightstructindex on this
            // builder turns false.
            copyOnWrite();
            instance.clearLightstructindex();
            return this;
        }


        /**
         * .CorrectArray correctarray = 4;
         */
        public boolean hasCorrectarray() {
            return instance.hasCorrectarray();
        }

        /**
         * .CorrectArray correctarray = 4;
         */
        public CorrectArray getCorrectarray() {
            return instance.getCorrectarray();
        }

        /**
         * .CorrectArray correctarray = 4;
         */
        public Builder setCorrectarray(CorrectArray value) {
            copyOnWrite();
            instance.setCorrectarray(value);
            return this;
        }

        /**
         * .CorrectArray correctarray = 4;
         */
        public Builder setCorrectarray(
                CorrectArray.Builder builderForValue) {
            copyOnWrite();
            instance.setCorrectarray(builderForValue);
            return this;
        }

        /**
         * .CorrectArray correctarray = 4;
         */
        public Builder mergeCorrectarray(CorrectArray value) {
            // Same merge rule as mergeLightstructindex, for correctarray_.
            copyOnWrite();
            instance.mergeCorrectarray(value);
            return this;
        }

        /**
         * .CorrectArray correctarray = 4;
         */
        public Builder clearCorrectarray() {
            copyOnWrite();
            instance.clearCorrectarray();
            return this;
        }


        /**
         * .Coordinate coordinate = 5;
         */
        public boolean hasCoordinate() {
            return instance.hasCoordinate();
        }

        /**
         * .Coordinate coordinate = 5;
         */
        public Coordinate getCoordinate() {
            return instance.getCoordinate();
        }

        /**
         * .Coordinate coordinate = 5;
         */
        public Builder setCoordinate(Coordinate value) {
            copyOnWrite();
            instance.setCoordinate(value);
            return this;
        }

        /**
         * .Coordinate coordinate = 5;
         */
        public Builder setCoordinate(
                Coordinate.Builder builderForValue) {
            copyOnWrite();
            instance.setCoordinate(builderForValue);
            return this;
        }

        /**
         * .Coordinate coordinate = 5;
         */
        public Builder mergeCoordinate(Coordinate value) {
            copyOnWrite();
            instance.mergeCoordinate(value);
            return this;
        }

        /**
         * .Coordinate coordinate = 5;
         */
        public Builder clearCoordinate() {
            copyOnWrite();
            instance.clearCoordinate();
            return this;
        }


        /**
         * .YawAngle positionangle = 6;
         */
        public boolean hasPositionangle() {
            return instance.hasPositionangle();
        }

        /**
         * .YawAngle positionangle = 6;
         */
        public YawAngle getPositionangle() {
            return instance.getPositionangle();
        }

        /**
         * .YawAngle positionangle = 6;
         */
        public Builder setPositionangle(YawAngle value) {
            copyOnWrite();
            instance.setPositionangle(value);
            return this;
        }

        /**
         * .YawAngle positionangle = 6;
         */
        public Builder setPositionangle(
                YawAngle.Builder builderForValue) {
            copyOnWrite();
            instance.setPositionangle(builderForValue);
            return this;
        }

        /**
         * .YawAngle positionangle = 6;
         */
        public Builder mergePositionangle(YawAngle value) {
            // Same merge rule as mergeLightstructindex, for positionangle_ of type YawAngle.
            copyOnWrite();
            instance.mergePositionangle(value);
            return this;
        }

        /**
         * .YawAngle positionangle = 6;
         */
        public Builder clearPositionangle() {
            copyOnWrite();
            instance.clearPositionangle();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:DecodeRet)
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // The runtime drives every lifecycle step through this one dispatch; a MethodToInvoke
        // constant with no case here falls to the UnsupportedOperationException at the end.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A blank mutable instance with every field absent; parsing starts from it.
                return new DecodeRet();
            }
            case IS_INITIALIZED: {
                // No field is inspected here; the shared default instance is returned as a fixed
                // non-null answer.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // There are no list or map fields to freeze, so nothing is done and null is
                // returned.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                DecodeRet other = (DecodeRet) arg1;
                // One routine serves each visitor the runtime passes in; a scalar counts as
                // present only when nonzero, so merging an other with lid_ = 0 keeps this lid_,
                // while other.lid_ = 5 replaces it.
                lid_ = visitor.visitLong(lid_ != 0L, lid_, other.lid_ != 0L, other.lid_);
                decodeindex_ = visitor.visitInt(decodeindex_ != 0, decodeindex_, other.decodeindex_ != 0, other.decodeindex_);
                // visitMessage handles null on either side; under the merge visitor a sub-message
                // present on both sides is combined field by field rather than replaced.
                lightstructindex_ = (LightStructIndex) visitor.visitMessage(lightstructindex_, other.lightstructindex_);
                correctarray_ = (CorrectArray) visitor.visitMessage(correctarray_, other.correctarray_);
                coordinate_ = (Coordinate) visitor.visitMessage(coordinate_, other.coordinate_);
                positionangle_ = (YawAngle) visitor.visitMessage(positionangle_, other.positionangle_);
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
                        // readTag returns 0 at the end of input, which ends the loop; any other
                        // tag is the field number shifted left three bits, ORed with the wire
                        // type.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are skipped and their bytes dropped, as nothing
                                // stores them; skipField returns false on an end-group tag, which
                                // also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 8 is field 1 with wire type 0, a varint; a repeated occurrence
                            // overwrites the earlier value, so the last lid in the input wins.
                            case 8: {

                                lid_ = input.readInt64();
                                break;
                            }
                            // Tag 16 is field 2, also a varint, with the same last-one-wins rule.
                            case 16: {

                                decodeindex_ = input.readInt32();
                                break;
                            }
                            // Tag 26 is field 3 with wire type 2, length-delimited. If the field
                            // was already read earlier in this input, the old value is captured in
                            // subBuilder and the new one merged into it, so two occurrences
                            // combine instead of the second replacing the first.
                            case 26: {
                                LightStructIndex.Builder subBuilder = null;
                                if (lightstructindex_ != null) {
                                    subBuilder = lightstructindex_.toBuilder();
                                }
                                lightstructindex_ = input.readMessage(LightStructIndex.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(lightstructindex_);
                                    lightstructindex_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tags 34, 42 and 50 are fields 4, 5 and 6, all length-delimited, and
                            // follow the same merge-on-repeat rule as tag 26.
                            case 34: {
                                CorrectArray.Builder subBuilder = null;
                                if (correctarray_ != null) {
                                    subBuilder = correctarray_.toBuilder();
                                }
                                correctarray_ = input.readMessage(CorrectArray.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(correctarray_);
                                    correctarray_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 42: {
                                Coordinate.Builder subBuilder = null;
                                if (coordinate_ != null) {
                                    subBuilder = coordinate_.toBuilder();
                                }
                                coordinate_ = input.readMessage(Coordinate.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(coordinate_);
                                    coordinate_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 50: {
                                YawAngle.Builder subBuilder = null;
                                if (positionangle_ != null) {
                                    subBuilder = positionangle_.toBuilder();
                                }
                                positionangle_ = input.readMessage(YawAngle.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(positionangle_);
                                    positionangle_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so a parse error leaves
                    // wrapped in RuntimeException, carrying this partly filled instance as the
                    // unfinished message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Any other I/O error is first turned into InvalidProtocolBufferException with
                    // the same message text, so one exception type sits inside the wrapper.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // Also reached after a MERGE_FROM_STREAM that ends normally, because that case has no
            // return or break; the fallthrough warning is suppressed above for that reason.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER is read without a lock first and
                // created under the class lock only if it is still null, so concurrent first
                // callers end up sharing a single parser.
                if (PARSER == null) {
                    synchronized (DecodeRet.class) {
                        if (PARSER == null) {
                            // This parser asks DEFAULT_INSTANCE for new instances, so it runs the
                            // same NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM steps as the static
                            // parseFrom methods.
                            PARSER = new DefaultInstanceBasedParser<DecodeRet>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached for any MethodToInvoke constant that has no case above.
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:DecodeRet)
    private static final DecodeRet DEFAULT_INSTANCE;

    static {
        // Created in the static initializer because every parseFrom, newBuilder and parser() call
        // starts from it; makeImmutable then runs the MAKE_IMMUTABLE case above before anything
        // can use it.
        DEFAULT_INSTANCE = new DecodeRet();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Every field reads as zero or absent on this instance, and builders copy it before any
     * change, so the same object can be handed to every caller.
     */
    public static DecodeRet getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Stays null until the first GET_PARSER request; volatile so the unlocked read there sees a
     * fully built parser.
     */
    private static volatile com.google.protobuf.Parser<DecodeRet> PARSER;

    public static com.google.protobuf.Parser<DecodeRet> parser() {
        // getParserForType reaches the GET_PARSER case, so the first call creates PARSER and later
        // calls return that same object.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
