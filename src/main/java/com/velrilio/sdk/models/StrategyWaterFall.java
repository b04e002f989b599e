/*
 * Holds the waterfall of a strategy response as raw protobuf bytes. decode copies every field, of
 * any tag, into the unknown-field buffer, and encodedSize and encode measure and write that buffer
 * back verbatim, so the bytes survive a round trip. equals, hashCode and newBuilder compare or
 * copy those bytes; toString prints no content and redact returns an empty message.
 */
package com.velrilio.sdk.models;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import okio.ByteString;

import java.io.IOException;

/**
 * StrategyResponseV4.strategy_waterfall. No code reads a field of it, so it declares none: every
 * tag it is sent is kept as an unknown field and written back on encode.
 */
public final class StrategyWaterFall extends AndroidMessage<StrategyWaterFall, StrategyWaterFall.Builder> {
    /**
     * Shared codec; CREATOR parcels by encoding with it and decoding again.
     */
    public static final ProtoAdapter<StrategyWaterFall> ADAPTER = new ProtoAdapter_StrategyWaterFall();

    public static final Parcelable.Creator<StrategyWaterFall> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public StrategyWaterFall(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Carries the stored bytes over, so an unchanged builder builds an equal waterfall.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StrategyWaterFall)) return false;
        // Compares raw bytes, so equal fields written in a different order are unequal.
        return unknownFields().equals(((StrategyWaterFall) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        return "StrategyWaterFall{}";
    }

    public static final class Builder extends Message.Builder<StrategyWaterFall, Builder> {
        @Override
        public StrategyWaterFall build() {
            return new StrategyWaterFall(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StrategyWaterFall extends ProtoAdapter<StrategyWaterFall> {
        public ProtoAdapter_StrategyWaterFall() {
            super(FieldEncoding.LENGTH_DELIMITED, StrategyWaterFall.class);
        }

        @Override
        public int encodedSize(StrategyWaterFall value) {
            // Only the field bytes are counted; the tag and length prefix of a nested waterfall
            // are added by encodedSizeWithTag.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StrategyWaterFall value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StrategyWaterFall decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the end of the message, decoding each field by its
            // wire type and storing it under its tag.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public StrategyWaterFall redact(StrategyWaterFall value) {
            // Redaction keeps none of the stored fields.
            return new Builder().build();
        }
    }
}
