/*
 * Stand-in for the ad-mediation SDK's native ad container: the game's layout that a native ad
 * view is put into.
 */
package com.velrilio.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

public class WMNativeAdContainer extends FrameLayout {

    public WMNativeAdContainer(Context context) {
        super(context);
    }
}
