/*
 * Stand-in for the Mintegral SDK's internal splash view: the view shown in the game's container,
 * holding the splash creative.
 */
package com.mbridge.msdk.splash.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MBSplashView extends FrameLayout {

    public MBSplashView(Context context) {
        super(context);
    }

    /** The stand-in draws every creative the same way. */
    public void setDynamicView(boolean dynamicView) {
    }

    public void setSplashNativeView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
