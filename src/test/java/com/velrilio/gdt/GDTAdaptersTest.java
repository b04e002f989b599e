/*
 * Robolectric tests that connect each GDT adapter to a RecordingConnector, initialize it, drive it
 * through the mediation entry points and compare the exact list of reports the connector
 * collected. Loads, binds and renders put their callbacks on the main looper, so each test calls
 * idle() before reading the shared events list. The strategy helper builds an ADStrategy with a
 * fixed app id, the given placement id and an optional templateType option, and start sets the
 * connector before initializing the SDK. The reward video test also builds GDT's ADActivity from
 * the intent the adapter started and works its video view directly.
 */
package com.velrilio.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.qq.e.ads.ADActivity;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.RecordingConnector;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.WindMillError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Drives the GDT adapters the way the mediation SDK does. */
@RunWith(RobolectricTestRunner.class)
public class GDTAdaptersTest {

    /**
     * Rebuilt by setUp before every test and used as the load, show and view context.
     */
    private Activity activity;
    /**
     * Shared request; its placement id, not the GDT one, is what the express render callback is
     * expected to report back.
     */
    private final WindMillAdRequest request = new WindMillAdRequest("game-placement", "user-1", null);

    /**
     * A new connector per test instance; events is the same list object as connector.events, so
     * the assertions read reports in arrival order.
     */
    private final RecordingConnector connector = new RecordingConnector();
    private final List<String> events = connector.events;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so loads and attached views
        // see a foreground activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndCloses() {
        ADStrategy strategy = strategy("reward-1", null);
        GDTRewardVideoAdapter adapter = start(new GDTRewardVideoAdapter(), strategy);
        // The last argument false asks for a plain load; in the bid test the same call with true
        // reports a price instead.
        adapter.loadAd(activity, null, request, strategy, false);
        // Load callbacks wait on the main looper, and events would still be empty without this
        // idle().
        idle();
        assertEquals(Collections.singletonList("loaded"), events);
        assertTrue(adapter.isReady(strategy));

        adapter.presentVideoAd(activity, null, strategy);
        // Robolectric records the started intent instead of launching it, so the test takes that
        // intent and builds GDT's ADActivity from it.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ADActivity> screen = Robolectric.buildActivity(ADActivity.class, shown).setup();
        // The video fails while it plays: a playback failure, not a load failure.
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        // The third child of the screen's root layout is cast to the VideoView, which depends on
        // the view order GDT builds.
        VideoView video = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(2);
        // Firing the player's error listener with MEDIA_ERROR_UNKNOWN gives the adapter a failure
        // during playback.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        screen.pause().stop().destroy();
        // The reward and the play failure are both expected before 'closed', which arrives only
        // after the screen is torn down.
        assertEquals(Arrays.asList("loaded", "started", "rewarded true", "play failed video play error", "closed"), events);
        // Once closed, the shown ad no longer counts as ready.
        assertFalse(adapter.isReady(strategy));
    }

    @Test
    public void clientBidReportsPriceFirstAndLoadOnTheFollowUpCall() {
        ADStrategy strategy = strategy("reward-bid", null);
        // hb 1 together with bid_type 1 marks a client-side bid.
        strategy.setHb(1);
        strategy.setBid_type(1);
        GDTRewardVideoAdapter adapter = start(new GDTRewardVideoAdapter(), strategy);
        adapter.loadAd(activity, null, request, strategy, true);
        idle();
        // The bid call reports only the price, with no 'loaded' yet.
        assertEquals(Collections.singletonList("price 100"), events);

        // No idle() follows: 'loaded' must be reported during this follow-up call itself.
        adapter.loadAd(activity, null, request, strategy, false);
        assertEquals(Arrays.asList("price 100", "loaded"), events);
    }

    @Test
    public void nativeAdLoadsAndReportsExposureAndClick() {
        // templateType '1' gives the self-rendered ad bound here; the express test uses '0' and
        // checks isExpressAd.
        ADStrategy strategy = strategy("native-1", "1");
        GDTNativeAdAdapter adapter = start(new GDTNativeAdAdapter(), strategy);
        adapter.loadAd(activity, null, request, strategy, false);
        idle();
        assertEquals(Collections.singletonList("native loaded 1"), events);
        assertTrue(adapter.isReady(strategy));

        // The connector keeps the list from the last native load, and its first entry is the
        // single ad reported.
        WMNativeAdData ad = connector.nativeAds.get(0);
        // One-element array so the anonymous render callback can hand back the view it creates.
        final TextView[] title = new TextView[1];
        // connectAdToView gets the view from createView and fills it in renderAdView; the
        // assertion below reads the title set there.
        ad.connectAdToView(activity, new WMNativeAdContainer(activity), new WMNativeAdRender() {
            @Override
            public View createView(Context context, int adPatternType) {
                return title[0] = new TextView(context);
            }

            @Override
            public void renderAdView(View view, WMNativeAdData adData) {
                ((TextView) view).setText(adData.getTitle());
            }
        });
        // The title view is the root and the only click view; idling after binding lets the
        // exposure report in.
        ad.bindViewForInteraction(activity, title[0], Collections.<View>singletonList(title[0]), null, null);
        idle();
        title[0].performClick();
        assertEquals("Ad 1 of native-1", title[0].getText().toString());
        // Three reports are expected: load, exposure and click, where the click carries the same
        // id as the exposure and differs only in its first word.
        assertEquals(3, events.size());
        assertTrue(events.get(1).startsWith("started "));
        assertEquals(events.get(1).replace("started", "clicked"), events.get(2));
    }

    @Test
    public void expressNativeAdRendersAndReportsExposure() {
        ADStrategy strategy = strategy("express-1", "0");
        GDTNativeAdAdapter adapter = start(new GDTNativeAdAdapter(), strategy);
        adapter.loadAd(activity, null, request, strategy, false);
        idle();
        WMNativeAdData ad = connector.nativeAds.get(0);
        assertTrue(ad.isExpressAd());
        final List<String> rendered = new ArrayList<>();
        // Only render success is noted; the other callbacks stay empty.
        ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                rendered.add(adInfo.getPlacementId());
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError error) {
            }
        });
        // render() starts the express rendering, and putting its view on screen and idling brings
        // both render success and the exposure.
        ad.render();
        activity.setContentView(ad.getExpressAdView());
        idle();
        // Render success carries the request's placement id, not 'express-1'.
        assertEquals(Collections.singletonList("game-placement"), rendered);
        assertEquals(2, events.size());
        assertTrue(events.get(1).startsWith("started "));
    }

    @Test
    public void loadErrorsReachTheConnector() {
        // No template type: the native adapter can't tell which GDT ad to load.
        ADStrategy noType = strategy("native-2", null);
        start(new GDTNativeAdAdapter(), noType).loadAd(activity, null, request, noType, false);
        // No placement id: GDT answers the load with an error.
        ADStrategy noPlacement = strategy("", null);
        start(new GDTRewardVideoAdapter(), noPlacement).loadAd(activity, null, request, noPlacement, false);
        idle();
        // Both failures arrive in call order: code 0 from the adapter's type check, then 4001 from
        // GDT.
        assertEquals(Arrays.asList("load failed 0 can not get gdt adType", "load failed 4001 placement id is empty"), events);
    }

    /**
     * A fresh strategy per call; a null templateType leaves the option out, which the error test
     * expects to fail the native load.
     */
    private ADStrategy strategy(String placementId, String templateType) {
        ADStrategy strategy = new ADStrategy();
        strategy.setAppId("1200000001");
        strategy.setPlacement_id(placementId);
        Map<String, Object> options = new HashMap<>();
        if (templateType != null) {
            options.put("templateType", templateType);
        }
        strategy.setOptions(options);
        return strategy;
    }

    /**
     * The connector is set before init, so any report made during init is recorded; init gets the
     * application context.
     */
    private <T extends WMAdAdapter> T start(T adapter, ADStrategy strategy) {
        adapter.initWithAdConnector(connector);
        adapter.initializeSdk(RuntimeEnvironment.getApplication(), strategy);
        return adapter;
    }

    /**
     * Runs every task already due on the main looper, which is how posted reports reach the
     * connector.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
