/*
 * Stand-in for the Mintegral SDK's reward video handler that loads from a bid token; a load
 * with no token fails. Otherwise it answers as the plain reward handler does.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        if (TextUtils.isEmpty(token)) {
            load("bid token is empty");
        } else {
            load();
        }
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid(String unitId) {
        show(unitId);
    }
}
