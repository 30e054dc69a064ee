/*
 * Holds one device-description record as a protocol buffer lite message and converts it to and
 * from the protobuf wire format. The record has a nested UUID message in field 1 and five UTF-8
 * string fields numbered 2 to 6. Outside code cannot change a message directly, because every
 * setter on the message is private; the nested Builder gets its own copy through copyOnWrite
 * before calling those setters. Output goes through writeTo and the memoized getSerializedSize.
 * Parsing goes from the static parseFrom overloads into the library, which makes a mutable
 * instance and fills it in the MERGE_FROM_STREAM branch of dynamicMethod. One shared, frozen
 * DEFAULT_INSTANCE supplies the empty defaults, seeds every builder and backs the lazily created
 * parser.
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
 * The string fields follow proto3 rules: an empty string counts as unset, so it is never written
 * and never overwrites another value in a merge.
 */
public final class DeviceInfo extends
        GeneratedMessageLite<DeviceInfo, DeviceInfo.Builder> implements
        DeviceInfoOrBuilder {
    /**
     * Starts every string field as the empty string, so getters never return null and the isEmpty
     * checks in writeTo, getSerializedSize and VISIT need no null guard. deviceuuid_ stays null,
     * which is how an absent field 1 is tracked.
     */
    private DeviceInfo() {
        deviceimei_ = "";
        deviceimsi_ = "";
        deviceidfa_ = "";
        deviceidfv_ = "";
        deviceModel_ = "";
    }

    /**
     * Combined with wire type 2 (length-delimited), field number 1 gives the tag 1 << 3 | 2 = 10
     * that MERGE_FROM_STREAM matches.
     */
    public static final int DEVICEUUID_FIELD_NUMBER = 1;
    /**
     * Null means field 1 is unset; hasDeviceuuid, writeTo and getSerializedSize all test for null
     * rather than comparing with the default UUID.
     */
    private UUID deviceuuid_;

    /**
     * <pre>
     * 设备信息唯一识别
     * </pre>
     * <p/>
     * <code>.UUID DeviceUUID = 1;</code>
     */
    public boolean hasDeviceuuid() {
        // Presence is tracked only for the message field. A field set to an empty UUID still
        // reports true here.
        return deviceuuid_ != null;
    }

    /**
     * <pre>
     * 设备信息唯一识别
     * </pre>
     * <p/>
     * <code>.UUID DeviceUUID = 1;</code>
     */
    public UUID getDeviceuuid() {
        // Returns the shared empty UUID instead of null when unset, so callers can read nested
        // values without a null check.
        return deviceuuid_ == null ? UUID.getDefaultInstance() : deviceuuid_;
    }

    private void setDeviceuuid(UUID value) {
        // Null is refused because null is the marker for unset; clearDeviceuuid is the way to
        // unset the field.
        if (value == null) {
            throw new NullPointerException();
        }
        deviceuuid_ = value;
    }

    /**
     * <pre>
     * 设备信息唯一识别
     * </pre>
     * <p/>
     * <code>.UUID DeviceUUID = 1;</code>
     */
    private void setDeviceuuid(UUID.Builder builderForValue) {
        // Builds the nested builder at call time, so later changes to that builder do not reach
        // this field.
        deviceuuid_ = builderForValue.build();
    }

    /**
     * <pre>
     * 设备信息唯一识别
     * </pre>
     * <p/>
     * <code>.UUID DeviceUUID = 1;</code>
     */
    private void mergeDeviceuuid(UUID value) {
        // Merges field by field only when a real value is already stored. The identity check
        // against the default instance avoids building on the shared empty UUID, and the stored
        // UUID object itself is left unchanged because a new builder copy does the merge.
        if (deviceuuid_ != null &&
                deviceuuid_ != UUID.getDefaultInstance()) {
            deviceuuid_ =
                    UUID.newBuilder(deviceuuid_).mergeFrom(value).buildPartial();
        } else {
            // With nothing stored yet, the incoming value is kept as it is, so a merge into an
            // unset field acts like a set.
            deviceuuid_ = value;
        }
    }

    /**
     * <pre>
     * 设备信息唯一识别
     * </pre>
     * <p/>
     * <code>.UUID DeviceUUID = 1;</code>
     */
    private void clearDeviceuuid() {
        // Resets to null rather than to the default UUID, so hasDeviceuuid turns false and writeTo
        // omits field 1.
        deviceuuid_ = null;
    }

    /**
     * Field 2 is length-delimited, so its tag on the wire is 2 << 3 | 2 = 18.
     */
    public static final int DEVICEIMEI_FIELD_NUMBER = 2;
    private String deviceimei_;

    /**
     * <pre>
     * 设备imei
     * </pre>
     * <p/>
     * <code>string DeviceIMEI = 2;</code>
     */
    public String getDeviceimei() {
        return deviceimei_;
    }

    /**
     * <pre>
     * 设备imei
     * </pre>
     * <p/>
     * <code>string DeviceIMEI = 2;</code>
     */
    public ByteString
    getDeviceimeiBytes() {
        // Encodes a fresh UTF-8 ByteString on every call; the String is the only stored form of
        // the value.
        return ByteString.copyFromUtf8(deviceimei_);
    }

    /**
     * <pre>
     * 设备imei
     * </pre>
     * <p/>
     * <code>string DeviceIMEI = 2;</code>
     */
    private void setDeviceimei(
            String value) {
        // Null is refused; the empty string is the value that means unset for this proto3 field.
        if (value == null) {
            throw new NullPointerException();
        }
        deviceimei_ = value;
    }

    /**
     * <pre>
     * 设备imei
     * </pre>
     * <p/>
     * <code>string DeviceIMEI = 2;</code>
     */
    private void clearDeviceimei() {

        // Takes the value from the shared default instance, which is the empty string set in the
        // constructor.
        deviceimei_ = getDefaultInstance().getDeviceimei();
    }

    /**
     * <pre>
     * 设备imei
     * </pre>
     * <p/>
     * <code>string DeviceIMEI = 2;</code>
     */
    private void setDeviceimeiBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Throws IllegalArgumentException when the bytes are not valid UTF-8. The field therefore
        // never holds text that readStringRequireUtf8 would refuse when the message is parsed
        // back.
        checkByteStringIsUtf8(value);
        deviceimei_ = value.toStringUtf8();

    }

    /**
     * Tag on the wire: 3 << 3 | 2 = 26.
     */
    public static final int DEVICEIMSI_FIELD_NUMBER = 3;
    private String deviceimsi_;

    /**
     * <pre>
     * 设备imsi
     * </pre>
     * <p/>
     * <code>string DeviceIMSI = 3;</code>
     */
    public String getDeviceimsi() {
        return deviceimsi_;
    }

    /**
     * <pre>
     * 设备imsi
     * </pre>
     * <p/>
     * <code>string DeviceIMSI = 3;</code>
     */
    public ByteString
    getDeviceimsiBytes() {
        // Like the other Bytes getters, this builds a new ByteString each time, so a hot loop
        // should keep the result rather than call it again.
        return ByteString.copyFromUtf8(deviceimsi_);
    }

    /**
     * <pre>
     * 设备imsi
     * </pre>
     * <p/>
     * <code>string DeviceIMSI = 3;</code>
     */
    private void setDeviceimsi(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        deviceimsi_ = value;
    }

    /**
     * <pre>
     * 设备imsi
     * </pre>
     * <p/>
     * <code>string DeviceIMSI = 3;</code>
     */
    private void clearDeviceimsi() {

        // Clearing makes the field empty, which removes it from the output of writeTo.
        deviceimsi_ = getDefaultInstance().getDeviceimsi();
    }

    /**
     * <pre>
     * 设备imsi
     * </pre>
     * <p/>
     * <code>string DeviceIMSI = 3;</code>
     */
    private void setDeviceimsiBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        deviceimsi_ = value.toStringUtf8();

    }

    /**
     * Tag on the wire: 4 << 3 | 2 = 34.
     */
    public static final int DEVICEIDFA_FIELD_NUMBER = 4;
    private String deviceidfa_;

    /**
     * <pre>
     * 设备IDFA
     * </pre>
     * <p/>
     * <code>string DeviceIDFA = 4;</code>
     */
    public String getDeviceidfa() {
        return deviceidfa_;
    }

    /**
     * <pre>
     * 设备IDFA
     * </pre>
     * <p/>
     * <code>string DeviceIDFA = 4;</code>
     */
    public ByteString
    getDeviceidfaBytes() {
        return ByteString.copyFromUtf8(deviceidfa_);
    }

    /**
     * <pre>
     * 设备IDFA
     * </pre>
     * <p/>
     * <code>string DeviceIDFA = 4;</code>
     */
    private void setDeviceidfa(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        deviceidfa_ = value;
    }

    /**
     * <pre>
     * 设备IDFA
     * </pre>
     * <p/>
     * <code>string DeviceIDFA = 4;</code>
     */
    private void clearDeviceidfa() {

        deviceidfa_ = getDefaultInstance().getDeviceidfa();
    }

    /**
     * <pre>
     * 设备IDFA
     * </pre>
     * <p/>
     * <code>string DeviceIDFA = 4;</code>
     */
    private void setDeviceidfaBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Runs the same UTF-8 check as the other Bytes setters; on failure the old value is kept,
        // because the assignment below is never reached.
        checkByteStringIsUtf8(value);
        deviceidfa_ = value.toStringUtf8();

    }

    /**
     * Tag on the wire: 5 << 3 | 2 = 42.
     */
    public static final int DEVICEIDFV_FIELD_NUMBER = 5;
    private String deviceidfv_;

    /**
     * <pre>
     * 设备IDFV
     * </pre>
     * <p/>
     * <code>string DeviceIDFV = 5;</code>
     */
    public String getDeviceidfv() {
        return deviceidfv_;
    }

    /**
     * <pre>
     * 设备IDFV
     * </pre>
     * <p/>
     * <code>string DeviceIDFV = 5;</code>
     */
    public ByteString
    getDeviceidfvBytes() {
        return ByteString.copyFromUtf8(deviceidfv_);
    }

    /**
     * <pre>
     * 设备IDFV
     * </pre>
     * <p/>
     * <code>string DeviceIDFV = 5;</code>
     */
    private void setDeviceidfv(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        deviceidfv_ = value;
    }

    /**
     * <pre>
     * 设备IDFV
     * </pre>
     * <p/>
     * <code>string DeviceIDFV = 5;</code>
     */
    private void clearDeviceidfv() {

        deviceidfv_ = getDefaultInstance().getDeviceidfv();
    }

    /**
     * <pre>
     * 设备IDFV
     * </pre>
     * <p/>
     * <code>string DeviceIDFV = 5;</code>
     */
    private void setDeviceidfvBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        deviceidfv_ = value.toStringUtf8();

    }

    /**
     * Tag on the wire: 6 << 3 | 2 = 50.
     */
    public static final int DEVICEMODEL_FIELD_NUMBER = 6;
    private String deviceModel_;

    /**
     * <pre>
     * 设备机型
     * </pre>
     * <p/>
     * <code>string DeviceModel = 6;</code>
     */
    public String getDeviceModel() {
        return deviceModel_;
    }

    /**
     * <pre>
     * 设备机型
     * </pre>
     * <p/>
     * <code>string DeviceModel = 6;</code>
     */
    public ByteString
    getDeviceModelBytes() {
        return ByteString.copyFromUtf8(deviceModel_);
    }

    /**
     * <pre>
     * 设备机型
     * </pre>
     * <p/>
     * <code>string DeviceModel = 6;</code>
     */
    private void setDeviceModel(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        deviceModel_ = value;
    }

    /**
     * <pre>
     * 设备机型
     * </pre>
     * <p/>
     * <code>string DeviceModel = 6;</code>
     */
    private void clearDeviceModel() {

        deviceModel_ = getDefaultInstance().getDeviceModel();
    }

    /**
     * <pre>
     * 设备机型
     * </pre>
     * <p/>
     * <code>string DeviceModel = 6;</code>
     */
    private void setDeviceModelBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        // The bytes are decoded only after the check, so the stored String matches the given bytes
        // exactly.
        deviceModel_ = value.toStringUtf8();

    }

    /**
     * Writes the fields in ascending field-number order and skips unset ones. It must produce
     * exactly getSerializedSize bytes, because the library sizes its output buffer from that value
     * before calling here.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (deviceuuid_ != null) {
            // Emits tag 10, then the nested message's length as a varint, then the UUID's own
            // bytes.
            output.writeMessage(1, getDeviceuuid());
        }
        // Empty strings are skipped, so a message with every string empty and no UUID serializes
        // to zero bytes.
        if (!getDeviceimei().isEmpty()) {
            output.writeString(2, getDeviceimei());
        }
        if (!getDeviceimsi().isEmpty()) {
            output.writeString(3, getDeviceimsi());
        }
        if (!getDeviceidfa().isEmpty()) {
            output.writeString(4, getDeviceidfa());
        }
        if (!getDeviceidfv().isEmpty()) {
            output.writeString(5, getDeviceidfv());
        }
        if (!getDeviceModel().isEmpty()) {
            output.writeString(6, getDeviceModel());
        }
    }

    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first computation. Caching is sound only while
        // the fields stay unchanged after that first call.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (deviceuuid_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getDeviceuuid());
        }
        if (!getDeviceimei().isEmpty()) {
            // For example, an IMEI of 15 ASCII digits costs 1 tag byte, 1 length byte and 15 data
            // bytes, 17 in total.
            size += CodedOutputStream
                    .computeStringSize(2, getDeviceimei());
        }
        if (!getDeviceimsi().isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getDeviceimsi());
        }
        if (!getDeviceidfa().isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getDeviceidfa());
        }
        if (!getDeviceidfv().isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(5, getDeviceidfv());
        }
        if (!getDeviceModel().isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(6, getDeviceModel());
        }
        // Stores the total so later calls, including the sizing done before writeTo, return it
        // without walking the fields again.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the library helper. The helper builds a
     * new mutable instance, runs MERGE_FROM_STREAM on it and throws InvalidProtocolBufferException
     * for malformed input.
     */
    public static DeviceInfo parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceInfo parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceInfo parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceInfo parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can sit
     * back to back in one stream. Returns null when the stream is already at its end.
     */
    public static DeviceInfo parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }


    /**
     * Single dispatch point that the protobuf lite runtime calls for creation, merging, parsing
     * and parser lookup. arg0 and arg1 carry the per-operation arguments, and any operation not
     * matched below ends in UnsupportedOperationException.
     */
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                // Gives builders and parsing a blank instance with the constructor's empty
                // defaults.
                return new DeviceInfo();
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // arg0 is the visitor and arg1 the message whose fields are combined into this
                // one. Each result is assigned back, so the visitor decides the final value.
                Visitor visitor = (Visitor) arg0;
                DeviceInfo other = (DeviceInfo) arg1;
                // In a merge, two present UUIDs are merged field by field, and an absent UUID on
                // this side takes the other's.
                deviceuuid_ = visitor.visitMessage(deviceuuid_, other.deviceuuid_);
                // The booleans tell the visitor which side has the string set. In a merge, a
                // non-empty value from other replaces this one, and an empty one leaves this one
                // untouched.
                deviceimei_ = visitor.visitString(
                        !deviceimei_.isEmpty(), deviceimei_,
                        !other.deviceimei_.isEmpty(), other.deviceimei_);
                deviceimsi_ = visitor.visitString(
                        !deviceimsi_.isEmpty(), deviceimsi_,
                        !other.deviceimsi_.isEmpty(), other.deviceimsi_);
                deviceidfa_ = visitor.visitString(
                        !deviceidfa_.isEmpty(), deviceidfa_,
                        !other.deviceidfa_.isEmpty(), other.deviceidfa_);
                deviceidfv_ = visitor.visitString(
                        !deviceidfv_.isEmpty(), deviceidfv_,
                        !other.deviceidfv_.isEmpty(), other.deviceidfv_);
                deviceModel_ = visitor.visitString(
                        !deviceModel_.isEmpty(), deviceModel_,
                        !other.deviceModel_.isEmpty(), other.deviceModel_);
                if (visitor == MergeFromVisitor
                        .INSTANCE) {
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // Loops tag by tag until the end of input or an end-group tag. Fields may arrive
                // in any order and may repeat.
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of the input, which ends the loop.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else {
                            switch (tag) {
                                // A second occurrence of tag 10 is merged into the UUID already
                                // read instead of replacing it, which is how protobuf combines
                                // repeated nested-message fields.
                                case 10: {
                                    UUID.Builder subBuilder = null;
                                    if (deviceuuid_ != null) {
                                        subBuilder = deviceuuid_.toBuilder();
                                    }
                                    // The new UUID is read first and then merged over the old copy
                                    // held in subBuilder, so fields set in the later occurrence
                                    // win.
                                    deviceuuid_ = input.readMessage(UUID.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(deviceuuid_);
                                        deviceuuid_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 18: {
                                    // readStringRequireUtf8 rejects invalid UTF-8 with
                                    // InvalidProtocolBufferException. If tag 18 repeats, the last
                                    // value read wins, as with the other string tags below.
                                    String s = input.readStringRequireUtf8();

                                    deviceimei_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    deviceimsi_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    deviceidfa_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    deviceidfv_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    deviceModel_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and not kept. skipField returns
                                    // false on an end-group tag, which stops parsing.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so the failure is wrapped
                        // in RuntimeException with this partly filled message attached; the
                        // library's parse helpers unwrap it back into
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O errors become InvalidProtocolBufferException with the same
                        // message, so callers see one exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER lets the first check skip the lock
                // once the parser is set, and the second check inside the lock stops two threads
                // from each creating one.
                if (PARSER == null) {
                    synchronized (DeviceInfo.class) {
                        if (PARSER == null) {
                            // The parser makes each new message from DEFAULT_INSTANCE and fills it
                            // through MERGE_FROM_STREAM.
                            PARSER = new DefaultInstanceBasedParser<DeviceInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Consumes the stream to its end as one message, so it fits a stream holding a single message.
     * Framed streams need parseDelimitedFrom.
     */
    public static DeviceInfo parseFrom(
            InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeviceInfo parseDelimitedFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeviceInfo parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance gives a builder over the empty defaults. The cast is
        // needed because the library returns the generic builder type.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(DeviceInfo prototype) {
        // Copies prototype by merging it into an empty builder. As every starting value is empty,
        // each set field of prototype carries over.
        return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code DeviceInfo}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    DeviceInfo, Builder> implements
            DeviceInfoOrBuilder {
        // Construct using DeviceInfo.newBuilder()
        private Builder() {
            // The library gives the builder a fresh mutable instance through NEW_MUTABLE_INSTANCE,
            // so the shared default is never changed.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 设备信息唯一识别
         * </pre>
         * <p/>
         * <code>.UUID DeviceUUID = 1;</code>
         */
        public boolean hasDeviceuuid() {
            // Reads go straight to the current instance without copying, since they do not change
            // it.
            return instance.hasDeviceuuid();
        }

        /**
         * <pre>
         * 设备信息唯一识别
         * </pre>
         * <p/>
         * <code>.UUID DeviceUUID = 1;</code>
         */
        public UUID getDeviceuuid() {
            return instance.getDeviceuuid();
        }

        /**
         * <pre>
         * 设备信息唯一识别
         * </pre>
         * <p/>
         * <code>.UUID DeviceUUID = 1;</code>
         */
        public Builder setDeviceuuid(UUID value) {
            // copyOnWrite gives the builder its own instance if build() has already handed the
            // current one out, so messages built earlier keep their values. It must run before the
            // private setter.
            copyOnWrite();
            instance.setDeviceuuid(value);
            return this;
        }

        /**
         * <pre>
         * 设备信息唯一识别
         * </pre>
         * <p/>
         * <code>.UUID DeviceUUID = 1;</code>
         */
        public Builder setDeviceuuid(
                UUID.Builder builderForValue) {
            copyOnWrite();
            instance.setDeviceuuid(builderForValue);
            return this;
        }

        /**
         * <pre>
         * 设备信息唯一识别
         * </pre>
         * <p/>
         * <code>.UUID DeviceUUID = 1;</code>
         */
        public Builder mergeDeviceuuid(UUID value) {
            copyOnWrite();
            // Merges into the builder's own copy. The incoming UUID is combined with the stored
            // one as the message's mergeDeviceuuid describes.
            instance.mergeDeviceuuid(value);
            return this;
        }

        /**
         * <pre>
         * 设备信息唯一识别
         * </pre>
         * <p/>
         * <code>.UUID DeviceUUID = 1;</code>
         */
        public Builder clearDeviceuuid() {
            copyOnWrite();
            // Sets the field back to null, so the built message will report hasDeviceuuid as
            // false.
            instance.clearDeviceuuid();
            return this;
        }


        /**
         * <pre>
         * 设备imei
         * </pre>
         * <p/>
         * <code>string DeviceIMEI = 2;</code>
         */
        public String getDeviceimei() {
            return instance.getDeviceimei();
        }

        /**
         * <pre>
         * 设备imei
         * </pre>
         * <p/>
         * <code>string DeviceIMEI = 2;</code>
         */
        public ByteString
        getDeviceimeiBytes() {
            return instance.getDeviceimeiBytes();
        }

        /**
         * <pre>
         * 设备imei
         * </pre>
         * <p/>
         * <code>string DeviceIMEI = 2;</code>
         */
        public Builder setDeviceimei(
                String value) {
            copyOnWrite();
            // Null still throws NullPointerException from the message's setter, after copyOnWrite
            // has run.
            instance.setDeviceimei(value);
            return this;
        }

        /**
         * <pre>
         * 设备imei
         * </pre>
         * <p/>
         * <code>string DeviceIMEI = 2;</code>
         */
        public Builder clearDeviceimei() {
            copyOnWrite();
            instance.clearDeviceimei();
            return this;
        }

        /**
         * <pre>
         * 设备imei
         * </pre>
         * <p/>
         * <code>string DeviceIMEI = 2;</code>
         */
        public Builder setDeviceimeiBytes(
                ByteString value) {
            copyOnWrite();
            // Invalid UTF-8 throws IllegalArgumentException from the message's check and leaves
            // the field as it was.
            instance.setDeviceimeiBytes(value);
            return this;
        }


        /**
         * <pre>
         * 设备imsi
         * </pre>
         * <p/>
         * <code>string DeviceIMSI = 3;</code>
         */
        public String getDeviceimsi() {
            return instance.getDeviceimsi();
        }

        /**
         * <pre>
         * 设备imsi
         * </pre>
         * <p/>
         * <code>string DeviceIMSI = 3;</code>
         */
        public ByteString
        getDeviceimsiBytes() {
            return instance.getDeviceimsiBytes();
        }

        /**
         * <pre>
         * 设备imsi
         * </pre>
         * <p/>
         * <code>string DeviceIMSI = 3;</code>
         */
        public Builder setDeviceimsi(
                String value) {
            copyOnWrite();
            // Every Builder setter returns this, so calls can be chained before a single build().
            instance.setDeviceimsi(value);
            return this;
        }

        /**
         * <pre>
         * 设备imsi
         * </pre>
         * <p/>
         * <code>string DeviceIMSI = 3;</code>
         */
        public Builder clearDeviceimsi() {
            copyOnWrite();
            instance.clearDeviceimsi();
            return this;
        }

        /**
         * <pre>
         * 设备imsi
         * </pre>
         * <p/>
         * <code>string DeviceIMSI = 3;</code>
         */
        public Builder setDeviceimsiBytes(
                ByteString value) {
            copyOnWrite();
            instance.setDeviceimsiBytes(value);
            return this;
        }


        /**
         * <pre>
         * 设备IDFA
         * </pre>
         * <p/>
         * <code>string DeviceIDFA = 4;</code>
         */
        public String getDeviceidfa() {
            return instance.getDeviceidfa();
        }

        /**
         * <pre>
         * 设备IDFA
         * </pre>
         * <p/>
         * <code>string DeviceIDFA = 4;</code>
         */
        public ByteString
        getDeviceidfaBytes() {
            return instance.getDeviceidfaBytes();
        }

        /**
         * <pre>
         * 设备IDFA
         * </pre>
         * <p/>
         * <code>string DeviceIDFA = 4;</code>
         */
        public Builder setDeviceidfa(
                String value) {
            copyOnWrite();
            instance.setDeviceidfa(value);
            return this;
        }

        /**
         * <pre>
         * 设备IDFA
         * </pre>
         * <p/>
         * <code>string DeviceIDFA = 4;</code>
         */
        public Builder clearDeviceidfa() {
            copyOnWrite();
            instance.clearDeviceidfa();
            return this;
        }

        /**
         * <pre>
         * 设备IDFA
         * </pre>
         * <p/>
         * <code>string DeviceIDFA = 4;</code>
         */
        public Builder setDeviceidfaBytes(
                ByteString value) {
            copyOnWrite();
            instance.setDeviceidfaBytes(value);
            return this;
        }


        /**
         * <pre>
         * 设备IDFV
         * </pre>
         * <p/>
         * <code>string DeviceIDFV = 5;</code>
         */
        public String getDeviceidfv() {
            return instance.getDeviceidfv();
        }

        /**
         * <pre>
         * 设备IDFV
         * </pre>
         * <p/>
         * <code>string DeviceIDFV = 5;</code>
         */
        public ByteString
        getDeviceidfvBytes() {
            return instance.getDeviceidfvBytes();
        }

        /**
         * <pre>
         * 设备IDFV
         * </pre>
         * <p/>
         * <code>string DeviceIDFV = 5;</code>
         */
        public Builder setDeviceidfv(
                String value) {
            copyOnWrite();
            instance.setDeviceidfv(value);
            return this;
        }

        /**
         * <pre>
         * 设备IDFV
         * </pre>
         * <p/>
         * <code>string DeviceIDFV = 5;</code>
         */
        public Builder clearDeviceidfv() {
            copyOnWrite();
            instance.clearDeviceidfv();
            return this;
        }

        /**
         * <pre>
         * 设备IDFV
         * </pre>
         * <p/>
         * <code>string DeviceIDFV = 5;</code>
         */
        public Builder setDeviceidfvBytes(
                ByteString value) {
            copyOnWrite();
            instance.setDeviceidfvBytes(value);
            return this;
        }


        /**
         * <pre>
         * 设备机型
         * </pre>
         * <p/>
         * <code>string DeviceModel = 6;</code>
         */
        public String getDeviceModel() {
            return instance.getDeviceModel();
        }

        /**
         * <pre>
         * 设备机型
         * </pre>
         * <p/>
         * <code>string DeviceModel = 6;</code>
         */
        public ByteString
        getDeviceModelBytes() {
            return instance.getDeviceModelBytes();
        }

        /**
         * <pre>
         * 设备机型
         * </pre>
         * <p/>
         * <code>string DeviceModel = 6;</code>
         */
        public Builder setDeviceModel(
                String value) {
            copyOnWrite();
            instance.setDeviceModel(value);
            return this;
        }

        /**
         * <pre>
         * 设备机型
         * </pre>
         * <p/>
         * <code>string DeviceModel = 6;</code>
         */
        public Builder clearDeviceModel() {
            copyOnWrite();
            instance.clearDeviceModel();
            return this;
        }

        /**
         * <pre>
         * 设备机型
         * </pre>
         * <p/>
         * <code>string DeviceModel = 6;</code>
         */
        public Builder setDeviceModelBytes(
                ByteString value) {
            copyOnWrite();
            // Follows the same copy-then-delegate order as every other Builder mutator.
            instance.setDeviceModelBytes(value);
            return this;
        }
    }


    public static Parser<DeviceInfo> parser() {
        // Goes through getParserForType, which reaches the GET_PARSER branch of dynamicMethod, so
        // every caller shares the same lazily created parser.
        return DEFAULT_INSTANCE.getParserForType();
    }

    private static final DeviceInfo DEFAULT_INSTANCE;

    static {
        // Built once at class load with empty strings and no UUID, then frozen by makeImmutable.
        // It must exist before any parse, builder or getDefaultInstance call, and the static
        // initializer ensures this.
        DEFAULT_INSTANCE = new DeviceInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static DeviceInfo getDefaultInstance() {
        // Returns the shared instance itself, not a copy; the public API offers no way to change
        // it.
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in GET_PARSER. It is volatile so that a thread which sees it non-null also
     * sees it fully constructed.
     */
    private static volatile Parser<DeviceInfo> PARSER;
}
