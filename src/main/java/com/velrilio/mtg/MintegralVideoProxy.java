/*
 * Holds the MBridge SDK setup that every adapter instance shares: initializeSdk sets the privacy
 * and do-not-track flags and starts the SDK once, and the other methods report init state and
 * fixed version values. Initialization is synchronized and marks success only after init has run,
 * so a call without a context can be retried.
 */
package com.velrilio.mtg;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.Map;

public class MintegralVideoProxy {

    /**
     * Becomes true only after the SDK init call and the connector's success callback have both
     * completed.
     */
    private volatile boolean isInit = false;
    static private MintegralVideoProxy mInstance = null;
    private MBridgeSDK sdk = null;
    private int adapterVersion = 11100;

    /**
     * Creates the single instance lazily under the class lock; every call takes the lock.
     */
    public static MintegralVideoProxy getInstance() {
        synchronized (MintegralVideoProxy.class) {
            if (mInstance == null) {
                synchronized (MintegralVideoProxy.class) {
                    mInstance = new MintegralVideoProxy();
                }
            }
            return mInstance;
        }
    }

    protected synchronized void initializeSdk(Context context, ADStrategy strategy, WMAdBaseConnector connector, WMAdAdapter adAdapter) {
        // Later calls after a successful init do nothing and fire no connector callback.
        if (!isInit) {
            if (context != null) {
                sdk = MBridgeSDKFactory.getMBridgeSDK();
                // The personal-information authorization is set to 1 or 0 from the current consent
                // before init.
                if (WindMillAd.sharedAds().canCollectPersonalInformation()) {
                    sdk.setUserPrivateInfoType(context, "authority_all_info", 1);
                } else {
                    sdk.setUserPrivateInfoType(context, "authority_all_info", 0);
                }

                String appId = strategy.getAppId();
                String appKey = strategy.getAppKey();
                Map<String, String> map = sdk.getMBConfigurationMap(appId, appKey);
                sdk.setDoNotTrackStatus(!WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
                sdk.init(map, context);
                if (connector != null) {
                    connector.adapterDidInitSuccess(adAdapter, strategy);
                }
                isInit = true;
            } else {
                // isInit stays false on this path, so a later call with a non-null context can
                // still initialize.
                if (connector != null) {
                    connector.adapterDidInitFail(adAdapter, strategy, new WMAdapterError(0, "Mintegral init need context"));
                }
            }
        }

    }

    public boolean isInit() {
        // Also requires the SDK object, which is assigned only on the context path.
        return isInit && sdk != null;
    }

    public int getAdapterVersion() {
        return adapterVersion;
    }

    public String getSdkVersion() {
        return "MAL_16.2.22";
    }
}
