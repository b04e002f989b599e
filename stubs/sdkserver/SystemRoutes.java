/*
 * Stand-in for the SDK server's system calls. system/init answers the game's SDK configuration,
 * kept in the table "config" (keys as InitResponse.Data reads them; a test may change it).
 * system/activate and system/activateLogin count each device's reports in the tables
 * "activations" and "loginActivations" (device id -> number of reports).
 */
package sdkserver;

import static sdkserver.SdkServer.isEmpty;

import java.util.Map;

public class SystemRoutes {

    public void register(SdkServer server) {
        Map<String, Object> config = server.table("config");
        config.put("wxAppId", "wx_example_app_id");
        config.put("qqAppId", "qq_example_app_id");
        config.put("tapClientId", "tap_example_client_id");
        config.put("tapClientSecret", "tap_example_client_secret");
        config.put("bgImage", "");
        config.put("userCenterBgImage", "");
        config.put("isDeployed", false);
        config.put("minorPayLimitEnabled", true);
        config.put("debug", false);

        server.route("system/init", p -> isEmpty(p.get("gameid"))
                ? SdkServer.fail(1001, "gameid is empty") : SdkServer.ok("data", config));
        server.route("system/activate", p -> count(server.table("activations"), p));
        server.route("system/activateLogin", p -> count(server.table("loginActivations"), p));
    }

    private static Object count(Map<String, Integer> reports, Map<String, String> p) {
        String deviceId = p.get("deviceid");
        if (isEmpty(deviceId)) {
            return SdkServer.fail(1002, "deviceid is empty");
        }
        reports.merge(deviceId, 1, Integer::sum);
        return SdkServer.ok(null, null);
    }
}
