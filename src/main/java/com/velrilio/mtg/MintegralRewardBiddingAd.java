/*
 * Adapts a bid-based reward-video SDK handler to the MintegralRewardAd operations. The bid token
 * given to the constructor is what loadAd loads, and show plays only when the handler reports the
 * bid ready. After destroy clears the handler, every method does nothing and isReady returns
 * false.
 */
package com.velrilio.mtg;

import android.content.Context;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.RewardVideoListener;
import com.velrilio.sdk.models.ADStrategy;

public class MintegralRewardBiddingAd extends MintegralRewardAd {

    private MBBidRewardVideoHandler mbBidRewardVideoHandler;
    /**
     * Kept from construction and passed unchanged to loadFromBid on each loadAd call.
     */
    private String token;

    public MintegralRewardBiddingAd(Context context, String appId, String unitId, String token) {
        mbBidRewardVideoHandler = new MBBidRewardVideoHandler(context, appId, unitId);
        this.token = token;
    }

    @Override
    public void setRewardVideoListener(RewardVideoListener listener) {
        if (mbBidRewardVideoHandler != null) {
            mbBidRewardVideoHandler.setRewardVideoListener(listener);
        }
    }

    @Override
    public void loadAd(ADStrategy adStrategy) {
        if (mbBidRewardVideoHandler != null) {
            mbBidRewardVideoHandler.loadFromBid(token);
        }
    }

    @Override
    public void playVideoMute(int mute) {
        if (mbBidRewardVideoHandler != null) {
            mbBidRewardVideoHandler.playVideoMute(mute);
        }
    }

    @Override
    public void show(ADStrategy adStrategy) {
        // The id given to showFromBid comes from the strategy at show time, not from the
        // constructor arguments.
        String unitId = adStrategy.getPlacement_id();

        // When the bid is not ready nothing plays, and this method reports nothing to the caller.
        if (mbBidRewardVideoHandler != null && mbBidRewardVideoHandler.isBidReady()) {
            mbBidRewardVideoHandler.showFromBid(unitId);
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        if (mbBidRewardVideoHandler != null)
            return mbBidRewardVideoHandler.isBidReady();

        return false;
    }

    @Override
    public void destroy() {
        // Only the reference is dropped, so each later call takes its null branch.
        if (mbBidRewardVideoHandler != null) {
            mbBidRewardVideoHandler = null;
        }
    }
}
