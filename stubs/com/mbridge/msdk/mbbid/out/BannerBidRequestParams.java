/*
 * Stand-in for the Mintegral SDK's bid request parameters of a banner, with its size in dp.
 */
package com.mbridge.msdk.mbbid.out;

public class BannerBidRequestParams extends BidRequestParams {

    public BannerBidRequestParams(String placementId, String unitId, int width, int height) {
        super(placementId, unitId);
    }
}
