package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.activation.ActivationManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.config.GlobalConfig;
import soldavio.listener.ListenerRegistry;
import soldavio.model.InitResponse;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * The SDK's own implementation (platforms "okgame" and "okgame-hwb", and the default for the
 * calls the dispatcher always sends here). Each method does the job the dispatcher names for it.
 * State lives in GlobalConfig, since "okgame-hwb" gets two instances of this class.
 */
public class SoldaVioSdkInterfaceImpl implements SoldaVioSdkInterface {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
        SoldaVioSdkApplication.currentActivity = activity;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 初始化：取服务端配置，安装激活，通知游戏，再补上初始化成功前请求的登录
     */
    @Override
    public void initSdk(final Activity activity, SoldaVioSdkInitModel initModel) {
        SoldaVioSdkApplication.currentActivity = activity;
        ServerApi.init(activity, new ApiCallback<InitResponse>() {
            @Override
            public void onSuccess(InitResponse response) {
                InitResponse.Data config = response.getData();
                GlobalConfig.wxAppId = config.getWxAppId();
                GlobalConfig.qqAppId = config.getQqAppId();
                GlobalConfig.tapClientId = config.getTapClientId();
                GlobalConfig.tapClientSecret = config.getTapClientSecret();
                GlobalConfig.bgImage = config.getBgImage();
                GlobalConfig.userCenterBgImage = config.getUserCenterBgImage();
                GlobalConfig.isDeployed = config.isDeployed();
                GlobalConfig.minorPayLimitEnabled = config.isMinorPayLimitEnabled();
                GlobalConfig.debug = config.isDebug();
                GlobalConfig.initSucceeded = true;

                ActivationManager.activate(activity, GlobalConfig.adId);

                String msg = ResourceUtil.getString(activity, "joy_string_tips_init_success");
                Logger2.info(msg);
                if (ListenerRegistry.initListener != null) {
                    ListenerRegistry.initListener.onSuccess(new SoldaVioSdkInitCallBackModel(msg));
                }
                if (GlobalConfig.loginRequested) {
                    OKJOYSDK.getInstance().login(activity);
                }
            }

            @Override
            public void onError(int code, String message) {
                String msg = String.format("%s%s", ResourceUtil.getString(activity, "joy_string_tips_init_failed"), message);
                Logger2.error(msg);
                if (ListenerRegistry.initListener != null) {
                    ListenerRegistry.initListener.onFailure(new SoldaVioSdkInitCallBackModel(msg));
                }
            }
        });
    }

    @Override
    public void login(Activity activity, String extra) {
    }

    @Override
    public void pay(Activity activity, String extra, SoldaVioSdkPayModel payModel) {
    }

    @Override
    public void submitRoleInfo(Activity activity, String action, SoldaVioSdkRoleModel userRoleInfoModel) {
    }

    @Override
    public void loginWithToken(Activity activity, String token, String extra) {
    }

    /**
     * 关闭账号切换
     */
    @Override
    public void setDebugMode(Activity activity, boolean isDebug) {
        GlobalConfig.accountSwitchDisabled = isDebug;
    }

    @Override
    public void showFloatWindow(Activity activity, boolean isFixed, String gravity) {
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    @Override
    public void onStart(Activity activity) {
        SoldaVioSdkApplication.currentActivity = activity;
    }

    @Override
    public void setUserId(Activity activity, String googleAdjustToken) {
    }

    @Override
    public void setExtraInfo(Activity activity, String key, String value) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onLowMemory(Activity activity) {
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void switchAccount(Activity activity) {
    }

    @Override
    public void exitGame(Activity activity) {
    }
}
