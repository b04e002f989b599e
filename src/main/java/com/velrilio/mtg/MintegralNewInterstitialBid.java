/*
 * Wraps an mbridge bidding interstitial handler behind the MintegralInterstitialAd API. The
 * constructor captures the bid token, strategy and listener. loadAd then builds a new handler,
 * wires SDK events to AdListener calls, applies the mute option and loads from the token. showAd
 * plays only when the handler reports a ready bid, and every load or show failure goes through one
 * of two helpers with error code 0.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.Map;

public class MintegralNewInterstitialBid extends MintegralInterstitialAd {
    private MBBidInterstitialVideoHandler mInterstitialHandler;
    private Context mContext;
    /**
     * Every SDK callback reports this constructor strategy. The adStrategy parameters of loadAd
     * and showAd are used only for options and for failures raised directly inside those methods.
     */
    private ADStrategy mADStrategy;
    /**
     * Fixed at construction, so each loadAd call bids with the same token.
     */
    private String token;
    private AdListener mInterstitialAdListener;

    public MintegralNewInterstitialBid(Context context, String token, ADStrategy adStrategy, AdListener listener) {
        mContext = context;
        this.token = token;
        mADStrategy = adStrategy;
        mInterstitialAdListener = listener;
    }

    @Override
    public void loadAd(String placementId, String unitId, ADStrategy adStrategy) {
        try {
            // Each load creates a fresh handler and drops any earlier one.
            mInterstitialHandler = new MBBidInterstitialVideoHandler(mContext, placementId, unitId);
            mInterstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
                @Override
                public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdPreLoadSuccess(mADStrategy);
                    }
                }

                @Override
                public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdLoadSuccess(mADStrategy);
                    }
                }

                @Override
                public void onResourceLoadFail(MBridgeIds mBridgeIds, String msg) {
                    failToOutWhenLoad(new WMAdapterError(0, msg), mADStrategy);
                }

                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdStartPlaying(mADStrategy);
                    }
                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    if (mInterstitialAdListener != null) {
                        // Close always reports false as the flag, and RewardInfo is not read.
                        mInterstitialAdListener.onInterstitialAdClose(mADStrategy, false);
                    }
                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String msg) {
                    failToOutWhenShow(new WMAdapterError(0, msg), mADStrategy);
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdPlayEnd(mADStrategy);
                    }
                }

                @Override
                public void onAdClicked(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdClick(mADStrategy);
                    }
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                }
            });
            // Only the exact String "0" under autoPlayMuted turns muting off. "0" gives 2, while
            // an Integer 0, any other value or a missing key keeps 1, because equals compares
            // against a String.
            Map<String, Object> localMap = adStrategy.getOptions();
            int autoPlayMute = 1; // 1 静音, 2 不静音
            if (localMap != null) {
                Object autoMuted = localMap.get("autoPlayMuted");
                if (autoMuted != null && autoMuted.equals("0")) {
                    autoPlayMute = 2;
                }
            }
            if (mInterstitialHandler != null) {
                // The mute mode is set before loadFromBid so that it is in place for this load.
                mInterstitialHandler.playVideoMute(autoPlayMute);
                mInterstitialHandler.loadFromBid(token);
            }
        } catch (Throwable e) {
            failToOutWhenLoad(new WMAdapterError(0, "mtg catch error load " + e.getMessage()), adStrategy);
        }
    }

    @Override
    public void showAd(Activity activityContext, ADStrategy adStrategy) {
        try {
            // The same play-failure error is reported whether the handler is missing or exists but
            // has no ready bid.
            if (mInterstitialHandler != null && mInterstitialHandler.isBidReady()) {
                mInterstitialHandler.showFromBid();
            } else {
                failToOutWhenShow(new WMAdapterError(0, "mbBidInterstitialVideoHandler is null when show"), adStrategy);
            }
        } catch (Throwable e) {
            failToOutWhenShow(new WMAdapterError(0, "mtg catch error when show " + e.getMessage()), adStrategy);
        }
    }

    /**
     * When no listener is set, errors from both helpers are silently dropped.
     */
    private void failToOutWhenLoad(WMAdapterError error, ADStrategy adStrategy) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToLoad(error, adStrategy);
        }
    }

    private void failToOutWhenShow(WMAdapterError error, ADStrategy adStrategy) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToPlaying(error, adStrategy);
        }
    }


    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // This stays false before the first load and after destroy, since both leave the handler
        // null.
        boolean isReady = false;
        if (mInterstitialHandler != null) {
            isReady = mInterstitialHandler.isBidReady();
        }
        return isReady;
    }


    @Override
    public void destroy() {
        // Only the reference is dropped; nothing is called on the handler itself.
        if (mInterstitialHandler != null) {
            mInterstitialHandler = null;
        }
    }

}
