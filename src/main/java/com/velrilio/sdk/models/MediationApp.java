/*
 * Immutable, parcelable Wire message holding two uint32 ids and a string-to-string options map.
 * ADAPTER.encode writes the ids as tags 1 and 2, each map entry as a tag-3 record, and then any
 * unknown bytes. ADAPTER.decode rebuilds the message through a Builder and merges every tag-3
 * entry into the builder's map. The constructor stores an immutable copy of the map and newBuilder
 * hands out a mutable copy, so edits to a builder never reach the message it came from.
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
import java.util.Map;

public final class MediationApp extends AndroidMessage<MediationApp, MediationApp.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<MediationApp> ADAPTER = new ProtoAdapter_MediationApp();

    public static final Parcelable.Creator<MediationApp> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * These zero defaults are applied only by the Builder constructor; the public constructors
     * keep null ids as null.
     */
    public static final Integer DEFAULT_APP_ID = 0;

    public static final Integer DEFAULT_MEDIATION_CHANNEL_ID = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer app_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer mediation_channel_id;

    /**
     * Both adapters are STRING, so each entry is written as its own tag-3 record holding one key
     * and one value.
     */
    @WireField(
            tag = 3,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> options;

    public MediationApp(Integer app_id, Integer mediation_channel_id, Map<String, String> options) {
        this(app_id, mediation_channel_id, options, ByteString.EMPTY);
    }

    public MediationApp(Integer app_id, Integer mediation_channel_id, Map<String, String> options, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.app_id = app_id;
        this.mediation_channel_id = mediation_channel_id;
        // Stores an immutable copy, so later changes to the caller's map are not seen; equals,
        // hashCode and toString call options without a null check and rely on this field being set
        // here.
        this.options = Internal.immutableCopyOf("options", options);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app_id = app_id;
        builder.mediation_channel_id = mediation_channel_id;
        // A mutable copy lets the builder edit the map without touching this message's immutable
        // one.
        builder.options = Internal.copyOf("options", options);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MediationApp)) return false;
        MediationApp o = (MediationApp) other;
        // Map equality ignores entry order, while the unknown bytes must match exactly.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(app_id, o.app_id)
                && Internal.equals(mediation_channel_id, o.mediation_channel_id)
                && options.equals(o.options);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (mediation_channel_id != null ? mediation_channel_id.hashCode() : 0);
            // Unlike the two ids, options adds its own hash directly, and an empty map still
            // contributes its hash.
            result = result * 37 + options.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (app_id != null) builder.append(", app_id=").append(app_id);
        if (mediation_channel_id != null) builder.append(", mediation_channel_id=").append(mediation_channel_id);
        // An empty map is left out like a null id: app_id=3, a null mediation_channel_id and
        // options {k=v} give MediationApp{app_id=3, options={k=v}}.
        if (!options.isEmpty()) builder.append(", options=").append(options);
        return builder.replace(0, 2, "MediationApp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MediationApp, Builder> {
        public Integer app_id;

        public Integer mediation_channel_id;

        public Map<String, String> options;

        public Builder() {
            app_id = DEFAULT_APP_ID;
            mediation_channel_id = DEFAULT_MEDIATION_CHANNEL_ID;
            // Must be mutable, because decode calls putAll on this map directly for each tag-3
            // record.
            options = Internal.newMutableMap();
        }

        public Builder app_id(Integer app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder mediation_channel_id(Integer mediation_channel_id) {
            this.mediation_channel_id = mediation_channel_id;
            return this;
        }

        public Builder options(Map<String, String> options) {
            // Null keys or values are rejected here; the caller's map object itself is stored and
            // is copied only when build() runs the constructor.
            Internal.checkElementsNotNull(options);
            this.options = options;
            return this;
        }

        @Override
        public MediationApp build() {
            return new MediationApp(app_id, mediation_channel_id, options, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MediationApp extends ProtoAdapter<MediationApp> {
        /**
         * Created once per adapter and reused for every message; encode and encodedSize both go
         * through it, so the size count and the written bytes stay in step.
         */
        private final ProtoAdapter<Map<String, String>> options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public ProtoAdapter_MediationApp() {
            super(FieldEncoding.LENGTH_DELIMITED, MediationApp.class);
        }

        @Override
        public int encodedSize(MediationApp value) {
            // A uint32 varint takes one byte for values 0–127, so app_id=5 costs 2 bytes with its
            // tag, and the map term covers all its entry records.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.app_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mediation_channel_id)
                    + options.encodedSizeWithTag(3, value.options)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MediationApp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.app_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mediation_channel_id);
            options.encodeWithTag(writer, 3, value.options);
            // Unknown bytes are appended after the known fields, in the form captured during
            // decode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MediationApp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the scope opened by beginMessage, and ids seen
            // twice keep the later value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.app_id(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.mediation_channel_id(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 record is merged with putAll, so a key repeated later in the
                        // stream replaces its earlier value instead of failing.
                        builder.options.putAll(options.decode(reader));
                        break;
                    default: {
                        // Other tags are read by wire type and kept, so re-encoding writes them
                        // back after the known fields.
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
        public MediationApp redact(MediationApp value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; both ids and the options map are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
