/*
 * Holds one strategy response as an immutable Wire protobuf message with twelve tagged fields:
 * seven scalar fields, four repeated lists of nested messages and one nested waterfall message.
 * Instances come from the nested Builder, from the adapter's decode, or from a Parcel through
 * CREATOR, which also goes through the adapter. The adapter's encodedSize and encode walk the
 * fields in the same tag order and must agree on every byte. decode fills a fresh Builder tag by
 * tag and then calls build. Tags not listed here are kept as unknown fields, so re-encoding does
 * not drop them.
 */
package com.velrilio.sdk.models;

import android.os.Parcelable;

import com.czhj.sdk.common.models.AdSlot;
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
import java.util.List;

/**
 * Instances cannot be changed after construction. To alter one, call newBuilder, edit the builder
 * and call build, which yields a separate message.
 */
public final class StrategyResponseV4 extends AndroidMessage<StrategyResponseV4, StrategyResponseV4.Builder> {
    /**
     * This single shared adapter serves every size, encode, decode and redact call, and also the
     * Parcelable creator below. It is declared before CREATOR so that it is already set when
     * newCreator receives it during static initialisation.
     */
    public static final ProtoAdapter<StrategyResponseV4> ADAPTER = new ProtoAdapter_StrategyResponseV4();

    /**
     * Lets Android parcel the message by writing its protobuf bytes and rebuilding it through
     * ADAPTER on the receiving side.
     */
    public static final Parcelable.Creator<StrategyResponseV4> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Only the Builder constructor applies these defaults. A decoded message without tag 1
     * therefore reports code 0, while the public constructors keep whatever value is passed, null
     * included.
     */
    public static final Integer DEFAULT_CODE = 0;

    public static final String DEFAULT_ERROR_MESSAGE = "";

    public static final String DEFAULT_UID = "";

    public static final Integer DEFAULT_SINGLE_CHANNEL_TIMEOUT = 0;

    public static final Boolean DEFAULT_ENABLE_AB_TEST = false;

    public static final String DEFAULT_STRATEGY_ID = "";

    public static final String DEFAULT_RULE_ID = "";

    /**
     * The field is uint32 on the wire but is held in a signed Integer. A wire value of 4294967295
     * therefore reads back as -1, and any value above 2147483647 comes back negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer code;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String error_message;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String uid;

    /**
     * Repeated fields are never null in a built message. An absent tag gives an empty list, and
     * each occurrence of tag 4 on the wire adds one element, in wire order.
     */
    @WireField(
            tag = 4,
            adapter = "com.velrilio.sdk.models.MediationElement#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MediationElement> elements;

    @WireField(
            tag = 5,
            adapter = "com.velrilio.sdk.models.MediationApp#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MediationApp> apps;

    @WireField(
            tag = 6,
            adapter = "com.czhj.sdk.common.models.AdSlot#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<AdSlot> slots;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer single_channel_timeout;

    @WireField(
            tag = 8,
            adapter = "com.velrilio.sdk.models.MediationChannel#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MediationChannel> channels;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enable_ab_test;

    /**
     * This is the only field with no default, so it stays null when tag 10 is absent. That is why
     * equals, hashCode, toString and redact each check it for null.
     */
    @WireField(
            tag = 10,
            adapter = "com.velrilio.sdk.models.StrategyWaterFall#ADAPTER"
    )
    public final StrategyWaterFall strategy_waterfall;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String strategy_id;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rule_id;

    public StrategyResponseV4(Integer code, String error_message, String uid, List<MediationElement> elements, List<MediationApp> apps, List<AdSlot> slots, Integer single_channel_timeout, List<MediationChannel> channels, Boolean enable_ab_test, StrategyWaterFall strategy_waterfall, String strategy_id, String rule_id) {
        // Delegates to the full constructor with no unknown fields.
        this(code, error_message, uid, elements, apps, slots, single_channel_timeout, channels, enable_ab_test, strategy_waterfall, strategy_id, rule_id, ByteString.EMPTY);
    }

    public StrategyResponseV4(Integer code, String error_message, String uid, List<MediationElement> elements, List<MediationApp> apps, List<AdSlot> slots, Integer single_channel_timeout, List<MediationChannel> channels, Boolean enable_ab_test, StrategyWaterFall strategy_waterfall, String strategy_id, String rule_id, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown fields. encode, equals and hashCode
        // read them back through unknownFields().
        super(ADAPTER, unknownFields);
        this.code = code;
        this.error_message = error_message;
        this.uid = uid;
        // Each list is turned into an unmodifiable list. A null list or a null entry is rejected
        // here, which is what lets equals, hashCode and toString call list methods without null
        // checks.
        this.elements = Internal.immutableCopyOf("elements", elements);
        this.apps = Internal.immutableCopyOf("apps", apps);
        this.slots = Internal.immutableCopyOf("slots", slots);
        this.single_channel_timeout = single_channel_timeout;
        this.channels = Internal.immutableCopyOf("channels", channels);
        this.enable_ab_test = enable_ab_test;
        this.strategy_waterfall = strategy_waterfall;
        this.strategy_id = strategy_id;
        this.rule_id = rule_id;
    }

    @Override
    public Builder newBuilder() {
        // The lists are copied into mutable lists so the builder can add to them without touching
        // this message. Unknown fields carry over, so a message rebuilt from this builder
        // re-encodes them.
        Builder builder = new Builder();
        builder.code = code;
        builder.error_message = error_message;
        builder.uid = uid;
        builder.elements = Internal.copyOf("elements", elements);
        builder.apps = Internal.copyOf("apps", apps);
        builder.slots = Internal.copyOf("slots", slots);
        builder.single_channel_timeout = single_channel_timeout;
        builder.channels = Internal.copyOf("channels", channels);
        builder.enable_ab_test = enable_ab_test;
        builder.strategy_waterfall = strategy_waterfall;
        builder.strategy_id = strategy_id;
        builder.rule_id = rule_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StrategyResponseV4)) return false;
        StrategyResponseV4 o = (StrategyResponseV4) other;
        // Unknown fields count toward equality: two messages with the same known fields but
        // different unrecognised tags are unequal. The lists are compared with equals directly
        // because they are never null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code, o.code)
                && Internal.equals(error_message, o.error_message)
                && Internal.equals(uid, o.uid)
                && elements.equals(o.elements)
                && apps.equals(o.apps)
                && slots.equals(o.slots)
                && Internal.equals(single_channel_timeout, o.single_channel_timeout)
                && channels.equals(o.channels)
                && Internal.equals(enable_ab_test, o.enable_ab_test)
                && Internal.equals(strategy_waterfall, o.strategy_waterfall)
                && Internal.equals(strategy_id, o.strategy_id)
                && Internal.equals(rule_id, o.rule_id);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field uses 0 to mean "not yet computed." The result is cached
        // after the first call. If the sum itself comes out as 0, it is simply recomputed on every
        // call, with the same answer each time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with 0
            // for null. For example, a running value of 2 and a code of 5 give 2*37+5 = 79.
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (error_message != null ? error_message.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + elements.hashCode();
            result = result * 37 + apps.hashCode();
            result = result * 37 + slots.hashCode();
            result = result * 37 + (single_channel_timeout != null ? single_channel_timeout.hashCode() : 0);
            result = result * 37 + channels.hashCode();
            result = result * 37 + (enable_ab_test != null ? enable_ab_test.hashCode() : 0);
            result = result * 37 + (strategy_waterfall != null ? strategy_waterfall.hashCode() : 0);
            result = result * 37 + (strategy_id != null ? strategy_id.hashCode() : 0);
            result = result * 37 + (rule_id != null ? rule_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Null scalars and empty lists are left out. Default empty strings are still printed, as
        // in "uid=".
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        if (error_message != null) builder.append(", error_message=").append(error_message);
        if (uid != null) builder.append(", uid=").append(uid);
        if (!elements.isEmpty()) builder.append(", elements=").append(elements);
        if (!apps.isEmpty()) builder.append(", apps=").append(apps);
        if (!slots.isEmpty()) builder.append(", slots=").append(slots);
        if (single_channel_timeout != null) builder.append(", single_channel_timeout=").append(single_channel_timeout);
        if (!channels.isEmpty()) builder.append(", channels=").append(channels);
        if (enable_ab_test != null) builder.append(", enable_ab_test=").append(enable_ab_test);
        if (strategy_waterfall != null) builder.append(", strategy_waterfall=").append(strategy_waterfall);
        if (strategy_id != null) builder.append(", strategy_id=").append(strategy_id);
        if (rule_id != null) builder.append(", rule_id=").append(rule_id);
        // Each printed field starts with ", ", and replace(0, 2, ...) swaps the first separator
        // for the class name. When nothing is printed the buffer is empty, so replace only
        // inserts, giving "StrategyResponseV4{}".
        return builder.replace(0, 2, "StrategyResponseV4{").append('}').toString();
    }

    /**
     * The adapter uses LENGTH_DELIMITED encoding because, when nested inside another message, this
     * message is written as a length-prefixed block.
     */
    private static final class ProtoAdapter_StrategyResponseV4 extends ProtoAdapter<StrategyResponseV4> {
        public ProtoAdapter_StrategyResponseV4() {
            super(FieldEncoding.LENGTH_DELIMITED, StrategyResponseV4.class);
        }

        @Override
        public int encodedSize(StrategyResponseV4 value) {
            // This total must equal the bytes that encode writes, because an enclosing message
            // uses it as the length prefix. Null scalars add nothing, and each repeated field
            // counts one tagged entry per element.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_message)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.uid)
                    + MediationElement.ADAPTER.asRepeated().encodedSizeWithTag(4, value.elements)
                    + MediationApp.ADAPTER.asRepeated().encodedSizeWithTag(5, value.apps)
                    + AdSlot.ADAPTER.asRepeated().encodedSizeWithTag(6, value.slots)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.single_channel_timeout)
                    + MediationChannel.ADAPTER.asRepeated().encodedSizeWithTag(8, value.channels)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.enable_ab_test)
                    + StrategyWaterFall.ADAPTER.encodedSizeWithTag(10, value.strategy_waterfall)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.strategy_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(12, value.rule_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StrategyResponseV4 value) throws IOException {
            // Fields are written in ascending tag order. The raw unknown-field bytes come last, so
            // after a decode-and-encode round trip, any unknown tags that were interleaved with
            // known ones end up after all of them.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_message);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.uid);
            MediationElement.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.elements);
            MediationApp.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.apps);
            AdSlot.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.slots);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.single_channel_timeout);
            MediationChannel.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.channels);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.enable_ab_test);
            StrategyWaterFall.ADAPTER.encodeWithTag(writer, 10, value.strategy_waterfall);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.strategy_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.rule_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StrategyResponseV4 decode(ProtoReader reader) throws IOException {
            // Decoding starts from the Builder defaults, so scalars missing from the input come
            // out as 0, "" or false rather than null.
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes. nextTag returns -1 once
            // those bytes are used up, which ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // For a scalar tag, a later occurrence overwrites an earlier one, so the last
                    // value on the wire wins.
                    case 1: builder.code(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.error_message(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.uid(ProtoAdapter.STRING.decode(reader)); break;
                    // For a list tag, each occurrence decodes one nested message and appends it,
                    // keeping the wire order.
                    case 4: builder.elements.add(MediationElement.ADAPTER.decode(reader)); break;
                    case 5: builder.apps.add(MediationApp.ADAPTER.decode(reader)); break;
                    case 6: builder.slots.add(AdSlot.ADAPTER.decode(reader)); break;
                    case 7: builder.single_channel_timeout(ProtoAdapter.UINT32.decode(reader)); break;
                    case 8: builder.channels.add(MediationChannel.ADAPTER.decode(reader)); break;
                    case 9: builder.enable_ab_test(ProtoAdapter.BOOL.decode(reader)); break;
                    case 10: builder.strategy_waterfall(StrategyWaterFall.ADAPTER.decode(reader)); break;
                    case 11: builder.strategy_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.rule_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored on the builder. encode then writes it back unchanged.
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
        public StrategyResponseV4 redact(StrategyResponseV4 value) {
            // Redaction starts from a copy of the value. Each list entry and the waterfall are
            // replaced with their own adapters' redacted versions, and unknown fields are dropped.
            // The scalar fields pass through unchanged because none of them is marked for
            // redaction.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.elements, MediationElement.ADAPTER);
            Internal.redactElements(builder.apps, MediationApp.ADAPTER);
            Internal.redactElements(builder.slots, AdSlot.ADAPTER);
            Internal.redactElements(builder.channels, MediationChannel.ADAPTER);
            if (builder.strategy_waterfall != null) builder.strategy_waterfall = StrategyWaterFall.ADAPTER.redact(builder.strategy_waterfall);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Builder fields are public and can be assigned directly, which skips the setter checks. Even
     * then, build still fails on a null list or a null entry, because the constructor rejects
     * them.
     */
    public static final class Builder extends Message.Builder<StrategyResponseV4, Builder> {
        public Integer code;

        public String error_message;

        public String uid;

        public List<MediationElement> elements;

        public List<MediationApp> apps;

        public List<AdSlot> slots;

        public Integer single_channel_timeout;

        public List<MediationChannel> channels;

        public Boolean enable_ab_test;

        public StrategyWaterFall strategy_waterfall;

        public String strategy_id;

        public String rule_id;

        /**
         * Scalars start at the DEFAULT_ constants, and each list starts as a fresh mutable list so
         * decode can append to it. strategy_waterfall is left null.
         */
        public Builder() {
            code = DEFAULT_CODE;
            error_message = DEFAULT_ERROR_MESSAGE;
            uid = DEFAULT_UID;
            elements = Internal.newMutableList();
            apps = Internal.newMutableList();
            slots = Internal.newMutableList();
            single_channel_timeout = DEFAULT_SINGLE_CHANNEL_TIMEOUT;
            channels = Internal.newMutableList();
            enable_ab_test = DEFAULT_ENABLE_AB_TEST;
            strategy_id = DEFAULT_STRATEGY_ID;
            rule_id = DEFAULT_RULE_ID;
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder error_message(String error_message) {
            this.error_message = error_message;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder elements(List<MediationElement> elements) {
            // checkElementsNotNull throws on a null list or a null entry. The list is then stored
            // by reference, so changes the caller makes to it before build still show up in the
            // built message.
            Internal.checkElementsNotNull(elements);
            this.elements = elements;
            return this;
        }

        public Builder apps(List<MediationApp> apps) {
            // This setter follows the same checks and keeps the list by reference in the same way
            // as elements.
            Internal.checkElementsNotNull(apps);
            this.apps = apps;
            return this;
        }

        public Builder slots(List<AdSlot> slots) {
            // Same checks as the other list setters.
            Internal.checkElementsNotNull(slots);
            this.slots = slots;
            return this;
        }

        public Builder single_channel_timeout(Integer single_channel_timeout) {
            this.single_channel_timeout = single_channel_timeout;
            return this;
        }

        public Builder channels(List<MediationChannel> channels) {
            // Same checks as the other list setters.
            Internal.checkElementsNotNull(channels);
            this.channels = channels;
            return this;
        }

        public Builder enable_ab_test(Boolean enable_ab_test) {
            this.enable_ab_test = enable_ab_test;
            return this;
        }

        public Builder strategy_waterfall(StrategyWaterFall strategy_waterfall) {
            this.strategy_waterfall = strategy_waterfall;
            return this;
        }

        public Builder strategy_id(String strategy_id) {
            this.strategy_id = strategy_id;
            return this;
        }

        public Builder rule_id(String rule_id) {
            this.rule_id = rule_id;
            return this;
        }

        @Override
        public StrategyResponseV4 build() {
            // buildUnknownFields collects whatever was added through addUnknownField or
            // addUnknownFields. build can be called more than once, and each call produces a new
            // message from the current builder state.
            return new StrategyResponseV4(code, error_message, uid, elements, apps, slots, single_channel_timeout, channels, enable_ab_test, strategy_waterfall, strategy_id, rule_id, super.buildUnknownFields());
        }
    }
}
