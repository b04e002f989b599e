/*
 * Stand-in for the SDK server's third-party login (user/thirdLogin) for type "taptap" (code: JSON
 * with the TapTap accessToken), "qq" (code: JSON with the QQ accessToken) and "wechat" (code: the
 * WeChat auth code). The stand-ins of those apps issue credentials "<openid>.<random>", so the
 * user is the part before the dot; where the real server would ask TapTap, QQ or WeChat, this one
 * reads it from there. One account per type and third-party user, kept in UserRoutes' tables
 * "accounts" (with "thirdId" = "<type>:<openid>") and "tokens".
 */
package sdkserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ThirdLoginRoutes {

    private SdkServer server;

    public void register(SdkServer server) {
        this.server = server;
        server.route("user/thirdLogin", this::thirdLogin);
    }

    private synchronized Object thirdLogin(Map<String, String> p) {
        String type = p.get("type");
        String code = p.get("code");
        if (!"taptap".equals(type) && !"qq".equals(type) && !"wechat".equals(type)) {
            return SdkServer.fail(2010, "不支持的登录方式");
        }
        String credential = code;
        if (code != null && !"wechat".equals(type)) {
            JsonObject json = JsonParser.parseString(code).getAsJsonObject();
            credential = json.has("accessToken") ? json.get("accessToken").getAsString() : null;
        }
        int dot = credential == null ? -1 : credential.indexOf('.');
        if (dot <= 0) {
            return SdkServer.fail(2011, "第三方授权无效");
        }
        String openId = credential.substring(0, dot);
        String thirdId = type + ":" + openId;
        Map<String, Map<String, Object>> accounts = server.table("accounts");
        Map<String, Object> account = null;
        for (Map<String, Object> a : accounts.values()) {
            if (thirdId.equals(a.get("thirdId"))) {
                account = a;
            }
        }
        if (account == null) {
            String userId = String.valueOf(10001 + accounts.size());
            account = new LinkedHashMap<>();
            account.put("userId", userId);
            account.put("realNameState", "0");
            account.put("accountName", type + userId);
            account.put("nickname", type + "玩家" + userId);
            account.put("openId", openId);
            account.put("thirdId", thirdId);
            accounts.put(userId, account);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        server.table("tokens").put(token, account.get("userId"));
        account.put("token", token);
        account.put("loginTime", String.valueOf(System.currentTimeMillis() / 1000));
        Map<String, Object> data = new LinkedHashMap<>(account);
        data.remove("thirdId");
        data.remove("activated");
        return SdkServer.ok("data", data);
    }
}
