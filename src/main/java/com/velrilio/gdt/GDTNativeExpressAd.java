/*
 * Loads GDT template native ads and exposes each returned ad view as an ExpressAdData item in the
 * shared list. loadAd clears the list, builds one SDK listener and starts the load; that listener
 * fills the list on success. For later render, exposure, click and close events, the listener maps
 * the SDK view back to its item with find. It then calls the item's own listener and, for exposure
 * and click, adListener too. Bid win and loss notices go to every view in the current list.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.List;
import java.util.Map;

/**
 * Loads GDT express (template) native ads, which draw themselves, and wraps each ad view as an
 * ExpressAdData item. Load, exposure, click and render failure go to adListener.
 */
public class GDTNativeExpressAd extends GDTNativeAd {

    /**
     * Activity handed to the NativeExpressAD constructor on every load.
     */
    private Activity mActivity;
    private AdListener adListener;

    public GDTNativeExpressAd(Activity activity, AdListener adListener) {
        this.mActivity = activity;
        this.adListener = adListener;
    }

    @Override
    public void loadAd(String placementId, final WindMillAdRequest adRequest, final ADStrategy adStrategy) {
        try {
            // Items from an earlier load leave the list here, so find and the bid notices only see
            // the views of this load.
            nativeAdDataList.clear();
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);
            // A new listener is made for each load and captures adRequest and adStrategy, so each
            // event reports the strategy of the load that created it.
            NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> views) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onADLoaded---------");
                    if (views != null && !views.isEmpty()) {
                        // One AdInfo, filled from the request, is shared by every item of this
                        // batch.
                        AdInfo adInfo = new AdInfo(adStrategy);
                        adInfo.fillData(adRequest);
                        for (NativeExpressADView view : views) {
                            nativeAdDataList.add(new ExpressAdData(view, adInfo));
                        }
                        if (adListener != null) {
                            // The whole batch reports the first view's ECPM; for example views
                            // with ECPM 300, 250 and 200 report 300.
                            adListener.onNativeAdLoadSuccess(adStrategy, nativeAdDataList, views.get(0).getECPM());
                        }
                    } else if (adListener != null) {
                        // A null or empty result takes the same failure path as onNoAD, but as a
                        // request error with a fixed message.
                        adListener.onNativeAdFailToLoad(adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "ads is null or size be 0"));
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    WMLogUtil.d("-----------onNoAD---------:" + adError.getErrorMsg());
                    if (adListener != null) {
                        // The SDK error code and message are passed on unchanged inside the
                        // WMAdapterError.
                        adListener.onNativeAdFailToLoad(adStrategy, new WMAdapterError(adError.getErrorCode(), adError.getErrorMsg()));
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView view) {
                    // Render success goes only to the item's interaction listener, with the view's
                    // width and height at that moment; adListener is not told.
                    ExpressAdData adData = find(view);
                    if (adData != null && adData.interactionListener != null) {
                        adData.interactionListener.onADRenderSuccess(adData.adInfo, view, view.getWidth(), view.getHeight());
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView view) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onRenderFail---------");
                    // Render failure skips find and goes straight to adListener, so it is not tied
                    // to a particular item.
                    if (adListener != null) {
                        adListener.onRenderFail(adStrategy, new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "gdt express ad render fail"));
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView view) {
                    // Events for a view that find cannot match, for example after a new load
                    // cleared the list, are dropped.
                    ExpressAdData adData = find(view);
                    if (adData != null) {
                        if (adData.interactionListener != null) {
                            adData.interactionListener.onADExposed(adData.adInfo);
                        }
                        if (adListener != null) {
                            // The item's identity hash code serves as the description, telling the
                            // items of one batch apart.
                            adListener.onADExposure(adStrategy, String.valueOf(adData.hashCode()));
                        }
                    }
                }

                @Override
                public void onADClicked(NativeExpressADView view) {
                    ExpressAdData adData = find(view);
                    if (adData != null) {
                        if (adData.interactionListener != null) {
                            adData.interactionListener.onADClicked(adData.adInfo);
                        }
                        if (adListener != null) {
                            adListener.onADClicked(adStrategy, String.valueOf(adData.hashCode()));
                        }
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView view) {
                    ExpressAdData adData = find(view);
                    // A close is passed to the dislike callback's onSelected with the arguments 0,
                    // "gdt" and true; without a callback it is dropped.
                    if (adData != null && adData.dislikeInteractionCallback != null) {
                        adData.dislikeInteractionCallback.onSelected(0, "gdt", true);
                    }
                }
            };
            NativeExpressAD nativeExpressAD;
            // Server-side bidding (hb 1, bid_type 0) loads the ad the bid response names.
            if (adStrategy.getHb() == 1 && adStrategy.getBid_type() == 0 && adStrategy.getHbResponse() != null) {
                nativeExpressAD = new NativeExpressAD(mActivity, placementId, listener, adStrategy.getHbResponse().getResponse_str());
            } else {
                // Any other case, including hb 1 with no bid response, falls back to a plain load
                // of the placement.
                nativeExpressAD = new NativeExpressAD(mActivity, placementId, listener);
            }
            // Asks for as many ads as the request's ad count; each view that comes back becomes
            // one list item.
            nativeExpressAD.loadAD(adRequest.getAdCount());
        } catch (Throwable e) {
            // Any throwable while building or starting the load, such as a null strategy, is
            // reported as a load failure with the throwable's message, which may be null.
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + e);
            if (adListener != null) {
                adListener.onNativeAdFailToLoad(adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
            }
        }
    }

    /**
     * Matches by reference, not equals. The cast holds because only loadAd adds items, and they
     * are all ExpressAdData. A view that is not in the current list gives null.
     */
    private ExpressAdData find(NativeExpressADView view) {
        for (WMNativeAdData adData : nativeAdDataList) {
            if (((ExpressAdData) adData).adView == view) {
                return (ExpressAdData) adData;
            }
        }
        return null;
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        // The same map goes to every view in the current list; an empty list sends nothing.
        for (WMNativeAdData adData : nativeAdDataList) {
            ((ExpressAdData) adData).adView.sendWinNotification(map);
        }
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        for (WMNativeAdData adData : nativeAdDataList) {
            ((ExpressAdData) adData).adView.sendLossNotification(map);
        }
    }

    @Override
    public void resume(Activity activity) {
    }

    /**
     * One express ad: the game takes its view from getExpressAdView and calls render; text, image
     * and media getters are empty because GDT draws the whole view.
     */
    private static class ExpressAdData implements WMNativeAdData {

        /**
         * The SDK view itself; find compares against this reference to route events to the item.
         */
        private final NativeExpressADView adView;
        private final AdInfo adInfo;
        /**
         * Stays null until setInteractionListener gets a non-null value; until then exposure and
         * click reach only adListener, and render success reaches no one.
         */
        private NativeAdInteractionListener interactionListener;
        /**
         * Null until set; a close event is then ignored.
         */
        private DislikeInteractionCallback dislikeInteractionCallback;

        ExpressAdData(NativeExpressADView adView, AdInfo adInfo) {
            this.adView = adView;
            this.adInfo = adInfo;
        }

        @Override
        public void render() {
            // The outcome arrives later through onRenderSuccess or onRenderFail of the listener
            // built in loadAd.
            adView.render();
        }

        @Override
        public View getExpressAdView() {
            return adView;
        }

        @Override
        public boolean isExpressAd() {
            return true;
        }

        @Override
        public void setInteractionListener(NativeAdInteractionListener listener) {
            // A null argument keeps the previous listener rather than clearing it.
            if (listener != null) {
                interactionListener = listener;
            }
        }

        @Override
        public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
            if (callback != null) {
                dislikeInteractionCallback = callback;
            }
        }

        @Override
        public void destroy() {
            // Releases only the SDK view; GDTNativeAd.destroy removes the list entry afterwards.
            adView.destroy();
        }

        @Override
        public int getNetworkId() {
            return 16;
        }

        @Override
        public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        }

        @Override
        public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View closeView) {
        }

        @Override
        public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes) {
        }

        @Override
        public void bindMediaView(Context context, ViewGroup mediaLayout) {
        }

        @Override
        public void setMediaListener(NativeADMediaListener listener) {
        }

        @Override
        public void setDownloadListener(AppDownloadListener listener) {
        }

        @Override
        public int getAdPatternType() {
            return 0;
        }

        @Override
        public int getInteractionType() {
            return 0;
        }

        @Override
        public String getCTAText() {
            return "";
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public View getAdChoice() {
            return null;
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public void startVideo() {
        }

        @Override
        public void stopVideo() {
        }

        @Override
        public void pauseVideo() {
        }

        @Override
        public void resumeVideo() {
        }
    }
}
