/*
 * Declares the contract for the friends feature. It covers setup with an application, config and
 * account provider, relationship actions keyed by user id, paged relationship lists, invitations,
 * and control of a persistent connection and its logout cleanup. Every operation reports through a
 * Callback or ListCallback passed in, rather than through a return value. isInitialized is the
 * only method that returns a value directly.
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

public interface ITapFriends {

    void init(Application application, TapConfig config, TapAccountProvider provider);

    void dispatchMessage(int messageType, Map<String, String> data);

    boolean isInitialized();

    void addFriend(String toUserId, final Callback<Boolean> result);

    void deleteFriend(String toUserId, Callback<Boolean> result);

    /**
     * Only the following list takes a pending flag. The follower and block lists are paged by skip
     * and pageSize alone.
     */
    void getFollowingList(int skip, boolean pending, int pageSize, ListCallback<TapUserRelationship> result);

    void getFollowerList(int skip, int pageSize, ListCallback<TapUserRelationship> result);

    void searchUser(String userId, Callback<TapUserRelationship> result);

    void generateFriendInvitation(Callback<String> result);

    void sendFriendInvitation(Activity activity, Callback<Boolean> invitationCallback);

    void blockUser(String userId, Callback<Boolean> result);

    void unBlockUser(String toUserId, Callback<Boolean> result);

    void getBlockList(int skip, int pageSize, ListCallback<TapUserRelationship> result);

    void registerMessageCallback(ComponentMessageCallback callback);

    void resetPersistentConnection(TapConfig config, AccessToken accessToken);

    void onLogout();

    void closePersistentConnection();

    void handleUnResolvedMessage();
}
