/*
 * Bridges the mediation layer's interstitial requests to the Mintegral SDK, either loading
 * directly or first running a client-side bid through BidManager for a price and token. loadAd
 * resets per-request state, checks the placement and unit ids, and then calls loadAdPrice or goes
 * straight to loadInterstitial. loadInterstitial picks a concrete MintegralInterstitialAd from the
 * subType option, and that object calls back into this class through AdListener, whose callbacks
 * forward events to the connector. Three flags shared by these methods decide whether a load
 * result is reported at once or held for a second loadAd call after a won bid; presentVideoAd and
 * destroy clear them.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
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

public class MintegralInterstitialAdapter extends WMAdAdapter implements MintegralInterstitialAd.AdListener {


    private Context mContext;
    /**
     * Self-reference so that the anonymous BidListennning in loadAdPrice can hand this adapter to
     * the connector, since this inside it means the listener.
     */
    private WMAdAdapter adAdapter = this;
    private MintegralInterstitialAd mInterstitialAdapter;

    /**
     * Wall-clock milliseconds of the last load success reported from onInterstitialAdLoadSuccess,
     * or 0 after any reset; getAdapterReadyTime returns it.
     */
    private long readyTime = 0;
    private WMAdConnector mWindAdConnector;
    private ADStrategy mADStrategy;

    /**
     * Response of the last successful client-side bid; notifyBiddingResult sends its win or loss
     * notice, and a full load in loadAd clears it.
     */
    private BidResponsed mBidResponse;

    /**
     * Key names for the map that loadBidding returns.
     */
    private String BUYER_UID = "buyeruid";

    private String DISPLAY_MANAGER_VER = "displaymanagerver";

    @Override
    public void initWithAdConnector(WMAdBaseConnector adBaseConnector) {
        // The cast assumes the connector implements WMAdConnector; any other type throws
        // ClassCastException here.
        this.mWindAdConnector = (WMAdConnector) adBaseConnector;
    }

    private WMAdConnector getWindVideoAdConnector() {
        return mWindAdConnector;
    }


    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        try {
            mContext = context;
            mADStrategy = adStrategy;
            // Initialization is delegated to the shared MintegralVideoProxy singleton; any
            // Throwable is only logged, so the caller gets no failure signal from this method.
            MintegralVideoProxy.getInstance().initializeSdk(context, adStrategy, mWindAdConnector, adAdapter);

        } catch (Throwable throwable) {
            SigmobLog.e("init mtg fail : " + throwable.getMessage());
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWinBidding, ADStrategy adStrategy, int reason) {
        // Nothing is sent when no bid response is held, as after a direct load or a reset in
        // loadAd, or before initializeSdk has supplied a context.
        if (mBidResponse != null && mContext != null) {
            if (isWinBidding) {
                mBidResponse.sendWinNotice(mContext.getApplicationContext());
            } else {
                // A lost auction is always reported with the price-not-highest loss code, whatever
                // reason the caller passed.
                mBidResponse.sendLossNotice(mContext.getApplicationContext(), BidLossCode.bidPriceNotHighest());
            }
        }
    }

    @Override
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest windMillAdRequest, ADStrategy adStrategy) {
        try {
            // Releases any previously loaded ad and clears the state flags before a new bidding
            // round.
            destroy();
            String adPlacementId = adStrategy.getPlacement_id();
            SigmobLog.i(getClass().getSimpleName() + " loadBidding:" + adPlacementId);
            String uId = BidManager.getBuyerUid(activity);
            // Bid parameters are returned only when the SDK yields a non-empty buyer uid; an empty
            // uid or any exception ends in null.
            if (!TextUtils.isEmpty(uId)) {
                Map<String, String> bidParams = new HashMap<>();
                bidParams.put(BUYER_UID, uId);
                bidParams.put(DISPLAY_MANAGER_VER, "MAL_16.2.22");

                return bidParams;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Runs a client-side bid for the unit and placement. On failure the load fails at once; on
     * success it stores the response, writes price and currency onto the strategy, reports the
     * price to the connector and then loads the ad with the bid token.
     */
    private void loadAdPrice(String unitId, String placementId) {
        BidManager bid = new BidManager(unitId, placementId);
        bid.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onFailed:" + msg);
                if (mWindAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(0, msg + " unitId " + placementId);
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
                }
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                SigmobLog.i(adAdapter.getClass().getSimpleName() + " onSuccessed()");
                mBidResponse = bidResponsed;
                String token = bidResponsed.getBidToken();
                String price = bidResponsed.getPrice();
                String cur = bidResponsed.getCur();
                mADStrategy.setStringPrice(price);
                mADStrategy.setCurrency(cur);
                if (mWindAdConnector != null) {
                    // Marks the bid as won so the load callbacks that follow hold their result
                    // until loadAd is called again with isBidding false.
                    isBiddingSuccess = true;
                    mWindAdConnector.adapterDidLoadBiddingPriceSuccess(adAdapter, mADStrategy, 0);
                }
                // The load starts even without a connector, in which case isBiddingSuccess stays
                // false and the load result is reported directly.
                loadInterstitial(unitId, placementId, token);
            }

        });
        bid.bid();
    }

    /**
     * Per-request state: isBiddingSuccess holds back load callbacks after a client-side bid, while
     * isLoadSuccess and isLoadFail remember the outcome so the later loadAd call can replay it.
     */
    private boolean isBiddingSuccess = false;
    private boolean isLoadSuccess = false;
    private boolean isLoadFail = false;

    @Override
    public void loadAd(Activity activity, ViewGroup container, WindMillAdRequest windMillAdRequest, ADStrategy adStrategy, boolean isBidding) {
        try {
            mADStrategy = adStrategy;

            // A full load runs when the call is part of bidding or no won bid is pending;
            // otherwise this is the follow-up call. Example: loadAd with isBidding true bids,
            // onSuccessed sets isBiddingSuccess, the ad loads and onInterstitialAdLoadSuccess
            // returns early; loadAd with isBidding false then takes the else branch and reports
            // the stored success.
            if ((isBidding || !isBiddingSuccess)) {
                readyTime = 0;
                isBiddingSuccess = false;
                isLoadSuccess = false;
                isLoadFail = false;
                mBidResponse = null;
                // Do-not-track is set to the inverse of the global personalized-advertising
                // setting.
                MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(!WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
                String placementId = adStrategy.getPlacement_id();
                // The unit id comes from the strategy options, not the placement id; a non-String
                // value throws here, and the outer catch turns that into a load failure.
                String unitId = (String) adStrategy.getOptions().get("unitId");
                if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId)) {
                    if (mWindAdConnector != null) {
                        WMAdapterError error = new WMAdapterError(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getErrorCode(), WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getMessage());
                        mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                    }
                    return;
                }

                // Only hb 1 together with bid_type 1 runs the client-side bid; every other
                // combination loads directly with a null token.
                if (adStrategy.getHb() == 1 && adStrategy.getBid_type() == 1) {
                    loadAdPrice(unitId, placementId);
                } else {
                    loadInterstitial(unitId, placementId, null);
                }
            } else {
                // The load finished while the won bid was pending, so its success is reported now.
                if (isLoadSuccess) {
                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidLoadAdSuccessAd(this, mADStrategy);
                    }
                } else {
                    // Clearing the flag lets a load still in flight report its own outcome through
                    // the callbacks; if the load already failed, that failure is replayed here
                    // instead.
                    isBiddingSuccess = false;
                    if (isLoadFail) {
                        if (mWindAdConnector != null) {
                            WMAdapterError error = new WMAdapterError(0, "bid after load fail immediately");
                            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
                        }
                    }
                }
            }


        } catch (Throwable e) {
            // Any Throwable, such as a missing options map, becomes a load failure, but only when
            // a connector is present.
            if (mWindAdConnector != null) {
                WMAdapterError error = new WMAdapterError(0, "catch mtg loadAd error " + e.getMessage());
                getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                return;
            }
        }

    }

    /**
     * Chooses the ad object from the subType option: 0 gives the image ad, 1 the video ad, and any
     * other value a bid-based ad when hb is 1 or a non-bidding video ad otherwise. mADStrategy
     * must be set before this runs, which loadAd does.
     */
    private void loadInterstitial(String unitId, String placementId, String token) {
        String adType = (String) mADStrategy.getOptions().get("subType");
        SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId + ":" + unitId + ":" + adType);
        if (TextUtils.isEmpty(adType)) {
            if (mWindAdConnector != null) {
                WMAdapterError error = new WMAdapterError(0, "can not get mtg adType");
                getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
            }

            return;
        }

        if (adType.equals("0")) {
            mInterstitialAdapter = new MintegralInterstitialImage(mContext, mADStrategy, this);
        } else if (adType.equals("1")) {
            mInterstitialAdapter = new MintegralInterstitialVideo(mContext, mADStrategy, this);
        } else {
            // With hb 1 and bid_type 0 the payload is the response string of the strategy's
            // header-bidding response when present; in all other hb 1 cases it is the bid token,
            // which is null when loadAd skipped the bid.
            if (mADStrategy.getHb() == 1) {
                if (mADStrategy.getBid_type() == 0) {
                    if (mADStrategy.getHbResponse() != null) {
                        mInterstitialAdapter = new MintegralNewInterstitialBid(mContext, mADStrategy.getHbResponse().getResponse_str(), mADStrategy, this);
                    } else {
                        mInterstitialAdapter = new MintegralNewInterstitialBid(mContext, token, mADStrategy, this);
                    }
                } else {
                    mInterstitialAdapter = new MintegralNewInterstitialBid(mContext, token, mADStrategy, this);
                }
            } else {
                mInterstitialAdapter = new MintegralNewInterstitialVideo(mContext, mADStrategy, this);
            }

        }
        // The new object reports its load result through this class's AdListener callbacks.
        mInterstitialAdapter.loadAd(unitId, placementId, mADStrategy);
    }


    @Override
    public boolean isReady(ADStrategy adStrategy) throws IllegalArgumentException {
        try {
            if (mInterstitialAdapter != null) {
                // Ready only when the load callback has set isLoadSuccess and the inner ad also
                // reports ready; exceptions are logged and give false.
                return isLoadSuccess && mInterstitialAdapter.isReady(adStrategy);
            }
        } catch (Throwable throwable) {
            SigmobLog.e("MTG isReady catch error", throwable);
        }
        return false;
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) throws IllegalArgumentException {
        try {
            mADStrategy = adStrategy;
            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + adStrategy.getPlacement_id());

            // A missing or unready inner ad produces a play failure instead of a show.
            if (mInterstitialAdapter != null && mInterstitialAdapter.isReady(adStrategy)) {
                mInterstitialAdapter.showAd(activity, adStrategy);
            } else {
                if (getWindVideoAdConnector() != null) {
                    WMAdapterError error = new WMAdapterError(0, "成功加载广告后再进行广告展示！");
                    getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
                }
            }

            // Flags are reset after every show attempt, ready or not, so the next loadAd does a
            // full load instead of replaying an old result.
            readyTime = 0;
            isBiddingSuccess = false;
            isLoadSuccess = false;
            isLoadFail = false;
        } catch (Throwable throwable) {
            if (getWindVideoAdConnector() != null) {
                getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, adStrategy, new WMAdapterError(0, throwable.getMessage()));
            }
        }
    }

    @Override
    public void destroy() {
        // State is reset only when an inner ad exists; with none, the flags and readyTime keep
        // their values.
        if (mInterstitialAdapter != null) {
            mInterstitialAdapter.destroy();
            mInterstitialAdapter = null;

            readyTime = 0;
            isBiddingSuccess = false;
            isLoadSuccess = false;
            isLoadFail = false;

        }
    }

    @Override
    public boolean isInit() {
        return MintegralVideoProxy.getInstance().isInit();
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


    @Override
    public void onCreate(Activity activity) {

    }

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
    public void onInterstitialAdPreLoadSuccess(ADStrategy adStrategy) {

    }

    @Override
    public void onInterstitialAdLoadSuccess(ADStrategy adStrategy) {
        // The success is recorded before the early return so that a later loadAd call can replay
        // it.
        isLoadSuccess = true;

        // While a won bid is pending, the report waits for the follow-up loadAd call.
        if (isBiddingSuccess) return;

        if (mInterstitialAdapter != null) {
            readyTime = System.currentTimeMillis();
            if (getWindVideoAdConnector() != null) {
                getWindVideoAdConnector().adapterDidLoadAdSuccessAd(adAdapter, mADStrategy);
            }
        }
    }

    @Override
    public void onInterstitialAdFailToLoad(WMAdapterError error, ADStrategy adStrategy) {
        // Same deferral as load success: the failure is stored and, while a won bid is pending,
        // reported later by loadAd.
        isLoadFail = true;

        if (isBiddingSuccess) return;

        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
        }
    }

    /**
     * These callbacks forward mADStrategy, the strategy from the latest loadAd or presentVideoAd,
     * not the one they receive.
     */
    @Override
    public void onInterstitialAdClick(ADStrategy adStrategy) {
        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidAdClick(adAdapter, mADStrategy);
        }
    }

    @Override
    public void onInterstitialAdStartPlaying(ADStrategy adStrategy) {
        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidStartPlayingAd(adAdapter, mADStrategy);
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(ADStrategy adStrategy) {
        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidPlayEndAd(adAdapter, mADStrategy);
        }
    }

    @Override
    public void onInterstitialAdClose(ADStrategy adStrategy, boolean isCompleteView) {
        // isCompleteView is not passed on; the connector only learns that the ad closed.
        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidCloseAd(adAdapter, mADStrategy);
        }
    }

    @Override
    public void onInterstitialAdFailToPlaying(WMAdapterError error, ADStrategy adStrategy) {
        if (getWindVideoAdConnector() != null) {
            getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, mADStrategy, error);
        }
    }


}
