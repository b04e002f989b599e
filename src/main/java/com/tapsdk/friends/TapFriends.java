/*
 * Static facade over one ITapFriends instance, created when the class loads and shared by every
 * method here. Each method passes its arguments straight through and holds no other state. The
 * public methods form the app-facing friends API. The lifecycle and messaging methods are
 * package-private, so code outside this package reaches them only through same-package classes
 * such as IscTapFriendsService.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.app.Application;

import com.tapsdk.friends.entities.TapUserRelationship;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.models.ComponentMessageCallback;

import java.util.Map;

public class TapFriends {

    /**
     * Assigned once at class initialisation and never replaced in the shown code, so all callers
     * share the same implementation and whatever state it keeps.
     */
    private static ITapFriends tapFriendsImpl = new TapFriendsImpl();

    public static void init(Application application, TapConfig config, TapAccountProvider accountProvider) {
        tapFriendsImpl.init(application, config, accountProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static void addFriend(String userId, final Callback<Boolean> result) {
        tapFriendsImpl.addFriend(userId, result);
    }

    @SuppressWarnings("WeakerAccess")
    public static void deleteFriend(String userId, Callback<Boolean> result) {
        tapFriendsImpl.deleteFriend(userId, result);
    }

    @SuppressWarnings("WeakerAccess")
    public static void getFollowingList(int skip, boolean pending, int pageSize, ListCallback<TapUserRelationship> result) {
        tapFriendsImpl.getFollowingList(skip, pending, pageSize, result);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static void getFollowerList(int skip, int pageSize, ListCallback<TapUserRelationship> result) {
        tapFriendsImpl.getFollowerList(skip, pageSize, result);
    }

    @SuppressWarnings("unused")
    public static void blockUser(String userId, Callback<Boolean> result) {
        tapFriendsImpl.blockUser(userId, result);
    }

    /**
     * The public name uses lower-case block, while the interface method is unBlockUser.
     */
    @SuppressWarnings("unused")
    public static void unblockUser(String userId, Callback<Boolean> result) {
        tapFriendsImpl.unBlockUser(userId, result);
    }

    @SuppressWarnings("unused")
    public static void getBlockList(int skip, int pageSize, ListCallback<TapUserRelationship> result) {
        tapFriendsImpl.getBlockList(skip, pageSize, result);
    }

    /**
     * Package-private, like closePersistentConnection, onLogout and handleUnResolvedEvent, so apps
     * cannot call it directly.
     */
    static void resetPersistentConnection(TapConfig config, AccessToken accessToken) {
        tapFriendsImpl.resetPersistentConnection(config, accessToken);
    }

    @SuppressWarnings("WeakerAccess")
    public static void searchUser(String userId, Callback<TapUserRelationship> result) {
        tapFriendsImpl.searchUser(userId, result);
    }

    @SuppressWarnings("unused")
    public static void generateFriendInvitation(Callback<String> result) {
        tapFriendsImpl.generateFriendInvitation(result);
    }

    @SuppressWarnings("WeakerAccess")
    public static void sendFriendInvitation(Activity activity, Callback<Boolean> result) {
        tapFriendsImpl.sendFriendInvitation(activity, result);
    }

    public static void registerMessageCallback(ComponentMessageCallback callback) {
        tapFriendsImpl.registerMessageCallback(callback);
    }

    static void closePersistentConnection() {
        tapFriendsImpl.closePersistentConnection();
    }

    static void onLogout() {
        tapFriendsImpl.onLogout();
    }

    static void handleUnResolvedEvent() {
        tapFriendsImpl.handleUnResolvedMessage();
    }

    /**
     * Package-private with no caller among the shown classes; it passes the message type and data
     * map through unchanged.
     */
    static void dispatchMessage(int messageType, Map<String, String> data) {
        tapFriendsImpl.dispatchMessage(messageType, data);
    }

    /**
     * Returns the implementation's own answer, since this facade keeps no initialised flag of its
     * own.
     */
    static boolean isInitialized() {
        return tapFriendsImpl.isInitialized();
    }
}
