/*
 * Implements the friends interface on top of TapFriendService. Each public call checks init,
 * builds the service's Observable and hands it to run(). The config set by init or
 * resetPersistentConnection supplies the client id for the calls that need one. Incoming messages
 * and the message callback share the object lock, so queuing, registering and replaying don't
 * interleave.
 */
package com.tapsdk.friends;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.friends.api.TapFriendService;
import com.tapsdk.friends.constants.Constants;
import com.tapsdk.friends.entities.TapFriendConfig;
import com.tapsdk.friends.entities.TapUserRelationship;
import com.tapsdk.friends.exceptions.TDSFriendUnInitError;
import com.tapsdk.friends.exceptions.TapFriendError;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.models.ComponentMessageCallback;
import com.tds.common.net.Skynet;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Func1;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each friends call: TapFriendService's request on a worker thread, its outcome on the main
 * thread through the caller's callback. Calls before init fail with TDSFriendUnInitError. Messages
 * that arrive while no message callback is registered wait for handleUnResolvedMessage.
 */
class TapFriendsImpl implements ITapFriends {

    private final TapFriendService service = new TapFriendService();
    /**
     * One worker thread, so subscriptions start one at a time in the order the calls were made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Pending messages as type and data pairs in arrival order, guarded by this object's lock.
     */
    private final List<Map.Entry<Integer, Map<String, String>>> unresolvedMessages = new ArrayList<>();
    /**
     * volatile because init and resetPersistentConnection write it while any calling thread reads
     * it; non-null means initialized.
     */
    private volatile TapConfig config;
    /**
     * Read and written only inside synchronized methods.
     */
    private ComponentMessageCallback messageCallback;

    @Override
    public void init(Application application, TapConfig config, TapAccountProvider provider) {
        this.config = config;
        // REGION_CN picks the CN base URL, and every other region type gets the IO one.
        Skynet.getInstance().registerTdsApiClient(Constants.SDK_INFO.NAME, config.regionType == TapConfig.REGION_CN
                ? Constants.API.ORIGIN_BASE_URL_CN : Constants.API.ORIGIN_BASE_URL_IO);
    }

    @Override
    public synchronized void dispatchMessage(int messageType, Map<String, String> data) {
        // With no callback the message is queued rather than dropped; with one it is delivered on
        // the calling thread while the lock is held.
        if (messageCallback == null) {
            unresolvedMessages.add(new AbstractMap.SimpleEntry<>(messageType, data));
        } else {
            messageCallback.onMessage(messageType, data);
        }
    }

    @Override
    public boolean isInitialized() {
        return config != null;
    }

    @Override
    public void addFriend(String toUserId, Callback<Boolean> result) {
        // ready() fails the callback on the calling thread, not the main thread, and returns false
        // before any service call is built.
        if (ready(result)) {
            run(service.addFriend(toUserId), result);
        }
    }

    @Override
    public void deleteFriend(String toUserId, Callback<Boolean> result) {
        if (ready(result)) {
            run(service.deleteFriend(toUserId), result);
        }
    }

    @Override
    public void getFollowingList(int skip, boolean pending, int pageSize, ListCallback<TapUserRelationship> result) {
        // The list callback is adapted first so that ready() and run() can treat it as a plain
        // Callback.
        Callback<List<TapUserRelationship>> callback = asCallback(result);
        if (ready(callback)) {
            run(service.getFollowingList(skip, pending, pageSize), callback);
        }
    }

    @Override
    public void getFollowerList(int skip, int pageSize, ListCallback<TapUserRelationship> result) {
        Callback<List<TapUserRelationship>> callback = asCallback(result);
        if (ready(callback)) {
            run(service.getFollowerList(skip, pageSize), callback);
        }
    }

    @Override
    public void searchUser(String userId, Callback<TapUserRelationship> result) {
        if (ready(result)) {
            // config.clientId is read at call time, so a later reset changes the id only for the
            // calls that follow it.
            run(service.searchUser(config.clientId, userId), result);
        }
    }

    /**
     * The invitation is the follow link of this client's friends settings.
     */
    @Override
    public void generateFriendInvitation(Callback<String> result) {
        if (ready(result)) {
            // map turns the fetched settings into their followUrl before run() delivers it.
            run(service.fetchTapFriendConfig(config.clientId).map(new Func1<TapFriendConfig, String>() {
                @Override
                public String call(TapFriendConfig friendConfig) {
                    return friendConfig.followUrl;
                }
            }), result);
        }
    }

    /**
     * Offers the invitation to the apps that share text.
     */
    @Override
    public void sendFriendInvitation(final Activity activity, final Callback<Boolean> invitationCallback) {
        generateFriendInvitation(new Callback<String>() {
            @Override
            public void onSuccess(String invitation) {
                // Runs on the main thread, since run() posts onSuccess there; the chooser has no
                // title.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, invitation);
                activity.startActivity(Intent.createChooser(send, null));
                // Reports true once the chooser is started, not after anything is shared.
                invitationCallback.onSuccess(true);
            }

            @Override
            public void onFail(TapFriendError error) {
                invitationCallback.onFail(error);
            }
        });
    }

    @Override
    public void blockUser(String userId, Callback<Boolean> result) {
        if (ready(result)) {
            run(service.blockFriend(userId, config.clientId), result);
        }
    }

    @Override
    public void unBlockUser(String toUserId, Callback<Boolean> result) {
        if (ready(result)) {
            run(service.unblockFriend(toUserId, config.clientId), result);
        }
    }

    @Override
    public void getBlockList(int skip, int pageSize, ListCallback<TapUserRelationship> result) {
        Callback<List<TapUserRelationship>> callback = asCallback(result);
        if (ready(callback)) {
            run(service.getBlockList(config.clientId, skip, pageSize), callback);
        }
    }

    @Override
    public synchronized void registerMessageCallback(ComponentMessageCallback callback) {
        // A null callback makes later messages queue again.
        messageCallback = callback;
    }

    /**
     * Keeps the settings of the new sign-in. No persistent connection is opened: messages come in
     * through dispatchMessage.
     */
    @Override
    public void resetPersistentConnection(TapConfig config, AccessToken accessToken) {
        // Replaces the config only; the access token is not kept.
        this.config = config;
    }

    @Override
    public synchronized void onLogout() {
        // Queued messages are dropped without delivery, and the callback stays registered.
        unresolvedMessages.clear();
    }

    @Override
    public void closePersistentConnection() {
    }

    @Override
    public synchronized void handleUnResolvedMessage() {
        // Without a callback the queue is left as it is for a later call.
        if (messageCallback == null) {
            return;
        }
        // Replayed in arrival order under the lock, so no new message can slip in between, and
        // then the list is emptied.
        for (Map.Entry<Integer, Map<String, String>> message : unresolvedMessages) {
            messageCallback.onMessage(message.getKey(), message.getValue());
        }
        unresolvedMessages.clear();
    }

    /**
     * Fails the callback with TDSFriendUnInitError and returns false when no config is set, and
     * the caller must then stop.
     */
    private boolean ready(Callback<?> result) {
        if (!isInitialized()) {
            result.onFail(new TDSFriendUnInitError());
            return false;
        }
        return true;
    }

    private <T> void run(final Observable<T> observable, final Callback<T> result) {
        // Bound to the main looper, so both outcomes reach the caller on the main thread whatever
        // thread subscribe uses.
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                observable.subscribe(new Subscriber<T>() {
                    @Override
                    public void onNext(final T value) {
                        // Each emitted value is posted separately, so an Observable that emits
                        // twice calls onSuccess twice.
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                result.onSuccess(value);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable error) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any error becomes a TapFriendError with the UNDEFINED code, the
                                // throwable's toString and its message, which may be null.
                                result.onFail(new TapFriendError(Constants.COMMON_ERROR_CODE.UNDEFINED,
                                        String.valueOf(error), error.getMessage()));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Wraps a list callback as a Callback<List<T>>, forwarding both outcomes unchanged.
     */
    private static <T> Callback<List<T>> asCallback(final ListCallback<T> result) {
        return new Callback<List<T>>() {
            @Override
            public void onSuccess(List<T> list) {
                result.onSuccess(list);
            }

            @Override
            public void onFail(TapFriendError error) {
                result.onFail(error);
            }
        };
    }
}
