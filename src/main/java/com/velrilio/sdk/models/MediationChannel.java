/*
 * Immutable, parcelable Wire message holding a uint32 channel id, a name string, a uint32
 * ad_expire_time and a boolean enable_extra_close_callback. Builder starts each field from its
 * DEFAULT_ constant. ADAPTER.decode fills a Builder from tags 1–4 and keeps other tags as unknown
 * bytes. ADAPTER.encode writes the four tags and then those bytes, so fields this class doesn't
 * know survive a round trip. CREATOR parcels instances through the same adapter, and equals and
 * hashCode both count the unknown bytes.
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

public final class MediationChannel extends AndroidMessage<MediationChannel, MediationChannel.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Declared before CREATOR because static fields initialise in order and newCreator captures
     * this adapter.
     */
    public static final ProtoAdapter<MediationChannel> ADAPTER = new ProtoAdapter_MediationChannel();

    public static final Parcelable.Creator<MediationChannel> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Defaults take effect only through the Builder constructor; a directly constructed message
     * may hold null in any field.
     */
    public static final Integer DEFAULT_CHANNEL_ID = 0;

    public static final String DEFAULT_NAME = "";

    public static final Integer DEFAULT_AD_EXPIRE_TIME = 0;

    public static final Boolean DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK = false;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer channel_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String name;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ad_expire_time;

    /**
     * Encoded as a one-byte varint, 0 for false and 1 for true.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enable_extra_close_callback;

    /**
     * Starts with no unknown fields; null arguments stay null rather than becoming the defaults.
     */
    public MediationChannel(Integer channel_id, String name, Integer ad_expire_time, Boolean enable_extra_close_callback) {
        this(channel_id, name, ad_expire_time, enable_extra_close_callback, ByteString.EMPTY);
    }

    public MediationChannel(Integer channel_id, String name, Integer ad_expire_time, Boolean enable_extra_close_callback, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channel_id = channel_id;
        this.name = name;
        this.ad_expire_time = ad_expire_time;
        this.enable_extra_close_callback = enable_extra_close_callback;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel_id = channel_id;
        builder.name = name;
        builder.ad_expire_time = ad_expire_time;
        builder.enable_extra_close_callback = enable_extra_close_callback;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MediationChannel)) return false;
        MediationChannel o = (MediationChannel) other;
        // Internal.equals counts two nulls as equal, so a null field equals only another null, not
        // the default of 0, "" or false.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(channel_id, o.channel_id)
                && Internal.equals(name, o.name)
                && Internal.equals(ad_expire_time, o.ad_expire_time)
                && Internal.equals(enable_extra_close_callback, o.enable_extra_close_callback);
    }

    @Override
    public int hashCode() {
        // Caches into the inherited hashCode field with 0 meaning "not computed", so a true hash
        // of 0 is recomputed on each call; each step is result*37 plus the next field's hash, with
        // null adding 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (channel_id != null ? channel_id.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (ad_expire_time != null ? ad_expire_time.hashCode() : 0);
            result = result * 37 + (enable_extra_close_callback != null ? enable_extra_close_callback.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field adds ", " and replace(0, 2, ...) swaps the first one for the prefix:
        // channel_id=5, name="x" and two nulls give MediationChannel{channel_id=5, name=x}; a
        // Builder-made message also shows ad_expire_time=0 and enable_extra_close_callback=false,
        // since its defaults are not null.
        StringBuilder builder = new StringBuilder();
        if (channel_id != null) builder.append(", channel_id=").append(channel_id);
        if (name != null) builder.append(", name=").append(name);
        if (ad_expire_time != null) builder.append(", ad_expire_time=").append(ad_expire_time);
        if (enable_extra_close_callback != null) builder.append(", enable_extra_close_callback=").append(enable_extra_close_callback);
        return builder.replace(0, 2, "MediationChannel{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MediationChannel, Builder> {
        public Integer channel_id;

        public String name;

        public Integer ad_expire_time;

        public Boolean enable_extra_close_callback;

        /**
         * A builder that receives no tags during decode produces 0, "", 0 and false rather than
         * nulls.
         */
        public Builder() {
            channel_id = DEFAULT_CHANNEL_ID;
            name = DEFAULT_NAME;
            ad_expire_time = DEFAULT_AD_EXPIRE_TIME;
            enable_extra_close_callback = DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK;
        }

        public Builder channel_id(Integer channel_id) {
            this.channel_id = channel_id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder ad_expire_time(Integer ad_expire_time) {
            this.ad_expire_time = ad_expire_time;
            return this;
        }

        /**
         * Overwrites the field even with null, in which case encode leaves the tag out.
         */
        public Builder enable_extra_close_callback(Boolean enable_extra_close_callback) {
            this.enable_extra_close_callback = enable_extra_close_callback;
            return this;
        }

        @Override
        public MediationChannel build() {
            return new MediationChannel(channel_id, name, ad_expire_time, enable_extra_close_callback, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MediationChannel extends ProtoAdapter<MediationChannel> {
        public ProtoAdapter_MediationChannel() {
            // LENGTH_DELIMITED is how this message is framed when nested as a field of another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, MediationChannel.class);
        }

        @Override
        public int encodedSize(MediationChannel value) {
            // Must match encode() exactly. Example: channel_id=5 costs 2 bytes (tag + varint),
            // name="ab" costs 4 (tag, length, two bytes), ad_expire_time=0 costs 2 and true costs
            // 2, which makes 10 plus the unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.channel_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.ad_expire_time)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enable_extra_close_callback)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MediationChannel value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.channel_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.ad_expire_time);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_extra_close_callback);
            // Unknown bytes go last, in the form captured during decode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MediationChannel decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the scope opened by beginMessage; a repeated tag
            // overwrites its earlier value through the setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.channel_id(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.ad_expire_time(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.enable_extra_close_callback(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default: {
                        // Any other tag is read by its wire type and kept, so encode writes it
                        // back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the scope opened by beginMessage before the builder produces the message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MediationChannel redact(MediationChannel value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
