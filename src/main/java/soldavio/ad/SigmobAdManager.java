/*
 * Wraps the WindMill ad SDK for rewarded-video and interstitial ads behind a single instance. init
 * fetches remote ad configuration, rejects it when the app id or the placement list is empty,
 * starts the SDK with the user's adult flag, and preloads an ad for each configured rewarded or
 * interstitial placement into maps keyed by placement id. requestRewardAd and
 * requestInterstitialAd check the network, run init first when the SDK isn't started and then
 * repeat themselves, reject unknown placement codes, and map the code to an id. They then play a
 * cached ready ad, or load a fresh one behind a progress dialog with a 15-second timeout. The
 * latest placement code and callbacks sit in shared fields, so each AdEvent a listener builds
 * carries the code of the most recent request.
 */
package soldavio.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.List;

import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.callback.InterstitialCallback;
import soldavio.callback.RewardCallback;
import soldavio.config.ConfigFetcher;
import soldavio.model.AdEvent;
import soldavio.model.AdInitConfig;
import soldavio.model.PlacementConfig;
import soldavio.util.ClipboardUtil;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

public class SigmobAdManager {
    /**
     * Overwritten with the Activity passed to init and to both request methods.
     */
    private Activity activity;
    /**
     * Set only after a config fetch passed both checks and the SDK was started. While it is false,
     * each request runs init first, so a failed fetch is tried again on the next request.
     */
    private boolean sdkInitialized = false;
    /**
     * Last init failure text: a localized resource string for an empty app id or placement list,
     * or the fetcher's own message.
     */
    private String errorMessage;
    /**
     * Placement list from the last successful fetch. It is null until then, which hasPlacement
     * treats as no match.
     */
    private List<PlacementConfig> placements;

    // 记录正在请求的广告位id码
    private String currentPlacementCode;

    /**
     * Callback of the latest reward request. Listeners of cached ads from loadRewardAd report
     * here, while a fresh load in showRewardAd reports to the callback it was given.
     */
    private RewardCallback rewardCallback;
    /**
     * Set by the timeout runnable in showRewardAd and cleared at the start of each fresh load.
     * Once true, a late load success does not show the ad and a late load error sends no second
     * failure.
     */
    private boolean rewardTimedOut;
    /**
     * Interstitial counterpart of rewardCallback. It is read by listeners of ads cached through
     * loadInterstitialAd.
     */
    private InterstitialCallback interstitialCallback;
    /**
     * Timeout flag for showInterstitialAd. It works like rewardTimedOut.
     */
    private boolean interstitialTimedOut;

    // 三方广告配置初始化监听器
    public interface InitCallback {
        // 初始化成功
        void onInitSuccess();
        // 初始化失败
        void onInitFailure(String errorMessage);
    }

    /**
     * Holder idiom: the instance is created once, when getInstance first touches this nested
     * class. JVM class initialization runs that creation only once even if several threads call at
     * the same moment.
     */
    private static final class InstanceHolder {
        static final SigmobAdManager instance = new SigmobAdManager();
        static SigmobAdManager getInstance() {return instance;}
    }

    /**
     * The map fields are declared further down with null initializers. Those initializers run
     * before this constructor body, so these assignments are what leave both maps non-null.
     */
    private SigmobAdManager() {
        rewardAds = new HashMap<String, WMRewardAd>();
        interstitialAds = new HashMap<String, WMInterstitialAd>();
    }

    public static final SigmobAdManager getInstance() {
        return SigmobAdManager.InstanceHolder.getInstance();
    }

    // ********************************** 三方sdk代码 start *********************************** //

    // 初始化
    public void init(Activity activity, InitCallback callback) {
        // The fetch is asynchronous, and its outcome arrives through callback, which may be null.
        // On success the steps run in this order: check the app id, check the placement list,
        // store placements, start the SDK, set sdkInitialized, start preloads, and only then call
        // onInitSuccess. Because of that order, a request repeated from onInitSuccess sees the
        // placements and the initialized flag.
        this.activity = activity;
        ConfigFetcher.fetchConfig(activity, "13", new ConfigFetcher.ConfigFetchCallback() {
            @Override
            public void onSuccess(AdInitConfig adInitConfig) {

                // TextUtils.isEmpty treats null and "" alike. Either one fails init before
                // placements is assigned, so sdkInitialized stays false.
                if (TextUtils.isEmpty(adInitConfig.getAppId())) {
                    errorMessage = ResourceUtil.getString(activity, "joy_string_tips_sigmob_appid_config_null");
                    if (callback != null) {
                        callback.onInitFailure(errorMessage);
                    }
                    return;
                }

                // A config with an app id but zero placements fails the same way, and again
                // nothing is stored.
                if (adInitConfig.getPlacements().size() <= 0) {
                    errorMessage = ResourceUtil.getString(activity, "joy_string_tips_sigmob_placement_id_config_null");
                    if (callback != null) {
                        callback.onInitFailure(errorMessage);
                    }
                    return;
                }

                placements = adInitConfig.getPlacements();

                // 进行sigmob sdk的初始化
                WindMillAd windMillAd = WindMillAd.sharedAds();
                Account user = AccountManager.getCurrentAccount(activity);
                // A user with no signed-in account is reported to the SDK as an adult.
                if (user != null) {
                    windMillAd.setAdult(user.isAdult());
                } else {
                    windMillAd.setAdult(true);
                }
                windMillAd.setPersonalizedAdvertisingOn(true);
                windMillAd.startWithAppId(activity, adInitConfig.getAppId());

                // The flag is set as soon as startWithAppId returns. No SDK-side completion is
                // awaited.
                sdkInitialized = true;
                Logger2.debug("sigmob sdk has call init");

                // 预加载广告
                preloadAds(activity);

                // Preloads were only just started, so a request repeated from this callback may
                // find no ready cached ad and fall back to a fresh load.
                if (callback != null) {
                    callback.onInitSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Named through the outer instance because the errorMessage parameter shadows the
                // field here.
                SigmobAdManager.this.errorMessage = errorMessage;
                if (callback != null) {
                    callback.onInitFailure(SigmobAdManager.this.errorMessage);
                }
            }
        });
    }

    // 判断是否存在某个placement
    private boolean hasPlacement(String code) {
        // Linear scan that keeps going after a match. It returns true if any placement's code
        // equals code, and false for a null or empty list. Because equals is called on the
        // config's code, a null argument just gives no match.
        if (placements == null) {
            return false;
        }

        if (placements.size() < 1) {
            return false;
        }

        boolean hasPlacement = false;
        for (PlacementConfig placementConfig : placements) {
            if (placementConfig.getPlacementCode().equals(code)) {
                hasPlacement = true;
            }
        }

        return hasPlacement;
    }

    // 根据广告位码找到广告位ID
    private String resolvePlacementId(String placementCode) {
        // Returns the id of the first placement whose code matches, and falls back to the code
        // itself when none does. For example, with one entry coded "main" and id "9001", "main"
        // resolves to "9001" while "other" stays "other". Both callers reach this only after
        // hasPlacement passed, so placements is non-null here.
        String placementId = placementCode;
        for (PlacementConfig placementConfig : placements) {
            if (placementConfig.getPlacementCode().equals(placementCode)) {
                placementId = placementConfig.getPlacementId();
                break;
            }
        }

        return placementId;
    }

    // ********************************** 激励广告代码 start *********************************** //

    private HashMap<String, WMRewardAd> rewardAds = null;

    // 预加载广告
    private void preloadAds(Activity activity) {
        // Starts a load for each rewarded ("1") or interstitial ("2") placement whose id has no
        // entry in the matching map yet. Because of that check, a placement already cached or
        // loading is not loaded twice.
        for (PlacementConfig placementConfig : placements) {
            String type = placementConfig.getAdType();
            String placementId = placementConfig.getPlacementId();

            if (type.equals("1")) {
                if (rewardAds.get(placementId) == null) {
                    loadRewardAd(activity, placementId);
                }
            } else if (type.equals("2")) {
                if (interstitialAds.get(placementId) == null) {
                    loadInterstitialAd(activity, placementId);
                }
            } else if (type.equals("3")) {

            }
        }
    }

    /**
     * Creates a rewarded ad for placementId, tagged with the current user id, and puts it in
     * rewardAds before loading. It is cached while not yet ready, so showRewardAd must still test
     * isReady. Its listener reports to the rewardCallback field. A later call for the same id
     * replaces the map entry with a new ad object.
     */
    private void loadRewardAd(Activity activity, String placementId) {
        String userId = AccountManager.getUserId(activity);
        WMRewardAdRequest request = new WMRewardAdRequest(placementId, userId, null);
        WMRewardAd rewardAd = new WMRewardAd(activity, request);
        rewardAds.put(placementId, rewardAd);
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            // 广告加载成功
            public void onVideoAdLoadSuccess(String loadedPlacementId) {
                Logger2.debug("Sigmob SDK call onVideoAdLoadSuccess");
                // Re-stores the captured ad under the outer placementId. The entry already exists
                // from before loadAd, so this only restores it if something removed it meanwhile.
                rewardAds.put(placementId, rewardAd);
            }

            @Override
            // 广告播放开始
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onVideoAdPlayStart");

                // The code comes from the latest request, not from this ad, so if a newer request
                // arrived in the meantime the event names that request's code.
                String placementCode = currentPlacementCode;
                if (rewardCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, null);
                    rewardCallback.onAdPlayStart(event);
                }

                // showRewardAd removed this ad from the cache before playing it. Loading a
                // replacement now refills the cache for the next request on the same placement.
                loadRewardAd(activity, placementId);
            }

            @Override
            // 广告播放结束
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onVideoAdPlayEnd");

                String placementCode = currentPlacementCode;
                if (rewardCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, null);
                    rewardCallback.onAdPlayEnd(event);
                }
            }

            @Override
            // 奖励发放
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                Logger2.debug("Sigmob SDK call onVideoRewarded");

                String placementCode = currentPlacementCode;
                if (rewardCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, null);
                    rewardCallback.onAdRewarded(event);
                }
            }

            @Override
            // 广告关闭
            public void onVideoAdClosed(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onVideoAdClosed");

                String placementCode = currentPlacementCode;
                if (rewardCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, null);
                    rewardCallback.onAdClosed(event);
                }

                // Looks up the cache by the id the SDK reports. A reload starts only when an entry
                // exists and is not ready; a missing entry leads to nothing.
                WMRewardAd rewardAd = rewardAds.get(adInfo.getPlacementId());
                if (rewardAd != null && !rewardAd.isReady()) {
                    loadRewardAd(activity, adInfo.getPlacementId());
                }
            }

            @Override
            // 广告点击
            public void onVideoAdClicked(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onVideoAdClicked");

                String placementCode = currentPlacementCode;
                if (rewardCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, null);
                    rewardCallback.onAdClicked(event);
                }
            }

            @Override
            // 广告加载error
            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                Logger2.error("Sigmob SDK call onVideoAdLoadError");

                // Preload failures are only logged: no toast and no callback. The failed ad stays
                // in rewardAds, so preloadAds skips it, and a later showRewardAd removes it, finds
                // it not ready and loads afresh.
                String adErrorTips = ResourceUtil.getString(activity, "joy_string_tips_ad_load_failed");
                int errorCode = windMillError.getErrorCode();
                String errorMsg = windMillError.getMessage();
                // %n emits the platform line separator, so the log reads as separate lines. For
                // example: the tip, then "placementId = 123", "errorCode = 500", and the SDK
                // message.
                String errorMessage = String.format("%s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        adErrorTips, placementId, errorCode, errorMsg);

                Logger2.error(errorMessage);
            }

            @Override
            // 广告播放error
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                Logger2.error("Sigmob SDK call onVideoAdPlayError");

                String placementCode = currentPlacementCode;

                String adErrorTips = ResourceUtil.getString(activity, "joy_string_tips_ad_play_failed");
                int errorCode = windMillError.getErrorCode();
                String errorMsg = windMillError.getMessage();
                String errorMessage = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        adErrorTips, placementCode, placementId, errorCode, errorMsg);

                Logger2.error(errorMessage);
                // Unlike a preload load error, a play error is shown as a long toast and passed to
                // the shared callback as onAdFailed.
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();

                if (rewardCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, errorMessage);
                    rewardCallback.onAdFailed(event);
                }
            }
        });
        rewardAd.loadAd();
    }

    /**
     * A cached entry for placementId is removed from the map whether or not it is ready, and it is
     * played at once if ready. Otherwise the method shows a progress dialog, arms a 15-second
     * timeout and loads a new ad. That ad's listener reports to the passed callback and plays the
     * ad on load success. This fresh ad is never put into rewardAds.
     */
    private void showRewardAd(Activity activity, String placementId, RewardCallback callback) {
        if (rewardAds != null && rewardAds.size() > 0) {
            WMRewardAd rewardAd = rewardAds.get(placementId);
            if (rewardAd != null) {
                rewardAds.remove(placementId);
                if (rewardAd.isReady()) {
                    Logger2.debug("发现预加载激励广告，开始播放");
                    // The cached ad's own listener, built in loadRewardAd, reports this playback
                    // to rewardCallback, which requestRewardAd has just set.
                    rewardAd.show(activity, null);
                    return;
                }
            }
        }

        Logger2.debug("开始缓存激励广告");

        // 加载广告
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        // Cleared before the timer is armed, so an earlier timeout does not stop this load from
        // showing.
        rewardTimedOut = false;
        // Posting to the main looper makes the dialog cancel and the toast in the timeout run on
        // the UI thread, whichever thread called this.
        Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                rewardTimedOut = true;
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                Logger2.error("Sigmob SDK 激励广告 播放时加载广告超时");
                // Produces the timeout tip followed by " 15s". This literal 15 has to agree with
                // the 15000 ms delay posted below.
                String errorMessage = String.format("%s %ds", ResourceUtil.getString(activity, "joy_string_tips_ad_load_timeout"), 15);
                Logger2.error(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();

                if (callback != null) {
                    // Read when the timeout fires, so it is whatever code was requested last by
                    // then.
                    String placementCode = currentPlacementCode;
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, errorMessage);
                    callback.onAdFailed(event);
                }
            }
        };
        // 15秒加载超时
        handler.postDelayed(runnable, 15000L);

        String userId = AccountManager.getUserId(activity);
        WMRewardAdRequest request = new WMRewardAdRequest(placementId, userId, null);
        WMRewardAd rewardAd = new WMRewardAd(activity, request);
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            // 广告加载成功
            public void onVideoAdLoadSuccess(String placementId) {
                Logger2.debug("Sigmob SDK call onVideoAdLoadSuccess");

                // Removing the pending runnable first stops the timeout from also firing after a
                // successful load.
                handler.removeCallbacks(runnable);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // If the timeout already fired, the caller has been told of the failure, so the ad
                // is not shown.
                if (!rewardTimedOut && rewardAd != null && rewardAd.isReady()) {
                    rewardAd.show(activity, null);
                }
            }

            @Override
            // 广告播放开始
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onVideoAdPlayStart");

                String placementCode = currentPlacementCode;
                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, null);
                    callback.onAdPlayStart(event);
                }

                // The fresh ad was never cached, so playback starting is the point where a
                // replacement for the same placement begins loading through loadRewardAd.
                loadRewardAd(activity, placementId);
            }

            @Override
            // 广告播放结束
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onVideoAdPlayEnd");

                String placementCode = currentPlacementCode;
                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, null);
                    callback.onAdPlayEnd(event);
                }
            }

            @Override
            // 奖励发放
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                Logger2.debug("Sigmob SDK call onVideoRewarded");

                String placementCode = currentPlacementCode;
                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, null);
                    callback.onAdRewarded(event);
                }
            }

            @Override
            // 广告关闭
            public void onVideoAdClosed(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onVideoAdClosed");

                String placementCode = currentPlacementCode;
                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, null);
                    callback.onAdClosed(event);
                }

                // Checks the cache entry for the reported id, not this fresh ad, and reloads only
                // when that entry exists and is not ready.
                WMRewardAd rewardAd = rewardAds.get(adInfo.getPlacementId());
                if (rewardAd != null && !rewardAd.isReady()) {
                    loadRewardAd(activity, adInfo.getPlacementId());
                }
            }

            @Override
            // 广告点击
            public void onVideoAdClicked(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onVideoAdClicked");

                String placementCode = currentPlacementCode;
                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, null);
                    callback.onAdClicked(event);
                }
            }

            @Override
            // 广告加载error
            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                Logger2.error("Sigmob SDK call onVideoAdLoadError");

                // Same cancel-then-dismiss order as on success, so the timeout cannot report again
                // after this error.
                handler.removeCallbacks(runnable);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                String placementCode = currentPlacementCode;

                String adErrorTips = ResourceUtil.getString(activity, "joy_string_tips_ad_load_failed");
                int errorCode = windMillError.getErrorCode();
                String errorMsg = windMillError.getMessage();
                String errorMessage = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        adErrorTips, placementCode, placementId, errorCode, errorMsg);

                Logger2.error(errorMessage);

                // After a timeout the error is only logged. The caller has already had onAdFailed
                // from the timeout and gets no second one.
                if (!rewardTimedOut) {
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                    if (callback != null) {
                        AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, errorMessage);
                        callback.onAdFailed(event);
                    }
                }
            }

            @Override
            // 广告播放error
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                Logger2.error("Sigmob SDK call onVideoAdPlayError");

                String placementCode = currentPlacementCode;

                String adErrorTips = ResourceUtil.getString(activity, "joy_string_tips_ad_play_failed");
                int errorCode = windMillError.getErrorCode();
                String errorMsg = windMillError.getMessage();
                String errorMessage = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        adErrorTips, placementCode, placementId, errorCode, errorMsg);

                Logger2.error(errorMessage);

                // Not gated by rewardTimedOut: playback only starts from the success branch above,
                // which already checked the flag.
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, errorMessage);
                    callback.onAdFailed(event);
                }
            }
        });
        rewardAd.loadAd();
    }

    /**
     * Public entry point. Steps: network check; if needed, init followed by the same request
     * again; placement-code check; then rewardCallback and currentPlacementCode are set and the
     * code is resolved to an id for showRewardAd. Each failure path logs, toasts and calls
     * onAdFailed, and returns before those two fields change.
     */
    public void requestRewardAd(Activity activity, String placementCode, RewardCallback callback) {
        this.activity = activity;

        // 检测网络连接
        if (!ClipboardUtil.getNetworkType(activity).equals("unavailable")) {
            // 已经连网，则可以进行下一部分工作
        } else {
            // Only the exact value "unavailable" counts as offline. In this method, only this
            // failure uses the four-argument AdEvent with true.
            String error = ResourceUtil.getString(activity, "joy_string_tips_network_abnormal");
            Logger2.error(error);

            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onAdFailed(new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, error, true));
            }

            return;
        }

        // The dialog stays up while init runs. After success the whole request starts again from
        // the network check and now passes this test, because init set sdkInitialized.
        if (!sdkInitialized) {
            // 初始化SDK
            final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
            progressDialog.show();

            init(activity, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }

                    // 请求广告
                    requestRewardAd(activity, placementCode, callback);
                }

                @Override
                public void onInitFailure(String errorMessage) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }

                    // Init failure reaches the caller as onAdFailed with the init error text.
                    // sdkInitialized stays false, so the next request tries init again.
                    Logger2.error(errorMessage);
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();

                    if (callback != null) {
                        AdEvent event = new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, errorMessage);
                        callback.onAdFailed(event);
                    }
                }
            });
            return;
        }

        // 判断传入的广告位码是否存在
        if (!hasPlacement(placementCode)) {
            // Rejects a code missing from the config. For code "x" the message is the tip, a line
            // break and "placementCode == x".
            String errorMessage = String.format("%s %n placementCode == %s",
                    ResourceUtil.getString(activity, "joy_string_tips_placement_id_invalid"), placementCode);

            Logger2.error(errorMessage);
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onAdFailed(new AdEvent(AdEvent.AdType.REWARD_AD, placementCode, errorMessage));
            }

            return;
        }

        // 请求广告
        this.rewardCallback = callback;

        Logger2.debug("当前广告位：" + placementCode);
        // Set before the ad is shown, so events from this point, including those from ads
        // preloaded earlier, carry this code.
        this.currentPlacementCode = placementCode;

        // hasPlacement passed above, so this finds the matching entry and returns its configured
        // id rather than the fallback.
        String placementId = resolvePlacementId(placementCode);
        showRewardAd(activity, placementId, callback);
    }

    // ********************************** 激励广告代码 end *********************************** //

    // ********************************** 插屏广告代码 start *********************************** //

    private HashMap<String, WMInterstitialAd> interstitialAds = null;

    /**
     * Interstitial counterpart of loadRewardAd, with one difference: the ad enters interstitialAds
     * only on load success. A failed or still-loading interstitial therefore leaves no entry, and
     * a request in that state goes straight to a fresh load.
     */
    private void loadInterstitialAd(Activity activity, String placementId) {
        String userId = AccountManager.getUserId(activity);
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(placementId, userId, null);
        WMInterstitialAd interstitialAd = new WMInterstitialAd(activity, request);
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            // 广告创建成功
            public void onInterstitialAdLoadSuccess(String loadedPlacementId) {
                Logger2.debug("Sigmob SDK call onInterstitialAdLoadSuccess");

                // This is the first point where showInterstitialAd can find the ad, so any cached
                // interstitial has loaded successfully at least once.
                interstitialAds.put(placementId, interstitialAd);
            }

            @Override
            // 广告播放开始
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onInterstitialAdPlayStart");

                // Like the reward listeners, this uses the latest requested code and the shared
                // interstitialCallback.
                String placementCode = currentPlacementCode;
                if (interstitialCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, null);
                    interstitialCallback.onAdPlayStart(event);
                }

                // The ad being played was removed from the cache by showInterstitialAd. This
                // starts a replacement for the same placement.
                loadInterstitialAd(activity, placementId);
            }

            @Override
            // 广告播放结束
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onInterstitialAdPlayEnd");

                String placementCode = currentPlacementCode;
                if (interstitialCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, null);
                    interstitialCallback.onAdPlayEnd(event);
                }
            }

            @Override
            //广告关闭
            public void onInterstitialAdClosed(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onInterstitialAdClosed");

                String placementCode = currentPlacementCode;
                if (interstitialCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, null);
                    interstitialCallback.onAdClosed(event);
                }

                // Reload only when the cache holds an entry for the reported id that is not ready.
                // With no entry, nothing happens.
                WMInterstitialAd interstitialAd = interstitialAds.get(adInfo.getPlacementId());
                if (interstitialAd != null && !interstitialAd.isReady()) {
                    loadInterstitialAd(activity, adInfo.getPlacementId());
                }
            }

            @Override
            // 广告点击
            public void onInterstitialAdClicked(final AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onInterstitialAdClicked");

                String placementCode = currentPlacementCode;
                if (interstitialCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, null);
                    interstitialCallback.onAdClicked(event);
                }
            }

            @Override
            // 广告加载error
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                // 广告加载error
                Logger2.debug("Sigmob SDK call onInterstitialAdLoadError");

                // Logged only, with no toast or callback. Since nothing was cached, later requests
                // for this placement use a fresh load until one succeeds here.
                String adErrorTips = ResourceUtil.getString(activity, "joy_string_tips_ad_load_failed");
                int errorCode = windMillError.getErrorCode();
                String errorMsg = windMillError.getMessage();
                String errorMessage = String.format("%s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        adErrorTips, placementId, errorCode, errorMsg);

                Logger2.error(errorMessage);
            }

            @Override
            // 广告播放失败
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                Logger2.debug("Sigmob SDK call onInterstitialAdPlayError");

                String placementCode = currentPlacementCode;

                String adErrorTips = ResourceUtil.getString(activity, "joy_string_tips_ad_play_failed");
                int errorCode = windMillError.getErrorCode();
                String errorMsg = windMillError.getMessage();
                String errorMessage = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        adErrorTips, placementCode, placementId, errorCode, errorMsg);

                Logger2.error(errorMessage);
                // Play errors are toasted and reported to interstitialCallback, the callback of
                // the latest interstitial request.
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();

                if (interstitialCallback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, errorMessage);
                    interstitialCallback.onAdFailed(event);
                }
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Same flow as showRewardAd: take and drop any cached entry, play it if ready, otherwise show
     * a dialog and load a new uncached ad under a 15-second timeout. That ad's events go to the
     * passed callback.
     */
    private void showInterstitialAd(Activity activity, String placementId, InterstitialCallback callback) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            WMInterstitialAd interstitialAd = interstitialAds.get(placementId);
            if (interstitialAd != null) {
                interstitialAds.remove(placementId);
                if (interstitialAd.isReady()) {
                    Logger2.debug("发现预加载插屏广告，开始播放");

                    // The cached ad's listener from loadInterstitialAd reports this playback
                    // through interstitialCallback.
                    interstitialAd.show(activity, null);
                    return;
                }
            }
        }

        Logger2.debug("开始缓存插屏广告");

        // 加载广告
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        // Cleared per fresh load so a previous interstitial timeout does not block this one.
        interstitialTimedOut = false;
        // The handler and runnable are local, so only this load's listener can cancel its own
        // timeout.
        Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                interstitialTimedOut = true;
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                Logger2.error("Sigmob SDK 插屏广告 播放时加载广告超时");
                // Builds the tip plus " 15s"; the 15 must stay in step with the 15000 ms delay.
                String errorMessage = String.format("%s %ds", ResourceUtil.getString(activity, "joy_string_tips_ad_load_timeout"), 15);
                Logger2.error(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();

                // onAdFailed goes to the callback passed to this call, and the event carries the
                // code current when the timeout fires.
                if (callback != null) {
                    String placementCode = currentPlacementCode;
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, errorMessage);
                    callback.onAdFailed(event);
                }
            }
        };
        // 15秒加载超时
        handler.postDelayed(runnable, 15000L);

        String userId = AccountManager.getUserId(activity);
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(placementId, userId, null);
        WMInterstitialAd interstitialAd = new WMInterstitialAd(activity, request);
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            // 广告创建成功
            public void onInterstitialAdLoadSuccess(String placementId) {
                Logger2.debug("Sigmob SDK call onInterstitialAdLoadSuccess");

                // The timeout is cancelled before anything else so it cannot report failure for an
                // ad that loaded in time.
                handler.removeCallbacks(runnable);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // After a timeout the ad is loaded but not shown, and it is not cached either.
                if (!interstitialTimedOut && interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show(activity, null);
                }
            }

            @Override
            // 广告播放开始
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onInterstitialAdPlayStart");

                String placementCode = currentPlacementCode;
                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, null);
                    callback.onAdPlayStart(event);
                }

                // Preloads a replacement into interstitialAds, where it appears only once that
                // load succeeds.
                loadInterstitialAd(activity, placementId);
            }

            @Override
            // 广告播放结束
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onInterstitialAdPlayEnd");

                String placementCode = currentPlacementCode;
                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, null);
                    callback.onAdPlayEnd(event);
                }
            }

            @Override
            //广告关闭
            public void onInterstitialAdClosed(AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onInterstitialAdClosed");

                String placementCode = currentPlacementCode;
                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, null);
                    callback.onAdClosed(event);
                }

                // Reloads only when the cache already has an entry for the reported id that is not
                // ready.
                WMInterstitialAd interstitialAd = interstitialAds.get(adInfo.getPlacementId());
                if (interstitialAd != null && !interstitialAd.isReady()) {
                    loadInterstitialAd(activity, adInfo.getPlacementId());
                }
            }

            @Override
            // 广告点击
            public void onInterstitialAdClicked(final AdInfo adInfo) {
                Logger2.debug("Sigmob SDK call onInterstitialAdClicked");

                String placementCode = currentPlacementCode;
                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, null);
                    callback.onAdClicked(event);
                }
            }

            @Override
            // 广告加载error
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                // 广告加载error
                Logger2.debug("Sigmob SDK call onInterstitialAdLoadError");

                // Cancelling the timeout here stops it from sending a second failure after this
                // error.
                handler.removeCallbacks(runnable);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                String placementCode = currentPlacementCode;

                String adErrorTips = ResourceUtil.getString(activity, "joy_string_tips_ad_load_failed");
                int errorCode = windMillError.getErrorCode();
                String errorMsg = windMillError.getMessage();
                String errorMessage = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        adErrorTips, placementCode, placementId, errorCode, errorMsg);

                Logger2.error(errorMessage);
                // Skipped after a timeout, so the caller is told of the failure only once.
                if (!interstitialTimedOut) {
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();

                    if (callback != null) {
                        AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, errorMessage);
                        callback.onAdFailed(event);
                    }
                }
            }

            @Override
            // 广告播放失败
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                Logger2.debug("Sigmob SDK call onInterstitialAdPlayError");

                String placementCode = currentPlacementCode;

                String adErrorTips = ResourceUtil.getString(activity, "joy_string_tips_ad_play_failed");
                int errorCode = windMillError.getErrorCode();
                String errorMsg = windMillError.getMessage();
                String errorMessage = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        adErrorTips, placementCode, placementId, errorCode, errorMsg);

                Logger2.error(errorMessage);
                // Playback only follows a timely load, so play errors are always toasted and
                // reported to the passed callback.
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();

                if (callback != null) {
                    AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, errorMessage);
                    callback.onAdFailed(event);
                }
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Interstitial entry point in the same order as requestRewardAd: network, lazy init with the
     * same request repeated, placement check, then the shared interstitialCallback and code are
     * set before the resolved id goes to showInterstitialAd.
     */
    public void requestInterstitialAd(Activity activity, String placementCode, InterstitialCallback callback) {
        this.activity = activity;

        // 检测网络连接
        if (!ClipboardUtil.getNetworkType(activity).equals("unavailable")) {
            // 已经连网，则可以进行下一部分工作
        } else {
            // The only interstitial failure that builds AdEvent with the extra true argument.
            String error = ResourceUtil.getString(activity, "joy_string_tips_network_abnormal");
            Logger2.error(error);

            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onAdFailed(new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, error, true));
            }

            return;
        }

        // While the SDK is not started, the request waits on init and is repeated from
        // onInitSuccess.
        if (!sdkInitialized) {
            // 初始化SDK
            final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
            progressDialog.show();

            init(activity, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }

                    // 请求广告
                    requestInterstitialAd(activity, placementCode, callback);
                }

                @Override
                public void onInitFailure(String errorMessage) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }

                    // Init failure is logged, toasted and passed on as onAdFailed. The next
                    // request will try init again.
                    Logger2.error(errorMessage);
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();

                    if (callback != null) {
                        AdEvent event = new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, errorMessage);
                        callback.onAdFailed(event);
                    }
                }
            });
            return;
        }

        // 判断传入的广告位码是否存在
        if (!hasPlacement(placementCode)) {
            // Same message layout as the reward path, e.g. tip, line break, "placementCode == x".
            String errorMessage = String.format("%s %n placementCode == %s",
                    ResourceUtil.getString(activity, "joy_string_tips_placement_id_invalid"), placementCode);

            Logger2.error(errorMessage);
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onAdFailed(new AdEvent(AdEvent.AdType.INTERSTITIAL_AD, placementCode, errorMessage));
            }

            return;
        }

        // 请求广告
        this.interstitialCallback = callback;

        Logger2.debug("当前广告位：" + placementCode);
        // Shared with the reward path, so this also changes the code that reward events report
        // from now on.
        this.currentPlacementCode = placementCode;

        // Falls back to the code itself only if no entry matches, which hasPlacement has ruled out
        // here.
        String placementId = resolvePlacementId(placementCode);
        showInterstitialAd(activity, placementId, callback);
    }

    // ********************************** 插屏广告代码 end *********************************** //

    // ********************************** 三方sdk代码 end *********************************** //

}
