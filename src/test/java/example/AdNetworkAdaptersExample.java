package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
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
import java.util.Map;

/**
 * Example of the ad-network adapters, driven the way the mediation SDK drives them: connector,
 * init, load, show (or take the native ads), destroy. Each report to the connector is printed.
 * Run it with
 * mvn -B test -Dtest=AdNetworkAdaptersExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkAdaptersExample {

    @Test
    public void gdtRewardVideo() {
        Application application = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ADStrategy strategy = strategy("1200000001", "gdt-reward-1");
        strategy.setExtraCloseCallBack(true);
        final GDTRewardVideoAdapter adapter = new GDTRewardVideoAdapter();
        adapter.initWithAdConnector(new PrintingConnector());
        adapter.initializeSdk(application, strategy);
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
        System.out.println("GDT init " + adapter.isInit() + ", SDK " + adapter.getChannelSdkVersion());

        adapter.loadAd(game, null, new WindMillAdRequest("reward", "user-1", null), strategy, false);
        idle();
        System.out.println("ready " + adapter.isReady(strategy));

        adapter.presentVideoAd(game, null, strategy);
        Intent adScreen = shadowOf(application).getNextStartedActivity();
        // The stand-in's ad screen: it opens, the player taps the ad, then closes it.
        ActivityController<ADActivity> screen = Robolectric.buildActivity(ADActivity.class, adScreen).setup();
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        screen.pause().stop().destroy();
        adapter.destroy();
    }

    @Test
    public void gdtNative() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ADStrategy strategy = strategy("1200000001", "gdt-native-1");
        strategy.getOptions().put("templateType", "1");
        PrintingConnector connector = new PrintingConnector();
        GDTNativeAdAdapter adapter = new GDTNativeAdAdapter();
        adapter.initWithAdConnector(connector);
        adapter.initializeSdk(game.getApplicationContext(), strategy);
        adapter.loadAd(game, null, new WindMillAdRequest("native", "user-1", null), strategy, false);
        idle();

        // The game puts each native ad into its own layout.
        WMNativeAdContainer container = new WMNativeAdContainer(game);
        game.setContentView(container);
        for (WMNativeAdData ad : adapter.getNativeAdDataList()) {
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
            ad.bindViewForInteraction(game, title[0], Collections.<View>singletonList(title[0]), null, null);
            idle();
            System.out.println("showing \"" + title[0].getText() + "\"");
            title[0].performClick();
        }
        adapter.destroy();
    }

    @Test
    public void mintegralRewardVideo() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WindMillAdRequest request = new WindMillAdRequest("reward", "user-1", null);
        ADStrategy strategy = mintegral("mtg-reward-unit");
        MintegralRewardVideoAdapter adapter = new MintegralRewardVideoAdapter();
        adapter.initWithAdConnector(new PrintingConnector());
        adapter.initializeSdk(game, strategy);
        System.out.println("Mintegral init " + adapter.isInit() + ", SDK " + adapter.getChannelSdkVersion());

        adapter.loadAd(game, null, request, strategy, false);
        idle();
        adapter.presentVideoAd(game, null, strategy);
        idle();

        // Server-side bid: the adapter's fields go to the bid server, whose answer holds the token.
        System.out.println("bid request fields " + adapter.loadBidding(game, request, strategy));
        strategy.setHb(1);
        strategy.setHbResponse(new HBResponse("", "", "bid-1", "token-from-the-bid-server"));
        adapter.loadAd(game, null, request, strategy, true);
        idle();
        adapter.presentVideoAd(game, null, strategy);
        idle();

        clientBid(adapter, game, request, strategy);
        adapter.presentVideoAd(game, null, strategy);
        idle();
        adapter.destroy();
    }

    @Test
    public void mintegralInterstitial() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WindMillAdRequest request = new WindMillAdRequest("interstitial", "user-1", null);
        MintegralInterstitialAdapter adapter = new MintegralInterstitialAdapter();
        adapter.initWithAdConnector(new PrintingConnector());
        // subType: 0 image, 1 video, 2 new interstitial.
        for (String subType : new String[]{"0", "1", "2"}) {
            ADStrategy strategy = mintegral("mtg-interstitial-unit");
            strategy.getOptions().put("subType", subType);
            adapter.initializeSdk(game, strategy);
            adapter.loadAd(game, null, request, strategy, false);
            idle();
            adapter.presentVideoAd(game, null, strategy);
            idle();
            if (subType.equals("2")) {
                clientBid(adapter, game, request, strategy);
                adapter.presentVideoAd(game, null, strategy);
                idle();
            }
        }
        adapter.destroy();
    }

    @Test
    public void mintegralBanner() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WindMillAdRequest request = new WindMillAdRequest("banner", "user-1", null);
        ADStrategy strategy = mintegral("mtg-banner-unit");
        strategy.getOptions().put("bannerType", "0");
        MintegralBannerAdapter adapter = new MintegralBannerAdapter();
        adapter.initWithAdConnector(new PrintingConnector());
        adapter.initializeSdk(game, strategy);
        adapter.loadAd(game, null, request, strategy, false);
        idle();

        // The mediation SDK hands the banner view to the game, which puts it on screen.
        ViewGroup banner = (ViewGroup) adapter.getBannerView();
        game.setContentView(banner);
        idle();
        banner.getChildAt(0).performClick();
        banner.getChildAt(1).performClick();

        clientBid(adapter, game, request, strategy);
        game.setContentView(adapter.getBannerView());
        idle();
        adapter.destroy();
    }

    @Test
    public void mintegralSplash() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WindMillAdRequest request = new WindMillAdRequest("splash", "user-1", null);
        ADStrategy strategy = mintegral("mtg-splash-unit");
        strategy.getOptions().put("allowSkip", "1");
        strategy.getOptions().put("countdown", "3");
        MintegralSplashAdAdapter adapter = new MintegralSplashAdAdapter();
        adapter.initWithAdConnector(new PrintingConnector());
        adapter.initializeSdk(game, strategy);
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);

        adapter.loadAd(game, container, request, strategy, false);
        idle();
        adapter.presentVideoAd(game, container, strategy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        clientBid(adapter, game, request, strategy);
        adapter.presentVideoAd(game, container, strategy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        adapter.destroy();
    }

    @Test
    public void mintegralNative() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WindMillAdRequest request = new WindMillAdRequest("native", "user-1", null);
        ADStrategy express = mintegral("mtg-express-unit");
        express.getOptions().put("templateType", "0");
        MintegralNativeAdAdapter adapter = new MintegralNativeAdAdapter();
        adapter.initWithAdConnector(new PrintingConnector());
        adapter.initializeSdk(game, express);
        adapter.loadAd(game, null, request, express, false);
        idle();
        // An express ad is drawn by Mintegral: the game shows its view.
        game.setContentView(adapter.getNativeAdDataList().get(0).getExpressAdView());
        idle();
        adapter.destroy();

        ADStrategy unified = mintegral("mtg-native-unit");
        unified.getOptions().put("templateType", "1");
        adapter.initializeSdk(game, unified);
        clientBid(adapter, game, request, unified);
        // A self-rendered ad: the game builds the view from the ad's texts.
        WMNativeAdContainer container = new WMNativeAdContainer(game);
        game.setContentView(container);
        for (WMNativeAdData ad : adapter.getNativeAdDataList()) {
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
            ad.bindViewForInteraction(game, title[0], null, Collections.<View>singletonList(title[0]), null);
            idle();
            System.out.println("showing \"" + title[0].getText() + "\"");
            title[0].performClick();
        }
        adapter.destroy();
    }

    /** The Mintegral unit id is the strategy's placement id, its placement id the "unitId" option. */
    private static ADStrategy mintegral(String unitId) {
        ADStrategy strategy = strategy("mtg-app-1", unitId);
        strategy.setAppKey("mtg-app-key");
        strategy.getOptions().put("unitId", "mtg-placement-1");
        return strategy;
    }

    /** Client-side bid: the adapter reports the price first, and the load on the follow-up call. */
    private static void clientBid(WMAdAdapter adapter, Activity game, WindMillAdRequest request, ADStrategy strategy) {
        strategy.setHb(1);
        strategy.setBid_type(1);
        adapter.loadAd(game, null, request, strategy, true);
        idle();
        System.out.println("bid won at " + strategy.getStringPrice() + " " + strategy.getCurrency());
        adapter.notifyBiddingResult(true, strategy, 0);
        adapter.loadAd(game, null, request, strategy, false);
        idle();
    }

    private static ADStrategy strategy(String appId, String placementId) {
        ADStrategy strategy = new ADStrategy();
        strategy.setAppId(appId);
        strategy.setPlacement_id(placementId);
        strategy.setOptions(new HashMap<String, Object>());
        return strategy;
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The mediation SDK's side of the adapters: prints each report. */
    static class PrintingConnector implements WMAdConnector, WMAdNativeConnector {
        private static void print(WMAdAdapter adapter, String event) {
            System.out.println(adapter.getClass().getSimpleName() + ": " + event);
        }

        @Override
        public void adapterDidInitSuccess(WMAdAdapter adapter, ADStrategy strategy) {
            print(adapter, "init success");
        }

        @Override
        public void adapterDidInitFail(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error) {
            print(adapter, "init failed " + error.getMessage());
        }

        @Override
        public void adapterDidFailToLoadAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error) {
            print(adapter, "load failed " + error.getErrorCode() + " " + error.getMessage());
        }

        @Override
        public void adapterDidLoadBiddingPriceSuccess(WMAdAdapter adapter, ADStrategy strategy, int price) {
            print(adapter, "bid price " + price);
        }

        @Override
        public void adapterDidLoadAdSuccessAd(WMAdAdapter adapter, ADStrategy strategy) {
            print(adapter, "loaded");
        }

        @Override
        public void adapterDidLoadNativeAdSuccessAd(WMAdAdapter adapter, ADStrategy strategy, List<WMNativeAdData> adDataList) {
            print(adapter, "loaded " + adDataList.size() + " native ad(s)");
        }

        @Override
        public void adapterDidStartPlayingAd(WMAdAdapter adapter, ADStrategy strategy) {
            print(adapter, "shown");
        }

        @Override
        public void adapterDidStartPlayingAd(WMAdAdapter adapter, ADStrategy strategy, String id) {
            print(adapter, "shown " + id);
        }

        @Override
        public void adapterDidAdClick(WMAdAdapter adapter, ADStrategy strategy) {
            print(adapter, "clicked");
        }

        @Override
        public void adapterDidAdClick(WMAdAdapter adapter, ADStrategy strategy, String id) {
            print(adapter, "clicked " + id);
        }

        @Override
        public void adapterDidCloseAd(WMAdAdapter adapter, ADStrategy strategy) {
            print(adapter, "closed");
        }

        @Override
        public void adapterDidFailToPlayingAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error) {
            print(adapter, "play failed " + error.getMessage());
        }

        @Override
        public void adapterDidRewardAd(WMAdAdapter adapter, ADStrategy strategy, boolean completeView) {
            print(adapter, "reward, video completed " + completeView);
        }

        @Override
        public void adapterDidPlayEndAd(WMAdAdapter adapter, ADStrategy strategy) {
            print(adapter, "play ended");
        }
    }
}
