/*
 * Stand-in for the GDT SDK's reward video ad. loadAD answers on the main thread with onADLoad and
 * onVideoCached, or with onError when GDTAdSdk can't answer the load. A loaded ad stays valid for
 * 30 minutes and shows once: showAD opens ADActivity, which reports show, exposure, the video's
 * end and the reward when it opens, a click when the ad is tapped (asking the download confirm
 * listener first, if one is set), an error when its video fails, and close when it closes.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {

    private static final String TAG = "RewardVideoAD";
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final String token;
    private long loadTime = 0;
    private boolean shown = false;
    private int bidECPM = -1;
    private DownloadConfirmListener downloadConfirmListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = GDTAdSdk.loadError(posId, token);
            if (error != null) {
                listener.onError(error);
                return;
            }
            loadTime = System.currentTimeMillis();
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loadTime > 0 && System.currentTimeMillis() - loadTime < VALID_MILLIS;
    }

    public boolean hasShown() {
        return shown;
    }

    public int getECPM() {
        return loadTime > 0 ? GDTAdSdk.AD_ECPM : -1;
    }

    public void setBidECPM(int ecpm) {
        bidECPM = ecpm;
    }

    public void sendWinNotification(Map<String, Object> map) {
        Log.i(TAG, "win " + posId + " " + map);
    }

    public void sendLossNotification(Map<String, Object> map) {
        Log.i(TAG, "loss " + posId + " " + map);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void showAD() {
        if (shown || !isValid()) {
            listener.onError(new AdError(5002, shown ? "ad already shown" : "no valid ad"));
            return;
        }
        shown = true;
        Log.i(TAG, "show " + posId + " bid eCPM " + bidECPM);
        ADActivity.open(context, "Reward video " + posId, new ADActivity.Show() {
            @Override
            public void onOpen(Activity activity) {
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + ":" + loadTime);
                listener.onReward(reward);
            }

            @Override
            public void onClick(Activity activity) {
                if (downloadConfirmListener != null) {
                    downloadConfirmListener.onDownloadConfirm(activity, posId, () -> Log.i(TAG, "download " + posId));
                }
                listener.onADClick();
            }

            @Override
            public void onVideoError(Activity activity) {
                listener.onError(new AdError(5003, "video play error"));
            }

            @Override
            public void onClose() {
                listener.onADClose();
            }
        });
    }
}
