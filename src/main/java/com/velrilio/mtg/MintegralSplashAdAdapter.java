/*
 * Bridges the WindMill mediation layer to the MBridge splash SDK: the mediation side calls
 * loadBidding, loadAd, isReady and presentVideoAd, and the adapter forwards each call to an
 * MBSplashHandler and reports results back through the stored WMAdConnector. When the strategy has
 * hb 1 and bid type 1, loadAd first runs a BidManager request and uses its token to preload. With
 * hb 1 and bid type 0, the strategy's hb response string is the token instead; otherwise a plain
 * preload runs. The flags isBiddingSuccess, isLoadSuccess and isLoadFail, together with token and
 * readyTime, are shared between the SDK load callbacks and a later loadAd call, and destroy,
 * presentVideoAd and each fresh load reset them.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.mbbid.out.SplashBidRequestParams;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.HashMap;
import java.util.Map;

public class MintegralSplashAdAdapter extends WMAdAdapter implements MBSplashLoadListener, MBSplashShowListener {

    private WMAdConnector mWindAdConnector;
    private Context mContext;
    /**
     * Alias of this, used inside the anonymous bid listener, where a bare this would refer to the
     * listener rather than the adapter.
     */
    private WMAdAdapter adAdapter = this;
    /**
     * Set to the time of the last load success in milliseconds; 0 means no load has completed
     * since the last reset.
     */
    private long readyTime = 0;
    private BidResponsed mBidResponse;
    /**
     * Bid token from the BidManager response; preloading, readiness checks and showing all use it
     * when the server-side hb response is not the one in use.
     */
    private String token;
    private ADStrategy mADStrategy;
    private MBSplashHandler mtgSplashHandler;
    /**
     * Keys of the map that loadBidding returns to the mediation layer.
     */
    private String BUYER_UID = "buyeruid";
    private String DISPLAY_MANAGER_VER = "displaymanagerver";

    @Override
    public void initWithAdConnector(WMAdBaseConnector adConnector) {
        mWindAdConnector = (WMAdConnector)adConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy strategy) {
        try {
            mContext = context;
            this.mADStrategy = strategy;
            // The proxy is a shared singleton, so only the first successful call across all
            // adapter instances actually starts the SDK.
            MintegralVideoProxy.getInstance().initializeSdk(context, strategy, mWindAdConnector, adAdapter);
        } catch (Throwable throwable) {
            SigmobLog.e("init mtg fail : " + throwable.getMessage());
        }
    }

    @Override
    public void notifyBiddingResult(boolean winOrNot, ADStrategy strategy, int price) {
        // Sends nothing unless a BidManager response exists (loadAd clears it) and a context was
        // captured in initializeSdk; a loss is always reported with the not-highest-price code.
        if (mBidResponse != null && mContext != null) {
            if (winOrNot) {
                mBidResponse.sendWinNotice(mContext.getApplicationContext());
            } else {
                mBidResponse.sendLossNotice(mContext.getApplicationContext(), BidLossCode.bidPriceNotHighest());
            }
        }
    }

    @Override
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, ADStrategy strategy) {
        try {
            // Releases any earlier splash handler and clears the load flags, so nothing from a
            // previous round carries into this bidding request.
            destroy();
            String placementId = strategy.getPlacement_id();
            SigmobLog.i(getClass().getSimpleName() + " loadBidding:" + placementId);
            String buyeruid = BidManager.getBuyerUid(activity);
            // An empty buyer uid falls through to return null, so the caller receives no bidding
            // extras.
            if (!TextUtils.isEmpty(buyeruid)) {
                Map<String, String> extra = new HashMap<String, String>();
                extra.put(BUYER_UID, buyeruid);
                extra.put(DISPLAY_MANAGER_VER, "MAL_16.2.22");
                return extra;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs a bid request for the splash unit; on success it records the price and then preloads
     * with the returned token, and on failure it reports a load failure.
     */
    private void loadAdPrice(final String placementId, final String unitId) {
        BidManager bidManager = new BidManager(new SplashBidRequestParams(placementId, unitId));
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onFailed:" + msg);
                if (mWindAdConnector != null) {
                    WMAdapterError adapterError = new WMAdapterError(0, msg + " unitId " + unitId);
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, adapterError);
                }
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onSuccessed()");
                mBidResponse = bidResponsed;
                token = bidResponsed.getBidToken();
                String price = bidResponsed.getPrice();
                String cur = bidResponsed.getCur();
                // Price and currency are written onto the shared strategy before the connector is
                // told the bid price is available.
                mADStrategy.setStringPrice(price);
                mADStrategy.setCurrency(cur);
                if (mWindAdConnector != null) {
                    // Setting this before reporting the price makes the later load callbacks hold
                    // back their own reports until loadAd is called again.
                    isBiddingSuccess = true;
                    mWindAdConnector.adapterDidLoadBiddingPriceSuccess(adAdapter, mADStrategy, 0);
                }
                // The splash preload starts right after the price report, so the creative may
                // already be loaded when the mediation layer calls loadAd a second time.
                loadSplash(placementId, unitId, token);
            }
        });
        bidManager.bid();
    }

    private boolean isLoadSuccess = false;
    /**
     * Runs on the main thread and reports load success when its delayed message arrives, without
     * checking readiness again.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidLoadAdSuccessAd(MintegralSplashAdAdapter.this, mADStrategy);
            }
        }
    };
    private boolean isLoadFail = false;
    private boolean isBiddingSuccess = false;

    @Override
    public void loadAd(final Activity activity, final ViewGroup adContainer, WindMillAdRequest request, ADStrategy strategy, boolean isBiddingRtbType) {
        try {
            this.mADStrategy = strategy;
            // Example: a first call with isBiddingRtbType false finds isBiddingSuccess false and
            // starts a fresh load here; once onSuccessed sets it true, a second such call takes
            // the else branch and reports the stored outcome.
            if (isBiddingRtbType || !isBiddingSuccess) {
                readyTime = 0;
                isBiddingSuccess = false;
                isLoadSuccess = false;
                isLoadFail = false;
                token = "";
                mBidResponse = null;
                // The do-not-track status is refreshed from the current personalization setting on
                // every fresh load.
                MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(!WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
                final String placementId = strategy.getPlacement_id();
                final String unitId = (String) strategy.getOptions().get("unitId");
                SigmobLog.i(getClass().getSimpleName() + " loadAd " + unitId + ":" + placementId);
                if (!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(unitId)) {
                    // hb 1 with bid type 1 fetches a price first, and the splash preload then
                    // starts from the bid callback; any other combination preloads at once.
                    if (strategy.getHb() == 1 && strategy.getBid_type() == 1) {
                        loadAdPrice(unitId, placementId);
                        return;
                    }
                    loadSplash(unitId, placementId, null);

                } else {
                    if (mWindAdConnector != null) {
                        WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getErrorCode(), WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getMessage());
                        mWindAdConnector.adapterDidFailToLoadAd(adAdapter, strategy, adapterError);
                    }
                }
            } else {
                // This is the second call after a successful bid, so the load result already
                // collected is reported directly.
                if (isLoadSuccess) {
                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidLoadAdSuccessAd(MintegralSplashAdAdapter.this, strategy);
                    }
                } else {
                    // Clearing the flag lets a still-pending onLoadSuccessed or onLoadFailed
                    // report by itself; if neither flag is set yet, that later callback supplies
                    // the result.
                    isBiddingSuccess = false;
                    if (isLoadFail) {
                        if (mWindAdConnector != null) {
                            WMAdapterError adapterError = new WMAdapterError(0, "bid after load fail immediately");
                            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, adapterError);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception during loading, including a bad option cast, is reported as a load
            // failure with code 0.
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToLoadAd(MintegralSplashAdAdapter.this, strategy, convertError(0, exception.getMessage()));
            }
        }
    }

    /**
     * Builds a new splash handler from the strategy's options, registers this adapter as both
     * listeners, and starts the preload that matches the bidding mode.
     */
    private void loadSplash(final String placementId, final String unitId, String token) {
        Map<String, Object> options = mADStrategy.getOptions();
        Object allowSkip = options.get("allowSkip");
        Object countdown = options.get("countdown");
        // An earlier handler is released before it is replaced.
        if (mtgSplashHandler != null) {
            mtgSplashHandler.onDestroy();
        }
        // Both allowSkip and countdown must be non-empty before the custom constructor is used;
        // otherwise the SDK's default constructor applies.
        if (TextUtils.isEmpty((CharSequence) allowSkip) || TextUtils.isEmpty((CharSequence) countdown)) {
            mtgSplashHandler = new MBSplashHandler(placementId, unitId);
        } else {
            try {
                // Example: countdown "5" and allowSkip "1" give a skippable splash with countdown
                // 5, while a non-numeric countdown throws and falls back to the default
                // constructor.
                int countDownInt = Integer.parseInt((String) countdown);
                if (allowSkip.equals("1")) {//是否允许跳过
                    mtgSplashHandler = new MBSplashHandler(placementId, unitId, true, countDownInt);
                } else {
                    mtgSplashHandler = new MBSplashHandler(placementId, unitId, false, countDownInt);
                }
            } catch (Exception e) {
                mtgSplashHandler = new MBSplashHandler(placementId, unitId);
            }

        }
        mtgSplashHandler.setSplashLoadListener(MintegralSplashAdAdapter.this);
        mtgSplashHandler.setSplashShowListener(MintegralSplashAdAdapter.this);
        // Same token choice as in isReady and presentVideoAd: with hb 1, the server response
        // string is used when bid type is 0 and a response exists, and the bid token is used
        // otherwise.
        if (mADStrategy.getHb() == 1) {
            if (mADStrategy.getBid_type() == 0 && mADStrategy.getHbResponse() != null) {
                mtgSplashHandler.preLoadByToken(mADStrategy.getHbResponse().getResponse_str());
            } else {
                mtgSplashHandler.preLoadByToken(token);
            }

        } else {
            mtgSplashHandler.preLoad();
        }
    }

    @Override
    public boolean isReady(ADStrategy strategy) {
        if (mtgSplashHandler != null) {
            if (strategy.getHb() == 1) {
                if (mADStrategy.getBid_type() == 0 && strategy.getHbResponse() != null) {
                    return mtgSplashHandler.isReady(strategy.getHbResponse().getResponse_str());

                }
                return mtgSplashHandler.isReady(token);

            } else {
                return mtgSplashHandler.isReady();

            }

        }
        return false;
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup adContainer, ADStrategy strategy) {
        try {
            this.mADStrategy = strategy;
            if (mtgSplashHandler != null) {
                if (mADStrategy.getHb() == 1) {
                    if (mADStrategy.getBid_type() == 0 && mADStrategy.getHbResponse() != null) {
                        if (mtgSplashHandler.isReady(mADStrategy.getHbResponse().getResponse_str())) {
                            // Clears the container so the splash is the only child view before
                            // showing.
                            adContainer.removeAllViews();
                            mtgSplashHandler.show(adContainer, mADStrategy.getHbResponse().getResponse_str());
                        } else {
                            if (mWindAdConnector != null) {
                                mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, strategy, convertError(0, "mtgSplashHandler is not ready"));
                            }
                        }

                    } else {
                        if (mtgSplashHandler.isReady(token)) {
                            adContainer.removeAllViews();
                            mtgSplashHandler.show(adContainer, token);
                        } else {
                            if (mWindAdConnector != null) {
                                mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, strategy, convertError(0, "mtgSplashHandler is not ready"));
                            }
                        }
                    }

                } else {
                    if (mtgSplashHandler.isReady()) {
                        adContainer.removeAllViews();
                        mtgSplashHandler.show(adContainer);
                    } else {
                        if (mWindAdConnector != null) {
                            mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, strategy, convertError(0, "mtgSplashHandler or not ready"));
                        }
                    }
                }
            } else {
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, strategy, convertError(0, "mtgSplashHandler is null"));
                }
            }
            // The flags and token are reset after any show attempt, shown or not, so the next
            // loadAd starts a fresh load.
            readyTime = 0;
            isBiddingSuccess = false;
            isLoadSuccess = false;
            isLoadFail = false;
            token = "";
        } catch (Exception exception) {
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToPlayingAd(this, mADStrategy, convertError(0, exception.getMessage()));
            }
        }

    }


    @Override
    public void destroy() {
        // Releases the SDK handler and clears the load state; loadBidding also calls this before
        // each bidding round.
        if (mtgSplashHandler != null) {
            mtgSplashHandler.onDestroy();
            mtgSplashHandler = null;
        }
        readyTime = 0;
        isBiddingSuccess = false;
        isLoadSuccess = false;
        isLoadFail = false;
        token = "";
    }

    @Override
    public int getAdapterVersion() {
        return MintegralVideoProxy.getInstance().getAdapterVersion();
    }

    @Override
    public long getAdapterReadyTime() {
        return readyTime;
    }

    @Override
    public String getChannelSdkVersion() {
        return MintegralVideoProxy.getInstance().getSdkVersion();
    }

    private WMAdapterError convertError(int code, String msg) {
        return new WMAdapterError(code, msg);
    }

    @Override
    public boolean isInit() {
        return MintegralVideoProxy.getInstance().isInit();
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds, int i) {
        SigmobLog.i(getClass().getName() + " onLoadSuccessed");
        // The time and the flag are recorded even when reporting is held back, so a later loadAd
        // or getAdapterReadyTime can use them.
        readyTime = System.currentTimeMillis();
        isLoadSuccess = true;
        // After a successful bid, success is reported only when loadAd is called again.
        if (isBiddingSuccess) {
            return;
        }
        boolean ready = false;
        if (mtgSplashHandler != null) {
            if (mADStrategy.getHb() == 1) {
                if (mADStrategy.getBid_type() == 0 && mADStrategy.getHbResponse() != null) {
                    ready = mtgSplashHandler.isReady(mADStrategy.getHbResponse().getResponse_str());
                } else {
                    ready = mtgSplashHandler.isReady(token);
                }
            } else {
                ready = mtgSplashHandler.isReady();
            }
        }
        // When the SDK does not report ready yet, the main-thread handler posts load success about
        // 50 ms later instead.
        if (ready) {
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidLoadAdSuccessAd(adAdapter, mADStrategy);
            }
        } else {
            // not ready yet: report load success shortly afterwards
            handler.sendEmptyMessageDelayed(1, 50L);
        }
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String msg, int reqType) {
        SigmobLog.i(getClass().getName() + " onLoadFailed: " + reqType + ":" + msg);
        // The failure is recorded even when its report is held back, so the second loadAd after a
        // bid can report it.
        isLoadFail = true;
        if (isBiddingSuccess) {
            return;
        }
        if (mWindAdConnector != null) {
            // The SDK's request type is passed on as the error code.
            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, convertError(reqType, msg));
        }
    }

    @Override
    public void onShowSuccessed(MBridgeIds mBridgeIds) {
        SigmobLog.i(getClass().getName() + " onShowSuccessed");
        if (mWindAdConnector != null) {
            // Show success is forwarded as the start of playback.
            mWindAdConnector.adapterDidStartPlayingAd(adAdapter, mADStrategy);
        }
    }

    @Override
    public void onShowFailed(MBridgeIds mBridgeIds, String msg) {
        SigmobLog.i(getClass().getName() + " onShowFailed");
        if (mWindAdConnector != null) {
            // The SDK's message is kept in the error text, with a fixed prefix and code 0.
            mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, mADStrategy, convertError(0, "mtg onShowFailed:" + msg));
        }
    }

    @Override
    public void onAdClicked(MBridgeIds mBridgeIds) {
        SigmobLog.i(getClass().getName() + " onAdClicked");
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidAdClick(adAdapter, mADStrategy);
        }
    }

    @Override
    public void onDismiss(MBridgeIds mBridgeIds, int i) {
        SigmobLog.i(getClass().getName() + " onDismiss");
        if (mWindAdConnector != null) {
            // Dismissal of the splash is reported as the ad closing.
            mWindAdConnector.adapterDidCloseAd(adAdapter, mADStrategy);
        }
    }


    /**
     * The tick and zoom-out callbacks from the show listener do nothing here.
     */
    @Override
    public void onAdTick(MBridgeIds mBridgeIds, long l) {

    }

    @Override
    public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

    }

    /**
     * whether the splash support zoom out effect
     *
     * @param mBridgeIds
     * @param isSupport
     */
    @Override
    public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean isSupport) {

    }

    /**
     * The activity lifecycle hooks from the adapter base class do nothing for splash ads.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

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
    public void onCreate(Activity activity) {

    }

}
