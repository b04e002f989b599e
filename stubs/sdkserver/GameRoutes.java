/*
 * Stand-in for the SDK server's game calls and its remaining small calls. Role reports
 * (role/create, role/login, role/level) keep the last role per user in the table "roles" (user id
 * -> role fields and scene); progress points (message/timePoint) are kept in order in
 * "timePoints" (user id, or device id before login -> list of point records); save files
 * (archives/upload, archives/get) in "archives" ("userId/key" -> content). The user calls read
 * the tables of UserRoutes: "accounts" (user info, real-name state, online verify) and "tokens"
 * (token login). info/notice, info/forceUpdate and system/gameExtends answer the tables of the
 * same names, info/sdkContent the items of "sdkContent" (all empty at start; a test may fill
 * them); crash and ad reports are kept in "crashReports" and "adReports". The real-name server's
 * time.php answers its own time; index.php checks the online
 * verify code of the user that user/onlineVerify handed out (kept in "onlineCodes").
 */
package sdkserver;

import static sdkserver.SdkServer.isEmpty;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameRoutes {

    private static final String[] ROLE_KEYS = {"roleid", "rolename", "rolelevel", "serverid", "viplevel"};

    private final Random random = new Random();
    private SdkServer server;

    public void register(SdkServer server) {
        this.server = server;
        for (String scene : new String[]{"create", "login", "level"}) {
            server.route("role/" + scene, p -> role(scene, p));
        }
        server.route("message/timePoint", this::timePoint);
        server.route("archives/upload", this::uploadArchives);
        server.route("archives/get", this::getArchives);
        for (String name : new String[]{"info/notice", "info/forceUpdate", "system/gameExtends"}) {
            server.route(name, p -> SdkServer.ok("data", server.table(name.substring(name.indexOf('/') + 1))));
        }
        server.route("info/sdkContent", p -> SdkServer.ok("data",
                map("content", new Gson().toJson(new ArrayList<>(server.table("sdkContent").values())))));
        server.route("user/info", this::userInfo);
        server.route("user/tokenLogin", this::tokenLogin);
        server.route("user/realNameState", this::realNameState);
        server.route("user/onlineVerify", this::onlineVerify);
        server.route("system/crash", p -> report("crashReports", p, "message"));
        server.route("system/adReport", p -> report("adReports", p, "adtype", "eventtype", "extend"));
        server.route("/time.php", p -> SdkServer.ok("data", map("time", String.valueOf(System.currentTimeMillis() / 1000))));
        server.route("/index.php", this::realNameVerify);
    }

    private synchronized Object role(String scene, Map<String, String> p) {
        if (account(p.get("rid")) == null) {
            return SdkServer.fail(2007, "用户不存在");
        }
        Map<String, Object> role = new LinkedHashMap<>();
        for (String key : ROLE_KEYS) {
            if (isEmpty(p.get(key))) {
                return SdkServer.fail(3001, key + " is empty");
            }
            role.put(key, p.get(key));
        }
        role.put("scene", scene);
        server.table("roles").put(p.get("rid"), role);
        return SdkServer.ok(null, null);
    }

    private synchronized Object timePoint(Map<String, String> p) {
        String point = p.get("point");
        if (isEmpty(point)) {
            return SdkServer.fail(3002, "point is empty");
        }
        String user = isEmpty(p.get("rid")) ? p.get("deviceid") : p.get("rid");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("point", point);
        record.put("ext", p.get("ext"));
        for (String key : ROLE_KEYS) {
            record.put(key, p.get(key));
        }
        server.<List<Map<String, Object>>>table("timePoints").computeIfAbsent(user, k -> new ArrayList<>()).add(record);
        return SdkServer.ok(null, null);
    }

    private synchronized Object uploadArchives(Map<String, String> p) {
        if (account(p.get("rid")) == null) {
            return SdkServer.fail(2007, "用户不存在");
        }
        if (isEmpty(p.get("key"))) {
            return SdkServer.fail(3003, "存档键为空");
        }
        server.table("archives").put(p.get("rid") + "/" + p.get("key"), p.getOrDefault("value", ""));
        return SdkServer.ok(null, null);
    }

    private synchronized Object getArchives(Map<String, String> p) {
        if (account(p.get("rid")) == null) {
            return SdkServer.fail(2007, "用户不存在");
        }
        Object value = server.table("archives").get(p.get("rid") + "/" + p.get("key"));
        if (value == null) {
            return SdkServer.fail(3004, "存档不存在");
        }
        return SdkServer.ok("data", map("value", value));
    }

    private synchronized Object userInfo(Map<String, String> p) {
        Map<String, Object> account = UserRoutes.find(server, "accountName", p.get("username"));
        return account == null ? SdkServer.fail(2007, "用户不存在") : SdkServer.ok("data", publicFields(account));
    }

    /** The token must be one that a login issued, for the account named (when a name is given). */
    private synchronized Object tokenLogin(Map<String, String> p) {
        Object userId = isEmpty(p.get("token")) ? null : server.table("tokens").get(p.get("token"));
        Map<String, Object> account = account(userId == null ? null : String.valueOf(userId));
        if (account == null || (!isEmpty(p.get("username")) && !p.get("username").equals(account.get("accountName")))) {
            return SdkServer.fail(2009, "登录已失效，请重新登录");
        }
        Map<String, Object> data = publicFields(account);
        data.put("token", p.get("token"));
        return SdkServer.ok("data", data);
    }

    private synchronized Object realNameState(Map<String, String> p) {
        Map<String, Object> account = account(p.get("rid"));
        if (account == null) {
            return SdkServer.fail(2007, "用户不存在");
        }
        return SdkServer.ok("data", map("realNameState", account.get("realNameState")));
    }

    private synchronized Object onlineVerify(Map<String, String> p) {
        if (account(p.get("rid")) == null) {
            return SdkServer.fail(2007, "用户不存在");
        }
        Object code = server.table("onlineCodes").computeIfAbsent(p.get("rid"), k -> String.format("%06d", random.nextInt(1000000)));
        return SdkServer.ok("data", map("code", code));
    }

    private synchronized Object realNameVerify(Map<String, String> p) {
        Object code = isEmpty(p.get("rid")) ? null : server.table("onlineCodes").get(p.get("rid"));
        if (code == null || !code.equals(p.get("verify"))) {
            return SdkServer.fail(3005, "验证失败");
        }
        return SdkServer.ok(null, null);
    }

    private synchronized Object report(String table, Map<String, String> p, String... keys) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("deviceid", p.get("deviceid"));
        for (String key : keys) {
            record.put(key, p.get(key));
        }
        server.<List<Map<String, Object>>>table(table).computeIfAbsent("all", k -> new ArrayList<>()).add(record);
        return SdkServer.ok(null, null);
    }

    private Map<String, Object> account(String userId) {
        return isEmpty(userId) ? null : server.<Map<String, Object>>table("accounts").get(userId);
    }

    /** The account as the user calls answer it: no password. */
    private static Map<String, Object> publicFields(Map<String, Object> account) {
        Map<String, Object> data = new LinkedHashMap<>(account);
        data.remove("password");
        data.remove("activated");
        data.remove("thirdId");
        return data;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
