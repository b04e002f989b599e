/*
 * Stand-in for the ad-mediation SDK's connector base: what every adapter reports its init to.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.models.ADStrategy;

public interface WMAdBaseConnector {

    void adapterDidInitSuccess(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidInitFail(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error);
}
