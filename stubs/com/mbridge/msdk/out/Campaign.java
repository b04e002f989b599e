/*
 * Stand-in for the Mintegral SDK's campaign: the content of one self-rendered native ad.
 */
package com.mbridge.msdk.out;

public class Campaign {

    private final String id;
    private final String appName;
    private final String appDesc;
    private final String adCall;
    private final String iconUrl;

    public Campaign(String id, String appName, String appDesc, String adCall, String iconUrl) {
        this.id = id;
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
