/*
 * One ad placement: the code the game passes, the ad-mediation SDK's placement id, and the ad type
 * ("1" reward, "2" interstitial, "3" not preloaded).
 */
package soldavio.model;

public class PlacementConfig extends BaseModel {
    public String placementCode;
    public String placementId;
    public String adType;

    public String getPlacementCode() {
        return placementCode;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdType() {
        return adType;
    }
}
