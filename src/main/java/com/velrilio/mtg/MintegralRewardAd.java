/*
 * Declares the reward-video operations each subclass provides: attaching an SDK
 * RewardVideoListener, loading by strategy, setting mute mode, checking readiness, showing and
 * destroying.
 */
package com.velrilio.mtg;

import com.mbridge.msdk.out.RewardVideoListener;
import com.velrilio.sdk.models.ADStrategy;

public abstract class MintegralRewardAd {


    public abstract void setRewardVideoListener(RewardVideoListener mRewardVideoListener);

    public abstract boolean isReady(ADStrategy adStrategy);

    public abstract void loadAd(ADStrategy adStrategy);

    public abstract void playVideoMute(int autoPlayMute);

    public abstract void show(ADStrategy adStrategy);

    public abstract void destroy();
}
