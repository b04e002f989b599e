/*
 * Robolectric tests for the Mintegral adapters: reward video, interstitial in each subType,
 * banner, splash and native, plus client-side bids and failing loads, each checked against the
 * exact reports a RecordingConnector collects. The strategy helper sets a fixed app id, app key
 * and unit id and takes extra options as name/value pairs. start sets the connector and then
 * initializes with the activity. Tests idle the main looper after loads, shows and binds so
 * callbacks arrive before assertions, and the splash test moves the looper clock ahead to let its
 * countdown run out.
 */
package com.velrilio.mtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.RecordingConnector;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.HBResponse;
import com.velrilio.sdk.natives.WMNativeAdData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Drives the Mintegral adapters the way the mediation SDK does. */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdaptersTest {

    /**
     * events aliases connector.events, so clearing it between rounds clears the list the connector
     * appends to.
     */
    private final RecordingConnector connector = new RecordingConnector();
    private final List<String> events = connector.events;
    private final WindMillAdRequest request = new WindMillAdRequest("game-placement", "user-1", null);
    /**
     * Rebuilt by setUp before every test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() brings the activity to the resumed state before any adapter uses it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardVideoLoadsPlaysAndRewards() {
        ADStrategy strategy = strategy();
        MintegralRewardVideoAdapter adapter = start(new MintegralRewardVideoAdapter(), strategy);
        adapter.loadAd(activity, null, request, strategy, false);
        idle();
        assertEquals(Collections.singletonList("loaded"), events);
        assertTrue(adapter.isReady(strategy));

        // On idle the whole ad runs through: start, reward with a complete view, then close.
        adapter.presentVideoAd(activity, null, strategy);
        idle();
        assertEquals(Arrays.asList("loaded", "started", "rewarded true", "closed"), events);
        // Once closed, the shown ad no longer counts as ready.
        assertFalse(adapter.isReady(strategy));
    }

    @Test
    public void interstitialLoadsAndPlaysEachSubType() {
        // Each subType gets a new adapter and strategy, and events is cleared so each round is
        // checked alone.
        for (String subType : Arrays.asList("0", "1", "2")) {
            events.clear();
            ADStrategy strategy = strategy("subType", subType);
            MintegralInterstitialAdapter adapter = start(new MintegralInterstitialAdapter(), strategy);
            adapter.loadAd(activity, null, request, strategy, false);
            idle();
            assertTrue(adapter.isReady(strategy));
            adapter.presentVideoAd(activity, null, strategy);
            idle();
            // subType '0' reports no 'play end'; '1' and '2' report one between start and close.
            assertEquals(subType.equals("0") ? Arrays.asList("loaded", "started", "closed")
                    : Arrays.asList("loaded", "started", "play end", "closed"), events);
        }
    }

    @Test
    public void imageInterstitialLoadedAgainIsReadyOnlyOnceTheNewLoadSucceeds() {
        ADStrategy strategy = strategy("subType", "0");
        MintegralInterstitialAdapter adapter = start(new MintegralInterstitialAdapter(), strategy);
        // The image interstitial is driven directly, with the adapter as its owner, rather than
        // through loadAd.
        MintegralInterstitialImage image = new MintegralInterstitialImage(activity, strategy, adapter);
        // The arguments are the unit id and then the placement id; the empty placement id below is
        // the one Mintegral refuses.
        image.loadAd("unit-1", "placement-1", strategy);
        idle();
        image.showAd(activity, strategy);
        idle();
        // A new load for a new ad, which Mintegral refuses.
        image.loadAd("unit-1", "", strategy);
        // isReady must turn false as soon as the new load starts, before its answer arrives, so
        // the ad already shown stops counting.
        assertFalse(image.isReady(strategy));
        idle();
        // It stays false once the refused load has settled.
        assertFalse(image.isReady(strategy));
    }

    @Test
    public void bannerLoadsAViewThatLogsItsImpressionOnScreen() {
        ADStrategy strategy = strategy("bannerType", "0");
        MintegralBannerAdapter adapter = start(new MintegralBannerAdapter(), strategy);
        adapter.loadAd(activity, null, request, strategy, false);
        idle();
        // The load alone reports 'loaded'; the impression waits until the view is on screen.
        assertEquals(Collections.singletonList("loaded"), events);

        // Attaching the banner view and idling brings the 'started' report.
        activity.setContentView(adapter.getBannerView());
        idle();
        assertEquals(Arrays.asList("loaded", "started"), events);
    }

    @Test
    public void splashShowsInTheContainerUntilItsCountdownEnds() {
        // Options come as name/value pairs: no skip and a countdown of '3', which the four seconds
        // advanced below outlast.
        ADStrategy strategy = strategy("allowSkip", "0", "countdown", "3");
        MintegralSplashAdAdapter adapter = start(new MintegralSplashAdAdapter(), strategy);
        adapter.loadAd(activity, null, request, strategy, false);
        idle();
        assertEquals(Collections.singletonList("loaded"), events);

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The container passed in receives the splash view as its only child.
        adapter.presentVideoAd(activity, container, strategy);
        idle();
        assertEquals(Arrays.asList("loaded", "started"), events);
        assertEquals(1, container.getChildCount());

        // idleFor moves the looper clock ahead and runs the delayed tasks; by the end the splash
        // has reported 'closed' and emptied the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("loaded", "started", "closed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeLoadsExpressAndSelfRenderedAdsThatReportExposure() {
        // templateType '0' loads an express ad whose view is attached as it is.
        ADStrategy express = strategy("templateType", "0");
        start(new MintegralNativeAdAdapter(), express).loadAd(activity, null, request, express, false);
        idle();
        assertEquals(Collections.singletonList("native loaded 1"), events);
        assertTrue(connector.nativeAds.get(0).isExpressAd());
        activity.setContentView(connector.nativeAds.get(0).getExpressAdView());
        idle();
        // The exposure arrives once the express view is on screen, with an id after 'started '.
        assertTrue(events.get(1).startsWith("started "));

        // Cleared so the self-rendered load's reports start again at index 0.
        events.clear();
        ADStrategy unified = strategy("templateType", "1");
        start(new MintegralNativeAdAdapter(), unified).loadAd(activity, null, request, unified, false);
        idle();
        assertEquals(Collections.singletonList("native loaded 1"), events);
        // A custom rendering that never called connectAdToView gets no AdChoices mark.
        assertNull(connector.nativeAds.get(0).getAdChoice());
        // bindAndShow puts the views on screen, which brings the exposure report.
        Button action = bindAndShow(connector.nativeAds.get(0));
        assertTrue(events.get(1).startsWith("started "));
        // The call-to-action button is a click view apart from the creative views.
        action.performClick();
        // Three reports: load, exposure, then the click from the call-to-action.
        assertEquals(3, events.size());
        assertTrue(events.get(2).startsWith("clicked "));
    }

    @Test
    public void clientBidReportsThePriceAndTheFollowUpCallTheLoad() {
        // One pass per adapter kind.
        List<WMAdAdapter> adapters = Arrays.<WMAdAdapter>asList(new MintegralRewardVideoAdapter(),
                new MintegralInterstitialAdapter(), new MintegralBannerAdapter(),
                new MintegralSplashAdAdapter(), new MintegralNativeAdAdapter());
        for (WMAdAdapter adapter : adapters) {
            events.clear();
            // subType, bannerType and templateType are all set because the same strategy shape
            // feeds every adapter kind.
            ADStrategy strategy = strategy("subType", "2", "bannerType", "1", "templateType", "1");
            strategy.setHb(1);
            strategy.setBid_type(1);
            start(adapter, strategy).loadAd(activity, null, request, strategy, true);
            idle();
            // Mintegral reports a price of 0 to the connector and leaves its price, '1.00' in USD,
            // in the strategy.
            assertEquals(Collections.singletonList("price 0"), events);
            assertEquals("1.00", strategy.getStringPrice());
            assertEquals("USD", strategy.getCurrency());

            // The follow-up plain load must report the load during the call, without idle; the
            // class name labels the assertion so a mismatch names the adapter kind.
            adapter.loadAd(activity, null, request, strategy, false);
            assertEquals(adapter.getClass().getSimpleName(), 2, events.size());
            assertTrue(events.get(1).startsWith("loaded") || events.get(1).startsWith("native loaded"));
        }
    }

    @Test
    public void unifiedNativeFromAClientBidBindsToItsBidHandler() {
        ADStrategy strategy = strategy("templateType", "1");
        strategy.setHb(1);
        strategy.setBid_type(1);
        MintegralNativeAdAdapter adapter = start(new MintegralNativeAdAdapter(), strategy);
        // Bid load, then the follow-up load; the ad is then taken from the adapter's own list
        // rather than connector.nativeAds.
        adapter.loadAd(activity, null, request, strategy, true);
        idle();
        adapter.loadAd(activity, null, request, strategy, false);
        bindAndShow(adapter.getNativeAdDataList().get(0));
        // After the price and the native load, the third report is the exposure from the bound
        // view.
        assertEquals(3, events.size());
        assertTrue(events.get(2).startsWith("started "));
    }

    @Test
    public void loadErrorsReachTheConnectorAsFailures() {
        // Server-side bid: the token comes with the bid response; without one the load fails.
        ADStrategy withToken = strategy();
        // With hb set, the token comes from the HBResponse; this load is expected to report
        // 'loaded'.
        withToken.setHb(1);
        withToken.setHbResponse(new HBResponse("", "", "bid-1", "token-1"));
        start(new MintegralRewardVideoAdapter(), withToken).loadAd(activity, null, request, withToken, false);
        idle();
        // The same bid setup with no response: the load fails with code 0 and a message naming the
        // unit id.
        ADStrategy noToken = strategy();
        noToken.setHb(1);
        start(new MintegralRewardVideoAdapter(), noToken).loadAd(activity, null, request, noToken, false);
        idle();
        // The native adapter doesn't check the Mintegral unit id itself; Mintegral refuses the load.
        ADStrategy noUnit = strategy("templateType", "1");
        noUnit.setPlacement_id("");
        start(new MintegralNativeAdAdapter(), noUnit).loadAd(activity, null, request, noUnit, false);
        idle();
        // Three reports in call order: the token load, the missing-token failure, and Mintegral's
        // refusal under the SDK's ad-request error code.
        assertEquals(Arrays.asList("loaded", "load failed 0 bid token is empty unitId unit-1",
                "load failed " + WindMillError.ERROR_AD_REQUEST.getErrorCode() + " placement id or unit id is empty"), events);
    }

    /** The Mintegral unit id is the strategy's placement id, its placement id the "unitId" option. */
    private static ADStrategy strategy(String... options) {
        ADStrategy strategy = new ADStrategy();
        strategy.setAppId("app-1");
        strategy.setAppKey("key-1");
        strategy.setPlacement_id("unit-1");
        Map<String, Object> map = new HashMap<>();
        map.put("unitId", "placement-1");
        // options must hold an even count of strings, name then value; a later pair overwrites an
        // earlier one, 'unitId' included.
        for (int i = 0; i < options.length; i += 2) {
            map.put(options[i], options[i + 1]);
        }
        strategy.setOptions(map);
        return strategy;
    }

    /**
     * Unlike the GDT tests, init gets the activity, not the application context.
     */
    private <T extends WMAdAdapter> T start(T adapter, ADStrategy strategy) {
        adapter.initWithAdConnector(connector);
        adapter.initializeSdk(activity, strategy);
        return adapter;
    }

    /** Binds the ad's title as its creative view and returns its call-to-action, a click view. */
    private Button bindAndShow(WMNativeAdData ad) {
        LinearLayout layout = new LinearLayout(activity);
        TextView view = new TextView(activity);
        view.setText(ad.getTitle());
        Button action = new Button(activity);
        action.setText(ad.getCTAText());
        layout.addView(view);
        layout.addView(action);
        // Click views come before creative views in this call: the button is passed as the click
        // view and the title as the creative view.
        ad.bindViewForInteraction(activity, layout, Collections.<View>singletonList(action), Collections.<View>singletonList(view), null);
        // Putting the layout on screen and idling is what brings the exposure report the callers
        // check.
        activity.setContentView(layout);
        idle();
        return action;
    }

    /**
     * Runs every task already due on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
