/*
 * Publishes the friends module's lifecycle operations under the service name TapFriends, with each
 * method tagged by an IscMethod name. Each method forwards its arguments unchanged to the static
 * method of the same role on TapFriends. Several of those TapFriends methods are package-private,
 * so this same-package class is how they become reachable from outside.
 */
package com.tapsdk.friends;

import android.app.Application;

import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.isc.IscMethod;
import com.tds.common.isc.IscService;

@IscService("TapFriends")
public class IscTapFriendsService {

    @IscMethod("init")
    public static void init(Application application, TapConfig config, TapAccountProvider accountProvider) {
        TapFriends.init(application, config, accountProvider);
    }

    @IscMethod("resetPersistentConnection")
    public static void resetPersistentConnection(TapConfig config, AccessToken accessToken) {
        TapFriends.resetPersistentConnection(config, accessToken);
    }

    @IscMethod("closePersistentConnection")
    public static void closePersistentConnection() {
        TapFriends.closePersistentConnection();
    }

    @IscMethod("onLogout")
    public static void onLogout() {
        TapFriends.onLogout();
    }

    /**
     * The published name is handleUnResolvedEvent, but TapFriends passes the call on to
     * handleUnResolvedMessage of the implementation, so the names differ across the two layers.
     */
    @IscMethod("handleUnResolvedEvent")
    public static void handleUnResolvedEvent() {
        TapFriends.handleUnResolvedEvent();
    }
}
