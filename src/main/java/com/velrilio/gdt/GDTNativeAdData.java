/*
 * Adapts one Tencent GDT unified native ad (NativeUnifiedADData) to the WMNativeAdData interface.
 * The caller first calls connectAdToView, which wraps the host container in a GDT
 * NativeAdContainer and lets the renderer build and fill the ad layout. It then calls
 * bindViewForInteraction, which registers click views with the SDK and relays exposure, click,
 * error and app-download events to the registered listeners and to the mediation connector.
 * bindMediaView does the same for video callbacks, using playback options read from the ad
 * strategy. Listener fields are set through null-ignoring setters and read only when SDK callbacks
 * fire, so they can be set before or after binding.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class GDTNativeAdData implements WMNativeAdData {

    /**
     * The wrapped SDK ad; every getter and control method checks it for null and falls back to an
     * empty or zero result.
     */
    private NativeUnifiedADData nativeUnifiedADData;
    private WMAdAdapter adAdapter;
    private ADStrategy adStrategy;
    private WMAdNativeConnector windAdConnector;
    private NativeAdInteractionListener adInteractionListener;
    private AppDownloadListener downloadListener;
    private NativeADMediaListener nativeADMediaListener;
    private DislikeInteractionCallback dislikeInteractionCallback;

    /**
     * Identifier passed to the connector on exposure and click; it is the decimal hashCode of the
     * SDK object, or stays empty when that object is null.
     */
    private String offer_id = "";
    /**
     * Created by connectAdToView and needed by bindViewForInteraction, which skips all SDK binding
     * while this is still null.
     */
    private NativeAdContainer nativeAdContainer;
    /**
     * Held weakly so this object does not keep the activity alive; resume compares against it.
     */
    private WeakReference<Activity> activityWeakReference;
    private AdInfo mAdInfo;

    public GDTNativeAdData(NativeUnifiedADData nativeUnifiedADData, WMAdAdapter adAdapter, ADStrategy adStrategy, WMAdNativeConnector windAdConnector, AdInfo adInfo) {
        this.nativeUnifiedADData = nativeUnifiedADData;
        this.adAdapter = adAdapter;
        this.adStrategy = adStrategy;
        this.windAdConnector = windAdConnector;
        this.mAdInfo = adInfo;
        if (nativeUnifiedADData != null) {
            offer_id = String.valueOf(nativeUnifiedADData.hashCode());
        }
    }

    /**
     * Empty because rendering happens in connectAdToView through the caller's WMNativeAdRender.
     */
    @Override
    public void render() {

    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender nativeAdRender) {
        // The activity is recorded even when container is null, so resume can match it later.
        activityWeakReference = new WeakReference<>(activity);
        if (container != null) {
            // A new NativeAdContainer replaces any earlier one and becomes the only child of the
            // host container, because the SDK binds clicks and exposure to this wrapper rather
            // than to the host view.
            nativeAdContainer = new NativeAdContainer(activity);
            container.removeAllViews();
            container.addView(nativeAdContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // If container is null on the first call, nativeAdContainer stays null and nothing is
        // rendered; on a later call it reuses the wrapper from the previous call.
        if (nativeAdRender != null && nativeAdContainer != null) {
            // The renderer receives the mapped pattern type from getAdPatternType, not the raw SDK
            // value, so it can choose a layout; renderAdView then gets this object to read title,
            // description, icon and CTA text.
            View adView = nativeAdRender.createView(activity, getAdPatternType());
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nativeAdRender.renderAdView(adView, this);
        }
    }

    @Override
    public void bindViewForInteraction(Context context, View renderView, List<View> clickView, List<View> creativeView, View dislikeView) {
        // Both the SDK ad and the wrapper from connectAdToView are required; otherwise no click or
        // exposure events are registered, though the dislike handler below is still set.
        if (nativeUnifiedADData != null && nativeAdContainer != null) {
            // renderView is not passed to the SDK; only the wrapper plus the click and creative
            // view lists are bound.
            nativeUnifiedADData.bindAdToView(context, nativeAdContainer, null, clickView, creativeView);
            nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    WMLogUtil.d(WMLogUtil.TAG, "onADExposed: ");
                    if (adInteractionListener != null) {
                        adInteractionListener.onADExposed(mAdInfo);
                    }
                    // Exposure is reported to the connector as the start of ad playback, keyed by
                    // offer_id.
                    if (windAdConnector != null) {
                        windAdConnector.adapterDidStartPlayingAd(adAdapter, adStrategy, offer_id);
                    }
                }

                @Override
                public void onADClicked() {
                    WMLogUtil.d(WMLogUtil.TAG, "onADClicked: ");
                    if (adInteractionListener != null) {
                        adInteractionListener.onADClicked(mAdInfo);
                    }

                    if (windAdConnector != null) {
                        windAdConnector.adapterDidAdClick(adAdapter, adStrategy, offer_id);
                    }
                }

                @Override
                public void onADError(AdError adError) {
                    WMLogUtil.d(WMLogUtil.TAG, "onADError: ");
                    if (adInteractionListener != null) {
                        // The SDK error text goes to the interaction listener, while the connector
                        // receives a WMAdapterError built from the SDK's numeric code and message.
                        WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
                        windMillError.setMessage(adError.toString());
                        adInteractionListener.onADError(mAdInfo, windMillError);
                    }
                    if (windAdConnector != null) {
                        WMAdapterError adapterError = new WMAdapterError(adError.getErrorCode(), adError.getErrorMsg());
                        windAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, adapterError);
                    }
                }

                @Override
                public void onADStatusChanged() {
                    WMLogUtil.d(WMLogUtil.TAG, "onADStatusChanged: ");
                    // Each status change is read fresh from getAppStatus and mapped to one
                    // download-listener call; a status not listed below produces no call.
                    if (nativeUnifiedADData != null && downloadListener != null) {
                        int status = nativeUnifiedADData.getAppStatus();
                        switch (status) {
                            case 1:
                                //已安装
                                downloadListener.onInstalled("", "");
                                break;
                            case 4:
                                //下载中
                                downloadListener.onDownloadActive(1000, 500, "", "");
                                break;
                            case 0:
                                //没有下载任务也没有安装
                                downloadListener.onIdle();
                                break;
                            case 8:
                                //已下载完成
                                downloadListener.onDownloadFinished(1000, "", "");

                                break;
                            case 32:
                                //暂停
                                downloadListener.onDownloadPaused(1000, 500, "", "");

                                break;

                            case 16:
                                //下载失败
                                downloadListener.onDownloadFailed(1000, 500, "", "");
                                break;

                        }
                    }
                }
            });
        }
        // Dislike clicks bypass the SDK and always report index 0 with the network tag and a true
        // flag to the registered callback.
        if (dislikeView != null) {
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dislikeInteractionCallback != null) {
                        dislikeInteractionCallback.onSelected(0, "gdt", true);
                    }
                }
            });
        }

    }


    @Override
    public void setInteractionListener(NativeAdInteractionListener adInteractionListener) {
        // Null is ignored, so an already-registered listener cannot be cleared through this
        // setter; the same holds for the other three setters.
        if (adInteractionListener != null) {
            this.adInteractionListener = adInteractionListener;
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int index) {
        if (nativeUnifiedADData != null) {
            // An empty list is not passed to the SDK; index is forwarded unchanged.
            if (!imageViews.isEmpty()) {
                nativeUnifiedADData.bindImageViews(imageViews, index);
            }
        }

    }

    @Override
    public void setMediaListener(NativeADMediaListener nativeADMediaListener) {
        if (nativeADMediaListener != null) {
            this.nativeADMediaListener = nativeADMediaListener;
        }
    }


    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {
        if (nativeUnifiedADData != null) {
            // When viewGroup is null, mediaView stays null and the SDK's bindMediaView is still
            // called with null and the options.
            MediaView mediaView = null;
            if (viewGroup != null) {
                mediaView = new MediaView(context);
                mediaView.setBackgroundColor(Color.BLACK);
                // A freshly created view has no layout params, so this normally falls back to
                // MATCH_PARENT width and WRAP_CONTENT height.
                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The target group is cleared so the media view is its only child.
                viewGroup.removeAllViews();
                viewGroup.addView(mediaView, layoutParams);
            }
            VideoOption videoOption = getVideoOption(adStrategy);
            // Only load, start, pause, resume, completion and error are relayed to the registered
            // media listener; init, loading, ready, stop and click callbacks do nothing.
            nativeUnifiedADData.bindMediaView(mediaView, videoOption, new com.qq.e.ads.nativ.NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    // The duration argument is not forwarded; the listener gets onVideoLoad with
                    // no arguments.
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoLoaded: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoStart");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPause: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoResume() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoResume: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoCompleted: ");
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoError: ");
                    if (nativeADMediaListener != null) {
                        WindMillError windAdError = WindMillError.ERROR_AD_PLAY;
                        windAdError.setMessage(adError.toString());
                        nativeADMediaListener.onVideoError(windAdError);
                    }
                }

                @Override
                public void onVideoClicked() {

                }
            });

        }
    }

    /**
     * Builds playback options by starting from fixed defaults and then overriding three of them
     * from the strategy's options map under the keys autoPlayPolicy, autoPlayMuted and
     * detailPageMuted.
     */
    private VideoOption getVideoOption(ADStrategy adStrategy) {

        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setNeedCoverImage(true);//设置封面图
        builder.setNeedProgressBar(true);//设置滚动条
        builder.setEnableDetailPage(true); //可点击进入详情页
        builder.setEnableUserControl(false); //点击控制播放
        // With no strategy or no options map, only the four defaults above apply and the SDK's own
        // defaults govern auto-play and muting.
        if (adStrategy != null && adStrategy.getOptions() != null) {
            Map<String, Object> map = adStrategy.getOptions();
            Object autoPlayPolicy = map.get("autoPlayPolicy");
            Object autoPlayMuted = map.get("autoPlayMuted");
            Object detailPageMuted = map.get("detailPageMuted");
            // Each value is cast to CharSequence before the emptiness check, so option values must
            // be strings; a value of another type would throw ClassCastException.
            if (!TextUtils.isEmpty((CharSequence) autoPlayPolicy)) {
                // Matching is exact and case-sensitive: "WIFI", "ALWAYS" and "NEVER" select a
                // policy, while any other text, such as "wifi", leaves the policy unset.
                if (autoPlayPolicy.equals("WIFI")) {
                    builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
                } else if (autoPlayPolicy.equals("ALWAYS")) {
                    builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                } else if (autoPlayPolicy.equals("NEVER")) {
                    builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER);
                }
            }
            if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)) {
                // Only "1" and "0" are recognised for the two muting flags; for example "true"
                // leaves the flag at the builder's default.
                if (autoPlayMuted.equals("1")) {
                    builder.setAutoPlayMuted(true);
                } else if (autoPlayMuted.equals("0")) {
                    builder.setAutoPlayMuted(false);
                }
            }
            if (!TextUtils.isEmpty((CharSequence) detailPageMuted)) {
                if (detailPageMuted.equals("1")) {
                    builder.setDetailPageMuted(true);
                } else if (detailPageMuted.equals("0")) {
                    builder.setDetailPageMuted(false);
                }
            }
        }

        return builder.build();
    }

    @Override
    public View getAdChoice() {
        return null;
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    /**
     * Fixed network identifier reported for this adapter.
     */
    @Override
    public int getNetworkId() {
        return 16;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        if (callback != null) {
            dislikeInteractionCallback = callback;
        }
    }

    @Override
    public void setDownloadListener(AppDownloadListener appDownloadListener) {
        if (appDownloadListener != null) {
            downloadListener = appDownloadListener;
        }
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public int getInteractionType() {
        // Returns 1 for an app-download ad, 2 for any other ad, and 0 when there is no SDK ad.
        if (nativeUnifiedADData != null) {
            if (nativeUnifiedADData.isAppAd()) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Chooses the call-to-action label from ad type and current download state, so the label
     * changes as getAppStatus changes.
     */
    @Override
    public String getCTAText() {
        if (nativeUnifiedADData != null) {
            // A WeChat canvas ad takes precedence and gets its own label even if it is also an app
            // ad.
            if (nativeUnifiedADData.isWeChatCanvasAd()) {
                return "去微信看看";
            }
            if (nativeUnifiedADData.isAppAd()) {
                int status = nativeUnifiedADData.getAppStatus();
                switch (status) {
                    // A paused download (32) falls through to the idle case and gets the same
                    // download label as status 0.
                    case 32:
                        //暂停
                    case 0:
                        //没有下载任务也没有安装
                        return "下载";
                    case 4:
                        //下载中
                        return "下载中...";
                    case 8:
                        //已下载完成
                        return "安装";
                    case 16:
                        //下载失败
                        return "下载失败,重新下载";
                    case 1:
                        //已安装
                        return "启动";
                }
            } else {
                return "浏览";
            }
        }
        return "查看详情";
    }

    @Override
    public String getTitle() {
        if (nativeUnifiedADData != null) {
            return nativeUnifiedADData.getTitle();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (nativeUnifiedADData != null) {
            return nativeUnifiedADData.getDesc();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if (nativeUnifiedADData != null) {
            return nativeUnifiedADData.getIconUrl();
        }
        return "";
    }

    public NativeUnifiedADData getNativeUnifiedADData() {
        return nativeUnifiedADData;
    }

    @Override
    public int getAdPatternType() {

        // Maps the SDK pattern type onto this interface's codes: for example SDK 2 returns 4, SDK
        // 1 and 4 both return 2, SDK 3 returns 3, and any other value or a null ad returns 0.
        if (nativeUnifiedADData != null) {
            int patternType = nativeUnifiedADData.getAdPatternType();
            switch (patternType) {
                case 2:
                    return 4;
                case 1:
                case 4:
                    return 2;
                case 3:
                    return 3;
                default:
                    return 0;
            }
        }
        return 0;
    }


    @Override
    public void destroy() {
        if (nativeUnifiedADData != null) {
            // Releases the SDK ad but leaves all references and listeners in place; this object is
            // not usable for new ads afterwards.
            nativeUnifiedADData.destroy();
        }
    }

    /**
     * Resumes the SDK ad only when called with the same activity that was passed to
     * connectAdToView; before that call, or after the activity is collected, it does nothing.
     */
    public void resume(Activity activity) {
        WMLogUtil.d(WMLogUtil.TAG, "---------resume----------");
        if (activityWeakReference != null && activity.equals(activityWeakReference.get())) {
            if (nativeUnifiedADData != null) {
                nativeUnifiedADData.resume();
            }
        }
    }

    @Override
    public void startVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.startVideo();
        }
    }

    @Override
    public void pauseVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.pauseVideo();
        }
    }

    @Override
    public void resumeVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.resumeVideo();
        }
    }

    @Override
    public void stopVideo() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.stopVideo();
        }
    }
}
