/*
 * Holds a geographic position as four doubles and encodes it in the protobuf wire format on the
 * lite runtime. The message's setters are private, so values are set through Builder, whose
 * setters copy the working message when needed before changing it. Construction, merging and
 * parsing all go through dynamicMethod, which the runtime calls with a MethodToInvoke value. The
 * all-zero DEFAULT_INSTANCE serves as the prototype for builders and parsers. A field equal to
 * zero counts as unset: it is neither written nor counted in the size.
 */
package io.lanritia.detect;

/**
 * Protobuf lite message {@code Coordinate}: geographic position of a decoded lid.
 */
public final class Coordinate extends
        com.google.protobuf.GeneratedMessageLite<
                Coordinate, Coordinate.Builder> implements
        // @@protoc_insertion_point(message_implements:Coordinate)
        CoordinateOrBuilder {
    /**
     * Private: new instances come from NEW_MUTABLE_INSTANCE, which builders and parsing use.
     */
    private Coordinate() {
    }

    /**
     * Each field number combines with wire type 1 into the tag read back in MERGE_FROM_STREAM: (1
     * << 3) | 1 = 9 here, and 17, 25 and 33 for the other three fields.
     */
    public static final int LATITUDE_FIELD_NUMBER = 1;
    /**
     * Zero means unset: it is the default, writeTo and getSerializedSize skip it, and a merge
     * overwrites it whenever the other message's value is nonzero.
     */
    private double latitude_;

    /**
     * <code>double latitude = 1;</code>
     */
    public double getLatitude() {
        return latitude_;
    }

    /**
     * <code>double latitude = 1;</code>
     */
    private void setLatitude(double value) {

        // Private, so outside code changes the field only through Builder.setLatitude, which calls
        // copyOnWrite first.
        latitude_ = value;
    }

    /**
     * <code>double latitude = 1;</code>
     */
    private void clearLatitude() {

        // Resetting to 0D makes the field count as absent again.
        latitude_ = 0D;
    }

    public static final int LONGITUDE_FIELD_NUMBER = 2;
    /**
     * Follows the same zero-means-unset rule as latitude_.
     */
    private double longitude_;

    /**
     * <code>double longitude = 2;</code>
     */
    public double getLongitude() {
        return longitude_;
    }

    /**
     * <code>double longitude = 2;</code>
     */
    private void setLongitude(double value) {

        longitude_ = value;
    }

    /**
     * <code>double longitude = 2;</code>
     */
    private void clearLongitude() {

        longitude_ = 0D;
    }

    public static final int ALTITUDE_FIELD_NUMBER = 3;
    private double altitude_;

    /**
     * <code>double altitude = 3;</code>
     */
    public double getAltitude() {
        return altitude_;
    }

    /**
     * <code>double altitude = 3;</code>
     */
    private void setAltitude(double value) {

        altitude_ = value;
    }

    /**
     * <code>double altitude = 3;</code>
     */
    private void clearAltitude() {

        altitude_ = 0D;
    }

    public static final int HEIGHT_FIELD_NUMBER = 4;
    private double height_;

    /**
     * <code>double height = 4;</code>
     */
    public double getHeight() {
        return height_;
    }

    /**
     * <code>double height = 4;</code>
     */
    private void setHeight(double value) {

        height_ = value;
    }

    /**
     * <code>double height = 4;</code>
     */
    private void clearHeight() {

        height_ = 0D;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Each nonzero field is written as a one-byte tag and eight bytes, in field-number order;
        // zero fields produce no bytes, so an all-zero message encodes as empty.
        if (latitude_ != 0D) {
            output.writeDouble(1, latitude_);
        }
        if (longitude_ != 0D) {
            output.writeDouble(2, longitude_);
        }
        if (altitude_ != 0D) {
            output.writeDouble(3, altitude_);
        }
        if (height_ != 0D) {
            output.writeDouble(4, height_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first call stores the result; later calls
        // return the stored value without recounting.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (latitude_ != 0D) {
            // computeDoubleSize gives 9 for these small field numbers, one tag byte plus eight.
            // With latitude and longitude set and the rest zero, the size is 18.
            size += com.google.protobuf.CodedOutputStream
                    .computeDoubleSize(1, latitude_);
        }
        if (longitude_ != 0D) {
            size += com.google.protobuf.CodedOutputStream
                    .computeDoubleSize(2, longitude_);
        }
        if (altitude_ != 0D) {
            size += com.google.protobuf.CodedOutputStream
                    .computeDoubleSize(3, altitude_);
        }
        if (height_ != 0D) {
            size += com.google.protobuf.CodedOutputStream
                    .computeDoubleSize(4, height_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Coordinate parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Each parseFrom overload hands DEFAULT_INSTANCE and the input to
        // GeneratedMessageLite.parseFrom, which fills a new mutable instance through
        // MERGE_FROM_STREAM; malformed input raises InvalidProtocolBufferException.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Coordinate parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Coordinate parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Coordinate parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Coordinate parseFrom(
            java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Coordinate parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Coordinate parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Expects a varint length before the message bytes, as writeDelimitedTo writes them, and
        // reads only that many bytes.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Coordinate parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Coordinate parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        // Reads from the stream's current position until a zero tag marks the end of input.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Coordinate parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // The builder starts from a mutable copy of the all-zero default.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Coordinate prototype) {
        // Merging copies the prototype's nonzero fields; its zero fields leave the builder's zeros
        // as they are.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code Coordinate}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Coordinate, Builder> implements
            // @@protoc_insertion_point(builder_implements:Coordinate)
            CoordinateOrBuilder {
        // Construct using Coordinate.newBuilder()
        private Builder() {
            // The superclass builds the working instance from DEFAULT_INSTANCE through
            // NEW_MUTABLE_INSTANCE, so a builder never shares state with the default.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>double latitude = 1;</code>
         */
        public double getLatitude() {
            // Getters read the working instance directly; no copy is made.
            return instance.getLatitude();
        }

        /**
         * <code>double latitude = 1;</code>
         */
        public Builder setLatitude(double value) {
            // copyOnWrite gives the builder a fresh copy when build has already handed out its
            // instance, so a built message keeps its values. Example: setLatitude(1), build, then
            // setLatitude(2) leaves the first message at 1.
            copyOnWrite();
            instance.setLatitude(value);
            return this;
        }

        /**
         * <code>double latitude = 1;</code>
         */
        public Builder clearLatitude() {
            // Clearing sets 0, so the field is left out of the encoding.
            copyOnWrite();
            instance.clearLatitude();
            return this;
        }

        /**
         * <code>double longitude = 2;</code>
         */
        public double getLongitude() {
            return instance.getLongitude();
        }

        /**
         * <code>double longitude = 2;</code>
         */
        public Builder setLongitude(double value) {
            // Uses the same copy-before-change step as setLatitude.
            copyOnWrite();
            instance.setLongitude(value);
            return this;
        }

        /**
         * <code>double longitude = 2;</code>
         */
        public Builder clearLongitude() {
            copyOnWrite();
            instance.clearLongitude();
            return this;
        }

        /**
         * <code>double altitude = 3;</code>
         */
        public double getAltitude() {
            return instance.getAltitude();
        }

        /**
         * <code>double altitude = 3;</code>
         */
        public Builder setAltitude(double value) {
            copyOnWrite();
            instance.setAltitude(value);
            return this;
        }

        /**
         * <code>double altitude = 3;</code>
         */
        public Builder clearAltitude() {
            copyOnWrite();
            instance.clearAltitude();
            return this;
        }

        /**
         * <code>double height = 4;</code>
         */
        public double getHeight() {
            return instance.getHeight();
        }

        /**
         * <code>double height = 4;</code>
         */
        public Builder setHeight(double value) {
            copyOnWrite();
            instance.setHeight(value);
            return this;
        }

        /**
         * <code>double height = 4;</code>
         */
        public Builder clearHeight() {
            copyOnWrite();
            instance.clearHeight();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:Coordinate)
    }

    /**
     * The lite runtime drives construction, merging, parsing and parser lookup through this one
     * method, choosing the action by the MethodToInvoke value. arg0 and arg1 carry the visitor and
     * the other message, or the input stream and the extension registry.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Coordinate();
            }
            // Any non-null result marks the message as initialized; with no required fields it is
            // always initialized.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // The message has only double fields, so there is nothing to freeze.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Coordinate other = (Coordinate) arg1;
                // Each presence flag is true for a nonzero value. With the merge visitor, other's
                // value is taken when its flag is true: this latitude 5 with other 0 stays 5, and
                // with other 7 it becomes 7.
                latitude_ = visitor.visitDouble(latitude_ != 0D, latitude_,
                        other.latitude_ != 0D, other.latitude_);
                longitude_ = visitor.visitDouble(longitude_ != 0D, longitude_,
                        other.longitude_ != 0D, other.longitude_);
                altitude_ = visitor.visitDouble(altitude_ != 0D, altitude_,
                        other.altitude_ != 0D, other.altitude_);
                height_ = visitor.visitDouble(height_ != 0D, height_,
                        other.height_ != 0D, other.height_);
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
                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are skipped; skipField returns false for an
                                // end-group tag, which also stops reading.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 9 is field 1 with wire type 1, the eight-byte form. If a field
                            // appears more than once in the input, the last value read wins.
                            case 9: {

                                latitude_ = input.readDouble();
                                break;
                            }
                            case 17: {

                                longitude_ = input.readDouble();
                                break;
                            }
                            case 25: {

                                altitude_ = input.readDouble();
                                break;
                            }
                            case 33: {

                                height_ = input.readDouble();
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so the parse error leaves
                    // wrapped in a RuntimeException with the partly filled message attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Other I/O failures become an InvalidProtocolBufferException with the same
                    // message before wrapping.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // MERGE_FROM_STREAM has no return and falls into this case, so after a successful
            // parse the call returns DEFAULT_INSTANCE, while the parsed values stay in the
            // instance the runtime holds.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking creates the parser once; PARSER is volatile so other
                // threads see it fully built.
                if (PARSER == null) {
                    synchronized (Coordinate.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Coordinate>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Any MethodToInvoke value not handled above is rejected.
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Coordinate)
    private static final Coordinate DEFAULT_INSTANCE;

    static {
        // The shared default has all four fields at zero; makeImmutable marks it finished, and it
        // backs every builder and parser above.
        DEFAULT_INSTANCE = new Coordinate();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Coordinate getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request creates it.
     */
    private static volatile com.google.protobuf.Parser<Coordinate> PARSER;

    public static com.google.protobuf.Parser<Coordinate> parser() {
        // getParserForType asks dynamicMethod for GET_PARSER, so this returns the same lazily
        // created parser.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
