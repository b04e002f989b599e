/*
 * Declares the operations an SDK implementation offers a host game: forwarding Android activity
 * lifecycle, result and permission callbacks, plus login, payment, role reporting, account and
 * display calls. Every method except onActivityResult and setLogEnabled receives the calling
 * Activity.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

public interface SoldaVioSdkInterface {
    /**
     * Takes no Activity, so an implementation sees only the request code, result code and returned
     * Intent.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    /**
     * Mirrors Android's permission callback, where permissions and grantResults are parallel
     * arrays indexed together.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void initSdk(Activity activity, SoldaVioSdkInitModel initModel);

    void login(Activity activity, String extra);

    void pay(Activity activity, String extra, SoldaVioSdkPayModel payModel);

    void submitRoleInfo(Activity activity, String action, SoldaVioSdkRoleModel userRoleInfoModel);

    void loginWithToken(Activity activity, String token, String extra);

    void setDebugMode(Activity activity, boolean isDebug);

    void showFloatWindow(Activity activity, boolean isFixed, String gravity);

    /**
     * The only setter here that needs no Activity.
     */
    void setLogEnabled(boolean enabled);

    void onStart(Activity activity);

    void setUserId(Activity activity, String googleAdjustToken);

    void setExtraInfo(Activity activity, String key, String value);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onBackPressed(Activity activity);

    void onLowMemory(Activity activity);

    void logout(Activity activity);

    void switchAccount(Activity activity);

    void exitGame(Activity activity);
}
