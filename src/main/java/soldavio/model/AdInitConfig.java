/*
 * The ad configuration of info/advParams: the ad-mediation SDK's app id and the game's placements.
 */
package soldavio.model;

import java.util.List;

public class AdInitConfig extends BaseModel {
    public String appId;
    public List<PlacementConfig> placements;

    public String getAppId() {
        return appId;
    }

    public List<PlacementConfig> getPlacements() {
        return placements;
    }
}
