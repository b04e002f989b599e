/*
 * Stand-in for the GDT SDK's NativeExpressADView: an express native ad that draws itself. render
 * fills it with the ad's text and a close button and reports onRenderSuccess (onRenderFail once
 * destroyed). Once rendered and attached to a window it reports one exposure; tapping it is a
 * click, the close button reports onADClosed.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {

    private final String text;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered = false;
    private boolean destroyed = false;
    private boolean exposed = false;

    NativeExpressADView(Context context, String text, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.text = text;
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                listener.onRenderFail(this);
                return;
            }
            if (rendered) {
                listener.onRenderSuccess(this);
                return;
            }
            TextView textView = new TextView(getContext());
            textView.setText(text);
            addView(textView);
            Button close = new Button(getContext());
            close.setText("Close");
            close.setOnClickListener(v -> listener.onADClosed(this));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
            setOnClickListener(v -> listener.onADClicked(this));
            rendered = true;
            listener.onRenderSuccess(this);
            exposeIfShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (rendered && !exposed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public int getECPM() {
        return GDTAdSdk.AD_ECPM;
    }

    public void sendWinNotification(Map<String, Object> map) {
        Log.i("NativeExpressADView", "win " + text + " " + map);
    }

    public void sendLossNotification(Map<String, Object> map) {
        Log.i("NativeExpressADView", "loss " + text + " " + map);
    }

    public void destroy() {
        destroyed = true;
        rendered = false;
        removeAllViews();
        setOnClickListener(null);
    }
}
