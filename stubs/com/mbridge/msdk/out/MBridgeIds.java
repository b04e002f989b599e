/*
 * Stand-in for the Mintegral SDK's ids of one ad unit, passed with each callback. The adapters
 * only pass it on, so the stand-in keeps nothing of the ids.
 */
package com.mbridge.msdk.out;

public class MBridgeIds {

    public MBridgeIds(String placementId, String unitId) {
    }
}
