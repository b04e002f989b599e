/*
 * Keeps one mediation element as raw protobuf bytes. decode reads each field of the message,
 * whatever its tag, into the unknown-field buffer, and encode and encodedSize write and measure
 * exactly that buffer. A decode followed by an encode therefore gives back the same bytes.
 * Equality, hashing and newBuilder work on those bytes, while toString shows nothing and redact
 * keeps nothing.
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
 * One entry of StrategyResponseV4.elements. No code reads a field of it, so it declares none: every
 * tag it is sent is kept as an unknown field and written back on encode.
 */
public final class MediationElement extends AndroidMessage<MediationElement, MediationElement.Builder> {
    /**
     * Shared codec; CREATOR parcels through it, so a parcel round trip is an encode followed by a
     * decode.
     */
    public static final ProtoAdapter<MediationElement> ADAPTER = new ProtoAdapter_MediationElement();

    public static final Parcelable.Creator<MediationElement> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public MediationElement(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copies the stored bytes, so building without changes gives an equal element.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MediationElement)) return false;
        // Equal only when the stored bytes match exactly, so the same fields in another order
        // compare unequal.
        return unknownFields().equals(((MediationElement) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        return "MediationElement{}";
    }

    public static final class Builder extends Message.Builder<MediationElement, Builder> {
        @Override
        public MediationElement build() {
            return new MediationElement(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MediationElement extends ProtoAdapter<MediationElement> {
        public ProtoAdapter_MediationElement() {
            super(FieldEncoding.LENGTH_DELIMITED, MediationElement.class);
        }

        @Override
        public int encodedSize(MediationElement value) {
            // Counts only the field bytes; encodedSizeWithTag adds the outer tag and length prefix
            // when the element is nested.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MediationElement value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MediationElement decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag gives -1 at the end of this message's bytes; each field is decoded with the
            // raw adapter of its wire type and stored under its tag.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MediationElement redact(MediationElement value) {
            // Redaction drops every stored field, leaving an empty element.
            return new Builder().build();
        }
    }
}
