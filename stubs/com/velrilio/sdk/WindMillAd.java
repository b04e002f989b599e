/*
 * Stand-in for the ad-mediation SDK's entry singleton: holds the privacy switches that the
 * network adapters read before they init and load, and the app id the game starts it with; the
 * game's reward and interstitial ads load only once it has started.
 */
package com.velrilio.sdk;

import android.content.Context;
import android.text.TextUtils;

public class WindMillAd {

    private static final WindMillAd INSTANCE = new WindMillAd();

    private boolean collectPersonalInformation = true;
    private boolean personalizedAdvertisingOn = true;
    private String appId;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public boolean canCollectPersonalInformation() {
        return collectPersonalInformation;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertisingOn;
    }

    public void setPersonalizedAdvertisingOn(boolean personalizedAdvertisingOn) {
        this.personalizedAdvertisingOn = personalizedAdvertisingOn;
    }

    public void setAdult(boolean adult) {
    }

    /** Starts the SDK for the app; false, and not started, with no app id. */
    public boolean startWithAppId(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    /** The app id the SDK was started with, null before start. */
    public String getAppId() {
        return appId;
    }
}
