/*
 * Stand-in for the Mintegral SDK's self-render native handler that loads from a bid token; a
 * load with no token fails. Otherwise it answers as the plain native handler does.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;
import java.util.Map;

public class MBBidNativeHandler {

    private final MBNativeHandler handler;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        handler = new MBNativeHandler(properties, context);
    }

    public void setAdListener(NativeListener.NativeAdListener adListener) {
        handler.setAdListener(adListener);
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener trackingListener) {
        handler.setTrackingListener(trackingListener);
    }

    public void bidLoad(String token) {
        if (TextUtils.isEmpty(token)) {
            handler.load("bid token is empty");
        } else {
            handler.load();
        }
    }

    public void registerView(View view, List<View> creativeViews, Campaign campaign) {
        handler.registerView(view, creativeViews, campaign);
    }

    public void bidRelease() {
        handler.release();
    }
}
