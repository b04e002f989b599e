/*
 * Stand-in for the GDT SDK's express (template) native ad loader (NativeExpressAD and its
 * listener). loadAD answers on the main thread with onADLoaded and count ad views, or with onNoAD
 * when GDTAdSdk can't answer the load. The views report render, exposure, click and close through
 * the same listener (see NativeExpressADView).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError adError);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;
    private final String token;

    public NativeExpressAD(Context context, String posId, NativeExpressADListener listener) {
        this(context, posId, listener, null);
    }

    public NativeExpressAD(Context context, String posId, NativeExpressADListener listener, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = GDTAdSdk.loadError(posId, token);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                views.add(new NativeExpressADView(context, "Ad " + i + " of " + posId, listener));
            }
            listener.onADLoaded(views);
        });
    }
}
