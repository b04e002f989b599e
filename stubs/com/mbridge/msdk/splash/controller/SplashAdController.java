/*
 * Stand-in for the Mintegral SDK's internal splash controller behind MBSplashHandler. A load
 * builds the splash view and its creative on the main thread and reports through a
 * SplashAdControllerListener: the load fails when an id or the bid token is empty or the SDK
 * was not started (it needs the app context), else the ad is ready. A show puts the splash into
 * the game's container and counts down by the second; the end of the countdown (dismiss type 2)
 * or the skip button (type 1) dismisses it, a tap on the creative is a click.
 */
package com.mbridge.msdk.splash.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.splash.view.MBSplashView;

import java.util.UUID;

public class SplashAdController {

    MBSplashView splashView;
    String requestId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private final boolean idsMissing;
    private final boolean canSkip;
    private final int countdown;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private boolean ready;
    private boolean byToken;
    private String token;
    private int secondsLeft;

    public SplashAdController(String placementId, String unitId, boolean canSkip, int countdown) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.idsMissing = TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId);
        this.canSkip = canSkip;
        this.countdown = countdown;
    }

    public void setLoadListener(MBSplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setShowListener(MBSplashShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * The real SDK requests a splash ad from the network. Here the result depends only on the ids,
     * the token and whether the SDK holds a context.
     */
    public void load(String token, boolean byToken) {
        ready = false;
        this.token = token;
        this.byToken = byToken;
        requestId = UUID.randomUUID().toString();
        final Context context = MBridgeSDKFactory.getMBridgeSDK().getContext();
        final String error = idsMissing ? "placement id or unit id is empty"
                : byToken && TextUtils.isEmpty(token) ? "bid token is empty"
                : context == null ? "the SDK is not initialized" : null;
        final SplashAdControllerListener viewListener = new SplashAdControllerListener(this, new CampaignEx(), 0);
        if (error == null) {
            splashView = new MBSplashView(context);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    viewListener.onLoadError(error);
                } else {
                    viewListener.onViewReady(createCreative(context));
                }
            }
        });
    }

    private View createCreative(Context context) {
        FrameLayout creative = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("Splash ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(21, 101, 192));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showListener != null) {
                    showListener.onAdClicked(ids);
                }
            }
        });
        creative.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (canSkip) {
            TextView skip = new TextView(context);
            skip.setText("Skip");
            skip.setTextColor(Color.BLACK);
            skip.setBackgroundColor(Color.WHITE);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(1);
                }
            });
            creative.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return creative;
    }

    void handleViewReady(CampaignEx campaign, int position) {
        ready = true;
        if (loadListener != null) {
            loadListener.onLoadSuccessed(ids, 1);
        }
    }

    void handleLoadError(String error, String requestId, int position) {
        if (loadListener != null) {
            loadListener.onLoadFailed(ids, error, 1);
        }
    }

    public boolean isReady(String token, boolean byToken) {
        return ready && this.byToken == byToken && (!byToken || TextUtils.equals(token, this.token));
    }

    public void show(ViewGroup container, String token, boolean byToken) {
        if (!isReady(token, byToken)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (showListener != null) {
                        showListener.onShowFailed(ids, "no splash ad is ready");
                    }
                }
            });
            return;
        }
        ready = false;
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        secondsLeft = countdown;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onShowSuccessed(ids);
                }
                tick.run();
            }
        });
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                dismiss(2);
                return;
            }
            if (showListener != null) {
                showListener.onAdTick(ids, secondsLeft * 1000L);
            }
            secondsLeft--;
            handler.postDelayed(this, 1000L);
        }
    };

    private void dismiss(int type) {
        handler.removeCallbacks(tick);
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        if (showListener != null) {
            showListener.onDismiss(ids, type);
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
        ready = false;
        loadListener = null;
        showListener = null;
    }
}
