/*
 * Carries out each SDK feature. It calls server APIs through ServerApi, requests ads through
 * SigmobAdManager, starts the SDK's own Activities, and turns every asynchronous result into a
 * callback model for the game's listener in ListenerRegistry. No instance fields exist: shared
 * state lives in static GlobalConfig fields, SoldaVioSdkApplication.currentActivity,
 * CallbackHolder and the account stores. Order matters in two places. initSdk fills GlobalConfig
 * and then replays a pending login when loginRequested is set. The login flow installs its
 * CallbackHolder callback before it launches the login page, which hands back the account through
 * that callback.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesGetFileCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesUploadFileCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInterstitialAdCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRewardAdCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.account.LoginAccountStore;
import soldavio.activation.ActivationManager;
import soldavio.ad.SigmobAdManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.callback.InterstitialCallback;
import soldavio.callback.RewardCallback;
import soldavio.config.GlobalConfig;
import soldavio.listener.ListenerRegistry;
import soldavio.listener2.Callback;
import soldavio.listener2.CallbackHolder;
import soldavio.login.RealNameApi;
import soldavio.model.AdEvent;
import soldavio.model.ArchivesResponse;
import soldavio.model.InitResponse;
import soldavio.role.RoleSubmitter;
import soldavio.taptap.TapLoginManager;
import soldavio.pay.PayHelper;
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
        // Keeps the shared current-activity reference pointing at the newest screen. initSdk, pay
        // and onStart update it too.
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
        // Set before the request starts, so code that runs during init and reads currentActivity
        // sees this screen.
        SoldaVioSdkApplication.currentActivity = activity;
        // Asynchronous. Exactly one of onSuccess or onError receives the outcome, and nothing
        // after this call waits for it.
        ServerApi.init(activity, new ApiCallback<InitResponse>() {
            @Override
            public void onSuccess(InitResponse response) {
                // All server settings are copied into GlobalConfig before initSucceeded is set to
                // true. On one thread, code that checks that flag therefore finds the config
                // already filled.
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

                // Activation runs only after the config is stored. It uses the ad id already held
                // in GlobalConfig, which this callback does not set.
                ActivationManager.activate(activity, GlobalConfig.adId);

                String msg = ResourceUtil.getString(activity, "joy_string_tips_init_success");
                Logger2.info(msg);
                // With no init listener the result is only logged.
                if (ListenerRegistry.initListener != null) {
                    ListenerRegistry.initListener.onSuccess(new SoldaVioSdkInitCallBackModel(msg));
                }
                // Replays a login the game asked for before init finished. The login path clears
                // loginRequested first, so each request is replayed at most once.
                if (GlobalConfig.loginRequested) {
                    OKJOYSDK.getInstance().login(activity);
                }
            }

            @Override
            public void onError(int code, String message) {
                // "%s%s" just joins the localized failure prefix and the server message with no
                // separator. A null message is printed as "null".
                String msg = String.format("%s%s", ResourceUtil.getString(activity, "joy_string_tips_init_failed"), message);
                Logger2.error(msg);
                if (ListenerRegistry.initListener != null) {
                    ListenerRegistry.initListener.onFailure(new SoldaVioSdkInitCallBackModel(msg));
                }
            }
        });
    }

    /**
     * 播放激励广告，extra 为广告位码；各事件交给 rewardAdListener
     */
    @Override
    public void login(Activity activity, String extra) {
        // The listener is read once, when the ad is requested. Replacing it later does not
        // redirect events of an ad already in flight.
        final SoldaVioSdkRewardAdListener listener = ListenerRegistry.rewardAdListener;
        // When no listener is set, null is passed instead of a callback. Without this check, each
        // method below would dereference a null listener.
        SigmobAdManager.getInstance().requestRewardAd(activity, extra, listener == null ? null : new RewardCallback() {
            @Override
            public void onAdPlayStart(AdEvent event) {
                // Every event is turned into the same model: the placement code plus the event
                // message.
                listener.onAdPlayStart(new SoldaVioSdkRewardAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }

            @Override
            public void onAdPlayEnd(AdEvent event) {
                listener.onAdPlayEnd(new SoldaVioSdkRewardAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }

            @Override
            public void onAdRewarded(AdEvent event) {
                listener.onAdRewarded(new SoldaVioSdkRewardAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }

            @Override
            public void onAdClosed(AdEvent event) {
                listener.onAdClosed(new SoldaVioSdkRewardAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }

            @Override
            public void onAdClicked(AdEvent event) {
                listener.onAdClicked(new SoldaVioSdkRewardAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }

            @Override
            public void onAdFailed(AdEvent event) {
                listener.onAdFailed(new SoldaVioSdkRewardAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }
        });
    }

    /**
     * 支付：PayHelper 检查订单、未成年人限制，再打开支付页面（版署模式下直接下单）
     */
    @Override
    public void pay(Activity activity, String extra, SoldaVioSdkPayModel payModel) {
        // extra is the userId from OKJOYSDK.pay. Order checks, the minor limits and opening the
        // payment page all happen in PayHelper.
        SoldaVioSdkApplication.currentActivity = activity;
        PayHelper.pay(activity, extra, payModel);
    }

    /**
     * 角色信息上报
     */
    @Override
    public void submitRoleInfo(Activity activity, String action, SoldaVioSdkRoleModel userRoleInfoModel) {
        // No listener is notified here. Any submit-role result is left to RoleSubmitter.
        RoleSubmitter.submitRole(activity, action, userRoleInfoModel);
    }

    /**
     * 游戏进度打点：token 为打点名称，extra 为扩展信息，带上最近上报的角色
     */
    @Override
    public void loginWithToken(final Activity activity, final String token, String extra) {
        // The user id comes from the account saved at login, and the role from
        // GlobalConfig.lastRoleModel. Both are read at call time, so after logout the stored
        // account is gone.
        ServerApi.reportTimePoint(activity, AccountManager.getUserId(activity), GlobalConfig.lastRoleModel, token, extra, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The success text is looked up only when someone will receive it. The failure
                // text is always built because it is also logged.
                if (ListenerRegistry.gamePointListener != null) {
                    String msg = ResourceUtil.getString(activity, "joy_string_tips_game_point_success");
                    ListenerRegistry.gamePointListener.onSuccess(new SoldaVioSdkGamePointCallBackModel(token, msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                String msg = String.format("%s%s", ResourceUtil.getString(activity, "joy_string_tips_game_point_failed"), message);
                Logger2.error(msg);
                if (ListenerRegistry.gamePointListener != null) {
                    ListenerRegistry.gamePointListener.onFailure(new SoldaVioSdkGamePointCallBackModel(token, msg));
                }
            }
        });
    }

    /**
     * 关闭账号切换
     */
    @Override
    public void setDebugMode(Activity activity, boolean isDebug) {
        // isDebug is really the closed flag from closeAccountSwitch: true disables account
        // switching.
        GlobalConfig.accountSwitchDisabled = isDebug;
    }

    /**
     * 获取存档：gravity 为存档键
     */
    @Override
    public void showFloatWindow(final Activity activity, boolean isFixed, final String gravity) {
        // gravity is the archive key. It is echoed back in both outcomes so the game can match
        // replies when several fetches are pending.
        ServerApi.getArchivesFile(activity, AccountManager.getUserId(activity), gravity, new ApiCallback<ArchivesResponse>() {
            @Override
            public void onSuccess(ArchivesResponse response) {
                if (ListenerRegistry.archivesGetFileListener != null) {
                    String msg = ResourceUtil.getString(activity, "joy_string_tips_archives_get_success");
                    // The value is taken from the response data. Failure reports the same key with
                    // a null value.
                    ListenerRegistry.archivesGetFileListener.onSuccess(new SoldaVioSdkArchivesGetFileCallBackModel(gravity, response.getData().getValue(), msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                String msg = String.format("%s%s", ResourceUtil.getString(activity, "joy_string_tips_archives_get_failed"), message);
                Logger2.error(msg);
                if (ListenerRegistry.archivesGetFileListener != null) {
                    ListenerRegistry.archivesGetFileListener.onFailure(new SoldaVioSdkArchivesGetFileCallBackModel(gravity, null, msg));
                }
            }
        });
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        // A single static switch, so it affects logging for the whole SDK, not just this instance.
        Logger2.enabled = enabled;
    }

    @Override
    public void onStart(Activity activity) {
        // Returning to a screen restores it as the current activity.
        SoldaVioSdkApplication.currentActivity = activity;
    }

    /**
     * 播放插屏广告，googleAdjustToken 为广告位码；各事件交给 interstitialAdListener
     */
    @Override
    public void setUserId(Activity activity, String googleAdjustToken) {
        // Read once at request time. A null listener means a null callback, as for reward ads.
        final SoldaVioSdkInterstitialAdListener listener = ListenerRegistry.interstitialAdListener;
        // Interstitial events have no reward step: start, end, close, click and failure map one to
        // one onto the listener.
        SigmobAdManager.getInstance().requestInterstitialAd(activity, googleAdjustToken, listener == null ? null : new InterstitialCallback() {
            @Override
            public void onAdPlayStart(AdEvent event) {
                listener.onAdPlayStart(new SoldaVioSdkInterstitialAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }

            @Override
            public void onAdPlayEnd(AdEvent event) {
                listener.onAdPlayEnd(new SoldaVioSdkInterstitialAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }

            @Override
            public void onAdClosed(AdEvent event) {
                listener.onAdClosed(new SoldaVioSdkInterstitialAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }

            @Override
            public void onAdClicked(AdEvent event) {
                listener.onAdClicked(new SoldaVioSdkInterstitialAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }

            @Override
            public void onAdFailed(AdEvent event) {
                listener.onAdFailed(new SoldaVioSdkInterstitialAdCallBackModel(event.getPlacementCode(), event.getMessage()));
            }
        });
    }

    /**
     * 上传存档
     */
    @Override
    public void setExtraInfo(final Activity activity, final String key, String value) {
        // Only the key is echoed back in the callback models, not the uploaded value.
        ServerApi.uploadArchivesFile(activity, AccountManager.getUserId(activity), key, value, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (ListenerRegistry.archivesUploadFileListener != null) {
                    String msg = ResourceUtil.getString(activity, "joy_string_tips_archives_upload_success");
                    ListenerRegistry.archivesUploadFileListener.onSuccess(new SoldaVioSdkArchivesUploadFileCallBackModel(key, msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                String msg = String.format("%s%s", ResourceUtil.getString(activity, "joy_string_tips_archives_upload_failed"), message);
                Logger2.error(msg);
                if (ListenerRegistry.archivesUploadFileListener != null) {
                    ListenerRegistry.archivesUploadFileListener.onFailure(new SoldaVioSdkArchivesUploadFileCallBackModel(key, msg));
                }
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
    }

    /**
     * 打开用户中心
     */
    @Override
    public void onPause(Activity activity) {
        // Launched from the given activity, so a non-null Activity is required here. No listener
        // is notified on opening.
        activity.startActivity(new Intent(activity, SoldaVioUserCenterActivity.class));
    }

    @Override
    public void onStop(Activity activity) {
    }

    /**
     * 退出游戏：确认后通知游戏退出，取消则留在游戏中
     */
    @Override
    public void onDestroy(final Activity activity) {
        // Confirming only notifies the exit listener, and nothing here finishes the activity, so
        // the game has to quit itself in onSuccess. Without an exit listener, neither button has
        // any effect in this code.
        new SoldaVioCustomTipsDialog(activity)
                .setMessage(ResourceUtil.getString(activity, "joy_string_tips_exit_game_confirm"))
                .setShowCancelButton(true)
                .setOnButtonClickListener(new SoldaVioCustomTipsDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(View view) {
                        if (ListenerRegistry.exitListener != null) {
                            // The cancel message joins the exit-failed prefix and the cancel
                            // reason, e.g. prefix P plus reason R gives "PR".
                            String msg = String.format("%s%s", ResourceUtil.getString(activity, "joy_string_tips_exit_failed"),
                                    ResourceUtil.getString(activity, "joy_string_tips_exit_cancel"));
                            ListenerRegistry.exitListener.onFailure(new SoldaVioSdkExitCallBackModel(msg));
                        }
                    }

                    @Override
                    public void onConfirmClick(View view) {
                        if (ListenerRegistry.exitListener != null) {
                            String msg = ResourceUtil.getString(activity, "joy_string_tips_exit_success");
                            ListenerRegistry.exitListener.onSuccess(new SoldaVioSdkExitCallBackModel(msg));
                        }
                    }
                })
                .show();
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

    /**
     * 登录：打开登录页面。页面交回账号后，需要时先输入激活码，再保存账号、置登录状态、通知游戏；
     * 未实名的账号接着打开实名认证（登录模式，须完成）
     */
    @Override
    public void logout(final Activity activity) {
        // Cleared first so that a later init success does not launch this login page a second
        // time.
        GlobalConfig.loginRequested = false;
        // A static slot read by the login page. It must be set before startActivity below, and a
        // second login call replaces the earlier callback.
        CallbackHolder.callback = new Callback<Account>() {
            @Override
            public void onResult(final Account account) {
                // Each account returned by the login page goes through activation first. Only its
                // success finishes the login.
                soldavio.activation2.ActivationManager.startActivation(activity, account.getUserId(), new soldavio.activation2.ActivationManager.ActivationCallback() {
                    @Override
                    public void onSuccess() {
                        onLoginSuccess(activity, account);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling activation is the one login failure reported to the game. The
                        // message is the login-failed prefix followed by the cancel reason.
                        String msg = String.format("%s%s", ResourceUtil.getString(activity, "joy_string_tips_login_failed"),
                                ResourceUtil.getString(activity, "joy_string_tips_login_cancel"));
                        Logger2.error(msg);
                        if (ListenerRegistry.loginListener != null) {
                            ListenerRegistry.loginListener.onFailure(new SoldaVioSdkLoginCallBackModel(msg));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // 激活码弹窗仍打开，可再次输入
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        // Started last, once the callback it will use is in place.
        activity.startActivity(new Intent(activity, SoldaVioLoginActivity.class));
    }

    /**
     * Completes a login. It persists the account in both AccountManager and LoginAccountStore,
     * sets isLoggedIn, tells the game, and then starts real-name verification if the account needs
     * it.
     */
    private void onLoginSuccess(Activity activity, Account account) {
        AccountManager.saveAccount(activity, account);
        LoginAccountStore.save(activity, account);
        GlobalConfig.isLoggedIn = true;

        String msg = ResourceUtil.getString(activity, "joy_string_tips_login_success");
        Logger2.info(msg);
        if (ListenerRegistry.loginListener != null) {
            // The game receives the user id and token in the same model as the success message.
            ListenerRegistry.loginListener.onSuccess(new SoldaVioSdkLoginCallBackModel(msg, account.getUserId(), account.getToken()));
        }

        // Login success is already reported before this step, so the game sees a logged-in user
        // even while real-name verification is still pending.
        if (!account.isRealName()) {
            RealNameApi.setCallback(new RealNameApi.RealNameCallback() {
                @Override
                public void onSuccess(Account account) {
                    // An empty or null age becomes 0, and "18" becomes 18. A non-numeric value
                    // would make parseInt throw NumberFormatException.
                    int age = TextUtils.isEmpty(account.getAge()) ? 0 : Integer.parseInt(account.getAge());
                    if (ListenerRegistry.realNameListener != null) {
                        ListenerRegistry.realNameListener.onSuccess(new SoldaVioSdkRealNameCallBackModel(true, account.getRealNameId(), age));
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling during login is only logged at debug level. The game gets no
                    // real-name callback for it.
                    Logger2.debug("用户登录时取消实名认证");
                }
            });
            Intent intent = new Intent(activity, SoldaVioRealNameActivity.class);
            // Both extras are true: verification is opened from login and marked as required.
            intent.putExtra("isLogin", true);
            intent.putExtra("isMust", true);
            activity.startActivity(intent);
        }
    }

    @Override
    public void switchAccount(Activity activity) {
    }

    /**
     * 注销：清除当前账号和登录状态，退出 TapTap 登录，通知游戏
     */
    @Override
    public void exitGame(Activity activity) {
        // Uses the application context and never touches the activity parameter, so logout works
        // even when the activity is null.
        Context context = SoldaVioSdkApplication.getAppContext();
        AccountManager.clearAccount(context);
        GlobalConfig.isLoggedIn = false;
        // Signs out of TapTap as well, so the next login does not silently reuse that session.
        TapLoginManager.getInstance().logout();
        String msg = ResourceUtil.getString(context, "joy_string_tips_logout_success");
        Logger2.info(msg);
        if (ListenerRegistry.logoutListener != null) {
            // Logout has no failure path: once the account is cleared, success is always reported
            // when a listener is set.
            ListenerRegistry.logoutListener.onSuccess(new SoldaVioSdkLogoutCallBackModel(msg));
        }
    }
}
