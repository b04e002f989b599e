/*
 * Exposes the SDK's account operations as static methods that forward to one shared ITapBootstrap
 * instance, created when the class loads, so every caller in the process reaches the same object.
 * Most methods pass their arguments through unchanged. login acts only for login type 0, and
 * updateLoginConfig goes straight to TapLoginHelper instead of through the shared instance.
 */
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.account.TapUserStatusChangedListener;
import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.account.entities.TapUserDetails;
import com.tapsdk.bootstrap.entities.TapSdkInitResult;
import com.tapsdk.bootstrap.init.exceptions.UnInitializedError;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

public class TapBootstrap {

    /**
     * Static final, so it is never replaced: listeners registered here and all later queries reach
     * this same object.
     */
    private static final ITapBootstrap bootStrapImpl = new TapBootstrapImpl();

    /**
     * 初始化TapSDK
     *
     * @param activity
     * @param tapConfig
     */
    public static void init(Activity activity, TapConfig tapConfig) {
        bootStrapImpl.init(activity, tapConfig);
    }


    /**
     * 是否已经初始化
     */
    public static boolean isInitialized() {
        return bootStrapImpl.isInitialized();
    }

    /**
     * 是否已经初始化
     */
    private static void isInitialized(Callback<TapSdkInitResult> initCallback) {
        // Reports the state through the callback rather than a return value: success carries a new
        // TapSdkInitResult, otherwise onFail receives an UnInitializedError.
        if (bootStrapImpl.isInitialized()) {
            initCallback.onSuccess(new TapSdkInitResult());
        } else {
            initCallback.onFail(new UnInitializedError());
        }
    }

    /**
     * 注册登录回调
     *
     * @param tapLoginResultListener
     */
    public static void registerLoginResultListener(TapLoginResultListener tapLoginResultListener) {
        bootStrapImpl.registerLoginResultListener(tapLoginResultListener);
    }


    /**
     * 登录，loginType 为 0 时使用 TapTap 登录
     *
     * @param activity
     * @param loginType
     * @param permissions
     */
    public static void login(Activity activity, int loginType, String... permissions) {
        // Any other value, such as 1, falls through and does nothing, with no callback and no
        // error.
        if (loginType == 0) {
            bootStrapImpl.loginByTapTap(activity, permissions);
        }
    }

    public static void updateLoginConfig(LoginSdkConfig loginSdkConfig) {
        // A null config is ignored, so the current login configuration stays as it was.
        if (loginSdkConfig != null) {
            // Applied directly to TapLoginHelper, so this call does not pass through
            // bootStrapImpl.
            TapLoginHelper.changeTapLoginConfig(loginSdkConfig);
        }
    }

    /**
     * 监听登录状态的变化
     *
     * @param listener
     */
    public static void registerUserStatusChangeListener(TapUserStatusChangedListener listener) {
        bootStrapImpl.registerUserStatusChangeListener(listener);
    }

    /**
     * 获取基本用户信息
     */
    public static void getUser(Callback<TapUser> userCallback) {
        bootStrapImpl.getUserInfo(userCallback);
    }

    /**
     * 获取额外丰富的用户信息
     */
    public static void getUserDetails(Callback<TapUserDetails> userCallback) {
        bootStrapImpl.getUserDetailInfo(userCallback);
    }


    /**
     * 获得当前的登录凭证
     */
    public static AccessToken getCurrentToken() {
        return bootStrapImpl.getCurrentToken();
    }

    /**
     * 登出
     */
    public static void logout() {
        bootStrapImpl.logout();
    }


    /**
     * 打开用户中心
     */
    private static void openUserCenter(Activity activity) {
        bootStrapImpl.openUserCenter(activity);
    }


    /**
     * 指定语言
     *
     * @param preferredLanguage
     */
    public static void setPreferredLanguage(int preferredLanguage) {
        // Passed on as a plain int; its range is not checked here.
        bootStrapImpl.setPreferLang(preferredLanguage);
    }

    /**
     * 获得测试资格
     *
     * @param tapTestQualificationCallback
     */
    public static void getTestQualification(Callback<Boolean> tapTestQualificationCallback) {
        // The answer arrives through the callback as a Boolean, not as a return value.
        bootStrapImpl.getTestQualification(tapTestQualificationCallback);
    }

}
