/*
 * Stand-in for the ad-mediation SDK's ad info: which placement an ad event belongs to, filled
 * from the game's request.
 */
package com.velrilio.sdk.models;

import com.velrilio.sdk.WindMillAdRequest;

public class AdInfo {

    private String placementId;

    public AdInfo(ADStrategy strategy) {
    }

    public void fillData(WindMillAdRequest request) {
        if (request != null) {
            placementId = request.getPlacementId();
        }
    }

    public String getPlacementId() {
        return placementId;
    }
}
