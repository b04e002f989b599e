/*
 * Stand-in for the ad-mediation SDK's ad request: the placement, user and options a game asks
 * an ad for, handed on to the network adapters. Only the placement is read.
 */
package com.velrilio.sdk;

import java.util.Map;

public class WindMillAdRequest {

    private final String placementId;

    public WindMillAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** One ad per request. */
    public int getAdCount() {
        return 1;
    }
}
