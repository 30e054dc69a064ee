/*
 * Holds a protobuf-lite message with three optional sub-messages: field 1 of type DeviceInfo,
 * field 2 of type LidSecret and field 3 of type OsInfo. The message can be serialized and parsed
 * back. Each value sits in a nullable field, where null means unset. Getters substitute the type's
 * default instance for null, and has-methods report presence. All changes go through the nested
 * Builder, which calls copyOnWrite and then the private set, merge and clear methods on its
 * working instance. dynamicMethod is the single entry point the runtime uses to create instances,
 * builders and parsers, visit fields and read fields from a stream.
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

/**
 * Immutable once built, because every mutator is private and reached only through Builder, and the
 * shared DEFAULT_INSTANCE is frozen in the static block below.
 */
public final class DecodeHead extends
        GeneratedMessageLite<DecodeHead, DecodeHead.Builder> implements
        DecodeHeadOrBuilder {
    /**
     * Private, so new instances come only from the NEW_MUTABLE_INSTANCE case in dynamicMethod and
     * from the static initializer.
     */
    private DecodeHead() {
    }
    /**
     * Field number 1 on the wire; combined with wire type 2 (length-delimited) it gives tag 1<<3|2
     * = 10, the value the parse loop matches.
     */
    public static final int DEVICEINFO_FIELD_NUMBER = 1;
    /**
     * Null means unset; storing the default instance here still counts as set for hasDeviceinfo
     * and writeTo.
     */
    private DeviceInfo deviceinfo_;
    /**
     *<pre>
     *设备信息
     *</pre>
     *
     * <code>.DeviceInfo deviceinfo = 1;</code>
     */
    public boolean hasDeviceinfo() {
        return deviceinfo_ != null;
    }
    /**
     *<pre>
     *设备信息
     *</pre>
     *
     * <code>.DeviceInfo deviceinfo = 1;</code>
     */
    public DeviceInfo getDeviceinfo() {
        // Never returns null: an unset field yields the shared default instance, so callers that
        // must tell unset from empty should call hasDeviceinfo first.
        return deviceinfo_ == null ? DeviceInfo.getDefaultInstance() : deviceinfo_;
    }
    /**
     *<pre>
     *设备信息
     *</pre>
     *
     * <code>.DeviceInfo deviceinfo = 1;</code>
     */
    private void setDeviceinfo(DeviceInfo value) {
        // Rejects null explicitly, because null in the field would silently mean clearing it
        // rather than setting it.
        if (value == null) {
            throw new NullPointerException();
        }
        deviceinfo_ = value;

    }
    /**
     *<pre>
     *设备信息
     *</pre>
     *
     * <code>.DeviceInfo deviceinfo = 1;</code>
     */
    private void setDeviceinfo(
            DeviceInfo.Builder builderForValue) {
        // Stores a message built from the builder's current state, and later changes to that
        // builder do not reach this field; a null builder throws NullPointerException from the
        // call itself.
        deviceinfo_ = builderForValue.build();

    }
    /**
     *<pre>
     *设备信息
     *</pre>
     *
     * <code>.DeviceInfo deviceinfo = 1;</code>
     */
    private void mergeDeviceinfo(DeviceInfo value) {
        // Merges only when a non-default value is already stored, otherwise the incoming value
        // replaces the field outright. For example, with nothing set, the value is simply stored;
        // with an existing message, fields set in the value are combined with the stored ones, and
        // the value's fields win where both are set.
        if (deviceinfo_ != null &&
                deviceinfo_ != DeviceInfo.getDefaultInstance()) {
            // buildPartial skips the initialization check, so the merged result is stored even if
            // the check would fail.
            deviceinfo_ =
                    DeviceInfo.newBuilder(deviceinfo_).mergeFrom(value).buildPartial();
        } else {
            deviceinfo_ = value;
        }

    }
    /**
     *<pre>
     *设备信息
     *</pre>
     *
     * <code>.DeviceInfo deviceinfo = 1;</code>
     */
    private void clearDeviceinfo() {  deviceinfo_ = null;

    }

    /**
     * Tag for field 2 is 2<<3|2 = 18, as matched in the parse loop.
     */
    public static final int LIDSECRET_FIELD_NUMBER = 2;
    /**
     * Same null-means-unset convention as deviceinfo_.
     */
    private LidSecret lidsecret_;
    /**
     *<pre>
     **用户身份信息
     *</pre>
     *
     * <code>.LidSecret lidsecret = 2;</code>
     */
    public boolean hasLidsecret() {
        return lidsecret_ != null;
    }
    /**
     *<pre>
     **用户身份信息
     *</pre>
     *
     * <code>.LidSecret lidsecret = 2;</code>
     */
    public LidSecret getLidsecret() {
        // Null-safe in the same way as getDeviceinfo.
        return lidsecret_ == null ? LidSecret.getDefaultInstance() : lidsecret_;
    }
    /**
     *<pre>
     **用户身份信息
     *</pre>
     *
     * <code>.LidSecret lidsecret = 2;</code>
     */
    private void setLidsecret(LidSecret value) {
        if (value == null) {
            throw new NullPointerException();
        }
        lidsecret_ = value;

    }
    /**
     *<pre>
     **用户身份信息
     *</pre>
     *
     * <code>.LidSecret lidsecret = 2;</code>
     */
    private void setLidsecret(
            io.lanritia.detect.LidSecret.Builder builderForValue) {
        lidsecret_ = builderForValue.build();

    }
    /**
     *<pre>
     **用户身份信息
     *</pre>
     *
     * <code>.LidSecret lidsecret = 2;</code>
     */
    private void mergeLidsecret(LidSecret value) {
        // Same replace-or-merge rule as mergeDeviceinfo.
        if (lidsecret_ != null &&
                lidsecret_ != LidSecret.getDefaultInstance()) {
            lidsecret_ =
                    LidSecret.newBuilder(lidsecret_).mergeFrom(value).buildPartial();
        } else {
            lidsecret_ = value;
        }

    }
    /**
     *<pre>
     **用户身份信息
     *</pre>
     *
     * <code>.LidSecret lidsecret = 2;</code>
     */
    private void clearLidsecret() {  lidsecret_ = null;

    }

    /**
     * Tag for field 3 is 3<<3|2 = 26.
     */
    public static final int OSINFO_FIELD_NUMBER = 3;
    private OsInfo osinfo_;
    /**
     *<pre>
     *操作系统信息
     *</pre>
     *
     * <code>.OsInfo osinfo = 3;</code>
     */
    public boolean hasOsinfo() {
        return osinfo_ != null;
    }
    /**
     *<pre>
     *操作系统信息
     *</pre>
     *
     * <code>.OsInfo osinfo = 3;</code>
     */
    public OsInfo getOsinfo() {
        // Null-safe like the other getters.
        return osinfo_ == null ? OsInfo.getDefaultInstance() : osinfo_;
    }
    /**
     *<pre>
     *操作系统信息
     *</pre>
     *
     * <code>.OsInfo osinfo = 3;</code>
     */
    private void setOsinfo(OsInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        osinfo_ = value;

    }
    /**
     *<pre>
     *操作系统信息
     *</pre>
     *
     * <code>.OsInfo osinfo = 3;</code>
     */
    private void setOsinfo(
            io.lanritia.detect.OsInfo.Builder builderForValue) {
        osinfo_ = builderForValue.build();

    }
    /**
     *<pre>
     *操作系统信息
     *</pre>
     *
     * <code>.OsInfo osinfo = 3;</code>
     */
    private void mergeOsinfo(OsInfo value) {
        // Same replace-or-merge rule as the other two merge methods.
        if (osinfo_ != null &&
                osinfo_ != OsInfo.getDefaultInstance()) {
            osinfo_ =
                    OsInfo.newBuilder(osinfo_).mergeFrom(value).buildPartial();
        } else {
            osinfo_ = value;
        }

    }
    /**
     *<pre>
     *操作系统信息
     *</pre>
     *
     * <code>.OsInfo osinfo = 3;</code>
     */
    private void clearOsinfo() {  osinfo_ = null;

    }

    /**
     * Emits fields in ascending number order 1, 2, 3 and skips any that are null; a field holding
     * an empty message is still written, as its tag plus a zero length.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (deviceinfo_ != null) {
            // The null check above already holds, so the getter returns the stored value here, not
            // the default substitute.
            output.writeMessage(1, getDeviceinfo());
        }
        if (lidsecret_ != null) {
            output.writeMessage(2, getLidsecret());
        }
        if (osinfo_ != null) {
            output.writeMessage(3, getOsinfo());
        }
    }

    /**
     * Caches its result in memoizedSerializedSize, where -1 marks a size not yet computed.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Once cached, the fields are not examined again, so the value stays correct only while
        // the fields do not change after the first call.
        if (size != -1) return size;

        size = 0;
        if (deviceinfo_ != null) {
            // computeMessageSize counts tag, length varint and body; an empty DeviceInfo costs 1 +
            // 1 + 0 = 2 bytes.
            size += CodedOutputStream
                    .computeMessageSize(1, getDeviceinfo());
        }
        if (lidsecret_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getLidsecret());
        }
        if (osinfo_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(3, getOsinfo());
        }
        // Stored before returning so later calls return at once.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype for a new
     * instance to parse into; malformed input raises InvalidProtocolBufferException.
     */
    public static DecodeHead parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * The registry reaches the nested readMessage calls in the parse loop.
     */
    public static DecodeHead parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DecodeHead parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DecodeHead parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the stream to its end, so several messages written back to back need
     * parseDelimitedFrom instead.
     */
    public static DecodeHead parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static DecodeHead parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can
     * share one stream.
     */
    public static DecodeHead parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static DecodeHead parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DecodeHead parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static DecodeHead parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen default instance; the builder's working copy is separate, so the
     * default stays untouched.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(DecodeHead prototype) {
        // Copies the prototype's set fields onto an empty builder; fields the prototype leaves
        // null stay null.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code DecodeHead}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    DecodeHead, Builder> implements
            DecodeHeadOrBuilder {
        // Construct using DecodeHead.newBuilder()
        private Builder() {
            // Passing DEFAULT_INSTANCE makes every new builder start from an empty message.
            super(DEFAULT_INSTANCE);
        }


        /**
         *<pre>
         *设备信息
         *</pre>
         *
         * <code>.DeviceInfo deviceinfo = 1;</code>
         */
        public boolean hasDeviceinfo() {
            // Reads straight from the working instance without copying it.
            return instance.hasDeviceinfo();
        }
        /**
         *<pre>
         *设备信息
         *</pre>
         *
         * <code>.DeviceInfo deviceinfo = 1;</code>
         */
        public DeviceInfo getDeviceinfo() {
            return instance.getDeviceinfo();
        }
        /**
         *<pre>
         *设备信息
         *</pre>
         *
         * <code>.DeviceInfo deviceinfo = 1;</code>
         */
        public Builder setDeviceinfo(DeviceInfo value) {
            // copyOnWrite must come first: if the working instance may already have been returned
            // by build(), it is replaced by a copy, so earlier built messages never change.
            copyOnWrite();
            // A null value throws NullPointerException from the instance setter, leaving the field
            // as it was.
            instance.setDeviceinfo(value);
            return this;
        }
        /**
         *<pre>
         *设备信息
         *</pre>
         *
         * <code>.DeviceInfo deviceinfo = 1;</code>
         */
        public Builder setDeviceinfo(
                DeviceInfo.Builder builderForValue) {
            copyOnWrite();
            instance.setDeviceinfo(builderForValue);
            return this;
        }
        /**
         *<pre>
         *设备信息
         *</pre>
         *
         * <code>.DeviceInfo deviceinfo = 1;</code>
         */
        public Builder mergeDeviceinfo(DeviceInfo value) {
            // Follows the instance's rule: replace when nothing non-default is stored, otherwise
            // merge.
            copyOnWrite();
            instance.mergeDeviceinfo(value);
            return this;
        }
        /**
         *<pre>
         *设备信息
         *</pre>
         *
         * <code>.DeviceInfo deviceinfo = 1;</code>
         */
        public Builder clearDeviceinfo() {
            // After clearing, hasDeviceinfo returns false and getDeviceinfo returns the default
            // instance.
            copyOnWrite();
            instance.clearDeviceinfo();
            return this;
        }

        /**
         *<pre>
         **用户身份信息
         *</pre>
         *
         * <code>.LidSecret lidsecret = 2;</code>
         */
        public boolean hasLidsecret() {
            return instance.hasLidsecret();
        }
        /**
         *<pre>
         **用户身份信息
         *</pre>
         *
         * <code>.LidSecret lidsecret = 2;</code>
         */
        public LidSecret getLidsecret() {
            return instance.getLidsecret();
        }
        /**
         *<pre>
         **用户身份信息
         *</pre>
         *
         * <code>.LidSecret lidsecret = 2;</code>
         */
        public Builder setLidsecret(LidSecret value) {
            // Same copy-then-set order as setDeviceinfo.
            copyOnWrite();
            instance.setLidsecret(value);
            return this;
        }
        /**
         *<pre>
         **用户身份信息
         *</pre>
         *
         * <code>.LidSecret lidsecret = 2;</code>
         */
        public Builder setLidsecret(
                io.lanritia.detect.LidSecret.Builder builderForValue) {
            copyOnWrite();
            instance.setLidsecret(builderForValue);
            return this;
        }
        /**
         *<pre>
         **用户身份信息
         *</pre>
         *
         * <code>.LidSecret lidsecret = 2;</code>
         */
        public Builder mergeLidsecret(LidSecret value) {
            // Same replace-or-merge behaviour as mergeDeviceinfo.
            copyOnWrite();
            instance.mergeLidsecret(value);
            return this;
        }
        /**
         *<pre>
         **用户身份信息
         *</pre>
         *
         * <code>.LidSecret lidsecret = 2;</code>
         */
        public Builder clearLidsecret() {
            copyOnWrite();
            instance.clearLidsecret();
            return this;
        }

        /**
         *<pre>
         *操作系统信息
         *</pre>
         *
         * <code>.OsInfo osinfo = 3;</code>
         */
        public boolean hasOsinfo() {
            return instance.hasOsinfo();
        }
        /**
         *<pre>
         *操作系统信息
         *</pre>
         *
         * <code>.OsInfo osinfo = 3;</code>
         */
        public OsInfo getOsinfo() {
            return instance.getOsinfo();
        }
        /**
         *<pre>
         *操作系统信息
         *</pre>
         *
         * <code>.OsInfo osinfo = 3;</code>
         */
        public Builder setOsinfo(OsInfo value) {
            // Same copy-then-set order as the other setters.
            copyOnWrite();
            instance.setOsinfo(value);
            return this;
        }
        /**
         *<pre>
         *操作系统信息
         *</pre>
         *
         * <code>.OsInfo osinfo = 3;</code>
         */
        public Builder setOsinfo(
                io.lanritia.detect.OsInfo.Builder builderForValue) {
            copyOnWrite();
            instance.setOsinfo(builderForValue);
            return this;
        }
        /**
         *<pre>
         *操作系统信息
         *</pre>
         *
         * <code>.OsInfo osinfo = 3;</code>
         */
        public Builder mergeOsinfo(OsInfo value) {
            copyOnWrite();
            instance.mergeOsinfo(value);
            return this;
        }
        /**
         *<pre>
         *操作系统信息
         *</pre>
         *
         * <code>.OsInfo osinfo = 3;</code>
         */
        public Builder clearOsinfo() {
            copyOnWrite();
            instance.clearOsinfo();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:DecodeHead)
    }
    /**
     * The runtime calls this single method for each lifecycle step; any MethodToInvoke value
     * without a case ends at the UnsupportedOperationException below.
     */
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DecodeHead();
            }
            // No field is inspected, so the answer does not depend on which fields are set.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Returns null without further work; the three fields need no freezing step of their
            // own.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // Passes each field together with the matching field of the other message (arg1) to
            // the visitor, and stores what visitMessage returns back into the field.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                DecodeHead other = (DecodeHead) arg1;
                deviceinfo_= visitor.visitMessage(deviceinfo_, other.deviceinfo_);
                lidsecret_= visitor.visitMessage(lidsecret_, other.lidsecret_);
                osinfo_= visitor.visitMessage(osinfo_, other.osinfo_);
                if (visitor ==
                        MergeFromVisitor
                                .INSTANCE) {

                }
                return this;
            }
            // Reads tag after tag into this instance's fields until the input ends or an end-group
            // tag appears.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag packs field number and wire type as number<<3 | type, and readTag
                        // returns 0 at the end of the input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2. If field 1 was already read, the
                            // earlier value becomes a builder, so the new occurrence merges into
                            // it instead of replacing it.
                            case 10: {
                                DeviceInfo.Builder subBuilder = null;
                                if (deviceinfo_ != null) {
                                    subBuilder = deviceinfo_.toBuilder();
                                }
                                // The new occurrence is parsed on its own first and merged into
                                // the saved builder just below.
                                deviceinfo_ = input.readMessage(DeviceInfo.parser(), extensionRegistry);
                                // Only when a previous value existed: the new value is merged into
                                // the old one, so for two occurrences the later one's set fields
                                // win.
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(deviceinfo_);
                                    deviceinfo_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 18 = 2<<3|2; field 2 gets the same merge-on-repeat handling.
                            case 18: {
                                io.lanritia.detect.LidSecret.Builder subBuilder = null;
                                if (lidsecret_ != null) {
                                    subBuilder = lidsecret_.toBuilder();
                                }
                                lidsecret_ = input.readMessage(LidSecret.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(lidsecret_);
                                    lidsecret_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 26 = 3<<3|2; field 3 gets the same handling.
                            case 26: {
                                io.lanritia.detect.OsInfo.Builder subBuilder = null;
                                if (osinfo_ != null) {
                                    subBuilder = osinfo_.toBuilder();
                                }
                                osinfo_ = input.readMessage(OsInfo.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(osinfo_);
                                    osinfo_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Unknown field numbers, and known numbers with another wire type, are
                            // skipped rather than rejected, so input carrying extra fields still
                            // parses.
                            default: {
                                // skipField returns false for an end-group tag, which ends this
                                // message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so errors are wrapped in
                        // RuntimeException; setUnfinishedMessage attaches the partly filled
                        // instance.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O errors are first turned into InvalidProtocolBufferException
                        // carrying the same message.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Also reached by fall-through once the parse loop above ends, so the
            // MERGE_FROM_STREAM case returns the default instance while the parsed data stays in
            // this instance's fields.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the outer test avoids the lock once PARSER exists, the
                // inner test keeps two threads from each creating one, and the volatile field
                // publishes the new parser to other threads.
                if (PARSER == null) {     synchronized (DecodeHead.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        // Reached for any method value not handled by a case above.
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:DecodeHead)
    private static final DecodeHead DEFAULT_INSTANCE;
    static {
        // Class initialization runs this once, before any parseFrom or newBuilder call can use
        // DEFAULT_INSTANCE.
        DEFAULT_INSTANCE = new DecodeHead();
        // Frozen because this one instance is shared as the prototype by every parse and every
        // newBuilder call.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static DecodeHead getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in the GET_PARSER case; volatile for the double-checked locking there.
     */
    private static volatile Parser<DecodeHead> PARSER;

    public static Parser<DecodeHead> parser() {
        // getParserForType reaches the GET_PARSER case, so the parser is created on the first
        // call.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
