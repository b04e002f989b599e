/*
 * Loads native ads through the mbridge SDK and wraps each returned Campaign in a
 * MintegralNativeAdData kept in nativeAdDataList, then hands that list to the AdListener. loadAd
 * picks a bidding or a plain handler based on the strategy's hb flag and stores it in
 * mNativeHandle before loading. The anonymous SDK callbacks later read both fields. Click and
 * impression events are matched against the list and forwarded to the matching ad data objects and
 * to the listener. destroy releases whichever handler type is held, and any Throwable thrown while
 * setting up a load becomes a load failure.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MintegralNativeUnifiedAd extends MintegralNativeAd {
    /**
     * This one instance is never reassigned, and getNativeAdDataList hands out the same instance,
     * so a later loadAd empties what earlier callers still hold.
     */
    private List<WMNativeAdData> nativeAdDataList = new ArrayList<>();
    private Context mContext;
    private MintegralNativeAd.AdListener adListener;
    /**
     * Typed as Object because it holds either an MBNativeHandler or an MBBidNativeHandler; destroy
     * uses instanceof to pick the matching release call.
     */
    private Object mNativeHandle;

    public MintegralNativeUnifiedAd(Context context, MintegralNativeAd.AdListener adListener) {
        this.mContext = context;
        this.adListener = adListener;
    }

    @Override
    public void loadAd(final String placementId, final String unitId, final WindMillAdRequest adRequest, final ADStrategy adStrategy, final String token) {
        try {
            // Clearing first makes each load replace the previous results rather than add to them,
            // which keeps isReady tied to the latest load.
            nativeAdDataList.clear();
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId + ":" + unitId + ":" + adRequest.getAdCount());
            Map<String, Object> properties = MBNativeHandler.getNativeProperties(placementId, unitId);
            // One ad is always requested here; adRequest.getAdCount() is only written to the log
            // above.
            properties.put("ad_num", 1);
            properties.put("native_video_width", 720);
            properties.put("native_video_height", 480);
            properties.put("videoSupport", true);
            NativeListener.NativeAdListener nativeAdListener = new NativeListener.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> list, int templateType) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdLoaded---------");
                    // A null or empty campaign list is reported as a load failure with
                    // ERROR_AD_REQUEST rather than as a success with no ads.
                    if(list!=null&&!list.isEmpty()){
                        // A single AdInfo is built once per load and shared by every ad data
                        // object created from this response.
                        AdInfo adInfo = new AdInfo(adStrategy);
                        adInfo.fillData(adRequest);
                        for (int i = 0; i < list.size(); i++) {
                            Campaign campaign = list.get(i);
                            // mNativeHandle is assigned before load or bidLoad is called, so this
                            // callback passes the handler that issued the current request.
                            MintegralNativeAdData nativeAdData = new MintegralNativeAdData(mNativeHandle, campaign, adStrategy, adInfo, adListener);
                            nativeAdDataList.add(nativeAdData);
                        }
                        //上报成功
                        if (adListener != null) {
                            adListener.onNativeAdLoadSuccess(adStrategy, nativeAdDataList);
                        }
                    }else{
                        if(adListener!=null){
                            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "campaigns is null or size be 0");
                            adListener.onNativeAdFailToLoad(adStrategy, adapterError);
                        }
                    }
                }

                @Override
                public void onAdLoadError(String message) {
                    WMLogUtil.d("-----------onAdLoadError---------:" + message);
                    if (adListener != null) {
                        WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), message);
                        adListener.onNativeAdFailToLoad(adStrategy, adapterError);
                    }
                }

                @Override
                public void onAdClick(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdClick---------");
                    // Clicks that arrive when no ads are held are ignored.
                    if (nativeAdDataList == null || nativeAdDataList.size() <= 0) {
                        return;
                    } else {
                        for (int i = 0; i < nativeAdDataList.size(); i++) {
                            MintegralNativeAdData nativeAdData = (MintegralNativeAdData) nativeAdDataList.get(i);
                            Campaign nativeCampaign = nativeAdData.getCampaign();
                            // Matching uses Campaign.equals, and every matching entry fires both
                            // callbacks, so two equal campaigns would report two clicks. The id
                            // sent to the listener is the campaign's hashCode as a decimal string.
                            if (nativeCampaign != null && nativeCampaign.equals(campaign)) {
                                nativeAdData.onADClicked();
                                if (adListener != null) {
                                    adListener.onADClicked(adStrategy, String.valueOf(campaign.hashCode()));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAdFramesLoaded(List<Frame> list) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdFramesLoaded---------");
                }

                @Override
                public void onLoggingImpression(int i) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onLoggingImpression---------:" + i);
                    // The int argument is only logged. Every held entry with a non-null campaign
                    // gets an exposure, so with the single ad requested through ad_num that one
                    // entry is reported.
                    if (nativeAdDataList == null || nativeAdDataList.size() <= 0) {
                        return;
                    } else {
                        for (int j = 0; j < nativeAdDataList.size(); j++) {
                            MintegralNativeAdData nativeAdData = (MintegralNativeAdData) nativeAdDataList.get(j);
                            Campaign nativeCampaign = nativeAdData.getCampaign();
                            if (nativeCampaign != null) {
                                nativeAdData.onADExposure();
                                if (adListener != null) {
                                    adListener.onADExposure(adStrategy, String.valueOf(nativeCampaign.hashCode()));
                                }
                            }
                        }
                    }
                }
            };
            // Every redirection, download and loading callback only writes to the log.
            NativeListener.NativeTrackingListener trackingListener = new NativeListener.NativeTrackingListener() {
                @Override
                public void onStartRedirection(Campaign campaign, String s) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onStartRedirection---------");
                }

                @Override
                public void onRedirectionFailed(Campaign campaign, String s) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onRedirectionFailed---------");
                }

                @Override
                public void onFinishRedirection(Campaign campaign, String s) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onFinishRedirection---------");
                }

                @Override
                public void onDownloadStart(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onDownloadStart---------");
                }

                @Override
                public void onDownloadFinish(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onDownloadFinish---------");
                }

                @Override
                public void onDownloadProgress(int i) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onDownloadProgress---------");
                }

                @Override
                public boolean onInterceptDefaultLoadingDialog() {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onInterceptDefaultLoadingDialog---------");
                    return false;
                }

                @Override
                public void onShowLoading(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdFramesLoaded---------");

                }

                @Override
                public void onDismissLoading(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdFramesLoaded---------");
                }
            };

            // An hb value of 1 selects the bidding handler. bid_type 0 with a non-null hbResponse
            // loads from the strategy's response string; any other case loads from the token
            // argument. For example, hb=1 and bid_type=1 calls bidLoad(token), and hb=0 calls the
            // plain load().
            if (adStrategy.getHb() == 1) {
                if (adStrategy.getBid_type() == 0 && adStrategy.getHbResponse() != null) {
                    MBBidNativeHandler nativeHandler = new MBBidNativeHandler(properties, mContext);
                    mNativeHandle = nativeHandler;
                    // Both listeners are attached before the load call, so events from this
                    // request reach the callbacks above.
                    nativeHandler.setAdListener(nativeAdListener);
                    nativeHandler.setTrackingListener(trackingListener);
                    nativeHandler.bidLoad(adStrategy.getHbResponse().getResponse_str());
                } else {
                    MBBidNativeHandler nativeHandler = new MBBidNativeHandler(properties, mContext);
                    mNativeHandle = nativeHandler;
                    nativeHandler.setAdListener(nativeAdListener);
                    nativeHandler.setTrackingListener(trackingListener);
                    nativeHandler.bidLoad(token);
                }
            } else {
                MBNativeHandler nativeHandler = new MBNativeHandler(properties, mContext);
                mNativeHandle = nativeHandler;
                nativeHandler.setAdListener(nativeAdListener);
                nativeHandler.setTrackingListener(trackingListener);
                nativeHandler.load();
            }
        } catch (Throwable e) {
            // Any Throwable during setup, including a null adRequest or adStrategy, is logged and
            // reported as a load failure. The message comes from e.getMessage() and may be null.
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + e);
            if (adListener != null) {
                adListener.onNativeAdFailToLoad(adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
            }
        }
    }

    public MintegralNativeAd.AdListener getAdListener() {
        return adListener;
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // The strategy argument is ignored; the result is true once the last load has added at
        // least one ad.
        return nativeAdDataList.size() > 0;
    }

    /**
     * Lifecycle hooks do nothing for native ads.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void destroy() {
        // A second destroy call does nothing, because the reference is cleared after release.
        if (mNativeHandle != null) {
            if (mNativeHandle instanceof MBNativeHandler) {
                ((MBNativeHandler) mNativeHandle).release();
            } else if (mNativeHandle instanceof MBBidNativeHandler) {
                ((MBBidNativeHandler) mNativeHandle).bidRelease();
            }
            mNativeHandle = null;
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }

}
