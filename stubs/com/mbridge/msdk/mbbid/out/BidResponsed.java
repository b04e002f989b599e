/*
 * Stand-in for the Mintegral SDK's answer to a client-side bid: the token to load the ad with,
 * the price and its currency. There is no bid server behind the stand-in, so the win and loss
 * notices are only logged.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

public class BidResponsed {

    private final String bidToken;
    private final String price;
    private final String cur;

    public BidResponsed(String bidToken, String price, String cur) {
        this.bidToken = bidToken;
        this.price = price;
        this.cur = cur;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getCur() {
        return cur;
    }

    public void sendWinNotice(Context context) {
        Log.i("MBridge", "win notice, bid " + bidToken);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        Log.i("MBridge", "loss notice, bid " + bidToken + ": " + code);
    }
}
