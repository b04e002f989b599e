/*
 * Stand-in for the GDT SDK's self-render native ad loader (NativeUnifiedAD and its listener).
 * loadData answers on the main thread with onADLoaded and count ads, or with onNoAD when GDTAdSdk
 * can't answer the load. Each ad is a single-image ad with no app download: its title and
 * description name its placement, bindImageViews fills the image views with a grey placeholder,
 * and bindAdToView makes the click views report clicks and reports one exposure. It has no video,
 * so the video calls do nothing.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAD {

    public interface NativeADUnifiedListener {
        void onADLoaded(List<NativeUnifiedADData> ads);

        void onNoAD(AdError adError);
    }

    private final String posId;
    private final NativeADUnifiedListener listener;
    private final String token;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener, null);
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = GDTAdSdk.loadError(posId, token);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                ads.add(new ImageAd(posId, i));
            }
            listener.onADLoaded(ads);
        });
    }

    private static class ImageAd implements NativeUnifiedADData {

        private final String posId;
        private final int number;
        private NativeADEventListener eventListener;
        private boolean exposed = false;

        ImageAd(String posId, int number) {
            this.posId = posId;
            this.number = number;
        }

        /**
         * The context, container and logo params are ignored: nothing is added to the container,
         * while the SDK places its ad logo there at logoParams.
         */
        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> customClickViews) {
            List<View> views = new ArrayList<>();
            if (clickViews != null) {
                views.addAll(clickViews);
            }
            if (customClickViews != null) {
                views.addAll(customClickViews);
            }
            for (View view : views) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
            // Exposure is posted straight after binding, whether or not the container is ever on
            // screen; the SDK reports it only once the ad is shown.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!exposed && eventListener != null) {
                    exposed = true;
                    eventListener.onADExposed();
                }
            });
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public int getAppStatus() {
            return 0;
        }

        /**
         * defaultImageRes is ignored and no ad image is fetched; the SDK loads the ad's picture
         * into these views.
         */
        @Override
        public void bindImageViews(List<ImageView> imageViews, int defaultImageRes) {
            for (ImageView imageView : imageViews) {
                imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            }
        }

        @Override
        public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public boolean isWeChatCanvasAd() {
            return false;
        }

        @Override
        public String getTitle() {
            return "Ad " + number + " of " + posId;
        }

        @Override
        public String getDesc() {
            return "Native image ad for placement " + posId;
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public int getECPM() {
            return GDTAdSdk.AD_ECPM;
        }

        @Override
        public void sendWinNotification(Map<String, Object> map) {
            Log.i("NativeUnifiedAD", "win " + posId + " " + map);
        }

        @Override
        public void sendLossNotification(Map<String, Object> map) {
            Log.i("NativeUnifiedAD", "loss " + posId + " " + map);
        }

        /**
         * Only the listener is dropped: the click handlers from bindAdToView stay on the views but
         * report nothing more.
         */
        @Override
        public void destroy() {
            eventListener = null;
        }

        @Override
        public void resume() {
        }

        @Override
        public void startVideo() {
        }

        @Override
        public void pauseVideo() {
        }

        @Override
        public void resumeVideo() {
        }

        @Override
        public void stopVideo() {
        }
    }
}
