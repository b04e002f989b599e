/*
 * Stand-in for the Mintegral SDK's splash handler. It runs one splash ad through a
 * SplashAdController: preload (plain or from a bid token), readiness, show into the game's
 * container, destroy.
 */
package com.mbridge.msdk.out;

import android.view.ViewGroup;

import com.mbridge.msdk.splash.controller.SplashAdController;

public class MBSplashHandler {

    private static final int DEFAULT_COUNTDOWN = 5;

    private final SplashAdController controller;

    public MBSplashHandler(String placementId, String unitId) {
        this(placementId, unitId, true, DEFAULT_COUNTDOWN);
    }

    public MBSplashHandler(String placementId, String unitId, boolean canSkip, int countdown) {
        controller = new SplashAdController(placementId, unitId, canSkip, countdown);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        controller.setLoadListener(listener);
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        controller.setShowListener(listener);
    }

    public void preLoad() {
        controller.load(null, false);
    }

    public void preLoadByToken(String token) {
        controller.load(token, true);
    }

    public boolean isReady() {
        return controller.isReady(null, false);
    }

    public boolean isReady(String token) {
        return controller.isReady(token, true);
    }

    public void show(ViewGroup container) {
        controller.show(container, null, false);
    }

    public void show(ViewGroup container, String token) {
        controller.show(container, token, true);
    }

    public void onDestroy() {
        controller.destroy();
    }
}
