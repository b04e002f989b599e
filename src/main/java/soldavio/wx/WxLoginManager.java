package soldavio.wx;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginErrorCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * 微信登录管理器
 * <p>
 * 封装微信开放平台登录流程，通过 WeChat SDK 的授权登录接口发起用户授权。
 * <p>
 * 该类采用单例模式，通过 {@link #getInstance()} 获取实例。
 *
 * @see WxLoginCallback
 * @see com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginErrorCode
 */
public class WxLoginManager {

    /**
     * 静态持有类，持有单例实例 {@code INSTANCE}，
     * 利用类加载机制保证初始化的线程安全性。
     */
    public static class WxLoginManagerHolder {

        /**
         * 微信登录管理器单例实例
         */
        public static final WxLoginManager INSTANCE = new WxLoginManager();

        /**
         * 获取单例实例
         *
         * @return WxLoginManager 的唯一实例
         */
        public static WxLoginManager getInstance() {
            return INSTANCE;
        }

    }

    /**
     * 获取微信登录管理器单例实例
     *
     * @return WxLoginManager 的唯一实例
     */
    public static final WxLoginManager getInstance() {
        return WxLoginManagerHolder.getInstance();
    }

    /**
     * This is set by init() and used for WXAPI creation and for the error-string lookups in
     * login().
     */
    public Activity activity;

    /**
     * 微信 SDK API 实例
     * <p>
     * 通过 {@link com.tencent.mm.opensdk.openapi.WXAPIFactory#createWXAPI} 创建。
     */
    public IWXAPI api;

    /**
     * 微信开放平台分配的应用 AppId
     */
    public String appId;

    /**
     * It is replaced only when login() gets a non-null callback, so the latest stored callback
     * receives the result.
     */
    public WxLoginCallback callback;

    /**
     * 是否已发起过微信授权请求
     */
    public boolean authRequested;

    /**
     * The constructor creates nothing, so api stays null until init() runs.
     */
    public WxLoginManager() {
    }

    /**
     * 初始化微信登录管理器
     * <p>
     * 创建微信 API 实例并向微信注册当前应用 AppId，
     * 需在调用 {@link #login(WxLoginCallback)} 之前完成初始化。
     *
     * @param activity 当前 Activity 实例
     * @param appId    微信开放平台分配的应用 AppId
     */
    public void init(Activity activity, String appId) {
        // Calling init() again replaces activity, appId and api with values tied to the new
        // arguments.
        this.activity = activity;
        this.appId = appId;
        // 创建微信 API 实例，开启签名校验
		this.api = WXAPIFactory.createWXAPI(this.activity, this.appId, true);
		// 向微信平台注册应用
        this.api.registerApp(this.appId);
    }

    /**
     * 发起微信授权登录
     * <p>
     * 通过微信 SDK 的 {@link com.tencent.mm.opensdk.openapi.IWXAPI#sendReq}
     * 接口发起授权请求，授权范围为 snsapi_userinfo。
     * <p>
     * 调用前会校验两项前置条件：
     * <ol>
     *   <li>是否已配置 AppId</li>
     *   <li>设备是否已安装微信客户端</li>
     * </ol>
     * 任一条件不满足时，通过 callback 回调错误信息，不会触发微信授权流程。
     *
     * @param callback 微信登录结果回调
     */
    public void login(WxLoginCallback callback) {
        // 校验 AppId 是否已配置
        if (TextUtils.isEmpty(appId)) {
            // appId is checked first, so an empty or null value fails before api is touched.
            String errorString = ResourceUtil.getString(this.activity, "joy_string_tips_wechart_appid_no_config");
            Logger2.error(errorString);
            if (null != callback) {
                callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_NO_APPID.ordinal(), errorString);
            }
            return;
        }

        // 校验设备是否已安装微信客户端
        if (!api.isWXAppInstalled()) {
            // isWXAppInstalled() needs init() to have run first. While api is still null, this
            // line throws NullPointerException instead of calling back.
            String errorString = ResourceUtil.getString(this.activity, "joy_string_tips_wechart_no_installed");
            Logger2.error(errorString);
            if (null != callback) {
                callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_UNINSTALL.ordinal(), errorString);
            }
            return;
        }

        // 保存回调实例，供微信授权回调返回后使用
        if (null != callback) {
            // A null argument keeps the callback stored by an earlier login().
            this.callback = callback;
        }

        // 构造微信授权请求，scope 为 snsapi_userinfo，state 为自定义标识
        final SendAuth.Req req = new SendAuth.Req();
        // state is a fixed string, so every request carries the same value. This class sends it
        // but does not read any reply.
        req.scope = "snsapi_userinfo";
        req.state = "joy_sdk_wx_state";

        // 发送授权请求，微信 SDK 会拉起微信客户端让用户进行授权操作
        api.sendReq(req);

        // 标记已发起授权
        this.authRequested = true;
    }

    /**
     * 获取当前配置的微信 AppId
     *
     * @return 微信开放平台分配的应用 AppId，未初始化时返回 null
     */
    public String getAppId() {
        return appId;
    }

}
