/*
 * Loads a Mintegral native advanced ad and exposes the result as a one-entry list of
 * WMNativeAdData. loadAd sizes the view from the strategy options, applies video options, installs
 * a listener, then loads by bid token or plainly depending on the header-bidding flag. On success
 * the listener wraps the handler's view in a MintegralExpressAdData; impression, click and close
 * events are then fanned out to every entry in the shared list, with the mediation listener also
 * told of impressions and clicks. The list is emptied at the start of each load, and isReady
 * checks it; lifecycle calls reach the handler until destroy releases it.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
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

public class MintegralNativeExpressAd extends MintegralNativeAd {

    /**
     * Created anew on each loadAd and released, then nulled, by destroy; onResume and onPause do
     * nothing once it is null.
     */
    private MBNativeAdvancedHandler mbNativeAdvancedHandler;

    /**
     * Shared by the load listener, isReady and getNativeAdDataList; getNativeAdDataList returns
     * this same list object, so holders see it emptied by the next load.
     */
    private List<WMNativeAdData> nativeAdDataList = new ArrayList<WMNativeAdData>();

    private AdListener adListener;

    /**
     * Used as the handler's context and by dipsToIntPixels for the screen density.
     */
    private Activity mActivity;

    public MintegralNativeExpressAd(
            Activity mActivity,
            AdListener adListener) {

        this.mActivity = mActivity;
        this.adListener = adListener;
    }

    @Override
    public void loadAd(String placementId, String unitId, WindMillAdRequest adRequest, final ADStrategy adStrategy, String bidToken) {

        try {

            // Emptying first keeps isReady false until this load succeeds.
            nativeAdDataList.clear();
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId + ":" + unitId);

            // Pixel defaults kept when the options map is null or its values cannot be read.
            int expressViewWidth = 1020, expressViewHeight = 573;
            try {
                Map<String, Object> options = adStrategy.getOptions();
                if (options != null) {
                    Object objWidth = options.get("ad_key_width");
                    // A zero or missing width keeps the default; a non-Integer value throws
                    // ClassCastException, which the catch below swallows, keeping whatever values
                    // were already set.
                    if (objWidth != null && (Integer) objWidth != 0) {
                        expressViewWidth = dipsToIntPixels((Integer) objWidth);
                    }
                    Object objHeight = options.get("ad_key_height");
                    if (objHeight != null && (Integer) objHeight != 0) {
                        expressViewHeight = dipsToIntPixels((Integer) objHeight);

                    } else {
                        // With no height the view keeps a 16:9 ratio: a width of 1080 gives
                        // 1080*9/16 = 607 after integer division, and the default 1020 gives 573,
                        // matching the default height.
                        expressViewHeight = expressViewWidth * 9 / 16;
                    }
                }


            } catch (Exception ignored) {
            }

            WMLogUtil.d(WMLogUtil.TAG, expressViewWidth + "-----expressViewWidth--------expressViewHeight-------:" + expressViewHeight);


            mbNativeAdvancedHandler = new MBNativeAdvancedHandler(mActivity, placementId, unitId);

            // Both sizes are already in pixels here, converted in the block above.
            mbNativeAdvancedHandler.setNativeViewSize(expressViewWidth, expressViewHeight);

            setVideoOption(mbNativeAdvancedHandler, adStrategy);

            // Every callback reads nativeAdDataList and adListener at the time it fires, not when
            // the listener was installed.
            mbNativeAdvancedHandler.setAdListener(new NativeAdvancedAdListener() {
                @Override
                public void closeFullScreen(MBridgeIds ids) {

                }

                @Override
                public void onLoadFailed(MBridgeIds ids, String msg) {

                    WMLogUtil.d("-----------onLoadFailed---------" + msg);
                    if (adListener != null) {

                        // SDK load failures are reported with the request error code and the SDK's
                        // own message.
                        WMAdapterError errorCode = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), msg);
                        adListener.onNativeAdFailToLoad(adStrategy, errorCode);
                    }
                }

                @Override
                public void onLoadSuccessed(MBridgeIds ids) {

                    ViewGroup mAdvancedNativeView = null;


                    if (mbNativeAdvancedHandler != null) {
                        mAdvancedNativeView = mbNativeAdvancedHandler.getAdViewGroup();
                    }
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onLoadSuccessed---------" + mAdvancedNativeView);


                    // A missing view, or one that already has a parent, is reported as a load
                    // failure with code 0 instead of being wrapped.
                    if (mAdvancedNativeView != null && mAdvancedNativeView.getParent() == null) {
                        AdInfo mAdInfo = new AdInfo(adStrategy);
                        mAdInfo.fillData(adRequest);
                        // The whole list, holding just this entry after the clear in loadAd, is
                        // passed to the listener.
                        MintegralExpressAdData mintegralExpressAdData = new MintegralExpressAdData(mbNativeAdvancedHandler, mAdInfo, mAdvancedNativeView);
                        nativeAdDataList.add(mintegralExpressAdData);
                        if (adListener != null) {
                            adListener.onNativeAdLoadSuccess(adStrategy, nativeAdDataList);
                        }
                    } else {
                        if (adListener != null) {
                            WMAdapterError errorCode = new WMAdapterError(0,
                                    "mAdvancedNativeView is null");
                            adListener.onNativeAdFailToLoad(adStrategy, errorCode);
                        }

                    }


                }

                @Override
                public void onLogImpression(MBridgeIds ids) {

                    WMLogUtil.d(WMLogUtil.TAG, "-----------onLogImpression---------");

                    // Each entry is cast to MintegralExpressAdData, so the list must hold only
                    // that type; the id passed to the listener is the entry's hash code.
                    if (nativeAdDataList != null && nativeAdDataList.size() > 0) {

                        for (int i = 0; i < nativeAdDataList.size(); i++) {

                            MintegralExpressAdData wmNativeAdData = (MintegralExpressAdData) nativeAdDataList.get(i);
                            if (wmNativeAdData != null) {
                                wmNativeAdData.onADExposure();

                                if (adListener != null) {

                                    adListener.onADExposure(adStrategy, String.valueOf(wmNativeAdData.hashCode()));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onClick(MBridgeIds ids) {

                    WMLogUtil.d(WMLogUtil.TAG, "-----------onClick---------");
                    // Clicks follow the same path: first the entry's own click hook, then the
                    // mediation listener with the entry's hash code.
                    if (nativeAdDataList != null && nativeAdDataList.size() > 0) {

                        for (int i = 0; i < nativeAdDataList.size(); i++) {

                            MintegralExpressAdData wmNativeAdData = (MintegralExpressAdData) nativeAdDataList.get(i);
                            if (wmNativeAdData != null) {
                                wmNativeAdData.onADClicked();


                                if (adListener != null) {

                                    adListener.onADClicked(adStrategy, String.valueOf(wmNativeAdData.hashCode()));
                                }

                            }
                        }
                    }
                }

                @Override
                public void onClose(MBridgeIds ids) {

                    WMLogUtil.d(WMLogUtil.TAG, "-----------onClose---------");

                    // Close is forwarded only to the entries; the mediation listener is not called
                    // here.
                    if (nativeAdDataList != null && nativeAdDataList.size() > 0) {

                        for (int i = 0; i < nativeAdDataList.size(); i++) {

                            MintegralExpressAdData wmNativeAdData = (MintegralExpressAdData) nativeAdDataList.get(i);
                            if (wmNativeAdData != null) {
                                wmNativeAdData.onADClosed();


                            }
                        }
                    }
                }

                @Override
                public void showFullScreen(MBridgeIds ids) {
                }

                @Override
                public void onLeaveApp(MBridgeIds ids) {
                }
            });

            // The handler is put into its resumed state before the load request is made.
            mbNativeAdvancedHandler.onResume();
            // For header bidding, bid_type 0 with a server bid response loads from the response
            // string. Otherwise the caller's bid token is used. Without header bidding a plain
            // load is made.
            if (adStrategy.getHb() == 1) {
                if (adStrategy.getBid_type() == 0 && adStrategy.getHbResponse() != null) {

                    mbNativeAdvancedHandler.loadByToken(adStrategy.getHbResponse().getResponse_str());
                } else {
                    mbNativeAdvancedHandler.loadByToken(bidToken);
                }


            } else {

                mbNativeAdvancedHandler.load();
            }

        } catch (Throwable e) {
            // Any throwable from setup or the load call, including one from a null strategy, ends
            // here and is reported as a load failure with code 0 and the exception message.
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + e);
            if (adListener != null) {

                adListener.onNativeAdFailToLoad(adStrategy, new WMAdapterError(0, e.getMessage()));
            }
        }
    }

    private void setVideoOption(MBNativeAdvancedHandler mbNativeAdvancedHandler, ADStrategy adStrategy) {
        try {
            // A null strategy throws here and is caught below, leaving the handler's defaults.
            Map<String, Object> options = adStrategy.getOptions();
            if (options != null) {

                Object autoPlayPolicy = options.get("autoPlayPolicy");
                Object autoPlayMuted = options.get("autoPlayMuted");
                Object showClose = options.get("showClose");


                // Policy strings map to autoLoopPlay values: WIFI to 1, ALWAYS to 3 and NEVER to
                // 2; any other string leaves the handler's default.
                if (!TextUtils.isEmpty((CharSequence) autoPlayPolicy)) {
                    if (autoPlayPolicy.equals("WIFI")) {
                        mbNativeAdvancedHandler.autoLoopPlay(1);
                    } else if (autoPlayPolicy.equals("ALWAYS")) {

                        mbNativeAdvancedHandler.autoLoopPlay(3);
                    } else if (autoPlayPolicy.equals("NEVER")) {
                        mbNativeAdvancedHandler.autoLoopPlay(2);
                    }
                }

                if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)) {
                    // Mute value "1" maps to state 1 and "0" to state 2; other values change
                    // nothing.
                    if (autoPlayMuted.equals("1")) {
                        mbNativeAdvancedHandler.setPlayMuteState(1);
                    } else if (autoPlayMuted.equals("0")) {
                        mbNativeAdvancedHandler.setPlayMuteState(2);
                    }
                }

                if (!TextUtils.isEmpty((CharSequence) showClose)) {
                    // showClose "1" sets the close button state to negative and "0" sets it to
                    // positive.
                    if (showClose.equals("1")) {
                        mbNativeAdvancedHandler.setCloseButtonState(MBMultiStateEnum.negative);
                    } else if (showClose.equals("0")) {
                        mbNativeAdvancedHandler.setCloseButtonState(MBMultiStateEnum.positive);
                    }
                }

            }

        } catch (Exception e) {
            // A non-string option value fails its CharSequence cast, which skips that option and
            // every one after it.
            e.printStackTrace();
        }

    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // True once a successful load has added an entry; the strategy argument is not consulted.
        return (nativeAdDataList.size() > 0);
    }


    @Override
    public void destroy() {

        if (mbNativeAdvancedHandler != null) {
            // Nulling after release keeps onResume and onPause from reaching a released handler.
            mbNativeAdvancedHandler.release();
            mbNativeAdvancedHandler = null;
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (mbNativeAdvancedHandler != null) {
            mbNativeAdvancedHandler.onResume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mbNativeAdvancedHandler != null) {
            mbNativeAdvancedHandler.onPause();
        }
    }


    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }



    public int dipsToIntPixels(int dips) {

        // Rounds half up: 320 dips at density 3.0 gives 960.5, truncated to 960, and 101 dips at
        // density 2.75 gives 277.75 + 0.5 = 278.25, truncated to 278.
        float density = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dips * density + 0.5f);
    }

}
