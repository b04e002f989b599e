/*
 * Stand-in for the GDT SDK's RewardVideoADListener: the events of a reward video ad.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> rewardInfo);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
