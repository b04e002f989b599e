/*
 * Stand-in for the ad-mediation SDK's native ad: what a network adapter hands to the game for
 * one loaded native ad (texts, views to bind, listeners), with the listener types it reports to.
 */
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.List;

public interface WMNativeAdData {

    void render();

    void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render);

    void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View closeView);

    int getAdPatternType();

    View getExpressAdView();

    void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes);

    void setInteractionListener(NativeAdInteractionListener listener);

    void setMediaListener(NativeADMediaListener listener);

    void setDownloadListener(AppDownloadListener listener);

    void bindMediaView(Context context, ViewGroup mediaLayout);

    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    int getInteractionType();

    String getCTAText();

    String getTitle();

    String getDesc();

    View getAdChoice();

    Bitmap getAdLogo();

    String getIconUrl();

    boolean isExpressAd();

    void startVideo();

    void stopVideo();

    void pauseVideo();

    void resumeVideo();

    void destroy();

    int getNetworkId();

    interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(WindMillError error);
    }

    interface AppDownloadListener {
        void onIdle();

        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
    }
}
