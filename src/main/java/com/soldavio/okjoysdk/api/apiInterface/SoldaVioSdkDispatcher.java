/*
 * Routes every SDK call from the game to one SoldaVioSdkInterface implementation, created by
 * reflection from a platform key that AppInfo reads in the constructor, with the "okgame" class as
 * the fallback. Each call is passed to that delegate, sent only to the default "okgame" instance,
 * or sent to the default first and then also to the delegate when a channel SDK is active. Entry
 * points such as initSdk, pay, logout and onDestroy check their inputs first and report failures
 * through listeners that the set*Listener methods store in the static ListenerRegistry.
 * GlobalConfig holds shared state: initSdk writes the ids and initStarted, pay reads isLoggedIn,
 * and logout reads initSucceeded and sets loginRequested.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import soldavio.activation.ActivationManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.config.GlobalConfig;
import soldavio.listener.ListenerRegistry;
import soldavio.model.PayParamsHolder;
import soldavio.util.Logger2;
import soldavio.util.AppInfo;
import soldavio.util.ResourceUtil;

/**
 * Routes each SDK call to one channel implementation chosen by the SOLDAVIO_PLATFORM value. Some
 * calls always go to the default "okgame" implementation instead, or in addition.
 */
public class SoldaVioSdkDispatcher implements SoldaVioSdkInterface {
    /**
     * Tag for android.util.Log, used by the lifecycle pass-throughs and the listener setters; the
     * other entry points log through Logger2 instead.
     */
    public static String logTag = "soldavio_sdk_log";

    /**
     * Latest non-null Activity handed to an entry point that stores it, returned by getActivity;
     * it stays null until such a call arrives, and a later null argument does not clear it.
     */
    public Activity currentActivity;
    /**
     * Resolved once, when the field is initialised, from SoldaVioSdkApplication; used for string
     * resources and toasts when the caller's Activity is null and cannot serve as a Context.
     */
    public Context appContext= SoldaVioSdkApplication.getAppContext();

    /**
     * Maps a platform key to the class name of its implementation; both "okgame" keys point to the
     * same default class.
     */
    public final Map<String, String> channelClassNames = new HashMap<>();
    /**
     * True only when a non-okgame channel class loaded successfully; it turns on the server
     * product check in pay and the second role report in submitRoleInfo.
     */
    public boolean useChannelSdk = false;
    /**
     * Raw manifest value, kept so that individual calls can send the "mmy" platform, compared
     * without regard to case, to the default instance.
     */
    public String platform = "";
    /**
     * Set only in the constructor; after it finishes this is never null unless the default class
     * could not be created either.
     */
    public SoldaVioSdkInterface delegate = null;
    /**
     * Instances keyed by platform key, so getDefaultInterface returns the same object on every
     * call instead of building a new one.
     */
    public final Map<String, SoldaVioSdkInterface> interfaceCache = new HashMap<>();

    // 记录各回调监听接口是否已设置
    public boolean initListenerSet;
    /**
     * Each flag becomes true once its setter runs, even when the setter gets a null listener, and
     * is never reset; the dispatcher reads the flags only to pick which log line to write.
     */
    public boolean loginListenerSet;
    public boolean logoutListenerSet;
    public boolean submitRoleListenerSet;
    public boolean payListenerSet;
    public boolean openUserCenterListenerSet;
    public boolean rewardAdListenerSet;
    public boolean interstitialAdListenerSet;
    public boolean realNameListenerSet;
    public boolean archivesUploadListenerSet;
    public boolean archivesGetFileListenerSet;
    public boolean gamePointListenerSet;

    /**
     * The context is used only to read the platform key; the constructor must run before any other
     * method because every pass-through dereferences delegate.
     */
    public SoldaVioSdkDispatcher(Context context) {
        channelClassNames.put("okgame", "com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl");
        channelClassNames.put("okgame-hwb", "com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl");
        channelClassNames.put("ssjj", "com.soldavio.channel.SoldaVio4399ChannelSdk");
        channelClassNames.put("blbl", "com.soldavio.channel.SoldaVioBilibiliChannelSdk");
        channelClassNames.put("mmy", "com.soldavio.channel.SoldaVioMmyChannelSdk");
        channelClassNames.put("vivo", "com.soldavio.channel.SoldaVioVivoChannelSdk");
        channelClassNames.put("oppo", "com.soldavio.channel.SoldaVioOppoChannelSdk");
        channelClassNames.put("xiaomi", "com.soldavio.channel.SoldaVioXiaoMiChannelSdk");
        channelClassNames.put("meizu", "com.soldavio.channel.SoldaVioMeizuChannelSdk");
        channelClassNames.put("ysdk", "com.soldavio.channel.SoldaVioYsdkChannelSdk");
        channelClassNames.put("huawei", "com.soldavio.channel.SoldaVioHuaweiChannelSdk");
        channelClassNames.put("samsung", "com.soldavio.channel.SoldaVioSamsungChannelSdk");
        channelClassNames.put("baidu", "com.soldavio.channel.SoldaVioBaiduChannelSdk");
        channelClassNames.put("aligames", "com.soldavio.channel.SoldaVioAligamesChannelSdk");
        channelClassNames.put("hs", "com.soldavio.channel.SoldaVioHeishaChannelSdk");
        channelClassNames.put("nubia", "com.soldavio.channel.SoldaVioNubiaChannelSdk");

        // manifest.xml中配置的渠道号
        String manifestPlatform = AppInfo.getPlatform(context);
        platform = manifestPlatform;
        // The parent check ignores case, but the map lookup below does not: a value of "OKGAME"
        // first gives useChannelSdk true, then finds no class name, and ends up on the fallback
        // with useChannelSdk reset to false.
        boolean isParentChannel = manifestPlatform.equalsIgnoreCase("okgame")
                || manifestPlatform.equalsIgnoreCase("okgame-hwb");
        useChannelSdk = !isParentChannel;

        // A key missing from the table gives null here, so no reflection is tried for it.
        String className = channelClassNames.get(manifestPlatform);
        if (className != null) {
            delegate = loadInterface(manifestPlatform, className);
        }
        // An unlisted key, or a channel class that is absent or cannot be created, uses the default.
        if (delegate == null) {
            // The fallback is the default implementation, so channel-only behaviour such as the
            // product check must be switched off again.
            useChannelSdk = false;
            Log.i(logTag, "请检查 AndroidManifest.xml 是否正确配置 SOLDAVIO_PLATFORM 参数");
            delegate = getDefaultInterface();
        }
    }

    /**
     * Static accessor for the delegate field, used by the anonymous callback in pay to reach the
     * enclosing dispatcher's delegate.
     */
    public static SoldaVioSdkInterface getDelegate(SoldaVioSdkDispatcher dispatcher) {
        return dispatcher.delegate;
    }

    /**
     * 获取默认的渠道实现类
     */
    public final SoldaVioSdkInterface getDefaultInterface() {
        // Goes through the same cache as the constructor. With platform "okgame" the delegate and
        // this result are the same object; with "okgame-hwb" they are two separate instances of
        // the same class, because they are cached under different keys.
        String defaultPlatform = "okgame";
        String className = channelClassNames.get(defaultPlatform);
        return this.loadInterface(defaultPlatform, className);
    }

    /**
     * 根据渠道号加载对应的类
     */
    public final <T extends SoldaVioSdkInterface> T loadInterface (String key, String className) {
        // A failed creation leaves instance null and stores null under the key; since get then
        // returns null again, the next call with that key tries the reflection again.
        SoldaVioSdkInterface instance = interfaceCache.get(key);
        if(instance == null) {
            try {
                // Class.newInstance needs a public no-argument constructor on the named class; any
                // exception is printed and swallowed, so the caller only sees a null result.
                instance = (SoldaVioSdkInterface) Class.forName(className).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            interfaceCache.put(key, instance);
        }
        // Unchecked cast: the object is only known to be a SoldaVioSdkInterface, so a caller
        // asking for a narrower T could get a ClassCastException at the assignment site.
        return (T) instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(logTag, "调用 SOLDAVIO SDK 接口 onActivityResult");
        // Passed to the delegate unchanged; currentActivity is not updated here.
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onPause");
        // A null argument keeps the previous currentActivity, but the delegate still receives the
        // original, possibly null, argument.
        if (activity != null) {
            currentActivity = activity;
        }
        delegate.onCreate(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(logTag, "调用 SOLDAVIO SDK 扩展接口 onRequestPermissionsResult");
        delegate.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void initSdk(Activity activity, SoldaVioSdkInitModel soldaVioSdkInitModel) {
        Logger2.info("调用 SOLDAVIO SDK 初始化接口");
        Logger2.info(initListenerSet ? "初始化回调监听接口已调用" : "初始化回调监听接口未调用");

        // Prefix joined with a more specific resource string for each failure, for example the
        // prefix followed by the missing-Activity text.
        String tipText = ResourceUtil.getString(appContext, "joy_string_tips_init_failed");
        // 判断activity
        if (activity == null) {
            String msg = String.format("%s%s", tipText,
                    ResourceUtil.getString(appContext, "joy_string_tips_activity_cannot_be_empty"));
            Logger2.error(msg);
            // The failure reaches the game only if setInitListener ran earlier with a non-null
            // listener; otherwise it is only logged.
            if (ListenerRegistry.initListener != null) {
                SoldaVioSdkInitCallBackModel soldaVioSdkInitCallBackModel = new SoldaVioSdkInitCallBackModel(msg);
                ListenerRegistry.initListener.onFailure(soldaVioSdkInitCallBackModel);
            }
            return;
        } else {
            currentActivity = activity;
        }

        // All three values come from the Activity's configuration and must be non-empty; the
        // checks below run in this order and stop at the first one that fails.
        String platformId = AppInfo.getPlatform(activity);
        String gameId = AppInfo.getGameId(activity);
        String adId = AppInfo.getAdId(activity);

        // 判断渠道号
        if (TextUtils.isEmpty(platformId)){
            String msg = String.format("%s%s", tipText,
                    ResourceUtil.getString(activity, "joy_string_tips_platform_no_config"));
            Logger2.error(msg);
            if (ListenerRegistry.initListener != null) {
                SoldaVioSdkInitCallBackModel soldaVioSdkInitCallBackModel = new SoldaVioSdkInitCallBackModel(msg);
                ListenerRegistry.initListener.onFailure(soldaVioSdkInitCallBackModel);
            }
            return;
        }
        // 判断gameId
        if (TextUtils.isEmpty(gameId)){
            String msg = String.format("%s%s", tipText,
                    ResourceUtil.getString(activity, "joy_string_tips_game_id_no_config"));
            Logger2.error(msg);
            if (ListenerRegistry.initListener != null) {
                SoldaVioSdkInitCallBackModel soldaVioSdkInitCallBackModel = new SoldaVioSdkInitCallBackModel(msg);
                ListenerRegistry.initListener.onFailure(soldaVioSdkInitCallBackModel);
            }
            return;
        }
        // 判断adId
        if (TextUtils.isEmpty(adId)) {
            String msg = String.format("%s%s", tipText,
                    ResourceUtil.getString(activity, "joy_string_tips_ad_id_no_config"));
            Logger2.error(msg);
            if (ListenerRegistry.initListener != null) {
                SoldaVioSdkInitCallBackModel soldaVioSdkInitCallBackModel = new SoldaVioSdkInitCallBackModel(msg);
                ListenerRegistry.initListener.onFailure(soldaVioSdkInitCallBackModel);
            }
            return;
        }

        // 初始化SDK的核心参数
        GlobalConfig.channelName = platformId;
        GlobalConfig.gameId = gameId;
        GlobalConfig.adId = adId;

        // A null model is replaced by a default one whose ad debug flag depends on the release
        // level: empty gives true, "release" in any case gives false, and any other value such as
        // "beta" gives true.
        if (soldaVioSdkInitModel == null){
            soldaVioSdkInitModel = new SoldaVioSdkInitModel();
            String sdkReleaseLevel = AppInfo.getReleaseLevel(appContext);
            if (TextUtils.isEmpty(sdkReleaseLevel)){
                soldaVioSdkInitModel.setAdvDebug(true);
            } else if (sdkReleaseLevel.equalsIgnoreCase("release")){
                soldaVioSdkInitModel.setAdvDebug(false);
            } else {
                soldaVioSdkInitModel.setAdvDebug(true);
            }
        }

        // Marked before the delegate runs and whatever it reports; whether init succeeded is
        // tracked separately in GlobalConfig.initSucceeded.
        GlobalConfig.initStarted = true;
        delegate.initSdk(activity, soldaVioSdkInitModel);
    }

    @Override
    public void login(Activity activity, String param) {
        Logger2.info("调用 SOLDAVIO SDK 播放激励广告接口");
        Logger2.info(rewardAdListenerSet ? "激励广告回调监听接口已调用" : "激励广告回调监听接口未调用");
        // Passed straight to the delegate, with no Activity check and no currentActivity update.
        delegate.login(activity, param);
    }

    @Override
    public void pay(Activity activity, String gameOrder, SoldaVioSdkPayModel soldaVioSdkPayModel) {
        Logger2.info("调用 SOLDAVIO SDK 支付接口");
        Logger2.info(payListenerSet ? "支付回调监听接口已调用" : "支付回调监听接口未调用");
        String tipText = ResourceUtil.getString(appContext, "joy_string_tips_pay_failed");
        if (activity == null) {
            String msg = String.format("%s%s", tipText,
                    ResourceUtil.getString(appContext, "joy_string_tips_activity_cannot_be_empty"));
            Logger2.error(msg);
            // With no Activity, the application context is the only Context available for the
            // toast.
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel soldaVioSdkResultModel = new SoldaVioSdkPayCallBackModel(
                        soldaVioSdkPayModel.getOrderId(), soldaVioSdkPayModel.getProductId(), msg);
                ListenerRegistry.payListener.onFailure(soldaVioSdkResultModel);
            }
            return;
        }

        // The login state comes from GlobalConfig, which this class never sets itself.
        if (!GlobalConfig.isLoggedIn){
            String msg = String.format("%s%s", tipText,
                    ResourceUtil.getString(activity, "joy_string_tips_not_logged_in"));
            Logger2.error(msg);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel soldaVioSdkResultModel = new SoldaVioSdkPayCallBackModel(
                        soldaVioSdkPayModel.getOrderId(), soldaVioSdkPayModel.getProductId(), msg);
                ListenerRegistry.payListener.onFailure(soldaVioSdkResultModel);
            }
            return;
        }

        String productId = soldaVioSdkPayModel.getProductId();
        // Only the product id is checked here; the order id and the other model fields go to the
        // implementation as they are.
        if (TextUtils.isEmpty(productId)){
            String msg = String.format("%s%s", tipText,
                    ResourceUtil.getString(activity, "joy_string_tips_product_id_cannot_be_empty"));
            Logger2.error(msg);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel soldaVioSdkResultModel = new SoldaVioSdkPayCallBackModel(
                        soldaVioSdkPayModel.getOrderId(), soldaVioSdkPayModel.getProductId(), msg);
                ListenerRegistry.payListener.onFailure(soldaVioSdkResultModel);
            }
            return;
        }

        // 渠道SDK：先检查商品ID是否正确
        if (useChannelSdk) {
            // The dialog uses the caller's Activity and is closed in both callback branches.
            final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
            progressDialog.show();
            ServerApi.getProduct(activity, productId, new ApiCallback<PayParamsHolder>() {
                @Override
                public void onSuccess(PayParamsHolder paramsHolder) {
                    // The dialog may already be gone, for example if the user cancelled it, so it
                    // is cancelled only while still showing.
                    if (progressDialog.isShowing()){
                        progressDialog.cancel();
                    }

                    // 调用支付接口
                    getDelegate(SoldaVioSdkDispatcher.this).pay(activity, gameOrder, soldaVioSdkPayModel);
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (progressDialog.isShowing()){
                        progressDialog.cancel();
                    }

                    // Server error text is appended to a fixed prefix; errorCode is not put into
                    // the message.
                    String msg = "商品查询失败：" + message;
                    Logger2.error(msg);
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    if (ListenerRegistry.payListener != null) {
                        SoldaVioSdkPayCallBackModel soldaVioSdkResultModel = new SoldaVioSdkPayCallBackModel(
                                soldaVioSdkPayModel.getOrderId(), soldaVioSdkPayModel.getProductId(), msg);
                        ListenerRegistry.payListener.onFailure(soldaVioSdkResultModel);
                    }
                }
            });
        } else {
            // 调用支付接口
            delegate.pay(activity, gameOrder, soldaVioSdkPayModel);
        }
    }

    @Override
    public void submitRoleInfo(Activity activity, String eventName, SoldaVioSdkRoleModel soldaVioSdkRoleModel) {
        Logger2.info("调用 SOLDAVIO SDK 角色信息上报接口");
        Logger2.info(submitRoleListenerSet ? "提交角色信息回调监听接口已调用" : "提交角色信息回调监听接口未调用");
        // SOLDAVIO SDK 上报
        getDefaultInterface().submitRoleInfo(activity, eventName, soldaVioSdkRoleModel);
        // 渠道SDK 上报
        if (useChannelSdk) {
            delegate.submitRoleInfo(activity, eventName, soldaVioSdkRoleModel);
        }
    }

    @Override
    public void loginWithToken(Activity activity, String token, String eventName) {
        Logger2.info("调用 SOLDAVIO SDK 进度打点接口");
        Logger2.info(gamePointListenerSet ? "游戏进度打点回调监听接口已调用" : "游戏进度打点回调监听接口未调用");
        // Always handled by the default implementation, whatever the platform.
        getDefaultInterface().loginWithToken(activity, token, eventName);
    }

    @Override
    public void setDebugMode(Activity activity, boolean debugModeOn) {
        Logger2.info("调用 SOLDAVIO SDK 关闭账号切换接口");
        // Default implementation only; no delegate call on any platform.
        getDefaultInterface().setDebugMode(activity, debugModeOn);
    }

    @Override
    public void showFloatWindow(Activity activity, boolean show, String position) {
        Logger2.info("调用 SOLDAVIO SDK 获取存档接口");
        Logger2.info(archivesGetFileListenerSet ? "获取存档文件回调监听接口已调用" : "获取存档文件回调监听接口未调用");
        // Default implementation only; the flag read above only chooses the log line.
        getDefaultInterface().showFloatWindow(activity, show, position);
    }

    /**
     * Only logs: it neither sets a flag nor stores the listener in ListenerRegistry.
     */
    public void setAdInitListener(SoldaVioSdkAdInitListener soldaVioSdkAdInitListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 广告初始化监听接口 setAdInitListener");
    }

    public void setArchivesGetFileListener(SoldaVioSdkArchivesGetFileListener soldaVioSdkArchivesGetFileListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 获取存档监听接口 setArchivesGetFileListener");
        // The flag is set even for null, while a null listener leaves any listener registered
        // earlier in place; the same pattern holds for the other setters below.
        archivesGetFileListenerSet = true;
        if (soldaVioSdkArchivesGetFileListener != null) {
            ListenerRegistry.archivesGetFileListener = soldaVioSdkArchivesGetFileListener;
        }
    }

    public void setArchivesUploadFileListener(SoldaVioSdkArchivesUploadFileListener soldaVioSdkArchivesUploadFileListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 存档上传监听接口 setArchivesUploadFileListener");
        archivesUploadListenerSet = true;
        if (soldaVioSdkArchivesUploadFileListener != null) {
            ListenerRegistry.archivesUploadFileListener = soldaVioSdkArchivesUploadFileListener;
        }
    }

    /**
     * Unlike the other setters this one has no flag, so only the registry entry records it.
     */
    public void setExitListener(SoldaVioSdkExitListener soldaVioSdkExitListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 退出游戏监听接口 setExitListener");
        if (soldaVioSdkExitListener != null) {
            ListenerRegistry.exitListener = soldaVioSdkExitListener;
        }
    }

    public void setGameProgressPointListener(SoldaVioSdkGamePointListener soldaVioSdkGamePointListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 游戏进度打点监听接口 setGameProgressPointListener");
        gamePointListenerSet = true;
        if (soldaVioSdkGamePointListener != null) {
            ListenerRegistry.gamePointListener = soldaVioSdkGamePointListener;
        }
    }

    /**
     * Must run before initSdk for that method's failure reports to reach the game.
     */
    public void setInitListener(SoldaVioSdkInitListener soldaVioSdkInitListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 初始化监听接口 setInitListener");
        initListenerSet = true;
        if (soldaVioSdkInitListener != null) {
            ListenerRegistry.initListener = soldaVioSdkInitListener;
        }
    }

    public void setInterstitialAdListener(SoldaVioSdkInterstitialAdListener soldaVioSdkInterstitialAdListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 插屏广告播放监听接口 setInterstitialAdListener");
        interstitialAdListenerSet = true;
        if (soldaVioSdkInterstitialAdListener != null) {
            ListenerRegistry.interstitialAdListener = soldaVioSdkInterstitialAdListener;
        }
    }

    public void setLoginListener(SoldaVioSdkLoginListener soldaVioSdkLoginListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 登录监听接口 setLoginListener");
        loginListenerSet = true;
        if (soldaVioSdkLoginListener != null) {
            ListenerRegistry.loginListener = soldaVioSdkLoginListener;
        }
    }

    public void setLogoutListener(SoldaVioSdkLogoutListener soldaVioSdkLogoutListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 注销监听接口 setLogoutListener");
        logoutListenerSet = true;
        if (soldaVioSdkLogoutListener != null) {
            ListenerRegistry.logoutListener = soldaVioSdkLogoutListener;
        }
    }

    public void setOpenUserCenterListener(SoldaVioSdkOpenUserCenterListener soldaVioSdkOpenUserCenterListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 打开个人中心监听接口 setOpenUserCenterListener");
        openUserCenterListenerSet = true;
        if (soldaVioSdkOpenUserCenterListener != null) {
            ListenerRegistry.openUserCenterListener = soldaVioSdkOpenUserCenterListener;
        }
    }

    /**
     * Must run before pay for its failure callbacks, which are sent both immediately and from the
     * server lookup, to reach the game.
     */
    public void setPayListener(SoldaVioSdkPayListener soldaVioSdkPayListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 支付监听接口 setPayListener");
        payListenerSet = true;
        if (soldaVioSdkPayListener != null) {
            ListenerRegistry.payListener = soldaVioSdkPayListener;
        }
    }

    public void setRealNameListener(SoldaVioSdkRealNameListener soldaVioSdkRealNameListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 实名状态监听接口 setRealNameListener");
        realNameListenerSet = true;
        if (soldaVioSdkRealNameListener != null) {
            ListenerRegistry.realNameListener = soldaVioSdkRealNameListener;
        }
    }

    public void setRewardAdListener(SoldaVioSdkRewardAdListener soldaVioSdkRewardAdListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 激励广告播放监听接口 setRewardAdListener");
        rewardAdListenerSet = true;
        if (soldaVioSdkRewardAdListener != null) {
            ListenerRegistry.rewardAdListener = soldaVioSdkRewardAdListener;
        }
    }

    public void setSubmitRoleListener(SoldaVioSdkSubmitRoleListener soldaVioSdkSubmitRoleListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 角色信息上报监听接口 setSubmitRoleListener");
        submitRoleListenerSet = true;
        if (soldaVioSdkSubmitRoleListener != null) {
            ListenerRegistry.submitRoleListener = soldaVioSdkSubmitRoleListener;
        }
    }

    @Override
    public void setLogEnabled(boolean logOn) {
        Log.i(logTag, "调用 SOLDAVIO SDK 日志开关：" + logOn);
        // Sent to the default implementation only, even when a channel delegate is active.
        getDefaultInterface().setLogEnabled(logOn);
    }

    /**
     * Returns the last stored Activity, or null if no entry point has received one yet.
     */
    public Activity getActivity() {
        return this.currentActivity;
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onResume");
        if (activity != null) {
            currentActivity = activity;
        }
        // As in onCreate, a null argument keeps currentActivity, and the delegate gets the
        // argument as passed.
        delegate.onStart(activity);
    }

    @Override
    public void setUserId(Activity activity, String userId) {
        Logger2.info("调用 SOLDAVIO SDK 播放插屏广告接口");
        Logger2.info(interstitialAdListenerSet ? "插屏广告回调监听接口已调用" : "插屏广告回调监听接口未调用");
        // Passed to the delegate without a null check; currentActivity is not updated here.
        delegate.setUserId(activity, userId);
    }

    @Override
    public void setExtraInfo(Activity activity, String key, String data) {
        Logger2.info("调用 SOLDAVIO SDK 存档接口");
        Logger2.info(archivesUploadListenerSet ? "存档文件上传回调监听接口已调用" : "存档文件上传回调监听接口未调用");
        // Sent to the default implementation only, on every platform.
        getDefaultInterface().setExtraInfo(activity, key, data);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onDestroy");
        // Does not update currentActivity, unlike most other entry points that take an Activity.
        delegate.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Logger2.info("调用 SOLDAVIO SDK 打开用户中心接口");
        Logger2.info(openUserCenterListenerSet ? "打开个人中心回调监听接口已调用" : "打开个人中心回调监听接口未调用");
        if (activity != null) {
            currentActivity = activity;
        }
        // The "mmy" platform is sent to the default instance with the argument as passed; other
        // platforms reach the delegate with currentActivity, which may be an earlier Activity when
        // the argument is null.
        if (platform.equalsIgnoreCase("mmy")){
            getDefaultInterface().onPause(activity);
        } else {
            delegate.onPause(currentActivity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onStop");
        delegate.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger2.info("调用 SOLDAVIO SDK 退出游戏接口");
        String tipText = ResourceUtil.getString(appContext,"joy_string_tips_exit_failed");
        // A null Activity is only logged; no listener is called and no implementation runs.
        if (activity == null) {
            Logger2.error(String.format("%s%s", tipText,
                    ResourceUtil.getString(appContext, "joy_string_tips_activity_cannot_be_empty")));
            return;
        } else {
            currentActivity = activity;
        }
        // 判断退出游戏回调监听接口
        Logger2.info(logoutListenerSet ? "退出游戏回调监听接口已调用" : "退出游戏回调监听接口未调用");
        // Same routing as onPause: default instance for "mmy", delegate for every other platform.
        if (platform.equalsIgnoreCase("mmy")){
            getDefaultInterface().onDestroy(activity);
        } else {
            delegate.onDestroy(currentActivity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onRestart");
        if (activity != null) {
            currentActivity = activity;
        }
        delegate.onRestart(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        Logger2.info("调用 SOLDAVIO SDK 关闭适龄浮窗接口");
        // Default implementation only, on every platform.
        getDefaultInterface().onBackPressed(activity);
    }

    @Override
    public void onLowMemory(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onStart");
        if (activity != null) {
            currentActivity = activity;
        }
        // A non-null argument is stored first, then the argument is passed to the delegate
        // unchanged.
        delegate.onLowMemory(activity);
    }

    @Override
    public void logout(Activity activity) {
        Logger2.info("调用 SOLDAVIO SDK 登录接口");
        // 判断登录回调监听接口
        Logger2.info(loginListenerSet ? "登录回调监听接口已调用" : "登录回调监听接口未调用");
        Logger2.info(realNameListenerSet ? "实名认证状态回调监听接口已调用" : "实名认证状态回调监听接口未调用");

        // Failures here are reported through the login listener, with the login-failed text as the
        // prefix.
        String tipText = ResourceUtil.getString(appContext, "joy_string_tips_login_failed");
        // 判断activity
        if (activity == null) {
            String msg = String.format("%s%s", tipText,
                    ResourceUtil.getString(appContext, "joy_string_tips_activity_cannot_be_empty"));
            Logger2.error(msg);
            if (ListenerRegistry.loginListener != null) {
                SoldaVioSdkLoginCallBackModel soldaVioSdkLoginCallBackModel = new SoldaVioSdkLoginCallBackModel(msg);
                ListenerRegistry.loginListener.onFailure(soldaVioSdkLoginCallBackModel);
            }
            return;
        } else {
            currentActivity = activity;
        }

        // 标记已请求登录，未初始化成功时等待初始化完成
        GlobalConfig.loginRequested = true;
        if (!GlobalConfig.initSucceeded) {
            Logger2.info("未初始化成功，就调用了登录接口，等待初始化成功");
            return;
        }

        // 激活服务
        String adId = AppInfo.getAdId(activity);
        ActivationManager.activateLogin(activity, adId);

        // 调用登录接口
        if (platform.equalsIgnoreCase("mmy")){
            getDefaultInterface().logout(activity);
        } else {
            delegate.logout(activity);
        }
    }

    @Override
    public void switchAccount(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onCreate");
        if (activity != null) {
            currentActivity = activity;
        }
        // Passed to the delegate with the argument as given, after any non-null Activity is
        // stored.
        delegate.switchAccount(activity);
    }

    @Override
    public void exitGame(Activity activity) {
        Logger2.info("调用 SOLDAVIO SDK 注销接口");
        // 判断是否注册注销回调监听接口
        Logger2.info(logoutListenerSet ? "注销回调监听接口已调用" : "注销回调监听接口未调用");

        // There is no null check here: for "mmy" the argument goes to the default instance as
        // passed, while other platforms get currentActivity, which may be an Activity from an
        // earlier call.
        if (activity != null) {
            currentActivity = activity;
        }

        if (platform.equalsIgnoreCase("mmy")){
            getDefaultInterface().exitGame(activity);
        } else {
            delegate.exitGame(currentActivity);
        }
    }
}
