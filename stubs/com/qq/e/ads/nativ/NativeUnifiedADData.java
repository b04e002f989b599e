/*
 * Stand-in for the GDT SDK's NativeUnifiedADData: one self-render native ad, its content, its
 * binding to the app's views and its bidding notices.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;
import java.util.Map;

/**
 * Declares only part of the SDK's NativeUnifiedADData, which also has getters such as getImgUrl.
 */
public interface NativeUnifiedADData {

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> customClickViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    int getAppStatus();

    void bindImageViews(List<ImageView> imageViews, int defaultImageRes);

    void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener);

    boolean isAppAd();

    boolean isWeChatCanvasAd();

    String getTitle();

    String getDesc();

    String getIconUrl();

    int getAdPatternType();

    int getECPM();

    void sendWinNotification(Map<String, Object> map);

    void sendLossNotification(Map<String, Object> map);

    void destroy();

    void resume();

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();
}
