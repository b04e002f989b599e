/*
 * Wraps the Mintegral interstitial video handler as an interstitial ad. loadAd builds a handler
 * for the given placement and unit, attaches a listener that turns each SDK callback into the
 * matching AdListener call, applies the mute option and starts loading. isReady and showAd then
 * work on that same handler, which is the only state shared between calls besides the context,
 * strategy and listener from the constructor. Load-time and show-time failures, whether from SDK
 * callbacks or caught throwables, go through two helpers that do nothing when no listener was
 * given. loadAd must run before showAd, or the show is reported as failed.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.Map;

public class MintegralInterstitialVideo extends MintegralInterstitialAd {

    private MBInterstitialVideoHandler mInterstitialVideoHandler;

    private AdListener mInterstitialAdListener;

    private Context mContext;
    /**
     * Strategy from the constructor. Every SDK callback reports with it, while the strategy passed
     * to loadAd is used only for its options and for caught errors.
     */
    private ADStrategy mADStrategy;

    public MintegralInterstitialVideo(Context context, ADStrategy adStrategy, AdListener listener) {
        mContext = context;
        mADStrategy = adStrategy;
        mInterstitialAdListener = listener;
    }

    @Override
    public void loadAd(String placementID, String unitID, ADStrategy adStrategy) {
        try {

            // Each call replaces any earlier handler, and isReady and showAd only consult the
            // latest one.
            mInterstitialVideoHandler = new MBInterstitialVideoHandler(mContext, placementID, unitID);

            mInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                @Override
                public void onLoadSuccess(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdPreLoadSuccess(mADStrategy);
                    }
                }

                @Override
                public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdLoadSuccess(mADStrategy);
                    }
                }

                @Override
                public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                    // The error code is always 0, so the SDK message is the only detail passed on.
                    failToOutWhenLoad(new WMAdapterError(0, errorMsg), mADStrategy);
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
                        // The second argument is always false here, whatever the RewardInfo holds.
                        mInterstitialAdListener.onInterstitialAdClose(mADStrategy, false);
                    }
                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
                    failToOutWhenShow(new WMAdapterError(0, errorMsg), mADStrategy);
                }

                @Override
                public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdClick(mADStrategy);
                    }
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdPlayEnd(mADStrategy);
                    }
                }

                // End-card display and the reward-close variant are not forwarded to the listener.
                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

                }
            });
            //设置是否静音播放
            boolean autoPlayMuted = true;
            // Options come from the loadAd argument, not the constructor's strategy. A missing map
            // leaves the default of muted.
            Map<String, Object> customizeMap = adStrategy.getOptions();
            if (customizeMap != null) {
                Object autoPlayMutedObj = customizeMap.get("autoPlayMuted");
                // Only the String "0" turns sound on. An Integer 0 or "false" does not equal "0",
                // so the video stays muted.
                if (autoPlayMutedObj != null && autoPlayMutedObj.equals("0")) {
                    autoPlayMuted = false;
                }
            }
            // Muted maps to mode 1 and sound-on to mode 2. For example, options
            // {autoPlayMuted="0"} give autoPlayMuted false and play_mode 2.
            int play_mode = autoPlayMuted ? 1 : 2;
            if (mInterstitialVideoHandler != null) {
                mInterstitialVideoHandler.playVideoMute(play_mode);
                mInterstitialVideoHandler.load();
            }
        } catch (Throwable e) {
            // Catches failures in creating the handler, setting the listener or reading options,
            // such as a null adStrategy. These are reported with the argument strategy.
            failToOutWhenLoad(new WMAdapterError(0, "mtg catch error load " + e.getMessage()), adStrategy);
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        if (mInterstitialVideoHandler != null) {
            // Readiness comes straight from the SDK handler. Before any loadAd, or after destroy,
            // the answer is false.
            return mInterstitialVideoHandler.isReady();
        }
        return false;
    }

    @Override
    public void showAd(Activity activity, ADStrategy adStrategy) {

        try {
            // Showing is only tried when the handler reports ready. A handler that is not ready
            // gets the same "null" message as a missing one.
            if (mInterstitialVideoHandler != null && mInterstitialVideoHandler.isReady()) {
                mInterstitialVideoHandler.show();
            } else {
                failToOutWhenShow(new WMAdapterError(0, "mInterstitialVideoHandler is null when show"), adStrategy);
            }
        } catch (Throwable e) {
            failToOutWhenShow(new WMAdapterError(0, "mtg catch error when show " + e.getMessage()), adStrategy);
        }
    }

    /**
     * Both helpers drop the error without notice when no listener was supplied.
     */
    private void failToOutWhenLoad(WMAdapterError errMsg, ADStrategy adStrategy) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToLoad(errMsg, adStrategy);
        }
    }

    private void failToOutWhenShow(WMAdapterError errMsg, ADStrategy adStrategy) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToPlaying(errMsg, adStrategy);
        }
    }

    @Override
    public void destroy() {
        if (mInterstitialVideoHandler != null) {
            // Only the reference is cleared. Afterwards isReady returns false and showAd reports a
            // failure until loadAd runs again.
            mInterstitialVideoHandler = null;
        }
    }
}
