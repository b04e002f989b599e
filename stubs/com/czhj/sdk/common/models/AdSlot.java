/*
 * Stand-in for the Sigmob common library's AdSlot message (com.czhj.sdk.common.models), which
 * StrategyResponseV4.slots holds. No code reads a field of it, so it declares none: every tag it
 * is sent is kept as an unknown field and written back on encode.
 */
package com.czhj.sdk.common.models;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import okio.ByteString;

import java.io.IOException;

public final class AdSlot extends AndroidMessage<AdSlot, AdSlot.Builder> {
    public static final ProtoAdapter<AdSlot> ADAPTER = new ProtoAdapter_AdSlot();

    public static final Parcelable.Creator<AdSlot> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public AdSlot(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AdSlot)) return false;
        return unknownFields().equals(((AdSlot) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        return "AdSlot{}";
    }

    public static final class Builder extends Message.Builder<AdSlot, Builder> {
        @Override
        public AdSlot build() {
            return new AdSlot(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AdSlot extends ProtoAdapter<AdSlot> {
        public ProtoAdapter_AdSlot() {
            super(FieldEncoding.LENGTH_DELIMITED, AdSlot.class);
        }

        @Override
        public int encodedSize(AdSlot value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AdSlot value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AdSlot decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AdSlot redact(AdSlot value) {
            return new Builder().build();
        }
    }
}
