/*
 * Bridge contract for license and DLC operations: each method is published under the name in its
 * BridgeMethod annotation, and its extra parameters are published under their BridgeParam names.
 * The BridgeCallback handed to the setters receives the JSON strings that TapLicenseServiceImpl
 * builds.
 */
package com.taptap.pay.sdk.library.wrapper;

import android.app.Activity;

import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.IBridgeService;
import com.tds.common.bridge.annotation.BridgeMethod;
import com.tds.common.bridge.annotation.BridgeParam;
import com.tds.common.bridge.annotation.BridgeService;

@BridgeService("TapLicenseService") public interface TapLicenseService extends IBridgeService {

  @BridgeMethod("setLicenseCallback") void setLicenseCallback(BridgeCallback callback);

  @BridgeMethod("setDLCCallback") void setDLCCallback(BridgeCallback callback);

  @BridgeMethod("setDLCCallbackWithParams") void setDLCCallbackWithParams(BridgeCallback callback,
      @BridgeParam("checkOnce") boolean checkOnce, @BridgeParam("publicKey") String publicKey);

  @BridgeMethod("check") void check(Activity activity);

  /**
   * The array is sent under the name dlcList, and arrayClz declares String as its element type.
   */
  @BridgeMethod("queryDLC") void queryDLC(Activity activity,
      @BridgeParam(value = "dlcList", arrayClz = String.class) String[] dlcArray);

  @BridgeMethod("purchaseDLC") void purchaseDLC(Activity activity, @BridgeParam("dlc") String dlc);
}
