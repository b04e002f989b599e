/*
 * Stand-in for the Mintegral SDK's splash show listener.
 */
package com.mbridge.msdk.out;

public interface MBSplashShowListener {

    void onShowSuccessed(MBridgeIds ids);

    void onShowFailed(MBridgeIds ids, String msg);

    void onAdClicked(MBridgeIds ids);

    void onDismiss(MBridgeIds ids, int type);

    void onAdTick(MBridgeIds ids, long millisUntilFinished);

    void onZoomOutPlayFinish(MBridgeIds ids);

    void onZoomOutPlayStart(MBridgeIds ids);
}
