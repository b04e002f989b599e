/*
 * Stand-in for the Mintegral SDK's self-render native handler, set up from its property map
 * (the ids, "ad_num"). A load answers on the main thread: it fails when an id is empty, else it
 * gives "ad_num" placeholder campaigns. A registered view logs the impression once it is on
 * screen, and a tap on it or a creative view is a click. The stand-in has no redirections or
 * downloads to track.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.MBridgeConstans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {

    private static int served;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private final boolean idsMissing;
    private final int adNum;
    private NativeListener.NativeAdListener adListener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        String placementId = (String) properties.get(MBridgeConstans.PLACEMENT_ID);
        unitId = (String) properties.get("unit_id");
        idsMissing = TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId);
        Object num = properties.get("ad_num");
        adNum = num instanceof Integer ? (Integer) num : 1;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(MBridgeConstans.PLACEMENT_ID, placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener trackingListener) {
    }

    public void load() {
        load(idsMissing ? "placement id or unit id is empty" : null);
    }

    /** Answers a load: an error message fails it, null gives the campaigns. */
    void load(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (error != null) {
                    adListener.onAdLoadError(error);
                    return;
                }
                List<Campaign> campaigns = new ArrayList<>();
                for (int i = 0; i < adNum; i++) {
                    served++;
                    campaigns.add(new Campaign(unitId + "-" + served, "Sample app " + served,
                            "A placeholder ad from the Mintegral stand-in", "Install", ""));
                }
                adListener.onAdLoaded(campaigns, 0);
            }
        });
    }

    public void registerView(final View view, List<View> creativeViews, final Campaign campaign) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
            }
        };
        view.setOnClickListener(click);
        if (creativeViews != null) {
            for (View creative : creativeViews) {
                creative.setOnClickListener(click);
            }
        }
        if (view.isAttachedToWindow()) {
            logImpression();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    logImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void logImpression() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onLoggingImpression(1);
                }
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        adListener = null;
    }
}
