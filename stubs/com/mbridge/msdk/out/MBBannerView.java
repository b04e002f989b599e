/*
 * Stand-in for the Mintegral SDK's banner view. A load answers on the main thread: it fails
 * when an id or the bid token is empty, else the view holds a placeholder banner. The
 * impression is logged once the loaded banner is on screen; a tap on it is a click, its close
 * button closes it.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MBBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MBridgeIds ids;
    private boolean idsMissing = true;
    private boolean allowCloseButton;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
        idsMissing = TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId);
    }

    /** The stand-in never refreshes its banner. */
    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowCloseButton = allow;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(idsMissing ? "placement id or unit id is empty" : null);
    }

    public void loadFromBid(String token) {
        if (TextUtils.isEmpty(token)) {
            load("bid token is empty");
        } else {
            load();
        }
    }

    private void load(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onLoadFailed(ids, error);
                    return;
                }
                showBanner();
                listener.onLoadSuccessed(ids);
                logImpressionIfShown();
            }
        });
    }

    private void showBanner() {
        removeAllViews();
        TextView ad = new TextView(getContext());
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.rgb(255, 224, 130));
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ids);
                }
            }
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (allowCloseButton) {
            TextView close = new TextView(getContext());
            close.setText("X");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAllViews();
                    if (listener != null) {
                        listener.onCloseBanner(ids);
                    }
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        loaded = true;
        impressionLogged = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpressionIfShown();
    }

    private void logImpressionIfShown() {
        if (loaded && !impressionLogged && isAttachedToWindow() && listener != null) {
            impressionLogged = true;
            listener.onLogImpression(ids);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
        removeAllViews();
    }
}
