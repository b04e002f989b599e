/*
 * Relays a splash view's ready and error callbacks to the controller, with the campaign and
 * position fixed at construction; on ready, the view is installed as a dynamic native view first.
 */
package com.mbridge.msdk.splash.controller;

import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.splash.listener.SplashViewListener;

final class SplashAdControllerListener implements SplashViewListener {
    final SplashAdController controller;
    final CampaignEx campaign;
    final int position;

    SplashAdControllerListener(SplashAdController controller, CampaignEx campaign,
        int position) {
        this.controller = controller;
        this.campaign = campaign;
        this.position = position;
    }

    @Override
    public final void onViewReady(View view) {
        // A ready callback that arrives while the controller has no splash view is dropped, and
        // handleViewReady is not called.
        if (this.controller.splashView == null) {
            return;
        }

        this.controller.splashView.setDynamicView(true);
        this.controller.splashView.setSplashNativeView(view);
        this.controller.handleViewReady(this.campaign, this.position);
    }

    @Override
    public final void onLoadError(String error) {
        // requestId is read from the controller when the error arrives, not captured at
        // construction.
        this.controller.handleLoadError(error, this.controller.requestId,
            this.position);
    }
}
