/*
 * Connects the ad framework's reward-video adapter contract to the SDK handlers, picking a bidding
 * or a plain ad for each strategy. Strategies with hb 1 and bid_type 1 first run loadAdPrice,
 * which reports a price and then starts loadReward. While isBiddingSuccess is set, the load result
 * is held back until loadAd is called again with isBidding false. Other strategies go straight to
 * loadReward, whose listener forwards load, show, click, reward and close events to the connector.
 * A fresh load, presentVideoAd and destroy each reset the shared flags, and the connector and
 * context come from initWithAdConnector and initializeSdk.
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
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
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

public class MintegralRewardVideoAdapter extends WMAdAdapter {

    /**
     * The anonymous listeners pass this reference so that the connector receives the adapter
     * rather than the listener object.
     */
    private WMAdAdapter adAdapter = this;
    private MintegralRewardAd mintegralRewardAd;
    private Context mContext;
    /**
     * Overwritten by loadAd and presentVideoAd, and the listeners read it at callback time, so a
     * late callback reports against the latest strategy.
     */
    private ADStrategy mADStrategy;
    private WMAdConnector mWindAdConnector;

    /**
     * Set when a video load succeeds and returned by getAdapterReadyTime; a fresh load, a present
     * call and destroy set it back to 0.
     */
    private long readyTime = 0;
    /**
     * Set only by a successful loadAdPrice and read by notifyBiddingResult; a fresh load clears
     * it.
     */
    private BidResponsed mBidResponse;

    @Override
    public void initWithAdConnector(WMAdBaseConnector connector) {
        // The connector must be a WMAdConnector, otherwise this cast throws ClassCastException.
        mWindAdConnector = (WMAdConnector) connector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        try {

            // loadReward later builds the ad with this context, so a load that runs before
            // initializeSdk passes a null context.
            mContext = context;
            mADStrategy = adStrategy;

            MintegralVideoProxy.getInstance().initializeSdk(context, adStrategy, mWindAdConnector, adAdapter);
        } catch (Throwable e) {
            // Init failures are only logged; the context and strategy assigned above stay set.
            SigmobLog.e("init mtg fail : " + e.getMessage());
        }
    }

    @Override
    public void notifyBiddingResult(boolean success, ADStrategy adStrategy, int newPrice) {
        // A notice is sent only after loadAdPrice has stored a bid response and a context exists;
        // in every other case this method does nothing.
        if (mBidResponse != null && mContext != null) {
            if (success) {
                mBidResponse.sendWinNotice(mContext.getApplicationContext());
            } else {
                mBidResponse.sendLossNotice(mContext.getApplicationContext(), BidLossCode.bidPriceNotHighest());
            }
        }
    }

    private String BUYER_UID = "buyeruid";
    private String DISPLAY_MANAGER_VER = "displaymanagerver";

    @Override
    public Map<String, String> loadBidding(final Activity activity, WindMillAdRequest request, ADStrategy adStrategy) {
        try {
            // Drops any previous ad and its flags before the bidding request is made.
            destroy();
            final String adSource = adStrategy.getPlacement_id();
            SigmobLog.i(MintegralRewardVideoAdapter.this.getClass().getSimpleName() + " loadBidding:" + adSource);
            String buyerUid = BidManager.getBuyerUid(activity);
            // Returns the buyer uid with a fixed display-manager version string. The method
            // returns null when the uid is empty or when any exception is thrown.
            if (!TextUtils.isEmpty(buyerUid)) {
                Map<String, String> buyerMap = new HashMap<>();
                buyerMap.put(BUYER_UID, buyerUid);
                buyerMap.put(DISPLAY_MANAGER_VER, "MAL_16.2.22");
                return buyerMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs a client-side bid for the two ids. Failure is reported as a load failure, with the
     * second argument in the message. Success copies price and currency into the strategy, reports
     * the price, and then loads the ad with the bid token.
     */
    private void loadAdPrice(String mPlacementId, String unitId) {
        BidManager bidManager = new BidManager(mPlacementId, unitId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onFailed:" + msg);
                if (mWindAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(0, msg + " unitId " + unitId);
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
                }
            }

            @Override
            public void onSuccessed(BidResponsed bidResponse) {

                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onSuccessed()");
                mBidResponse = bidResponse;
                String token = bidResponse.getBidToken();
                String cpmPrice = bidResponse.getPrice();

                String currency = bidResponse.getCur();

                mADStrategy.setStringPrice(cpmPrice);
                mADStrategy.setCurrency(currency);
                if (mWindAdConnector != null) {
                    // Set before loadReward starts, so its load callbacks record their outcome
                    // without reporting it until loadAd is replayed.
                    isBiddingSuccess = true;
                    mWindAdConnector.adapterDidLoadBiddingPriceSuccess(adAdapter, mADStrategy, 0);
                }
                loadReward(mPlacementId, unitId, token);
            }
        });
        // The listener is attached before bid() so that no result can arrive unhandled.
        bidManager.bid();
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindMillAdRequest request, ADStrategy adStrategy, boolean isBidding) {

        try {
            mADStrategy = adStrategy;
            // When a bid price has already been reported and isBidding is false, no new load
            // starts. The call replays the load that began after the bid: success is reported now,
            // failure is reported now, and a pending load has isBiddingSuccess cleared so its
            // listener reports the result when it arrives.
            if (isBidding || !isBiddingSuccess) {
                // A fresh load clears every flag and any earlier bid response so that results from
                // a previous load are not replayed.
                readyTime = 0;
                isVideoComplete = false;
                isBiddingSuccess = false;
                isLoadSuccess = false;
                isLoadFail = false;
                mBidResponse = null;
                // Do-not-track is set to the inverse of the personalized-ads switch before each
                // fresh load.
                MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(!WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
                String mPlacementId = adStrategy.getPlacement_id();
                String unitId = "";

                Map<String, Object> map = adStrategy.getOptions();
                if (map != null) {
                    // A non-String value here throws ClassCastException, which the catch below
                    // reports as a load failure.
                    unitId = (String) map.get("unitId");
                }
                SigmobLog.i(MintegralRewardVideoAdapter.this.getClass().getSimpleName() + " loadAd " + mPlacementId + ":" + unitId);

                // Both ids are required; when either is missing or empty, the load fails at once
                // with the placement-id-empty error.
                if (TextUtils.isEmpty(mPlacementId) || TextUtils.isEmpty(unitId)) {
                    if (mWindAdConnector != null) {
                        WMAdapterError error = new WMAdapterError(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getErrorCode()
                                , WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getMessage());
                        mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                    }
                    return;
                }
                // Both calls receive the options unitId as their first argument and the placement
                // id as their second. The direct path passes a null token.
                if (adStrategy.getHb() == 1 && adStrategy.getBid_type() == 1) {
                    loadAdPrice(unitId, mPlacementId);
                    return;
                }
                loadReward(unitId, mPlacementId, null);
            } else {
                if (isLoadSuccess) {
                    if (mWindAdConnector != null) {
                        mWindAdConnector.adapterDidLoadAdSuccessAd(this, mADStrategy);
                    }
                } else {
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
            if (mWindAdConnector != null) {
                WMAdapterError error = new WMAdapterError(0, e.getMessage());
                mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
            }
        }
    }

    private void loadReward(String placementId, String unitId, String token) {

        // With hb 1, a bidding ad is built. It uses the server response string when bid_type is 0
        // and a response exists, and the given token otherwise, which can be null. Any other hb
        // builds a plain video ad.
        if (mADStrategy.getHb() == 1) {
            if (mADStrategy.getBid_type() == 0 && mADStrategy.getHbResponse() != null) {
                mintegralRewardAd = new MintegralRewardBiddingAd(mContext, placementId, unitId, mADStrategy.getHbResponse().getResponse_str());
            } else {
                mintegralRewardAd = new MintegralRewardBiddingAd(mContext, placementId, unitId, token);
            }
        } else {
            mintegralRewardAd = new MintegralRewardVideoAd(mContext, placementId, unitId);
        }

        // The listener captures this call's unitId for its error messages, and it reads the shared
        // flags at the moment each event fires.
        mintegralRewardAd.setRewardVideoListener(new RewardVideoListener() {

            @Override
            public void onVideoLoadSuccess(MBridgeIds ids) {
                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onVideoLoadSuccess()");
                // readyTime and isLoadSuccess are recorded even when the report is held back, so a
                // replayed loadAd can still report success.
                readyTime = System.currentTimeMillis();
                isLoadSuccess = true;
                if (isBiddingSuccess) {
                    return;
                }
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidLoadAdSuccessAd(adAdapter, mADStrategy);
                }
            }

            @Override
            public void onLoadSuccess(MBridgeIds ids) {
                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onLoadSuccess()");
            }

            @Override
            public void onVideoLoadFail(MBridgeIds ids, String msg) {
                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onVideoLoadFail()");
                // Recorded before the held-back check, so a replayed loadAd can report the
                // failure.
                isLoadFail = true;
                if (isBiddingSuccess) {
                    return;
                }
                if (mWindAdConnector != null) {
                    SigmobLog.d("onVideoLoadFail mtgRewardVideoHandler  error msg " + msg);
                    WMAdapterError error = new WMAdapterError(0, msg + " unitId " + unitId);
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, mADStrategy, error);
                }
            }

            @Override
            public void onAdShow(MBridgeIds ids) {
                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onAdShow()");
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidStartPlayingAd(adAdapter, mADStrategy);
                }
            }

            @Override
            public void onAdClose(MBridgeIds ids, RewardInfo rewardinfo) {
                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onAdClose " + rewardinfo.isCompleteView());
                if (mWindAdConnector != null) {
                    // A reward is reported only if onVideoComplete fired after the last present
                    // call, and it carries the SDK's complete-view flag. The close event is
                    // reported in either case.
                    if (isVideoComplete) {
                        mWindAdConnector.adapterDidRewardAd(adAdapter, mADStrategy, rewardinfo.isCompleteView());
                    }
                    mWindAdConnector.adapterDidCloseAd(adAdapter, mADStrategy);
                }
            }

            @Override
            public void onShowFail(MBridgeIds ids, String msg) {
                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onShowFail()");
                if (mWindAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(0, msg + " unitId " + unitId);
                    mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, mADStrategy, error);
                }
            }

            @Override
            public void onVideoAdClicked(MBridgeIds ids) {
                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onVideoAdClicked()");
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidAdClick(adAdapter, mADStrategy);
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds ids) {
                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onVideoComplete()");
                isVideoComplete = true;
            }

            @Override
            public void onEndcardShow(MBridgeIds ids) {
                SigmobLog.i(MintegralRewardVideoAdapter.this.adAdapter.getClass().getSimpleName() + " onEndcardShow()");
            }
        });

        // The value passed to playVideoMute starts at 1. It becomes 2 only when the autoPlayMuted
        // option is the String "0"; an Integer 0, any other value or a missing option keeps 1.
        int mute = 1;
        if (mADStrategy.getOptions() != null) {
            Object muteMask = mADStrategy.getOptions().get("autoPlayMuted");
            if (muteMask != null && muteMask.equals("0")) {
                mute = 2;
            }
        }
        // The mute setting is applied before loadAd starts the load.
        mintegralRewardAd.playVideoMute(mute);
        mintegralRewardAd.loadAd(mADStrategy);
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // Readiness needs this adapter's own load flag as well as the SDK state. The flag is
        // cleared after every present call, so showing again needs a new load.
        return mintegralRewardAd != null && isLoadSuccess && mintegralRewardAd.isReady(adStrategy);
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {
        try {
            mADStrategy = adStrategy;
            SigmobLog.i(MintegralRewardVideoAdapter.this.getClass().getSimpleName() + " presentVideoAd " + adStrategy.getPlacement_id());
            // When the ad is missing or not ready, a not-ready play failure is reported instead of
            // showing.
            if (mintegralRewardAd != null && mintegralRewardAd.isReady(adStrategy)) {
                mintegralRewardAd.show(adStrategy);
            } else {
                if (mWindAdConnector != null) {
                    WMAdapterError error = new WMAdapterError(0, WindMillError.ERROR_AD_NOT_READY.getMessage());
                    mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
                }
            }

            // The flags reset whether or not the show happened, so isReady is false straight after
            // this call. Because isVideoComplete is cleared here, only a completion event that
            // arrives afterwards enables the reward on close.
            readyTime = 0;
            isVideoComplete = false;
            isBiddingSuccess = false;
            isLoadSuccess = false;
            isLoadFail = false;
        } catch (Throwable e) {
            if (mWindAdConnector != null) {
                WMAdapterError error = new WMAdapterError(0, e.getMessage());
                mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
            }
        }
    }

    /**
     * The activity lifecycle callbacks below do nothing for this adapter.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void destroy() {
        // The flags reset only when an ad exists, and mBidResponse is kept; a fresh load in loadAd
        // clears it.
        if (mintegralRewardAd != null) {
            mintegralRewardAd.destroy();
            mintegralRewardAd = null;

            readyTime = 0;
            isVideoComplete = false;
            isBiddingSuccess = false;
            isLoadSuccess = false;
            isLoadFail = false;
        }
    }

    /**
     * isVideoComplete gates the reward on close. isLoadSuccess and isLoadFail record the load
     * outcome for replay. isBiddingSuccess marks that a price was reported and that load results
     * are being held back.
     */
    private boolean isVideoComplete = false;
    private boolean isLoadSuccess = false;
    private boolean isLoadFail = false;
    private boolean isBiddingSuccess = false;

    @Override
    public long getAdapterReadyTime() {
        return readyTime;
    }

    @Override
    public String getChannelSdkVersion() {
        // The SDK version, init state and adapter version all come from the shared
        // MintegralVideoProxy instance.
        return MintegralVideoProxy.getInstance().getSdkVersion();
    }

    @Override
    public boolean isInit() {
        return MintegralVideoProxy.getInstance().isInit();
    }

    @Override
    public int getAdapterVersion() {
        return MintegralVideoProxy.getInstance().getAdapterVersion();
    }
}
