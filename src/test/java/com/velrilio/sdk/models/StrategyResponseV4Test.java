/*
 * Checks that a StrategyResponseV4 comes through a Wire encode and decode unchanged when every
 * field is set, including unknown fields on nested messages and an options map on an app. A second
 * reply holding only a code and a message must also compare equal after the round trip.
 */
package com.velrilio.sdk.models;

import static org.junit.Assert.assertEquals;

import com.czhj.sdk.common.models.AdSlot;
import com.squareup.wire.FieldEncoding;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StrategyResponseV4Test {

    @Test
    public void roundTripKeepsEveryField() throws Exception {
        Map<String, String> options = new HashMap<>();
        options.put("templateType", "0");
        options.put("autoPlayMuted", "1");
        // Unknown fields, tags 1, 2 and 3 on the three nested types, must be carried through
        // decoding, or the equality below fails.
        MediationElement element = new MediationElement.Builder()
                .addUnknownField(1, FieldEncoding.VARINT, 7L).build();
        AdSlot slot = new AdSlot.Builder()
                .addUnknownField(2, FieldEncoding.LENGTH_DELIMITED, okio.ByteString.encodeUtf8("slot")).build();
        StrategyWaterFall waterFall = new StrategyWaterFall.Builder()
                .addUnknownField(3, FieldEncoding.VARINT, 1L).build();
        StrategyResponseV4 sent = new StrategyResponseV4.Builder()
                .code(200).error_message("none").uid("u1")
                .elements(Arrays.asList(element, new MediationElement.Builder().build()))
                .apps(Arrays.asList(new MediationApp(1001, 16, options), new MediationApp(1002, 1, new HashMap<String, String>())))
                .slots(Arrays.asList(slot))
                .single_channel_timeout(5000)
                .channels(Arrays.asList(new MediationChannel(16, "gdt", 1800, true), new MediationChannel(1, "mintegral", 3600, false)))
                .enable_ab_test(true).strategy_waterfall(waterFall)
                .strategy_id("s1").rule_id("r1")
                .build();

        // encode gives the bytes and decode parses them back with the same adapter.
        StrategyResponseV4 received = StrategyResponseV4.ADAPTER.decode(StrategyResponseV4.ADAPTER.encode(sent));

        // Wire messages compare by field values and unknown fields, so one equality covers the
        // whole tree; the two lookups spot-check a map entry and list order.
        assertEquals(sent, received);
        assertEquals("0", received.apps.get(0).options.get("templateType"));
        assertEquals("mintegral", received.channels.get(1).name);

        // A reply with no waterfall and no lists (optional fields left out) comes back the same.
        StrategyResponseV4 bare = new StrategyResponseV4.Builder().code(1).error_message("no strategy").build();
        assertEquals(bare, StrategyResponseV4.ADAPTER.decode(StrategyResponseV4.ADAPTER.encode(bare)));
    }
}
