/*
 * Stand-in for the Mintegral SDK object: started with the app's config map, it keeps the
 * application context. It serves no real ads and tracks nothing, so the privacy settings have
 * nothing to change here.
 */
package com.mbridge.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {

    private Context context;

    public void setUserPrivateInfoType(Context context, String key, int value) {
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
    }

    public void init(Map<String, String> config, Context context) {
        this.context = context.getApplicationContext();
    }

    /** The application context given to init, or null before it. */
    public Context getContext() {
        return context;
    }
}
