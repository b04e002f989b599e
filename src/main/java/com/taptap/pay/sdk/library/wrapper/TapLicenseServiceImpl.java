/*
 * Maps the bridge interface onto static TapLicenseHelper calls and logs each entry to the
 * license_log logger. The two callback setters wrap a BridgeCallback in license or DLC listeners,
 * and those listeners turn each event into a JSON object string passed to onResult. check,
 * queryDLC and purchaseDLC forward their arguments unchanged. setDLCCallback is
 * setDLCCallbackWithParams with checkOnce false and no key.
 */
package com.taptap.pay.sdk.library.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.taptap.pay.sdk.library.DLCManager;
import com.taptap.pay.sdk.library.TapLicenseCallback;
import com.taptap.pay.sdk.library.TapLicenseHelper;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.utils.BridgeJsonHelper;
import com.tds.common.log.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TapLicenseServiceImpl implements TapLicenseService {

  private static final String TAG = TapLicenseServiceImpl.class.getSimpleName();

  private Logger logger = Logger.get("license_log");

  public TapLicenseServiceImpl() {
  }

  @Override
  public void setLicenseCallback(final BridgeCallback callback) {
    logger.i(TAG, "setLicenseCallback");
    TapLicenseHelper.setLicenseCallback(new TapLicenseCallback() {
      @Override
      public void onLicenseSuccess() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so onResult still fires with whatever keys were already
        // added.
        try {
          jsonObject.put("login", "success");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        callback.onResult(jsonObject.toString());
      }
    });
  }

  @Override
  public void setDLCCallback(final BridgeCallback callback) {
    logger.i(TAG, "setDLCCallback");
    setDLCCallbackWithParams(callback, false, null);
  }

  @Override
  public void setDLCCallbackWithParams(final BridgeCallback callback, boolean checkOnce,
      String publicKey) {
    logger.i(TAG, "setDLCCallbackWithParams");
    // An empty or null publicKey both reach the helper as null, so an empty key behaves the same
    // as giving no key.
    TapLicenseHelper.setDLCCallback(checkOnce, TextUtils.isEmpty(publicKey) ? null : publicKey,
        new DLCManager.InventoryCallback() {
          @Override
          public boolean onQueryCallBack(int queryCode, HashMap<String, Integer> queryResult) {
            JSONObject jsonObject = new JSONObject();
            try {
              jsonObject.put("queryCode", queryCode);
              // The map is first serialised to a String by BridgeJsonHelper, so queryResult
              // appears as a quoted string inside the outer object rather than as a nested object.
              jsonObject.put("queryResult", BridgeJsonHelper.object2JsonString(queryResult));
            } catch (JSONException e) {
              e.printStackTrace();
            }
            callback.onResult(jsonObject.toString());
            // This listener always returns false after forwarding the result.
            return false;
          }

          @Override
          public void onOrderCallBack(String orderDlc, int orderStatus) {
            JSONObject jsonObject = new JSONObject();
            try {
              // For DLC x with status 1 the callback receives {"orderDLC":"x","orderStatus":1};
              // note the capitalised DLC in the key.
              jsonObject.put("orderDLC", orderDlc);
              jsonObject.put("orderStatus", orderStatus);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            callback.onResult(jsonObject.toString());
          }
        });
  }

  @Override
  public void check(Activity activity) {
    logger.i(TAG, "check");
    TapLicenseHelper.check(activity);
  }

  @Override
  public void queryDLC(Activity activity, String[] dlcArray) {
    logger.i(TAG, "queryDLC");
    TapLicenseHelper.queryDLC(activity, dlcArray);
  }

  @Override
  public void purchaseDLC(Activity activity, String dlc) {
    logger.i(TAG, "purchaseDLC");
    TapLicenseHelper.purchaseDLC(activity, dlc);
  }
}
