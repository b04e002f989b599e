/*
 * Stand-in for the Mintegral SDK's reward info given when a reward video closes.
 */
package com.mbridge.msdk.out;

public class RewardInfo {

    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() {
        return completeView;
    }
}
