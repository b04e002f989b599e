/*
 * Stand-in for the Mintegral SDK's express (advanced) native handler, which draws the whole ad
 * view itself. A load answers on the main thread: it fails when an id or the bid token is
 * empty, else a new placeholder ad view of the set size is ready. The view logs the impression
 * once it is on screen; a tap on it is a click, its close button closes it. The play settings
 * change nothing in the placeholder.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MBNativeAdvancedHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final MBridgeIds ids;
    private final boolean idsMissing;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private NativeAdvancedAdListener listener;
    private ViewGroup adView;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        ids = new MBridgeIds(placementId, unitId);
        idsMissing = TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId);
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void autoLoopPlay(int policy) {
    }

    public void setPlayMuteState(int state) {
    }

    public void setCloseButtonState(MBMultiStateEnum state) {
    }

    public void load() {
        load(idsMissing ? "placement id or unit id is empty" : null);
    }

    public void loadByToken(String token) {
        if (TextUtils.isEmpty(token)) {
            load("bid token is empty");
        } else {
            load();
        }
    }

    /**
     * The real handler fetches its ad over the network. Here nothing is fetched: when the posted
     * answer runs, the placeholder view is built at the size last set.
     */
    private void load(final String error) {
        adView = null;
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
                adView = createAdView();
                listener.onLoadSuccessed(ids);
            }
        });
    }

    private ViewGroup createAdView() {
        FrameLayout view = new FrameLayout(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        TextView ad = new TextView(activity);
        ad.setText("Native ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.rgb(165, 214, 167));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ids);
                }
            }
        });
        view.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose(ids);
                }
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onLogImpression(ids);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public ViewGroup getAdViewGroup() {
        return adView;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        adView = null;
    }
}
