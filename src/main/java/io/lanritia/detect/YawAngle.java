/*
 * Holds three floats named yaw, pitch and roll as a protobuf-lite message with field numbers 1, 2
 * and 3, and converts them to and from the wire format. Built messages are not changed afterwards:
 * the nested Builder edits its working copy through copyOnWrite and the private setters, and the
 * library calls dynamicMethod to create instances, merge, parse and look up the parser.
 * getSerializedSize caches its count and writeTo emits the matching bytes, and both omit any field
 * equal to zero, so an all-zero message serializes to nothing and parses back unchanged.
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

public final class YawAngle extends GeneratedMessageLite<YawAngle, YawAngle.Builder> implements YawAngleOrBuilder {
    /**
     * Shared prototype that every static parse method and newBuilder start from; the static block
     * freezes it before any caller can reach it.
     */
    private static final YawAngle DEFAULT_INSTANCE = new YawAngle();
    public static final int PITCH_FIELD_NUMBER = 2;
    /**
     * Created lazily in GET_PARSER; volatile so the double-checked lock there hands other threads
     * a fully built parser.
     */
    private static volatile Parser<YawAngle> PARSER = null;
    public static final int ROLL_FIELD_NUMBER = 3;
    public static final int YAW_FIELD_NUMBER = 1;
    /**
     * Each of the three floats uses 0.0f as "not set"; -0.0f compares equal to 0.0f, so it is
     * dropped on write and reads back as 0.0f, while NaN compares unequal and is written.
     */
    private float pitch_;
    private float roll_;
    private float yaw_;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    private YawAngle() {
    }

    /**
     * Like the other clears and setters, private and reached only from the nested Builder after
     * copyOnWrite.
     */
    private void clearPitch() {
        this.pitch_ = 0.0f;
    }

    private void clearRoll() {
        this.roll_ = 0.0f;
    }

    private void clearYaw() {
        this.yaw_ = 0.0f;
    }

    public static YawAngle getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static YawAngle parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static YawAngle parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<YawAngle> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setPitch(float value) {
        this.pitch_ = value;
    }

    private void setRoll(float value) {
        this.roll_ = value;
    }

    private void setYaw(float value) {
        this.yaw_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new YawAngle();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                YawAngle other = (YawAngle) arg1;
                boolean otherHasRoll = false;
                // Under the library's merge visitor a non-zero value in other replaces this one
                // and a zero leaves it: yaw 10 merged with other yaw 0 stays 10, merged with other
                // yaw 3 becomes 3.
                this.yaw_ = visitor.visitFloat(this.yaw_ != 0.0f, this.yaw_, other.yaw_ != 0.0f, other.yaw_);
                this.pitch_ = visitor.visitFloat(this.pitch_ != 0.0f, this.pitch_, other.pitch_ != 0.0f, other.pitch_);
                // Roll's presence flags are worked out in separate steps but with the same
                // non-zero test, so roll merges exactly like yaw and pitch.
                boolean hasRoll = this.roll_ != 0.0f;
                float roll = this.roll_;
                if (other.roll_ != 0.0f) {
                    otherHasRoll = true;
                }
                this.roll_ = visitor.visitFloat(hasRoll, roll, otherHasRoll, other.roll_);
                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                boolean done = false;
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        // 0 means end of input and stops the loop.
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Tags are field number << 3 | wire type 5 (fixed32): 13 is yaw (1 <<
                            // 3 | 5), 21 pitch, 29 roll; each read takes four bytes, and a
                            // repeated field keeps its last value.
                            if (tag == 13) {
                                this.yaw_ = input.readFloat();
                            }
                            else if (tag == 21) {
                                this.pitch_ = input.readFloat();
                            }
                            else if (tag == 29) {
                                this.roll_ = input.readFloat();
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
                    synchronized (YawAngle.class) {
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
        float yaw = this.yaw_;
        if (yaw != 0.0f) {
            // Each present float costs 5 bytes, a one-byte tag plus four value bytes, so all three
            // non-zero give 15 and an all-zero message gives 0.
            totalSize = 0 + CodedOutputStream.computeFloatSize(1, yaw);
        }
        float pitch = this.pitch_;
        if (pitch != 0.0f) {
            totalSize += CodedOutputStream.computeFloatSize(2, pitch);
        }
        float roll = this.roll_;
        if (roll != 0.0f) {
            totalSize += CodedOutputStream.computeFloatSize(3, roll);
        }
        this.memoizedSerializedSize = totalSize;
        return totalSize;
    }

    @Override // io.lanritia.detect.YawAngleOrBuilder
    public float getPitch() {
        return this.pitch_;
    }

    @Override // io.lanritia.detect.YawAngleOrBuilder
    public float getRoll() {
        return this.roll_;
    }

    @Override // io.lanritia.detect.YawAngleOrBuilder
    public float getYaw() {
        return this.yaw_;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Writes yaw, pitch, roll in ascending field order with the same zero checks as
        // getSerializedSize; the two must change together or the cached size will not match the
        // bytes.
        float yaw = this.yaw_;
        if (yaw != 0.0f) {
            output.writeFloat(1, yaw);
        }
        float pitch = this.pitch_;
        if (pitch != 0.0f) {
            output.writeFloat(2, pitch);
        }
        float roll = this.roll_;
        if (roll != 0.0f) {
            output.writeFloat(3, roll);
        }
    }

    public static Builder newBuilder(YawAngle prototype) {
        // Copies prototype into a fresh builder through the merge path, so zero fields in
        // prototype leave the builder's defaults.
        return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can follow each
     * other in one stream.
     */
    public static YawAngle parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static YawAngle parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static YawAngle parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static YawAngle parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static YawAngle parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static YawAngle parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static YawAngle parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static YawAngle parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Getters read the current working instance; each setter and clear calls copyOnWrite first, so
     * an instance already returned by build is never changed.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<YawAngle, Builder> implements YawAngleOrBuilder {
        private Builder() {
            super(YawAngle.DEFAULT_INSTANCE);
        }

        @Override // io.lanritia.detect.YawAngleOrBuilder
        public float getYaw() {
            // Reads without copying, so it reflects every set or clear made so far, as do the
            // pitch and roll getters below.
            return this.instance.getYaw();
        }

        public Builder clearYaw() {
            copyOnWrite();
            ((YawAngle) this.instance).clearYaw();
            return this;
        }

        public Builder setYaw(float value) {
            copyOnWrite();
            ((YawAngle) this.instance).setYaw(value);
            return this;
        }

        @Override // io.lanritia.detect.YawAngleOrBuilder
        public float getPitch() {
            return this.instance.getPitch();
        }

        public Builder clearPitch() {
            copyOnWrite();
            ((YawAngle) this.instance).clearPitch();
            return this;
        }

        public Builder setPitch(float value) {
            copyOnWrite();
            ((YawAngle) this.instance).setPitch(value);
            return this;
        }

        @Override // io.lanritia.detect.YawAngleOrBuilder
        public float getRoll() {
            return this.instance.getRoll();
        }

        public Builder clearRoll() {
            copyOnWrite();
            ((YawAngle) this.instance).clearRoll();
            return this;
        }

        public Builder setRoll(float value) {
            copyOnWrite();
            ((YawAngle) this.instance).setRoll(value);
            return this;
        }
    }
}
