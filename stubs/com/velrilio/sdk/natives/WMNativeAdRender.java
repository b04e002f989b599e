/*
 * Stand-in for the ad-mediation SDK's native ad render: the game's code that builds the view of
 * a native ad and fills it from the ad's data.
 */
package com.velrilio.sdk.natives;

import android.content.Context;
import android.view.View;

public interface WMNativeAdRender {

    View createView(Context context, int adPatternType);

    void renderAdView(View view, WMNativeAdData adData);
}
