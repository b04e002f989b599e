/*
 * Immutable protobuf message of six optional numeric and boolean settings, built with the Wire
 * library for Android. Instances are made directly through the constructors or through the nested
 * Builder, and the private adapter converts them to and from protobuf bytes, using tags 1 to 6.
 * The same adapter backs the Parcelable creator, so parcelling and wire encoding share one byte
 * format. Tags the adapter does not know are kept as unknown fields, and they take part in
 * encoding, equality and hashing.
 */
package com.velrilio.sdk.models;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;

public final class Android extends AndroidMessage<Android, Android.Builder> {
    /**
     * Single shared codec for this message; the constructors pass it to the superclass, and
     * CREATOR reuses it for parcels.
     */
    public static final ProtoAdapter<Android> ADAPTER = new ProtoAdapter_Android();

    /**
     * Parcels carry the protobuf encoding produced by ADAPTER rather than a field-by-field layout.
     */
    public static final Parcelable.Creator<Android> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The six DEFAULT constants are read only by the Builder constructor, so a decoded message
     * reports 0 or false for an absent tag, while the public constructors keep whatever values
     * they are given, null included.
     */
    public static final Integer DEFAULT_REPORT_LOG = Integer.valueOf(0);

    public static final Integer DEFAULT_DISABLE_UP_OAID = Integer.valueOf(0);

    public static final Boolean DEFAULT_ENABLE_PERMISSION = Boolean.valueOf(false);

    public static final Boolean DEFAULT_ENABLE_REPORT_CRASH = Boolean.valueOf(false);

    public static final Boolean DEFAULT_OAID_API_IS_DISABLE = Boolean.valueOf(false);

    public static final Boolean DEFAULT_DISABLE_BOOT_MARK = Boolean.valueOf(false);

    /**
     * Decoded as UINT32 into a signed Integer, so an encoded value above 2147483647 reads back
     * negative, for example 4294967295 becomes -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer report_log;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer disable_up_oaid;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enable_permission;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enable_report_crash;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean oaid_api_is_disable;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean disable_boot_mark;

    /**
     * Convenience form with no unknown fields, for messages built in code rather than decoded.
     */
    public Android(Integer report_log, Integer disable_up_oaid, Boolean enable_permission, Boolean enable_report_crash, Boolean oaid_api_is_disable, Boolean disable_boot_mark) {
        this(report_log, disable_up_oaid, enable_permission, enable_report_crash, oaid_api_is_disable, disable_boot_mark, ByteString.EMPTY);
    }

    /**
     * Unknown fields go to the superclass, which returns them from unknownFields() for encode,
     * equals and hashCode.
     */
    public Android(Integer report_log, Integer disable_up_oaid, Boolean enable_permission, Boolean enable_report_crash, Boolean oaid_api_is_disable, Boolean disable_boot_mark, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.report_log = report_log;
        this.disable_up_oaid = disable_up_oaid;
        this.enable_permission = enable_permission;
        this.enable_report_crash = enable_report_crash;
        this.oaid_api_is_disable = oaid_api_is_disable;
        this.disable_boot_mark = disable_boot_mark;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.report_log = report_log;
        builder.disable_up_oaid = disable_up_oaid;
        builder.enable_permission = enable_permission;
        builder.enable_report_crash = enable_report_crash;
        builder.oaid_api_is_disable = oaid_api_is_disable;
        builder.disable_boot_mark = disable_boot_mark;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Android)) return false;
        Android o = (Android) other;
        // Unknown fields count too, so two messages with equal known fields but different extra
        // tags are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(report_log, o.report_log)
                && Internal.equals(disable_up_oaid, o.disable_up_oaid)
                && Internal.equals(enable_permission, o.enable_permission)
                && Internal.equals(enable_report_crash, o.enable_report_crash)
                && Internal.equals(oaid_api_is_disable, o.oaid_api_is_disable)
                && Internal.equals(disable_boot_mark, o.disable_boot_mark);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not computed yet, so a hash
        // that really comes out as 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with 0 for null; with no
            // unknown fields (hash h) and only report_log set to 5, the result is (h*37+5)*37^5.
            result = result * 37 + (report_log != null ? report_log.hashCode() : 0);
            result = result * 37 + (disable_up_oaid != null ? disable_up_oaid.hashCode() : 0);
            result = result * 37 + (enable_permission != null ? enable_permission.hashCode() : 0);
            result = result * 37 + (enable_report_crash != null ? enable_report_crash.hashCode() : 0);
            result = result * 37 + (oaid_api_is_disable != null ? oaid_api_is_disable.hashCode() : 0);
            result = result * 37 + (disable_boot_mark != null ? disable_boot_mark.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null fields are left out, and each entry starts with a comma and a space.
        if (report_log != null) builder.append(", report_log=").append(report_log);
        if (disable_up_oaid != null) builder.append(", disable_up_oaid=").append(disable_up_oaid);
        if (enable_permission != null) builder.append(", enable_permission=").append(enable_permission);
        if (enable_report_crash != null) builder.append(", enable_report_crash=").append(enable_report_crash);
        if (oaid_api_is_disable != null) builder.append(", oaid_api_is_disable=").append(oaid_api_is_disable);
        if (disable_boot_mark != null) builder.append(", disable_boot_mark=").append(disable_boot_mark);
        // Replaces the leading ", " of the first entry with the prefix, so report_log=1 alone
        // gives "Android{report_log=1}"; with every field null the buffer is empty, and the result
        // is "Android{}".
        return builder.replace(0, 2, "Android{").append('}').toString();
    }

    /**
     * Mutable counterpart used by newBuilder, by decode and by callers; fields can be set directly
     * or through the chained setters.
     */
    public static final class Builder extends Message.Builder<Android, Builder> {
        public Integer report_log;

        public Integer disable_up_oaid;

        public Boolean enable_permission;

        public Boolean enable_report_crash;

        public Boolean oaid_api_is_disable;

        public Boolean disable_boot_mark;

        /**
         * Starts from the defaults, so decode only needs to set the tags actually present.
         */
        public Builder() {
            report_log = DEFAULT_REPORT_LOG;
            disable_up_oaid = DEFAULT_DISABLE_UP_OAID;
            enable_permission = DEFAULT_ENABLE_PERMISSION;
            enable_report_crash = DEFAULT_ENABLE_REPORT_CRASH;
            oaid_api_is_disable = DEFAULT_OAID_API_IS_DISABLE;
            disable_boot_mark = DEFAULT_DISABLE_BOOT_MARK;
        }

        /**
         * Each setter only assigns, with no range or null check, and returns this for chaining.
         */
        public Builder report_log(Integer report_log) {
            this.report_log = report_log;
            return this;
        }

        public Builder disable_up_oaid(Integer disable_up_oaid) {
            this.disable_up_oaid = disable_up_oaid;
            return this;
        }

        public Builder enable_permission(Boolean enable_permission) {
            this.enable_permission = enable_permission;
            return this;
        }

        public Builder enable_report_crash(Boolean enable_report_crash) {
            this.enable_report_crash = enable_report_crash;
            return this;
        }

        public Builder oaid_api_is_disable(Boolean oaid_api_is_disable) {
            this.oaid_api_is_disable = oaid_api_is_disable;
            return this;
        }

        public Builder disable_boot_mark(Boolean disable_boot_mark) {
            this.disable_boot_mark = disable_boot_mark;
            return this;
        }

        @Override
        public Android build() {
            // Unknown fields added during decode or copied by newBuilder travel into the new
            // message.
            return new Android(report_log, disable_up_oaid, enable_permission, enable_report_crash, oaid_api_is_disable, disable_boot_mark, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Android extends ProtoAdapter<Android> {
        public ProtoAdapter_Android() {
            // LENGTH_DELIMITED is the wire type used when this message is nested as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, Android.class);
        }

        @Override
        public int encodedSize(Android value) {
            // Must stay in step with encode field by field, because the size is computed before
            // the bytes are written; the unknown fields add their raw byte length.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.report_log)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.disable_up_oaid)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enable_permission)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enable_report_crash)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.oaid_api_is_disable)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.disable_boot_mark)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Android value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.report_log);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.disable_up_oaid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enable_permission);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_report_crash);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.oaid_api_is_disable);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.disable_boot_mark);
            // Unknown fields are written after the known tags, so a decode followed by an encode
            // keeps them but may reorder them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Android decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's limits in the reader, and endMessage needs the same
            // token once the loop ends.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message; a tag seen twice keeps its last value,
            // because the setters overwrite.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.report_log(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.disable_up_oaid(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.enable_permission(ProtoAdapter.BOOL.decode(reader)); break;
                    case 4: builder.enable_report_crash(ProtoAdapter.BOOL.decode(reader)); break;
                    case 5: builder.oaid_api_is_disable(ProtoAdapter.BOOL.decode(reader)); break;
                    case 6: builder.disable_boot_mark(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept, so data from a newer schema is not dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Android redact(Android value) {
            // Only the unknown fields are cleared; all six known fields are copied unchanged into
            // the redacted message.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
