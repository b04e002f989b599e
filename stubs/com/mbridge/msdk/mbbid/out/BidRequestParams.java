/*
 * Stand-in for the Mintegral SDK's bid request parameters: the ids of the unit to bid for.
 */
package com.mbridge.msdk.mbbid.out;

public class BidRequestParams {

    final String placementId;
    final String unitId;

    public BidRequestParams(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
