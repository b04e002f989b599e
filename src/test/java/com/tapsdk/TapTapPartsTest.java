/*
 * Checks the TapTap pieces one by one under Robolectric: friend follow and block calls against the
 * SdkServer, licence and DLC answers through a BridgeCallback, and TapDB page-duration reports
 * read from the log. setUp starts the server and runs TapBootstrap.init before each test, and
 * tearDown stops the server. The friends tests collect each callback in an Answer, then wait for
 * it with a loop that runs the main Looper and fails if nothing arrives within about 5 s. The
 * TapDB tests find the TAP_DB_DATA_THREAD Looper and pause or drain it to control when queued
 * session work runs.
 */
package com.tapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.friends.Callback;
import com.tapsdk.friends.ListCallback;
import com.tapsdk.friends.TapFriends;
import com.tapsdk.friends.entities.TapUserRelationship;
import com.tapsdk.friends.exceptions.TapFriendError;
import com.taptap.pay.sdk.library.DLCManager;
import com.taptap.pay.sdk.library.wrapper.TapLicenseServiceImpl;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.entities.TapConfig;
import com.tds.tapdb.sdk.SessionStorage;
import com.tds.tapdb.sdk.TapDB;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class TapTapPartsTest {

    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        // The property is set before TapBootstrap.init so that it is already in place when init
        // runs.
        System.setProperty("soldavio.server", server.start(0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // TapBootstrap's init reaches TapFriends through ISC, as in the app.
        TapBootstrap.init(activity, new TapConfig.Builder().withAppContext(activity).withClientId("client-1")
                .withClientSecret("secret").withRegionType(1).build());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("soldavio.server");
    }

    @Test
    public void followsAUserAndReadsTheFollowingListBack() throws Exception {
        Answer<Boolean> followed = new Answer<>();
        TapFriends.addFriend("player-2", followed);
        // addFriend answers through the single-value callback with true.
        assertEquals(true, await(followed).value);

        Answer<TapUserRelationship> following = new Answer<>();
        TapFriends.getFollowingList(0, false, 10, following);
        // List calls answer through ListCallback, so value holds a List that is cast here.
        List<?> list = (List<?>) await(following).value;
        assertEquals(1, list.size());
        assertEquals("player-2", ((TapUserRelationship) list.get(0)).userId);

        // A refusal reaches the caller with the server's message.
        Answer<Boolean> unfollowed = new Answer<>();
        TapFriends.deleteFriend("player-3", unfollowed);
        // A refused call comes back through onFail, and the server's text is in detailMessage.
        assertEquals("not in the list", await(unfollowed).error.detailMessage);
    }

    @Test
    public void blocksAUserAndReadsTheBlockListBack() throws Exception {
        Answer<Boolean> blocked = new Answer<>();
        TapFriends.blockUser("player-4", blocked);
        assertEquals(true, await(blocked).value);

        Answer<TapUserRelationship> blockList = new Answer<>();
        TapFriends.getBlockList(0, 10, blockList);
        TapUserRelationship user = (TapUserRelationship) ((List<?>) await(blockList).value).get(0);
        assertEquals("player-4", user.userId);
        // The block list reports each user with its relationship, here "blocked".
        assertEquals("blocked", user.relationship);
    }

    @Test
    public void licenceIsRefusedDlcNotPurchasedAndPurchaseFails() throws Exception {
        final List<String> results = new ArrayList<>();
        BridgeCallback bridge = new BridgeCallback() {
            @Override
            public void onResult(String result) {
                results.add(result);
            }
        };
        TapLicenseServiceImpl licence = new TapLicenseServiceImpl();
        licence.setLicenseCallback(bridge);
        licence.check(activity);
        // After draining the main Looper, the licence check has still sent nothing to the bridge.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        licence.setDLCCallback(bridge);
        // The query answer is read with no wait, so it reaches the bridge during queryDLC itself.
        licence.queryDLC(activity, new String[]{"dlc-1"});
        JSONObject query = new JSONObject(results.get(0));
        assertEquals(DLCManager.QUERY_RESULT_OK, query.getInt("queryCode"));
        // queryResult is a JSON string of its own, keyed by DLC id, so it is parsed a second time.
        assertEquals(DLCManager.DLC_NOT_PURCHASED, new JSONObject(query.getString("queryResult")).getInt("dlc-1"));

        licence.purchaseDLC(activity, "dlc-1");
        // The purchase answer is the second bridge result and names the DLC that was ordered.
        JSONObject order = new JSONObject(results.get(1));
        assertEquals("dlc-1", order.getString("orderDLC"));
        assertEquals(DLCManager.DLC_PURCHASE_FAILED, order.getInt("orderStatus"));
    }

    @Test
    public void reportsAPageFromStartToStopWithItsDuration() throws Exception {
        TapDB.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // Keeping the page open for more than 1 s lets the report match [1-9]\d*s, which rejects
        // "0s".
        Thread.sleep(1100);
        page.pause().stop();
        // Polls only the log, for up to 200 × 10 ms, about 2 s, without running any Looper.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("TapDB").isEmpty(); i++) {
            Thread.sleep(10);
        }
        String report = ShadowLog.getLogsForTag("TapDB").get(0).msg;
        assertTrue(report, report.matches("page Activity duration [1-9]\\d*s"));
    }

    @Test
    public void reportsTheLeftOverSessionAndKeepsTheNextSessionAlive() throws Exception {
        TapDB.init(RuntimeEnvironment.getApplication());
        Looper worker = null;
        // Picks the TAP_DB_DATA_THREAD Looper with the highest thread id, the most recently
        // created of such threads.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("TAP_DB_DATA_THREAD")
                    && (worker == null || looper.getThread().getId() > worker.getThread().getId())) {
                worker = looper;
            }
        }
        // A session left over from a killed process; a page opens and closes while the worker is busy.
        shadowOf(worker).pause();
        SessionStorage storage = SessionStorage.getInstance(activity);
        long now = System.currentTimeMillis();
        // The stored session started 5000 ms before its last active time, which the worker reports
        // as "page Old duration 5s".
        storage.setStartTime(now - 5000);
        storage.setLastActiveTime(now);
        storage.setPageName("Old");
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        // Resuming and then idling runs the queued work in order on the worker.
        shadowOf(worker).unPause();
        shadowOf(worker).idle();
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TapDB")) {
            reports.add(item.msg);
        }
        assertTrue(reports.toString(), reports.contains("page Old duration 5s"));

        // With every page gone, a new page still has its last active time kept.
        storage.clearLastActiveTime();
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(worker).idle();
        assertTrue(storage.getLastActiveTime() > 0);
    }

    /** The outcome of one friends call. */
    private static class Answer<T> implements Callback<T>, ListCallback<T> {
        /**
         * volatile so that a write made on another thread is seen by the waiting loop.
         */
        volatile boolean done;
        /**
         * Holds either a single result or a List, depending on which onSuccess ran.
         */
        Object value;
        TapFriendError error;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onSuccess(List<T> result) {
            value = result;
            done = true;
        }

        @Override
        public void onFail(TapFriendError error) {
            this.error = error;
            done = true;
        }
    }

    private static <A extends Answer<?>> A await(A answer) throws InterruptedException {
        // Up to 500 rounds of draining the main Looper and sleeping 10 ms, about 5 s; unlike the
        // other wait loops, it fails through the assertion if no answer came.
        for (int i = 0; i < 500 && !answer.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(answer.done);
        return answer;
    }
}
