/*
 * Robolectric tests that drive OKJOYSDK's reward and interstitial ads against a local SdkServer.
 * setUp points the soldavio.server property at the server and registers listeners that log each
 * callback as a word plus a placement code. Each test asks for an ad, and await runs the main
 * looper until a closed or failed entry appears. The log is then compared with the expected
 * entries.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInterstitialAdCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRewardAdCallBackModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Reward and interstitial ads through OKJOYSDK, the ad config from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private final SdkServer server = new SdkServer();
    /**
     * Both listeners write here, so the list holds one ordered trace across both ad types.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The property is set before any SDK call in the test, and tearDown clears it again so
        // tests do not share a server.
        System.setProperty("soldavio.server", server.start(0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // OKJOYSDK is one shared instance, so each setUp registers listeners bound to this test's
        // events list.
        OKJOYSDK.getInstance().setRewardAdListener(new SoldaVioSdkRewardAdListener() {
            public void onAdPlayStart(SoldaVioSdkRewardAdCallBackModel m) {
                events.add("start " + m.getPlacementCode());
            }

            public void onAdPlayEnd(SoldaVioSdkRewardAdCallBackModel m) {
                events.add("end " + m.getPlacementCode());
            }

            public void onAdRewarded(SoldaVioSdkRewardAdCallBackModel m) {
                events.add("rewarded " + m.getPlacementCode());
            }

            public void onAdClosed(SoldaVioSdkRewardAdCallBackModel m) {
                events.add("closed " + m.getPlacementCode());
            }

            public void onAdClicked(SoldaVioSdkRewardAdCallBackModel m) {
                events.add("clicked " + m.getPlacementCode());
            }

            public void onAdFailed(SoldaVioSdkRewardAdCallBackModel m) {
                events.add("failed " + m.getPlacementCode() + " " + m.getMsg());
            }
        });
        OKJOYSDK.getInstance().setInterstitialAdListener(new SoldaVioSdkInterstitialAdListener() {
            public void onAdPlayStart(SoldaVioSdkInterstitialAdCallBackModel m) {
                events.add("start " + m.getPlacementCode());
            }

            public void onAdPlayEnd(SoldaVioSdkInterstitialAdCallBackModel m) {
                events.add("end " + m.getPlacementCode());
            }

            public void onAdClosed(SoldaVioSdkInterstitialAdCallBackModel m) {
                events.add("closed " + m.getPlacementCode());
            }

            public void onAdClicked(SoldaVioSdkInterstitialAdCallBackModel m) {
                events.add("clicked " + m.getPlacementCode());
            }

            public void onAdFailed(SoldaVioSdkInterstitialAdCallBackModel m) {
                events.add("failed " + m.getPlacementCode() + " " + m.getMsg());
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("soldavio.server");
        server.stop();
    }

    @Test
    public void rewardAdPlaysToRewardAndClose() throws Exception {
        OKJOYSDK.getInstance().showRewardAd(activity, "reward_1");
        // The callbacks can come later, so the test waits for closed or failed before comparing.
        await(this::ended);

        assertEquals("[start reward_1, end reward_1, rewarded reward_1, closed reward_1]", events.toString());
    }

    @Test
    public void interstitialAdPlaysToClose() throws Exception {
        OKJOYSDK.getInstance().showInterstitialAd(activity, "interstitial_1");
        await(this::ended);

        // An interstitial gives no rewarded step between end and closed.
        assertEquals("[start interstitial_1, end interstitial_1, closed interstitial_1]", events.toString());
    }

    @Test
    public void unknownCodeOrNoNetworkFails() throws Exception {
        OKJOYSDK.getInstance().showRewardAd(activity, "reward_9");
        await(this::ended);
        OKJOYSDK.getInstance().showInterstitialAd(activity, "interstitial_9");
        // ended is already true after the first failure, so this wait counts entries instead.
        await(() -> events.size() == 2);
        // With no active network the next request has to fail at once, because the check below
        // runs without idling the looper.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OKJOYSDK.getInstance().showRewardAd(activity, "reward_1");

        assertEquals(3, events.size());
        // (?s) lets . cross line breaks, so the failure text can run over several lines before it
        // ends in placementCode == reward_9.
        assertTrue(events.get(0), events.get(0).matches("(?s)failed reward_9 广告位码无效 .*placementCode == reward_9"));
        assertTrue(events.get(1), events.get(1).matches("(?s)failed interstitial_9 广告位码无效 .*placementCode == interstitial_9"));
        assertEquals("failed reward_1 网络异常，请检查网络后重试", events.get(2));
    }

    private boolean ended() {
        // Closed ends a played ad and failed ends a refused one; either one stops the wait.
        return events.stream().anyMatch(e -> e.startsWith("closed") || e.startsWith("failed"));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of 20 ms, about 10 s; on time-out it returns quietly
        // and the next assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // idle runs the tasks queued on the main looper, and the sleep gives other threads
            // time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
