/*
 * Wraps one already loaded Mintegral Campaign as a WMNativeAdData so the mediation layer can show
 * it through its own views. connectAdToView builds the layout through the supplied render and
 * remembers the activity for AdChoices. bindViewForInteraction registers the tappable views with
 * whichever native handler loaded the campaign, and bindMediaView builds a fresh MBMediaView for
 * video. Listeners passed to the setters are kept in fields and fired from the media view
 * callbacks and from the onADExposure and onADClicked hooks. Text getters read the campaign and
 * fall back to fixed values once it is null, which destroy makes it.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.OnMBMediaViewListenerPlus;
import com.mbridge.msdk.widget.MBAdChoice;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MintegralNativeAdData implements WMNativeAdData {

    /**
     * Holds either an MBBidNativeHandler or an MBNativeHandler. bindViewForInteraction picks the
     * cast from the strategy's hb flag, the same one that chose the handler at load.
     */
    private Object mNativeHandle;
    /**
     * Null after destroy; most methods check it and then either do nothing or return a fallback
     * value.
     */
    private Campaign campaign;
    private ADStrategy adStrategy;
    private AdInfo mAdInfo;
    /**
     * Mediation-level listener; in this class only the video click path in bindMediaView reports
     * to it, with the campaign's hash code as the ad id.
     */
    private MintegralNativeAd.AdListener adListener;
    /**
     * Only the media view from the latest bindMediaView call is kept here; destroy releases it.
     */
    private MBMediaView mediaView;
    private WMNativeAdData.NativeAdInteractionListener adInteractionListener;
    private WMNativeAdData.NativeADMediaListener nativeADMediaListener;
    private WeakReference<Activity> activityWeakReference ;
    /**
     * Set only through setDislikeInteractionCallback and fired by the close view's click listener.
     */
    private DislikeInteractionCallback dislikeInteractionCallback;

    public MintegralNativeAdData(Object mNativeHandle, Campaign campaign, ADStrategy adStrategy, AdInfo mAdInfo, MintegralNativeAd.AdListener adListener) {
        this.mNativeHandle = mNativeHandle;
        this.campaign = campaign;
        this.adStrategy = adStrategy;
        this.mAdInfo = mAdInfo;
        this.adListener = adListener;
    }

    @Override
    public void render() {

    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        // getAdChoice reads this reference; before connectAdToView it gives no AdChoices view.
        // Holding the activity weakly does not keep it alive.
        activityWeakReference = new WeakReference<>(activity);
        if (render != null) {
            // createView receives the fixed pattern type from getAdPatternType, and renderAdView
            // then fills the created view from this object's getters.
            View view = render.createView(activity, getAdPatternType());

            render.renderAdView(view, this);
            if (container != null) {
                // Clearing first means a repeated connect replaces the earlier ad view instead of
                // stacking a second one.
                container.removeAllViews();
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void bindViewForInteraction(Context context, View container, List<View> clickViews, List<View> creativeViews, View closeView) {
        // After destroy nulls the campaign no views are registered, but the close view listener
        // below is still installed.
        if (campaign != null && mNativeHandle != null) {
            // Click views and creative views are both registered, so a tap on either is a click.
            List<View> views = new ArrayList<>();
            if (clickViews != null) {
                views.addAll(clickViews);
            }
            if (creativeViews != null) {
                views.addAll(creativeViews);
            }
            // header bidding uses the bid handler
            if (adStrategy.getHb() == 1) {
                ((MBBidNativeHandler) mNativeHandle).registerView(container, views, campaign);
            } else {
                ((MBNativeHandler) mNativeHandle).registerView(container, views, campaign);
            }

        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeInteractionCallback != null) {

                        // Each tap on the close view reports the same fixed arguments; taps made
                        // before a callback is set do nothing.
                        dislikeInteractionCallback.onSelected(0, "mtg", true);
                    }
                }
            });

        }
    }

    @Override
    public int getAdPatternType() {
        // The value 4 is what connectAdToView passes to the render's createView.
        return 4;
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> list, int creativeType) {
    }

    /**
     * Forwards an exposure to the interaction listener with this ad's AdInfo; nothing happens if
     * no listener was set.
     */
    public void onADExposure() {
        if (adInteractionListener != null) {
            adInteractionListener.onADExposed(mAdInfo);

        }
    }

    /**
     * Also called from the media view's video click callback, after the mediation listener has
     * been told.
     */
    public void onADClicked() {
        if (adInteractionListener != null) {

            adInteractionListener.onADClicked(mAdInfo);
        }
    }

    @Override
    public void setInteractionListener(WMNativeAdData.NativeAdInteractionListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // setter.
        if (listener != null) {
            this.adInteractionListener = listener;
        }
    }

    @Override
    public void setMediaListener(WMNativeAdData.NativeADMediaListener mediaListener) {
        // Same rule as the interaction listener: null keeps the earlier one, and the video start
        // and complete callbacks read this field when they fire.
        if (mediaListener != null) {
            this.nativeADMediaListener = mediaListener;
        }
    }

    @Override
    public void setDownloadListener(WMNativeAdData.AppDownloadListener downloadListener) {

    }

    @Override
    public void bindMediaView(final Context context, ViewGroup viewGroup) {

        // Without a campaign, as after destroy, or without a target group nothing is built and the
        // group is left untouched.
        if (campaign == null || viewGroup == null) {
            return;
        }
        // Every call creates a new media view and replaces the field, releasing the one before.
        if (mediaView != null) {
            mediaView.destory();
        }
        mediaView = new MBMediaView(context);
        mediaView.setProgressVisibility(true);
        mediaView.setSoundIndicatorVisibility(true);

        setVideoOption(mediaView, adStrategy);
        mediaView.setFullScreenViewBackgroundColor(0xffcd5c5c);
        mediaView.setFollowActivityOrientation(false);
        // The listener only logs fullscreen and redirection events; clicks and video start and
        // completion are forwarded.
        mediaView.setOnMediaViewListener(new OnMBMediaViewListenerPlus() {
            public void onEnterFullscreen() {
                WMLogUtil.d(WMLogUtil.TAG, "onEnterFullscreen");
            }

            public void onExitFullscreen() {
                WMLogUtil.d(WMLogUtil.TAG, "onExitFullscreen");
            }

            public void onStartRedirection(Campaign campaign, String url) {
                WMLogUtil.d(WMLogUtil.TAG, "onStartRedirection");
            }

            public void onFinishRedirection(Campaign campaign, String url) {
                WMLogUtil.d(WMLogUtil.TAG, "onFinishRedirection");
            }

            public void onRedirectionFailed(Campaign campaign, String url) {
                WMLogUtil.d(WMLogUtil.TAG, "onRedirectionFailed");
            }

            public void onVideoAdClicked(Campaign campaign) {
                WMLogUtil.d(WMLogUtil.TAG, "onVideoAdClicked id:" + campaign.getId());
                if (adListener != null) {
                    // The id sent is the hash code of the campaign passed to this callback, not of
                    // this wrapper object.
                    adListener.onADClicked(adStrategy, String.valueOf(campaign.hashCode()));
                }
                onADClicked();

            }

            public void onVideoStart() {
                WMLogUtil.d(WMLogUtil.TAG, "onVideoStart");

                if (nativeADMediaListener != null) {
                    nativeADMediaListener.onVideoStart();
                }

            }

            @Override
            public void onVideoComplete() {

                WMLogUtil.d(WMLogUtil.TAG, "onVideoCompleted: ");
                // Start and completion go to the media listener only, and nothing is sent when
                // none was set.
                if (nativeADMediaListener != null) {
                    nativeADMediaListener.onVideoCompleted();
                }


            }
        });
        mediaView.setNativeAd(campaign);
        mediaView.setIsAllowFullScreen(true);
        mediaView.setAllowVideoRefresh(true);
        mediaView.setAllowLoopPlay(true);
        mediaView.setAllowScreenChange(false);

        // A newly created view has no layout params yet, so in practice the full-width,
        // wrapped-height fallback applies.
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The media view is wrapped in a new RelativeLayout, and the caller's group is cleared so
        // that only this wrapper remains in it.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.removeAllViews();
        relativeLayout.addView(mediaView, layoutParams);

        viewGroup.removeAllViews();
        viewGroup.addView(relativeLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


    }

    private void setVideoOption(MBMediaView mMBMediaView, ADStrategy adStrategy) {

        // Only the string values "1" and "0" change sound: "1" turns it off and "0" turns it on; a
        // missing or empty value keeps the media view's default.
        if (adStrategy != null && adStrategy.getOptions() != null) {
            Object autoPlayMuted = adStrategy.getOptions().get("autoPlayMuted");
            if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)) {
                if (autoPlayMuted.equals("1")) { //静音自动播放
                    mMBMediaView.setVideoSoundOnOff(false);
                } else { //开启声音自动播放
                    if (autoPlayMuted.equals("0")) {
                        mMBMediaView.setVideoSoundOnOff(true);
                    }
                }
            }

        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
        // Null is ignored, keeping any earlier callback.
        if (dislikeInteractionCallback != null) {

            this.dislikeInteractionCallback = dislikeInteractionCallback;
        }
    }

    public Campaign getCampaign() {
        return campaign;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String getCTAText() {
        if (campaign != null) {
            return campaign.getAdCall();
        }
        // Fixed label used only when no campaign is held.
        return "查看详情";
    }

    @Override
    public String getTitle() {

        if (campaign != null) {
            // Title comes from the campaign's app name and the description from its app
            // description; both fall back to an empty string.
            return campaign.getAppName();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (campaign != null) {
            return campaign.getAppDesc();
        }
        return "";
    }

    @Override
    public View getAdChoice() {

        // Needs both a campaign and a prior connectAdToView; each call builds a new MBAdChoice
        // bound to the campaign with wrapped layout params.
        if (campaign != null && activityWeakReference != null) {
            MBAdChoice mbAdChoice = new MBAdChoice(activityWeakReference.get());

            ViewGroup.LayoutParams layoutParams = mbAdChoice.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mbAdChoice.setLayoutParams(layoutParams);
            mbAdChoice.setCampaign(campaign);
            return mbAdChoice;

        }
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (campaign != null) {
            return campaign.getIconUrl();
        }
        return "";
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public void startVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void destroy() {

        // Clearing the campaign makes the getters return their fallbacks and stops later bind
        // calls from registering or building anything.
        if (campaign != null) {
            campaign = null;
        }

        if (mediaView != null) {
            // The media view is released and cleared, so a later bindMediaView will not release it
            // a second time.
            mediaView.destory();
            mediaView = null;
        }

    }

    @Override
    public int getNetworkId() {
        return 1;
    }
}
