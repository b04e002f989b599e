/*
 * Stand-in for TapTap's HTTP layer (com.tds.common.net.Skynet): one API client per module name,
 * registered with the module's base URL (TapFriendsImpl does it at init).
 */
package com.tds.common.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Skynet {

    private static final Skynet INSTANCE = new Skynet();

    private final Map<String, TdsApiClient> clients = new ConcurrentHashMap<>();

    public static Skynet getInstance() {
        return INSTANCE;
    }

    public void registerTdsApiClient(String name, String baseUrl) {
        clients.put(name, new TdsApiClient(baseUrl));
    }

    public TdsApiClient getTdsApiClient(String name) {
        TdsApiClient client = clients.get(name);
        if (client == null) {
            throw new IllegalStateException("no API client registered for " + name);
        }
        return client;
    }
}
