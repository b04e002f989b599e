/*
 * Stand-in for the Mintegral SDK's bid request parameters of a splash ad.
 */
package com.mbridge.msdk.mbbid.out;

public class SplashBidRequestParams extends BidRequestParams {

    public SplashBidRequestParams(String placementId, String unitId) {
        super(placementId, unitId);
    }
}
