/*
 * Loads GDT self-render native ads and wraps each returned NativeUnifiedADData as a
 * GDTNativeAdData item in the shared list. loadAd clears the list, starts the SDK load and reports
 * only the load result to adListener. Unlike the express loader, it routes no render or
 * interaction events itself; each item is built with the adapter, strategy, connector and shared
 * AdInfo. Bid notices and resume are passed on to every item in the current list.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * Wraps GDT self-render native ads as GDTNativeAdData items. Load results go to adListener;
 * exposure and click go from each item straight to the connector.
 */
public class GDTNativeUnifiedAd extends GDTNativeAd {

    /**
     * Context for the NativeUnifiedAD constructor; this loader needs no Activity to load.
     */
    private Context mContext;
    private WMAdAdapter adAdapter;
    private WMAdNativeConnector windAdConnector;
    private AdListener adListener;

    public GDTNativeUnifiedAd(Context context, WMAdAdapter adAdapter, WMAdNativeConnector windAdConnector, AdListener adListener) {
        this.mContext = context;
        this.adAdapter = adAdapter;
        this.windAdConnector = windAdConnector;
        this.adListener = adListener;
    }

    @Override
    public void loadAd(String placementId, final WindMillAdRequest adRequest, final ADStrategy adStrategy) {
        try {
            // Drops the items of any earlier load, so bid notices and resume reach only the ads of
            // this load.
            nativeAdDataList.clear();
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);
            NativeUnifiedAD.NativeADUnifiedListener listener = new NativeUnifiedAD.NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onADLoaded---------");
                    if (list != null && !list.isEmpty()) {
                        // One AdInfo, filled from the request, is shared by every item of the
                        // batch.
                        AdInfo adInfo = new AdInfo(adStrategy);
                        adInfo.fillData(adRequest);
                        for (NativeUnifiedADData adData : list) {
                            nativeAdDataList.add(new GDTNativeAdData(adData, adAdapter, adStrategy, windAdConnector, adInfo));
                        }
                        if (adListener != null) {
                            // The batch reports the first ad's ECPM only; for example ads at 300
                            // and 200 report 300.
                            adListener.onNativeAdLoadSuccess(adStrategy, nativeAdDataList, list.get(0).getECPM());
                        }
                    } else if (adListener != null) {
                        // A null or empty list is reported as a request error, like onNoAD but
                        // with a fixed message.
                        adListener.onNativeAdFailToLoad(adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "ads is null or size be 0"));
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    WMLogUtil.d("-----------onNoAD---------:" + adError.getErrorMsg());
                    if (adListener != null) {
                        // The SDK error code and message are passed through unchanged.
                        adListener.onNativeAdFailToLoad(adStrategy, new WMAdapterError(adError.getErrorCode(), adError.getErrorMsg()));
                    }
                }
            };
            NativeUnifiedAD nativeUnifiedAD;
            // Server-side bidding (hb 1, bid_type 0) loads the ad the bid response names.
            if (adStrategy.getHb() == 1 && adStrategy.getBid_type() == 0 && adStrategy.getHbResponse() != null) {
                nativeUnifiedAD = new NativeUnifiedAD(mContext, placementId, listener, adStrategy.getHbResponse().getResponse_str());
            } else {
                // Without a usable bid response (hb not 1, bid_type not 0, or no response) the
                // placement loads normally.
                nativeUnifiedAD = new NativeUnifiedAD(mContext, placementId, listener);
            }
            // Asks for as many ads as the request's ad count.
            nativeUnifiedAD.loadData(adRequest.getAdCount());
        } catch (Throwable e) {
            // Any throwable, such as a null strategy, becomes a load failure whose message may be
            // null.
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + e);
            if (adListener != null) {
                adListener.onNativeAdFailToLoad(adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
            }
        }
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        // The cast holds because only loadAd adds items, and each is a GDTNativeAdData; the same
        // map reaches every item.
        for (WMNativeAdData adData : nativeAdDataList) {
            ((GDTNativeAdData) adData).getNativeUnifiedADData().sendWinNotification(map);
        }
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        for (WMNativeAdData adData : nativeAdDataList) {
            ((GDTNativeAdData) adData).getNativeUnifiedADData().sendLossNotification(map);
        }
    }

    @Override
    public void resume(Activity activity) {
        // Each item gets the activity; an empty list does nothing.
        for (WMNativeAdData adData : nativeAdDataList) {
            ((GDTNativeAdData) adData).resume(activity);
        }
    }
}
