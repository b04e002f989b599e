/*
 * Adapts the SDK's plain (non-bidding) reward-video handler to the MintegralRewardAd operations.
 * loadAd starts a load using the ids given at construction, and show plays only while the handler
 * reports ready. After destroy clears the handler, every method does nothing and isReady returns
 * false.
 */
package com.velrilio.mtg;

import android.content.Context;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.RewardVideoListener;
import com.velrilio.sdk.models.ADStrategy;

public class MintegralRewardVideoAd extends MintegralRewardAd {
    private MBRewardVideoHandler mtgRewardVideoHandler;

    public MintegralRewardVideoAd(Context context, String appId, String unitId) {
        mtgRewardVideoHandler = new MBRewardVideoHandler(context, appId, unitId);
    }

    @Override
    public void setRewardVideoListener(RewardVideoListener listener) {
        if (mtgRewardVideoHandler != null) {
            mtgRewardVideoHandler.setRewardVideoListener(listener);
        }
    }

    @Override
    public void playVideoMute(int mute) {
        if (mtgRewardVideoHandler != null) {
            mtgRewardVideoHandler.playVideoMute(mute);
        }
    }

    @Override
    public void loadAd(ADStrategy adStrategy) {
        if (mtgRewardVideoHandler != null) {
            // No token or strategy data is used here, so the load depends only on the ids passed
            // to the constructor.
            mtgRewardVideoHandler.load();
        }
    }

    @Override
    public void show(ADStrategy adStrategy) {
        // The id passed to show is read from the strategy at show time.
        String unitId = adStrategy.getPlacement_id();

        // A handler that is not ready makes show return silently, with no failure reported from
        // here.
        if (mtgRewardVideoHandler != null && mtgRewardVideoHandler.isReady()) {
            mtgRewardVideoHandler.show(unitId);
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        if (mtgRewardVideoHandler != null)
            return mtgRewardVideoHandler.isReady();

        return false;
    }

    @Override
    public void destroy() {
        if (mtgRewardVideoHandler != null) {
            // Only the reference is dropped, so later calls take their null branches.
            mtgRewardVideoHandler = null;
        }
    }
}
