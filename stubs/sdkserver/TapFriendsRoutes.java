/*
 * Stand-in for TapTap's friends server: the friendship and user-search endpoints that
 * TapFriendService calls. It keeps in memory the relations of the one player signed in on this
 * machine: whom they follow and whom they block. No one else uses it, so no one follows the player
 * and no follow is mutual. It holds no profiles: a user is known by id only. Answers use the
 * friends API's envelope {"success":..,"data":..}; a page is {"list":[user..]}, a user
 * {"user_id","relationship"}, a failure's data {"msg":..}.
 */
package sdkserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TapFriendsRoutes {

    private final Set<String> following = new LinkedHashSet<>();
    private final Set<String> blocked = new LinkedHashSet<>();

    public void register(SdkServer server) {
        server.route("/api/v1/friendship/friend/create", p -> change(following, p, true));
        server.route("/api/v1/friendship/friend/delete", p -> change(following, p, false));
        server.route("/api/v1/friendship/friend/following", p ->
                page("true".equals(p.get("mutual_fans")) ? new ArrayList<>() : following, "following", p));
        server.route("/api/v1/friendship/friend/fans", p -> page(new ArrayList<>(), "fans", p));
        server.route("/api/v1/friendship/black/create", p -> change(blocked, p, true));
        server.route("/api/v1/friendship/black/delete", p -> change(blocked, p, false));
        server.route("/api/v1/friendship/black/list", p -> page(blocked, "blocked", p));
        server.route("/api/v1/user/search", p -> search(p.get("tds_user_id")));
        server.route("/api/v1/friendship/client", p -> ok(map("follow_url",
                "https://www.taptap.example/friends/follow?client_id=" + p.get("client_id"))));
    }

    /** Adds the user to the set or takes them out; block calls also need the client id. */
    private synchronized Object change(Set<String> set, Map<String, String> p, boolean add) {
        String userId = p.get("tds_user_id");
        if (userId == null || userId.isEmpty()) {
            return fail("tds_user_id is empty");
        }
        String clientId = p.get("client_id");
        if (set == blocked && (clientId == null || clientId.isEmpty())) {
            return fail("client_id is empty");
        }
        if (add ? !set.add(userId) : !set.remove(userId)) {
            return fail(add ? "already in the list" : "not in the list");
        }
        return ok(null);
    }

    private synchronized Object page(Collection<String> ids, String relationship, Map<String, String> p) {
        int from = Integer.parseInt(p.getOrDefault("from", "0"));
        int limit = Integer.parseInt(p.getOrDefault("limit", "20"));
        List<Object> list = new ArrayList<>();
        int i = 0;
        for (String id : ids) {
            if (i++ >= from && list.size() < limit) {
                list.add(map("user_id", id, "relationship", relationship));
            }
        }
        return ok(map("list", list));
    }

    private synchronized Object search(String userId) {
        if (userId == null || userId.isEmpty()) {
            return fail("tds_user_id is empty");
        }
        String relationship = blocked.contains(userId) ? "blocked" : following.contains(userId) ? "following" : "none";
        return ok(map("user_id", userId, "relationship", relationship));
    }

    private static Map<String, Object> ok(Object data) {
        return map("success", true, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("success", false, "data", map("msg", msg));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
