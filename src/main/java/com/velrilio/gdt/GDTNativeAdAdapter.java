/*
 * Connects the GDT SDK's native ads to the WindMill adapter contract. initializeSdk stores the
 * context and strategy and hands setup to GDTAdapterProxy. loadBidding returns the buyer id and
 * SDK info used for server bidding. loadAd picks an express or unified GDTNativeAd by the
 * templateType option, and that object reports back through the AdListener callbacks, which
 * forward to the connector. The connector must be set through initWithAdConnector before loading,
 * or every event is silently dropped; isReady, readyTime and isBiddingSuccess are reset by loadAd
 * and destroy.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.HBResponse;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDTNativeAdAdapter extends WMAdAdapter implements GDTNativeAd.AdListener {

    private Context mContext;
    private GDTNativeAd nativeAdapter;
    private WMAdNativeConnector windAdConnector;

    /**
     * Passed to every connector callback as the adapter identity, so the connector always sees
     * this instance even from inner ad objects.
     */
    private WMAdAdapter adAdapter = this;

    private boolean isReady = false;
    private long readyTime = 0L;
    private ADStrategy mADStrategy;
    /**
     * Keys of the map returned by loadBidding.
     */
    private String BUYER_ID = "buyer_id";
    private String SDK_INFO = "sdk_info";

    /**
     * Set only when a load finishes as a header-bidding price report instead of a plain load
     * success.
     */
    private boolean isBiddingSuccess = false;

    @Override
    public void initWithAdConnector(WMAdBaseConnector windAdConnector) {
        this.windAdConnector = (WMAdNativeConnector) windAdConnector;
    }


    @Override
    public void initializeSdk(Context context, ADStrategy strategy) {

        this.mContext = context;
        this.mADStrategy = strategy;
        GDTAdapterProxy.getInstance().initializeSdk(context, strategy);
    }

    @Override
    public void notifyBiddingResult(boolean isWin, ADStrategy strategy, int ecpm) {
        // With no loaded ad object nothing is sent; a win reports ecpm as the expected cost, a
        // loss reports ecpm as the winning price together with fixed reason and network codes.
        SigmobLog.i(this.getClass().getSimpleName() + "isWin:" + isWin + ":notifyBiddingResult:" + ecpm);
        Map<String, Object> biddingResult = new HashMap<>();
        if (nativeAdapter != null) {
            if (isWin) {
                biddingResult.put("expectCostPrice", ecpm);
                nativeAdapter.sendWinNotification(biddingResult);
            } else {
                biddingResult.put("winPrice", ecpm);
                biddingResult.put("lossReason", 1);
                biddingResult.put("adnId", 2);
                nativeAdapter.sendLossNotification(biddingResult);
            }
        }
    }

    @Override
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest adRequest, ADStrategy adStrategy) {
        try {
            // Clears any previous ad and flags before a new bidding round.
            destroy();

            String adUnitId = adStrategy.getPlacement_id();
            SigmobLog.i(this.getClass().getSimpleName() + " " + "loadBidding:" + adUnitId);

            String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(null);

            String sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(adUnitId);

            // Both values must be non-empty; otherwise, or on any exception, the method returns
            // null.
            if (!TextUtils.isEmpty(buyerId) && !TextUtils.isEmpty(sdkInfo)) {
                Map<String, String> biddingInfo = new HashMap<>();
                biddingInfo.put(BUYER_ID, buyerId);
                biddingInfo.put(SDK_INFO, sdkInfo);
                return biddingInfo;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;

    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, WindMillAdRequest adRequest, ADStrategy adStrategy, boolean isBidding) {
        try {
            this.mADStrategy = adStrategy;
            isReady = false;
            readyTime = 0L;
            isBiddingSuccess = false;
            // Passes 0 to the SDK when personalized ads are on and 1 when they are off.
            GlobalSetting.setPersonalizedState(WindMillAd.sharedAds().isPersonalizedAdvertisingOn() ? 0 : 1);
            String key = adStrategy.getPlacement_id();

            Object templateValue = adStrategy.getOptions().get("templateType");

            SigmobLog.i(this.getClass().getSimpleName() + " " + "loadAd " + key + " express:" + templateValue);

            // A missing or empty templateType fails the load at once; a value that is not a
            // CharSequence throws here and is reported by the catch block.
            if (TextUtils.isEmpty((CharSequence) templateValue)) {
                if (windAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(0, "can not get gdt adType");
                    windAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                }
                return;
            }
            // Only the string "0" selects the express ad, built with the activity; any other value
            // builds the unified ad with mContext, which only initializeSdk sets.
            if (templateValue.equals("0")) {
                nativeAdapter = new GDTNativeExpressAd(activity, this);
            } else {
                //非模板广告
                nativeAdapter = new GDTNativeUnifiedAd(mContext, adAdapter, windAdConnector, this);
            }
            nativeAdapter.loadAd(key, adRequest, adStrategy);
        } catch (Throwable throwable) {
            SigmobLog.i(this.getClass().getSimpleName() + " catch throwable " + throwable);
            if (windAdConnector != null) {
                windAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage()));
            }
        }
    }

    @Override
    public void onNativeAdLoadSuccess(ADStrategy adStrategy, List<WMNativeAdData> adDataList, int ecpm) {
        isReady = true;
        readyTime = System.currentTimeMillis();

        if (nativeAdapter != null) {
            // For a header-bidding strategy with bid type 1, a synthetic HBResponse is stored
            // whose id is the strategy hash plus the current time, for example 5 and 1000 giving
            // "1005". The price is then reported in place of the load success, and the method
            // returns early.
            if (mADStrategy.getHb() == 1 && mADStrategy.getBid_type() == 1) {
                mADStrategy.setHbResponse(new HBResponse("", "", String.valueOf(mADStrategy.hashCode() + System.currentTimeMillis()), ""));
                if (windAdConnector != null) {
                    isBiddingSuccess = true;
                    windAdConnector.adapterDidLoadBiddingPriceSuccess(adAdapter, mADStrategy, ecpm);
                    return;
                }
            }
        }

        // Uses the strategy passed by the ad object, not the stored mADStrategy.
        if (windAdConnector != null) {
            windAdConnector.adapterDidLoadNativeAdSuccessAd(adAdapter, adStrategy, adDataList);
        }
    }

    @Override
    public void onNativeAdFailToLoad(ADStrategy adStrategy, WMAdapterError error) {
        if (windAdConnector != null) {
            windAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
        }
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup container, ADStrategy windMillAdapterStrategy) {

    }


    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        // Null until loadAd has created an ad object.
        if (nativeAdapter != null) {
            return nativeAdapter.getNativeAdDataList();
        }
        return null;
    }

    @Override
    public void onADExposure(ADStrategy adStrategy, String desc) {
        // An exposure is reported to the connector as the ad starting to play.
        if (windAdConnector != null) {
            windAdConnector.adapterDidStartPlayingAd(adAdapter, adStrategy, desc);
        }
    }

    @Override
    public void onADClicked(ADStrategy adStrategy, String desc) {
        if (windAdConnector != null) {
            windAdConnector.adapterDidAdClick(adAdapter, adStrategy, desc);
        }
    }

    @Override
    public void onRenderFail(ADStrategy adStrategy, WMAdapterError adapterError) {
        // A render failure is reported as a playback failure.
        if (windAdConnector != null) {
            windAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, adapterError);
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        try {
            // Both the local load flag and the ad object's own check must agree; an exception from
            // that check counts as not ready.
            if (isReady && nativeAdapter != null) {
                return nativeAdapter.isReady(adStrategy);
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    @Override
    public boolean isBiddingSuccess() {
        return isBiddingSuccess;
    }

    @Override
    public void destroy() {
        // Resets the flags even when no ad object exists; the ad object reference itself is kept.
        if (nativeAdapter != null) {
            nativeAdapter.destroy();
        }
        isReady = false;
        readyTime = 0L;
        isBiddingSuccess = false;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Resume is the only lifecycle event forwarded to the ad object.
        if (nativeAdapter != null) {
            nativeAdapter.resume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


    @Override
    public boolean isInit() {
        return GDTAdapterProxy.getInstance().isInit();
    }

    /**
     * 获取adapter版本
     */
    @Override
    public int getAdapterVersion() {
        return GDTAdapterProxy.getInstance().getAdapterVersion();
    }

    @Override
    public String getChannelSdkVersion() {
        return GDTAdapterProxy.getInstance().getSdkVersion();
    }


    @Override
    public long getAdapterReadyTime() {
        // Zero until a load succeeds, and again after loadAd or destroy.
        return readyTime;
    }

}
