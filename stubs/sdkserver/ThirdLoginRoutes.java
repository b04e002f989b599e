/*
 * Stand-in for the SDK server's third-party login (user/thirdLogin) for type "taptap" (code: JSON
 * with the TapTap accessToken), "qq" (code: JSON with the QQ accessToken) and "wechat" (code: the
 * WeChat auth code). The stand-ins of those apps issue credentials "<openid>.<random>", so the
 * user is the part before the dot; where the real server would ask TapTap, QQ or WeChat, this one
 * reads it from there. One account per type and third-party user, made and logged in as
 * UserRoutes does (table "accounts", with "thirdId" = "<type>:<openid>").
 */
package sdkserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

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
        Map<String, Object> account = UserRoutes.find(server, "thirdId", thirdId);
        if (account == null) {
            account = UserRoutes.newAccount(server);
            account.put("accountName", type + account.get("userId"));
            account.put("nickname", type + "玩家" + account.get("userId"));
            account.put("openId", openId);
            account.put("thirdId", thirdId);
        }
        return UserRoutes.loggedIn(server, account);
    }
}
