/*
 * Stand-in for the ad-mediation SDK's entry singleton: holds the privacy switches that the
 * network adapters read before they init and load.
 */
package com.velrilio.sdk;

public class WindMillAd {

    private static final WindMillAd INSTANCE = new WindMillAd();

    private boolean collectPersonalInformation = true;
    private boolean personalizedAdvertisingOn = true;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public boolean canCollectPersonalInformation() {
        return collectPersonalInformation;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertisingOn;
    }
}
