/*
 * Loads and shows a Mintegral image interstitial through MBInterstitialHandler and relays each SDK
 * event to the AdListener given at construction. loadAd builds a fresh handler from a property
 * map, attaches a listener that translates load, show, close and click events, and starts a
 * preload. Failures at load or show time, thrown exceptions included, reach the listener's
 * load-failure or play-failure callback through two small helpers.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.HashMap;
import java.util.Map;

public class MintegralInterstitialImage extends MintegralInterstitialAd {
    private MBInterstitialHandler mInterstitialHandler;
    private Context mContext;
    private ADStrategy mADStrategy;
    private AdListener mInterstitialAdListener;

    /**
     * Set by the load success callback and cleared when a new load starts. Together with a
     * non-null handler it defines readiness.
     */
    private boolean isLoadSuccess;

    public MintegralInterstitialImage(Context context, ADStrategy adStrategy, AdListener listener) {
        this.mContext = context;
        this.mADStrategy = adStrategy;
        this.mInterstitialAdListener = listener;
    }

    /**
     * Each call replaces the previous handler and clears readiness; thrown exceptions are reported
     * with the strategy passed in, while SDK callbacks report with the constructor's strategy.
     */
    @Override
    public void loadAd(String placementId, String unitId, ADStrategy adStrategy) {
        try {
            isLoadSuccess = false;
            Map<String, Object> properties = new HashMap<>();
            // The handler is configured from a map holding the unit id and placement id under the
            // keys the SDK reads.
            properties.put("unit_id", unitId);
            properties.put(MBridgeConstans.PLACEMENT_ID, placementId);

            mInterstitialHandler = new MBInterstitialHandler(mContext, properties);
            mInterstitialHandler.setInterstitialListener(new InterstitialListener() {


                @Override
                public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
                    // Readiness is set before notifying, so isReady already returns true inside
                    // the listener's callbacks.
                    isLoadSuccess = true;
                    if (mInterstitialAdListener != null) {
                        // Preload success and load success are always sent together, in this
                        // order.
                        mInterstitialAdListener.onInterstitialAdPreLoadSuccess(mADStrategy);
                        mInterstitialAdListener.onInterstitialAdLoadSuccess(mADStrategy);
                    }
                }

                @Override
                public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String msg) {
                    failToOutWhenLoad(new WMAdapterError(0, msg), mADStrategy);
                }

                @Override
                public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdStartPlaying(mADStrategy);
                    }
                }

                @Override
                public void onInterstitialShowFail(MBridgeIds mBridgeIds, String msg) {
                    failToOutWhenShow(new WMAdapterError(0, msg), mADStrategy);
                }

                @Override
                public void onInterstitialClosed(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        // The close event always reports isCompleteView as false.
                        mInterstitialAdListener.onInterstitialAdClose(mADStrategy, false);
                    }
                }

                @Override
                public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdClick(mADStrategy);
                    }
                }
            });

            if (mInterstitialHandler != null) {
                mInterstitialHandler.preload();
            }

        } catch (Throwable throwable) {
            failToOutWhenLoad(new WMAdapterError(0, "mtg catch error load " + throwable.getMessage()), adStrategy);
        }
    }

    @Override
    public void showAd(Activity activity, ADStrategy adStrategy) {
        try {
            if (mInterstitialHandler != null) {
                // Readiness is not checked here; MintegralInterstitialAdapter calls isReady before
                // showAd.
                mInterstitialHandler.show();
            } else {
                failToOutWhenShow(new WMAdapterError(0, "mInterstitialHandler is null when show"), adStrategy);
            }
        } catch (Throwable throwable) {
            failToOutWhenShow(new WMAdapterError(0, "mtg catch error when show " + throwable.getMessage()), adStrategy);
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // Both the handler and the load flag are needed, so after destroy or a failed load this
        // returns false.
        return mInterstitialHandler != null && isLoadSuccess;
    }

    private void failToOutWhenLoad(WMAdapterError error, ADStrategy strategy) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToLoad(error, strategy);
        }
    }

    private void failToOutWhenShow(WMAdapterError error, ADStrategy strategy) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToPlaying(error, strategy);
        }
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; isLoadSuccess keeps its value, but isReady still returns
        // false because the handler is null.
        if (mInterstitialHandler != null) {
            mInterstitialHandler = null;
        }
    }
}
