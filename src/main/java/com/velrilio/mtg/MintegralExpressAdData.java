/*
 * Wraps an MBNativeAdvancedHandler and its prebuilt view as an express native ad. It therefore has
 * no title, description, icon or media of its own. render reports the view to the interaction
 * listener registered through setInteractionListener. The public onADExposure, onADClicked and
 * onADClosed methods forward events to that listener and to the dislike callback. The handler is
 * resumed whenever the view is handed out or rendered.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.List;

public class MintegralExpressAdData implements WMNativeAdData {

    private MBNativeAdvancedHandler mbNativeAdvancedHandler;
    private AdInfo mAdInfo;
    private ViewGroup nativeExpressADView;

    /**
     * Both callbacks stay null until they are set, and every event method checks them first.
     */
    private NativeAdInteractionListener expressInteractionListener;
    private DislikeInteractionCallback dislikeInteractionCallback;

    public MintegralExpressAdData(MBNativeAdvancedHandler mbNativeAdvancedHandler, AdInfo mAdInfo, ViewGroup nativeExpressADView) {
        this.mbNativeAdvancedHandler = mbNativeAdvancedHandler;
        this.mAdInfo = mAdInfo;
        this.nativeExpressADView = nativeExpressADView;
    }

    @Override
    public View getExpressAdView() {
        // The handler is resumed on each call before the view is returned. After destroy, this
        // returns null.
        if (nativeExpressADView != null) {
            if (mbNativeAdvancedHandler != null) {
                mbNativeAdvancedHandler.onResume();
            }
            return nativeExpressADView;
        }
        return null;
    }

    @Override
    public void render() {

        if (nativeExpressADView != null && expressInteractionListener != null) {
            // The reported size is the view's current pixel size. Android gives 0 for both before
            // the view has been laid out. Nothing is reported without a listener.
            expressInteractionListener.onADRenderSuccess(mAdInfo, nativeExpressADView, nativeExpressADView.getWidth(), nativeExpressADView.getHeight());
            if (mbNativeAdvancedHandler != null) {
                mbNativeAdvancedHandler.onResume();
            }
        }
    }


    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        // A null argument is ignored, so the listener registered earlier stays in place.
        if (listener != null) {
            this.expressInteractionListener = listener;
        }
    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View dislikeView) {

    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {

    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        // As with the listener, a null callback leaves the earlier one registered.
        if (callback != null) {
            this.dislikeInteractionCallback = callback;
        }

    }

    @Override
    public void bindImageViews(Context context, List<ImageView> container, int logoLayoutID) {

    }

    @Override
    public void bindMediaView(Context context, ViewGroup container) {

    }

    @Override
    public View getAdChoice() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }


    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public void startVideo() {

    }


    @Override
    public void resumeVideo() {

    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {

    }

    @Override
    public int getNetworkId() {
        return 1;
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {

    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void stopVideo() {

    }

    @Override
    public String getIconUrl() {
        return "";
    }

    /**
     * Forwards an exposure with the stored ad info. Without a listener this does nothing.
     */
    public void onADExposure() {
        if (expressInteractionListener != null) {
            expressInteractionListener.onADExposed(mAdInfo);
        }
    }

    public void onADClicked() {
        if (expressInteractionListener != null) {
            expressInteractionListener.onADClicked(mAdInfo);
        }
    }

    public void onADClosed() {
        if (dislikeInteractionCallback != null) {
            // A close is reported as a dislike selection with fixed arguments.
            dislikeInteractionCallback.onSelected(0, "mtg", true);
        }
    }

    @Override
    public void destroy() {
        // Only the view reference is cleared. After that, getExpressAdView returns null and render
        // does nothing.
        if (nativeExpressADView != null) {
            nativeExpressADView = null;
        }
    }


}
