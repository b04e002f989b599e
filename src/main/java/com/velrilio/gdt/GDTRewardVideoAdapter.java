/*
 * Adapts a third-party rewarded-video SDK object (RewardVideoAD) to the mediation framework's
 * WMAdAdapter contract. The usual order is: initializeSdk, then optionally loadBidding for bidding
 * tokens, then loadAd, which builds the ad with a listener that forwards SDK events to the
 * connector, then presentVideoAd. The listener callbacks, presentVideoAd, destroy and the activity
 * lifecycle hooks share a set of flags (isReady, isLoadSuccess, isBiddingSuccess, mIsShown,
 * mIsCloseToOut). A close is reported either from onADClose or from onDestroy when the last ad
 * activity ends, and mIsCloseToOut keeps it to one report when the strategy asks for the extra
 * close callback.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.HBResponse;

import java.util.HashMap;
import java.util.Map;

public class GDTRewardVideoAdapter extends WMAdAdapter {

    private Context mContext;
    private RewardVideoAD rewardVideoAD;
    /**
     * Inside the anonymous listener, this refers to the listener, so callbacks use this field to
     * pass the adapter itself to the connector.
     */
    private WMAdAdapter adAdapter = this;
    private ADStrategy mADStrategy;
    /**
     * Incremented in onCreate and decremented in onDestroy for matching ad activities, so it
     * reaches 0 when the last one closes.
     */
    private int openAdActivityCount = 0;
    private boolean isReady = false; //标志加载是否完成
    private long readyTime = 0; //加载完成时间
    /**
     * Set once a close has been reported while the extra close callback is on, so onADClose and
     * onDestroy do not both report it.
     */
    private boolean mIsCloseToOut = false;
    private boolean mIsShown = false;
    private WMAdConnector mWindAdConnector;
    private boolean showDownloadDialog = false;
    private String BUYER_ID = "buyer_id";
    private String SDK_INFO = "sdk_info";

    /**
     * Together with isBiddingSuccess, this lets a second loadAd call reuse an ad that already
     * loaded during a client-side bid, instead of requesting it again.
     */
    private boolean isLoadSuccess = false;
    private boolean isBiddingSuccess = false;


    @Override
    public void initWithAdConnector(WMAdBaseConnector adBaseConnector) {
        // The cast throws ClassCastException if the framework passes a connector that is not a
        // WMAdConnector.
        mWindAdConnector = (WMAdConnector) adBaseConnector;
    }


    @Override
    public void initializeSdk(Context context, ADStrategy adConfig) {
        mContext = context;
        mADStrategy = adConfig;
        // SDK setup is shared through the proxy singleton, so isInit and the version getters read
        // the same state.
        GDTAdapterProxy.getInstance().initializeSdk(context, adConfig);
    }


    @Override
    public void notifyBiddingResult(boolean isWin, ADStrategy adStrategy, int bidPrice) {
        SigmobLog.i(getClass().getSimpleName() + "isWin:" + isWin + ":notifyBiddingResult:" + bidPrice);
        Map<String, Object> reportParam = new HashMap<>();
        if (rewardVideoAD != null) {
            if (isWin) {
                reportParam.put("expectCostPrice", bidPrice);
                rewardVideoAD.sendWinNotification(reportParam);
            } else {
                reportParam.put("winPrice", bidPrice);
                reportParam.put("lossReason", 1);
                reportParam.put("adnId", 2);
                rewardVideoAD.sendLossNotification(reportParam);
            }
        }
    }


    @Override
    public Map<String, String> loadBidding(Activity context, WindMillAdRequest adRequest, ADStrategy adStrategy) {
        try {
            // Drops any previous ad and clears its flags before new bidding tokens are collected.
            destroy();
            String posId = adStrategy.getPlacement_id();
            SigmobLog.i(getClass().getSimpleName() + " loadBidding:" + posId);
            String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(null);
            String sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(posId);

            // Returns the map only when both values are non-empty. In every other case, including
            // an exception, the method returns null.
            if (!TextUtils.isEmpty(buyerId) && !TextUtils.isEmpty(sdkInfo)) {
                Map<String, String> extMap = new HashMap<>();
                extMap.put(BUYER_ID, buyerId);
                extMap.put(SDK_INFO, sdkInfo);
                return extMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindMillAdRequest adRequest, ADStrategy adStrategy, boolean needBiding) {
        try {
            mADStrategy = adStrategy;

            // Starts a fresh load when bidding is requested or no bid is pending. Example: a first
            // call with needBiding true resets the flags and loads. onADLoad then sets
            // isBiddingSuccess, and a second call with needBiding false finds isLoadSuccess true
            // and reports success at once without reloading. If the bid flag is set but the load
            // flag is not, the call only clears the bid flag and returns.
            if (needBiding || !isBiddingSuccess) {
                isReady = false;
                readyTime = 0;
                mIsCloseToOut = false;
                mIsShown = false;
                showDownloadDialog = false;
                isBiddingSuccess = false;
                isLoadSuccess = false;
            } else {
                if (isLoadSuccess) {
                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidLoadAdSuccessAd(this, adStrategy);
                    }
                } else {
                    isBiddingSuccess = false;
                }

                return;
            }


            // Maps the framework setting to the SDK value: personalized ads on gives 0, off gives
            // 1.
            GlobalSetting.setPersonalizedState(WindMillAd.sharedAds().isPersonalizedAdvertisingOn() ? 0 : 1);

            String posId;

            posId = adStrategy.getPlacement_id();

            SigmobLog.i(getClass().getSimpleName() + " loadAd " + posId);
            boolean autoPlayMuted = false;

            Map<String, Object> map = adStrategy.getOptions();
            if (null != map) {
                Object isDialog = map.get("showDownloadDialog");
                // Both options are matched with String.equals, so a non-String value such as the
                // Integer 1 does not enable the option.
                if (isDialog != null && isDialog.equals("1")) {
                    showDownloadDialog = true;
                }
                Object muted = map.get("autoPlayMuted");
                // The value "0" turns muted autoplay on, and any other value or a missing key
                // leaves it off.
                if (muted != null && muted.equals("0")) {
                    autoPlayMuted = true;
                }
            }

            RewardVideoADListener listener = new RewardVideoADListener() {

                @Override
                public void onADLoad() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADLoad()");
                    isReady = true;
                    isLoadSuccess = true;
                    readyTime = System.currentTimeMillis();
                    if (rewardVideoAD != null && showDownloadDialog) {
                        rewardVideoAD.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
                    }
                    // For client-side bidding (hb 1, bid_type 1), the ad's eCPM is reported as the
                    // bid price. The response id is built from the ad's hashCode plus the current
                    // time in milliseconds.
                    if (null != rewardVideoAD && mADStrategy.getHb() == 1 && mADStrategy.getBid_type() == 1) {
                        int ecpm = rewardVideoAD.getECPM();
                        mADStrategy.setHbResponse(new HBResponse("", "", String.valueOf(rewardVideoAD.hashCode() + System.currentTimeMillis()), ""));
                        if (mWindAdConnector != null) {
                            isBiddingSuccess = true;
                            mWindAdConnector.adapterDidLoadBiddingPriceSuccess(adAdapter, mADStrategy, ecpm);
                        }
                    }

                    // While a bid is pending, load success is held back. The second loadAd call
                    // reports it.
                    if (isBiddingSuccess) return;

                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidLoadAdSuccessAd(adAdapter, mADStrategy);
                    }
                }

                @Override
                public void onVideoCached() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoCached()");
                }

                @Override
                public void onADShow() {
                    mIsShown = true;
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADShow()");
                }

                @Override
                public void onADExpose() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADExpose()");
                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidStartPlayingAd(adAdapter, mADStrategy);
                    }
                }

                @Override
                public void onReward(Map<String, Object> rewardInfo) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onReward()");
                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidRewardAd(adAdapter, mADStrategy, true);
                    }
                }

                @Override
                public void onADClick() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADClick()");
                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidAdClick(adAdapter, mADStrategy);
                    }
                }

                @Override
                public void onVideoComplete() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onVideoComplete()");
                }

                @Override
                public void onADClose() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onADClose()");
                    // With the extra close callback, this path and onDestroy both try to report
                    // the close, and mIsCloseToOut lets only the first one through. Without it,
                    // every onADClose is forwarded.
                    if (mADStrategy.isExtraCloseCallBack()) {
                        if (mWindAdConnector != null && !mIsCloseToOut) {
                            mWindAdConnector.adapterDidCloseAd(adAdapter, mADStrategy);
                            mIsCloseToOut = true;
                        }
                    } else {
                        if (mWindAdConnector != null) {
                            mWindAdConnector.adapterDidCloseAd(adAdapter, mADStrategy);
                        }
                    }
                }

                @Override
                public void onError(AdError adError) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onError " + adError.getErrorCode() + ":" + adError.getErrorMsg());
                    WMAdapterError error = new WMAdapterError(adError.getErrorCode(), adError.getErrorMsg());
                    // Errors after a successful load, or once the ad is shown, count as playback
                    // failures. Errors before either count as load failures.
                    if (isReady || mIsShown) {
                        failToPlaying(mADStrategy, error);
                    } else {
                        failToLoad(mADStrategy, error);
                    }
                }


            };

            // For server-side bidding (bid_type 0), the stored response string is passed to the
            // SDK constructor. Without a response, the ad is created as an ordinary request.
            if (adStrategy.getHb() == 1) {
                if (adStrategy.getBid_type() == 0 && adStrategy.getHbResponse() != null) {
                    HBResponse response = adStrategy.getHbResponse();
                    rewardVideoAD = new RewardVideoAD(mContext, posId, listener, autoPlayMuted, response.getResponse_str());
                } else {
                    rewardVideoAD = new RewardVideoAD(mContext, posId, listener, autoPlayMuted);
                }

            } else {
                rewardVideoAD = new RewardVideoAD(mContext, posId, listener, autoPlayMuted);
            }

            // The result arrives asynchronously through the listener's onADLoad or onError.
            rewardVideoAD.loadAD();

        } catch (Throwable err) {
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + err);
            WMAdapterError instlErr = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), err.getMessage());
            // Exceptions while building or starting the request are reported as a load failure
            // with the framework's request error code.
            failToLoad(mADStrategy, instlErr);
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        try {
            if (rewardVideoAD != null) {
                // Ready only when onADLoad has fired, the SDK still considers the ad valid, and it
                // has not been shown.
                return isReady && rewardVideoAD.isValid() && !rewardVideoAD.hasShown();
            }
        } catch (Throwable e) {
            SigmobLog.e("GDT isReady error", e);
        }
        return false;
    }

    @Override
    public void presentVideoAd(Activity context, ViewGroup container, ADStrategy adStrategy) {
        try {
            mADStrategy = adStrategy;
            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + mADStrategy.getPlacement_id());
            // Three cases fail with the play error code: the ad was already shown, it has expired,
            // or it never finished loading. Only the remaining case calls showAD.
            if (isReady && rewardVideoAD != null) {
                if (rewardVideoAD.hasShown()) {
                    String msg = "此条广告已经展示过，请再次请求广告后进行广告展示！";
                    WMAdapterError wmAdapterError = new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), msg);
                    failToPlaying(adStrategy, wmAdapterError);
                } else if (!rewardVideoAD.isValid()) {
                    String msg = "激励视频广告已过期，请再次请求广告后进行广告展示！";
                    WMAdapterError wmAdapterError = new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), msg);
                    failToPlaying(adStrategy, wmAdapterError);
                } else {
                    if (adStrategy.getHb() == 1) {
                        // For bidding strategies, the strategy's eCPM is passed to the SDK before
                        // showing.
                        rewardVideoAD.setBidECPM(adStrategy.getEcpm());
                    }
                    rewardVideoAD.showAD();
                }
            } else {
                String msg = "成功加载广告后再进行广告展示！";
                WMAdapterError wmAdapterError = new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), msg);
                failToPlaying(adStrategy, wmAdapterError);
            }
            // Runs after every show attempt, successful or not, so the same ad is never reported
            // ready again and the next show needs a new load.
            isReady = false;
            readyTime = 0;
            isBiddingSuccess = false;
            isLoadSuccess = false;
        } catch (Throwable throwable) {
            WMAdapterError wmAdapterError = new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), getClass().getSimpleName() + " catch " + throwable.getMessage());
            failToPlaying(adStrategy, wmAdapterError);
        }
    }

    private void failToLoad(ADStrategy adStrategy, WMAdapterError error) {
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
        }
    }

    private void failToPlaying(ADStrategy adStrategy, WMAdapterError error) {
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
        }
    }

    @Override
    public void destroy() {
        // The flags are reset only when an ad object exists, so mIsShown and mIsCloseToOut keep
        // their values until the next fresh loadAd.
        if (rewardVideoAD != null) {
            rewardVideoAD = null;
            isReady = false;
            readyTime = 0;
            isBiddingSuccess = false;
            isLoadSuccess = false;
        }
    }

    @Override
    public boolean isInit() {
        return GDTAdapterProxy.getInstance().isInit();
    }

    @Override
    public int getAdapterVersion() {
        return GDTAdapterProxy.getInstance().getAdapterVersion();
    }

    @Override
    public long getAdapterReadyTime() {
        // Returns 0 until onADLoad fires, then the load time in epoch milliseconds, and 0 again
        // after a show attempt or destroy.
        return readyTime;
    }

    @Override
    public String getChannelSdkVersion() {
        return GDTAdapterProxy.getInstance().getSdkVersion();
    }

    @Override
    public void onCreate(Activity activity) {
        SigmobLog.e(getClass().getSimpleName() + " GDT onCreate activity:" + activity.getClass().getName());
        String activityName = activity.getClass().getName();
        // Counts an activity only if it is an ADActivity and its class name is in the com.qq.e.ads
        // package tree, so app activities do not change the count.
        if (activity instanceof ADActivity && activityName.startsWith("com.qq.e.ads")) {
            openAdActivityCount += 1;
            SigmobLog.e(getClass().getSimpleName() + "GDT onCreate activity:" + activity.getClass().getSimpleName() + "-" + openAdActivityCount);
        }
    }

    @Override
    public void onDestroy(Activity activity) {

        try {
            SigmobLog.e(getClass().getSimpleName() + " GDT onDestroy activity:" + activity.getClass().getName());
            String activityName = activity.getClass().getName();
            if (activity instanceof ADActivity && activityName.startsWith("com.qq.e.ads")) {
                openAdActivityCount -= 1;
                SigmobLog.e(getClass().getSimpleName() + mADStrategy.isExtraCloseCallBack() + " GDT onDestroy activity:" + activity.getClass().getSimpleName() + "-" + openAdActivityCount);
                // mADStrategy is set by loadAd or presentVideoAd. If it is still null here, the
                // call throws and is caught below.
                if (mADStrategy.isExtraCloseCallBack()) {
                    // A close is reported here only after the ad was shown and not yet reported,
                    // when the last counted ad activity is destroyed.
                    if (openAdActivityCount == 0) {
                        if (mWindAdConnector != null && !mIsCloseToOut && mIsShown) {
                            mWindAdConnector.adapterDidCloseAd(adAdapter, mADStrategy);
                            mIsCloseToOut = true;
                            openAdActivityCount = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The remaining lifecycle hooks are not needed by this adapter and are left empty.
     */
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }
}
