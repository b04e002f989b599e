/*
 * Stand-in for the SDK server's ad configuration. info/advParams answers the ad-mediation SDK's
 * app id and the game's placements (code, placement id, ad type "1" reward / "2" interstitial),
 * kept in the table "adv" (a test may change it).
 */
package sdkserver;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdRoutes {

    public void register(SdkServer server) {
        Map<String, Object> adv = server.table("adv");
        adv.put("appId", "ad_example_app_id");
        adv.put("placements", Arrays.asList(placement("reward_1", "ad_example_reward", "1"),
                placement("interstitial_1", "ad_example_interstitial", "2")));

        server.route("info/advParams", p -> SdkServer.ok("data", adv));
    }

    private static Map<String, String> placement(String code, String id, String adType) {
        Map<String, String> placement = new LinkedHashMap<>();
        placement.put("placementCode", code);
        placement.put("placementId", id);
        placement.put("adType", adType);
        return placement;
    }
}
