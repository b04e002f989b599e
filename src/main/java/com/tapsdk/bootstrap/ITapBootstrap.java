/*
 * Declares the account-facing operations of the SDK: setup with an Activity and a TapConfig,
 * language choice, TapTap login with requested permissions, listeners for login results and user
 * status, user and detail lookups, token access, logout, the user center and a test-qualification
 * query. Lookups hand their results to a Callback rather than returning them; only isInitialized
 * and getCurrentToken return a value directly.
 */
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.account.TapUserStatusChangedListener;
import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.account.entities.TapUserDetails;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

/**
 * Implemented by the single instance that TapBootstrap holds; its static methods forward to these
 * members one to one, except that login filters by login type.
 */
public interface ITapBootstrap {


    /**
     * 初始化TapSDK
     *
     * @param activity
     * @param tapConfig
     */
    void init(Activity activity, TapConfig tapConfig);

    /**
     * 是否已经初始化
     */
    boolean isInitialized();

    /**
     * 指定语言
     *
     * @param preferredLanguage
     */
    void setPreferLang(int preferredLanguage);

    /**
     * 注册登录回调
     *
     * @param tapLoginResultListener
     */
    void registerLoginResultListener(TapLoginResultListener tapLoginResultListener);

    /**
     * TapTap 登录
     *
     * @param activity
     * @param permissions
     */
    void loginByTapTap(Activity activity, String... permissions);

    /**
     * 监听登录状态的变化
     *
     * @param listener
     */
    void registerUserStatusChangeListener(TapUserStatusChangedListener listener);

    /**
     * 获取基本用户信息
     */
    void getUserInfo(Callback<TapUser> userCallback);


    /**
     * 获取额外更丰富的用户信息
     */
    void getUserDetailInfo(Callback<TapUserDetails> userCallback);


    /**
     * 获得当前的登录凭证
     */
    AccessToken getCurrentToken();

    /**
     * 登出
     */
    void logout();

    /**
     * 打开 Tap 用户中心
     */
    void openUserCenter(Activity activity);

    /**
     * 获得测试资格
     *
     * @param tapTestQualificationCallback
     */
    void getTestQualification(Callback<Boolean> tapTestQualificationCallback);

}
