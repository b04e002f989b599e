/*
 * Stand-in for the ad-mediation SDK's ad request: the placement, user and options a game asks
 * an ad for, handed on to the network adapters.
 */
package com.velrilio.sdk;

import java.util.Map;

public class WindMillAdRequest {

    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WindMillAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** One ad per request. */
    public int getAdCount() {
        return 1;
    }
}
