/*
 * Single entry point the game calls. Each public method passes its arguments unchanged to one
 * SoldaVioSdkDispatcher, which is built with the application context the first time getInstance
 * runs. Many methods forward to a dispatcher method with a different name: login goes to logout,
 * showRewardAd goes to login, and so on. In SoldaVioSdkInterfaceImpl, the method with that
 * dispatcher name does the job the public name describes. The calls form three groups: feature
 * requests, Activity lifecycle hooks, and listener setters whose listeners later receive the
 * asynchronous results.
 */
package com.soldavio.okjoysdk.api.api;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

/**
 * SOLDAVIO SDK 对游戏提供的接口：每个功能一个方法，转给唯一的 SoldaVioSdkDispatcher。
 * 游戏的 Application 须为 SoldaVioSdkApplication（或其子类）。
 */
public class OKJOYSDK {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static OKJOYSDK instance;
    /**
     * The only collaborator. Every public method forwards here, so this class holds no other
     * state.
     */
    private final SoldaVioSdkDispatcher dispatcher;

    private OKJOYSDK() {
        // The dispatcher is given the application-wide context from SoldaVioSdkApplication, not an
        // Activity, so the singleton does not hold on to any one screen.
        dispatcher = new SoldaVioSdkDispatcher(SoldaVioSdkApplication.getAppContext());
    }

    /**
     * Synchronized so that two threads calling for the first time at once cannot build two
     * instances, which would mean two dispatchers.
     */
    public static synchronized OKJOYSDK getInstance() {
        if (instance == null) {
            instance = new OKJOYSDK();
        }
        return instance;
    }

    /** 初始化；initModel 为空时按 AndroidManifest.xml 的发布级别设置 */
    public void init(Activity activity, SoldaVioSdkInitModel initModel) {
        // In the implementation this fetches server config. On success it also replays a login
        // that was requested earlier, so init should run before the game relies on login.
        dispatcher.initSdk(activity, initModel);
    }

    /** 登录；初始化成功前调用时，初始化成功后再登录 */
    public void login(Activity activity) {
        // The dispatcher's logout is the method that, in SoldaVioSdkInterfaceImpl, opens the login
        // page and completes the login flow.
        dispatcher.logout(activity);
    }

    /** 注销；activity 为空时用最近的 Activity */
    public void logout(Activity activity) {
        // Goes to exitGame, which in the implementation clears the saved account and TapTap login
        // and then reports to the logout listener.
        dispatcher.exitGame(activity);
    }

    /** 退出游戏 */
    public void exitGame(Activity activity) {
        // Goes to onDestroy, which in the implementation shows an exit confirmation dialog. The
        // result reaches the exit listener.
        dispatcher.onDestroy(activity);
    }

    /** 支付；userId 只在版署模式下使用，可为空 */
    public void pay(Activity activity, String userId, SoldaVioSdkPayModel payModel) {
        // userId is passed on as the implementation's extra argument to PayHelper.
        dispatcher.pay(activity, userId, payModel);
    }

    /** 角色信息上报 */
    public void submitRoleInfo(Activity activity, String action, SoldaVioSdkRoleModel roleModel) {
        dispatcher.submitRoleInfo(activity, action, roleModel);
    }

    /** 播放激励广告 */
    public void showRewardAd(Activity activity, String placementCode) {
        // The placement code travels as the dispatcher's second login argument. Events reach the
        // reward ad listener that was registered when this call is made.
        dispatcher.login(activity, placementCode);
    }

    /** 播放插屏广告 */
    public void showInterstitialAd(Activity activity, String placementCode) {
        // The dispatcher's setUserId carries the placement code. The implementation requests an
        // interstitial ad with it.
        dispatcher.setUserId(activity, placementCode);
    }

    /** 游戏进度打点 */
    public void reportGameProgressPoint(Activity activity, String point, String ext) {
        // point and ext map to the token and extra arguments of loginWithToken, which reports the
        // point together with the stored role.
        dispatcher.loginWithToken(activity, point, ext);
    }

    /** 打开用户中心 */
    public void openUserCenter(Activity activity) {
        // Goes to onPause, which in the implementation starts the user center Activity.
        dispatcher.onPause(activity);
    }

    /** 关闭（true）或打开账号切换 */
    public void closeAccountSwitch(Activity activity, boolean closed) {
        // closed becomes the implementation's isDebug argument and is stored as the flag that
        // disables account switching, so true turns switching off.
        dispatcher.setDebugMode(activity, closed);
    }

    /** 日志开关 */
    public void setLogEnabled(boolean enabled) {
        dispatcher.setLogEnabled(enabled);
    }

    /** 获取存档 */
    public void getArchivesFile(Activity activity, boolean isFixed, String gravity) {
        // gravity carries the archive key. The fetched value comes back through the archive get
        // listener, not as a return value.
        dispatcher.showFloatWindow(activity, isFixed, gravity);
    }

    /** 上传存档 */
    public void uploadArchivesFile(Activity activity, String key, String value) {
        // key and value map to setExtraInfo. The upload result, echoing key, reaches the archive
        // upload listener.
        dispatcher.setExtraInfo(activity, key, value);
    }

    /** 关闭适龄提示浮窗 */
    public void closeAgeRatingFloatWindow(Activity activity) {
        dispatcher.onBackPressed(activity);
    }

    // 游戏 Activity 的生命周期，在同名回调中调用

    public void onCreate(Activity activity) {
        // The implementation records this activity as the current one, and so do onStart, initSdk
        // and pay.
        dispatcher.onCreate(activity);
    }

    public void onStart(Activity activity) {
        dispatcher.onStart(activity);
    }

    public void onResume(Activity activity) {
        dispatcher.onResume(activity);
    }

    public void onStop(Activity activity) {
        dispatcher.onStop(activity);
    }

    public void onRestart(Activity activity) {
        dispatcher.onRestart(activity);
    }

    public void onLowMemory(Activity activity) {
        dispatcher.onLowMemory(activity);
    }

    /**
     * Takes no Activity, unlike the other lifecycle hooks, and forwards the raw result triple as
     * is.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatcher.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatcher.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    // 回调监听

    public void setAdInitListener(SoldaVioSdkAdInitListener listener) {
        // Each setter only hands the listener to the dispatcher. The implementation reads
        // listeners from ListenerRegistry and skips notification when the matching one is null.
        dispatcher.setAdInitListener(listener);
    }

    public void setArchivesGetFileListener(SoldaVioSdkArchivesGetFileListener listener) {
        dispatcher.setArchivesGetFileListener(listener);
    }

    public void setArchivesUploadFileListener(SoldaVioSdkArchivesUploadFileListener listener) {
        dispatcher.setArchivesUploadFileListener(listener);
    }

    public void setExitListener(SoldaVioSdkExitListener listener) {
        dispatcher.setExitListener(listener);
    }

    public void setGameProgressPointListener(SoldaVioSdkGamePointListener listener) {
        dispatcher.setGameProgressPointListener(listener);
    }

    public void setInitListener(SoldaVioSdkInitListener listener) {
        dispatcher.setInitListener(listener);
    }

    public void setInterstitialAdListener(SoldaVioSdkInterstitialAdListener listener) {
        dispatcher.setInterstitialAdListener(listener);
    }

    public void setLoginListener(SoldaVioSdkLoginListener listener) {
        dispatcher.setLoginListener(listener);
    }

    public void setLogoutListener(SoldaVioSdkLogoutListener listener) {
        dispatcher.setLogoutListener(listener);
    }

    public void setOpenUserCenterListener(SoldaVioSdkOpenUserCenterListener listener) {
        dispatcher.setOpenUserCenterListener(listener);
    }

    public void setPayListener(SoldaVioSdkPayListener listener) {
        dispatcher.setPayListener(listener);
    }

    public void setRealNameListener(SoldaVioSdkRealNameListener listener) {
        dispatcher.setRealNameListener(listener);
    }

    public void setRewardAdListener(SoldaVioSdkRewardAdListener listener) {
        dispatcher.setRewardAdListener(listener);
    }

    public void setSubmitRoleListener(SoldaVioSdkSubmitRoleListener listener) {
        dispatcher.setSubmitRoleListener(listener);
    }
}
