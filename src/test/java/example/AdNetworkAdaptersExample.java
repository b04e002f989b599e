/*
 * Runnable walk-through of every adapter kind under Robolectric: each test connects an adapter to
 * a RecordingConnector that prints its reports, initializes it, runs a plain load and a
 * client-side bid, shows the ad or hands over its view, and destroys it. Nothing is asserted; the
 * printed lines are the output. start, clientBid and show are the shared steps: clientBid sets the
 * bid flags, loads for the price, notifies a win and loads again, while show renders each
 * self-rendered native ad into a TextView and taps it. Every test uses the same activity, game,
 * built with the test instance.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.ADActivity;
import com.velrilio.gdt.GDTNativeAdAdapter;
import com.velrilio.gdt.GDTRewardVideoAdapter;
import com.velrilio.mtg.MintegralBannerAdapter;
import com.velrilio.mtg.MintegralInterstitialAdapter;
import com.velrilio.mtg.MintegralNativeAdAdapter;
import com.velrilio.mtg.MintegralRewardVideoAdapter;
import com.velrilio.mtg.MintegralSplashAdAdapter;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.RecordingConnector;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.HBResponse;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Example of the ad-network adapters, driven the way the mediation SDK drives them: for each
 * adapter kind, connector and init, a plain load and a client-side bid load, show (or take the
 * banner view or the native ads), destroy. Each report to the connector is printed.
 * Run it with
 * mvn -B test -Dtest=AdNetworkAdaptersExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkAdaptersExample {

    /** The mediation SDK's side of the adapters: prints each report. */
    private final RecordingConnector connector = new RecordingConnector() {
        // Overrides record only and never calls super, so each report is printed with the
        // adapter's class name and nothing goes into events.
        @Override
        protected void record(WMAdAdapter adapter, String event) {
            System.out.println(adapter.getClass().getSimpleName() + ": " + event);
        }
    };
    /**
     * Built at construction, so each test method gets its own resumed activity.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void gdtRewardVideo() {
        Application application = RuntimeEnvironment.getApplication();
        ADStrategy strategy = strategy("1200000001", "gdt-reward-1");
        strategy.setExtraCloseCallBack(true);
        // Initialized with the application context, while the other walk-throughs pass the
        // activity.
        final GDTRewardVideoAdapter adapter = start(new GDTRewardVideoAdapter(), application, strategy);
        // The mediation SDK forwards every Activity's lifecycle to its adapters.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { adapter.onCreate(activity); }
            public void onActivityStarted(Activity activity) { adapter.onStart(activity); }
            public void onActivityResumed(Activity activity) { adapter.onResume(activity); }
            public void onActivityPaused(Activity activity) { adapter.onPause(activity); }
            public void onActivityStopped(Activity activity) { adapter.onStop(activity); }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { adapter.onDestroy(activity); }
        });
        WindMillAdRequest request = new WindMillAdRequest("reward", "user-1", null);
        adapter.loadAd(game, null, request, strategy, false);
        idle();
        System.out.println("ready " + adapter.isReady(strategy));
        // The bid runs after the plain load, on the same adapter and on a strategy that now
        // carries hb and bid_type.
        clientBid(adapter, request, strategy);

        adapter.presentVideoAd(game, null, strategy);
        // GDT's own ad screen: it opens, the player taps the ad, then closes it.
        ActivityController<ADActivity> screen = Robolectric.buildActivity(ADActivity.class,
                shadowOf(application).getNextStartedActivity()).setup();
        // The first child of the screen's root layout takes the tap, which depends on the view
        // order GDT builds.
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        screen.pause().stop().destroy();
        // destroy comes only after the ad screen has been torn down.
        adapter.destroy();
    }

    @Test
    public void gdtNative() {
        ADStrategy strategy = strategy("1200000001", "gdt-native-1");
        // templateType '1' asks for self-rendered ads, which show() lays out.
        strategy.getOptions().put("templateType", "1");
        GDTNativeAdAdapter adapter = start(new GDTNativeAdAdapter(), game, strategy);
        WindMillAdRequest request = new WindMillAdRequest("native", "user-1", null);
        adapter.loadAd(game, null, request, strategy, false);
        idle();
        show(adapter.getNativeAdDataList());
        // After a client-side bid the mediation SDK takes the held ads from the adapter.
        clientBid(adapter, request, strategy);
        show(adapter.getNativeAdDataList());
        adapter.destroy();
    }

    @Test
    public void mintegralRewardVideo() {
        WindMillAdRequest request = new WindMillAdRequest("reward", "user-1", null);
        ADStrategy strategy = mintegral("mtg-reward-unit");
        MintegralRewardVideoAdapter adapter = start(new MintegralRewardVideoAdapter(), game, strategy);
        adapter.loadAd(game, null, request, strategy, false);
        idle();
        adapter.presentVideoAd(game, null, strategy);
        idle();

        // Server-side bid: the adapter's fields go to the bid server, whose answer holds the token.
        System.out.println("bid request fields " + adapter.loadBidding(game, request, strategy));
        strategy.setHb(1);
        strategy.setHbResponse(new HBResponse("", "", "bid-1", "token-from-the-bid-server"));
        // The server-side bid load is made with the last argument true.
        adapter.loadAd(game, null, request, strategy, true);
        idle();
        adapter.presentVideoAd(game, null, strategy);
        idle();

        // clientBid then adds bid_type to this strategy, which still carries the server bid
        // response set above.
        clientBid(adapter, request, strategy);
        adapter.presentVideoAd(game, null, strategy);
        idle();
        adapter.destroy();
    }

    @Test
    public void mintegralInterstitial() {
        WindMillAdRequest request = new WindMillAdRequest("interstitial", "user-1", null);
        // One adapter serves all three subTypes; start runs init again with each new strategy.
        MintegralInterstitialAdapter adapter = new MintegralInterstitialAdapter();
        // subType: 0 image, 1 video, 2 new interstitial.
        for (String subType : new String[]{"0", "1", "2"}) {
            ADStrategy strategy = mintegral("mtg-interstitial-unit");
            strategy.getOptions().put("subType", subType);
            start(adapter, game, strategy);
            adapter.loadAd(game, null, request, strategy, false);
            idle();
            adapter.presentVideoAd(game, null, strategy);
            idle();
            // Only the new interstitial gets a client-side bid round in this walk-through.
            if (subType.equals("2")) {
                clientBid(adapter, request, strategy);
                adapter.presentVideoAd(game, null, strategy);
                idle();
            }
        }
        adapter.destroy();
    }

    @Test
    public void mintegralBanner() {
        WindMillAdRequest request = new WindMillAdRequest("banner", "user-1", null);
        ADStrategy strategy = mintegral("mtg-banner-unit");
        strategy.getOptions().put("bannerType", "0");
        MintegralBannerAdapter adapter = start(new MintegralBannerAdapter(), game, strategy);
        adapter.loadAd(game, null, request, strategy, false);
        idle();
        // The mediation SDK hands the banner view to the game, which puts it on screen.
        ViewGroup banner = (ViewGroup) adapter.getBannerView();
        game.setContentView(banner);
        idle();
        banner.getChildAt(0).performClick();
        banner.getChildAt(1).performClick();

        clientBid(adapter, request, strategy);
        // After the bid's follow-up load the banner view is fetched again and replaces the old one
        // on screen.
        game.setContentView(adapter.getBannerView());
        idle();
        adapter.destroy();
    }

    @Test
    public void mintegralSplash() {
        WindMillAdRequest request = new WindMillAdRequest("splash", "user-1", null);
        ADStrategy strategy = mintegral("mtg-splash-unit");
        strategy.getOptions().put("allowSkip", "1");
        strategy.getOptions().put("countdown", "3");
        MintegralSplashAdAdapter adapter = start(new MintegralSplashAdAdapter(), game, strategy);
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);
        // Unlike the other loads, the splash load is given the container as well.
        adapter.loadAd(game, container, request, strategy, false);
        idle();
        adapter.presentVideoAd(game, container, strategy);
        // Advancing the clock four seconds runs past the countdown of '3'.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        clientBid(adapter, request, strategy);
        adapter.presentVideoAd(game, container, strategy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        adapter.destroy();
    }

    @Test
    public void mintegralNative() {
        WindMillAdRequest request = new WindMillAdRequest("native", "user-1", null);
        ADStrategy express = mintegral("mtg-express-unit");
        express.getOptions().put("templateType", "0");
        MintegralNativeAdAdapter adapter = start(new MintegralNativeAdAdapter(), game, express);
        adapter.loadAd(game, null, request, express, false);
        idle();
        // An express ad is drawn by Mintegral: the game shows its view.
        game.setContentView(adapter.getNativeAdDataList().get(0).getExpressAdView());
        idle();

        ADStrategy unified = mintegral("mtg-native-unit");
        unified.getOptions().put("templateType", "1");
        // The adapter used for the express ad is initialized again with the unified strategy
        // before its bid.
        adapter.initializeSdk(game, unified);
        clientBid(adapter, request, unified);
        show(adapter.getNativeAdDataList());
        adapter.destroy();
    }

    private <T extends WMAdAdapter> T start(T adapter, Context context, ADStrategy strategy) {
        adapter.initWithAdConnector(connector);
        adapter.initializeSdk(context, strategy);
        // Prints whether init took and the channel's SDK version for each start.
        System.out.println(adapter.getClass().getSimpleName() + " init " + adapter.isInit() + ", SDK " + adapter.getChannelSdkVersion());
        return adapter;
    }

    /** Client-side bid: the adapter reports the price first, and the load on the follow-up call. */
    private void clientBid(WMAdAdapter adapter, WindMillAdRequest request, ADStrategy strategy) {
        // The flags are set on the caller's strategy, so it stays a client-bid strategy
        // afterwards.
        strategy.setHb(1);
        strategy.setBid_type(1);
        adapter.loadAd(game, null, request, strategy, true);
        idle();
        // GDT reports its price; Mintegral reports 0 and puts its price in the strategy.
        if (strategy.getStringPrice() != null) {
            System.out.println("bid won at " + strategy.getStringPrice() + " " + strategy.getCurrency());
        }
        // The win is notified with price 0 before the follow-up load that reports the ad.
        adapter.notifyBiddingResult(true, strategy, 0);
        adapter.loadAd(game, null, request, strategy, false);
        idle();
    }

    /** The game puts each self-rendered native ad into its own layout, built from the ad's texts. */
    private void show(List<WMNativeAdData> ads) {
        WMNativeAdContainer container = new WMNativeAdContainer(game);
        game.setContentView(container);
        for (WMNativeAdData ad : ads) {
            // One-element array so createView can pass back the view it makes.
            final TextView[] title = new TextView[1];
            ad.connectAdToView(game, container, new WMNativeAdRender() {
                @Override
                public View createView(Context context, int adPatternType) {
                    return title[0] = new TextView(context);
                }

                @Override
                public void renderAdView(View view, WMNativeAdData adData) {
                    ((TextView) view).setText(adData.getTitle() + " - " + adData.getDesc() + " [" + adData.getCTAText() + "]");
                }
            });
            List<View> views = Collections.<View>singletonList(title[0]);
            // The title view serves as root, click view and creative view at once.
            ad.bindViewForInteraction(game, title[0], views, views, null);
            idle();
            System.out.println("showing \"" + title[0].getText() + "\"");
            // Tapping the title brings a click report from the bound ad.
            title[0].performClick();
        }
    }

    /** The Mintegral unit id is the strategy's placement id, its placement id the "unitId" option. */
    private static ADStrategy mintegral(String unitId) {
        // Starts from the plain strategy and adds the app key and 'unitId' option the Mintegral
        // adapters read.
        ADStrategy strategy = strategy("mtg-app-1", unitId);
        strategy.setAppKey("mtg-app-key");
        strategy.getOptions().put("unitId", "mtg-placement-1");
        return strategy;
    }

    private static ADStrategy strategy(String appId, String placementId) {
        ADStrategy strategy = new ADStrategy();
        strategy.setAppId(appId);
        strategy.setPlacement_id(placementId);
        // A mutable HashMap, so callers can add options through getOptions().
        strategy.setOptions(new HashMap<String, Object>());
        return strategy;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
