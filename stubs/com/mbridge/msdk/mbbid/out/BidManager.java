/*
 * Stand-in for the Mintegral SDK's client-side bidder. A bid answers on the main thread: it
 * fails when an id is empty, else it wins with a new token at the stand-in's one price, 1.00
 * USD. The buyer uid is one id made per process.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class BidManager {

    private static final String BUYER_UID = UUID.randomUUID().toString();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BidRequestParams params;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this(new BidRequestParams(placementId, unitId));
    }

    public BidManager(BidRequestParams params) {
        this.params = params;
    }

    public static String getBuyerUid(Context context) {
        return BUYER_UID;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(params.placementId) || TextUtils.isEmpty(params.unitId)) {
                    listener.onFailed("placement id or unit id is empty");
                } else {
                    listener.onSuccessed(new BidResponsed(UUID.randomUUID().toString(), "1.00", "USD"));
                }
            }
        });
    }
}
