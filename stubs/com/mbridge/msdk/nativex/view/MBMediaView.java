/*
 * Stand-in for the Mintegral SDK's media view of a native ad. It shows a placeholder for the
 * campaign's video; once on screen the video starts and, having no length, completes. A tap on
 * it is a video click. The display settings change nothing in the placeholder.
 */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListenerPlus;

public class MBMediaView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMBMediaViewListenerPlus listener;
    private Campaign campaign;

    public MBMediaView(Context context) {
        super(context);
    }

    /**
     * Empty in this stub, as are the display setters after it; the real media view applies each
     * setting to its video player.
     */
    public void setProgressVisibility(boolean visible) {
    }

    public void setSoundIndicatorVisibility(boolean visible) {
    }

    public void setVideoSoundOnOff(boolean on) {
    }

    public void setFullScreenViewBackgroundColor(int color) {
    }

    public void setFollowActivityOrientation(boolean follow) {
    }

    public void setIsAllowFullScreen(boolean allow) {
    }

    public void setAllowVideoRefresh(boolean allow) {
    }

    public void setAllowLoopPlay(boolean allow) {
    }

    public void setAllowScreenChange(boolean allow) {
    }

    public void setOnMediaViewListener(OnMBMediaViewListenerPlus listener) {
        this.listener = listener;
    }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
        removeAllViews();
        TextView video = new TextView(getContext());
        video.setText("Video");
        video.setGravity(Gravity.CENTER);
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.BLACK);
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoAdClicked(MBMediaView.this.campaign);
                }
            }
        });
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (campaign == null) {
            return;
        }
        // Start and complete arrive together in one posted task with no video played, whereas the
        // real view reports them as its video plays.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoStart();
                    listener.onVideoComplete();
                }
            }
        });
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        campaign = null;
    }
}
