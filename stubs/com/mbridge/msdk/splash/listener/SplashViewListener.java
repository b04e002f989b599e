/*
 * Stand-in for the Mintegral SDK's internal listener of a splash creative being built.
 */
package com.mbridge.msdk.splash.listener;

import android.view.View;

public interface SplashViewListener {

    void onViewReady(View view);

    void onLoadError(String error);
}
