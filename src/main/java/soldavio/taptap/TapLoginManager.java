package soldavio.taptap;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.soldavio.okjoysdk.login.third.taptap.SoldaVioTapTapLoginErrorCode;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.model.LoginResult;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * TapTap 第三方登录管理器
 * <p>
 * 通过 TapBootstrap SDK 实现 TapTap 账号的登录与登出，并将 TapTap 返回的
 * {@link com.tds.common.entities.AccessToken} 转发给 SoldaVio 服务端完成第三方登录。
 * <p>
 * 使用流程：
 * <ol>
 *   <li>调用 {@link #init(Activity, String, String)} 初始化 SDK，传入 Client ID 和 Client Secret</li>
 *   <li>调用 {@link #login(Activity, TapLoginCallback)} 发起登录，由 TapTap SDK 拉起授权页</li>
 *   <li>登录成功后自动向 SoldaVio 服务端提交第三方登录信息，最终结果通过 {@link TapLoginCallback} 回调</li>
 *   <li>调用 {@link #logout()} 清除 TapTap 当前会话</li>
 * </ol>
 * <p>
 * 该类为单例模式，通过 {@link #getInstance()} 获取实例。
 *
 * @see TapLoginCallback
 * @see soldavio.model.LoginResult
 * @see com.tapsdk.bootstrap.TapBootstrap
 */
public class TapLoginManager {

    /**
     * 静态持有类，用于实现延迟加载的单例模式。
     * <p>
     * 在首次调用 {@link TapLoginManager#getInstance()} 时才会初始化单例实例。
     */
    public static class TapLoginManagerHolder {

        /**
         * TapLoginManager 的全局唯一实例。
         */
        public static final TapLoginManager INSTANCE = new TapLoginManager();

        /**
         * 获取 TapLoginManager 单例实例。
         *
         * @return TapLoginManager 的全局唯一实例
         */
        public static TapLoginManager getInstance() {
            return INSTANCE;
        }

    }

    /**
     * 获取 TapLoginManager 的单例实例。
     *
     * @return TapLoginManager 的全局唯一实例
     */
    public static final TapLoginManager getInstance() {
        // The holder class, and with it the instance and its listener registration, is initialised
        // on the first call here.
        return TapLoginManagerHolder.getInstance();
    }

    /**
     * This is set only by init(). The result listener, the progress dialog and the error-string
     * lookups all use this field, not the Activity passed to login().
     */
    public Activity activity;
    /** TapTap 开发者平台分配的 Client ID */
    public String clientId;
    /** TapTap 开发者平台分配的 Client Secret */
    public String clientSecret;
    /**
     * The listener reads this when a TapTap result arrives, so each result goes to whichever
     * callback the latest login() stored.
     */
    public TapLoginCallback callback;

    /**
     * Every construction registers a result listener with TapBootstrap, which happens before
     * init() has run.
     */
    public TapLoginManager() {
        registerLoginResultListener();
    }

    /**
     * 初始化 TapTap SDK。
     * <p>
     * 使用指定的 Client ID 和 Client Secret 配置 TapBootstrap SDK，
     * 区域类型为 {@code withRegionType(1)}。
     *
     * @param activity     当前 Activity 上下文
     * @param clientId     TapTap 开发者平台分配的 Client ID
     * @param clientSecret TapTap 开发者平台分配的 Client Secret
     */
    public void init(Activity activity, String clientId, String clientSecret) {
        Logger2.info("SoldaVioTapTapLoginManager init");

        this.activity = activity;
        this.clientId = clientId;
        this.clientSecret = clientSecret;

        // 初始化 TapBootstrap SDK，配置应用上下文、Client ID、Client Secret 和区域类型
        TapBootstrap.init(this.activity, new TapConfig.Builder()
                .withAppContext(activity.getApplicationContext())
                .withClientId(this.clientId)
                .withClientSecret(this.clientSecret)
                .withRegionType(1)
                .build());
    }

    /**
     * 发起 TapTap 授权登录。
     * <p>
     * 调用 TapBootstrap SDK 拉起 TapTap 授权页面。登录流程如下：
     * <ol>
     *   <li>校验 {@link #clientId} 和 {@link #clientSecret} 是否已配置</li>
     *   <li>如果当前已存在 TapTap 会话，先调用 {@link TapBootstrap#logout()} 清除旧会话</li>
     *   <li>调用 {@link TapBootstrap#login(Activity, int, String)} 唤起 TapTap 授权页面（请求 public_profile 权限）</li>
     *   <li>授权结果通过注册的 {@link TapLoginResultListener} 返回</li>
     *   <li>登录成功时获取 AccessToken，通过 SoldaVio 服务端接口提交第三方登录信息</li>
     *   <li>服务端返回结果后通过 callback 回调通知调用方</li>
     * </ol>
     *
     * @param activity 当前 Activity 上下文
     * @param callback 登录结果回调，成功时携带 LoginResult，失败时携带错误码和错误信息
     */
    public void login(final Activity activity, TapLoginCallback callback) {
        Logger2.info("SoldaVioTapTapLoginManager login");

        // 校验 Client ID 是否已配置
        if (TextUtils.isEmpty(clientId)) {
            // Both credentials are checked before any TapBootstrap call, so a missing value never
            // opens the authorization page. The message is looked up through the Activity stored
            // by init().
            String errorString = ResourceUtil.getString(this.activity, "joy_string_tips_taptap_clientid_no_config");
            Logger2.error(errorString);
            if (null != callback) {
                callback.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_NO_APPID.ordinal(), errorString);
            }

            return;
        }

        // 校验 Client Secret 是否已配置
        if (TextUtils.isEmpty(clientSecret)) {
            String errorString = ResourceUtil.getString(this.activity, "joy_string_tips_taptap_clientSecret_no_config");
            Logger2.error(errorString);
            if (null != callback) {
                callback.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_NO_APPSECRET.ordinal(), errorString);
            }

            return;
        }

        // 保存回调实例，供 TapLoginResultListener 中回调使用
        if (null != callback) {
            // A null argument keeps the callback from an earlier login(), and that callback then
            // receives this attempt's result.
            this.callback = callback;
        }

        // 如果 TapTap 当前已存在登录会话，先注销旧会话再重新发起登录
        if (TapBootstrap.getCurrentToken() != null) {
            Logger2.info("logout before TapTap login");
            // Clearing an existing token first means the listener reports a fresh authorization
            // rather than the old session.
            TapBootstrap.logout();
        }

        // 调用 TapBootstrap 拉起 TapTap 授权页（回调结果在 TapLoginResultListener 中处理）
        TapBootstrap.login(activity, 0, "public_profile");
    }

    /**
     * 登出 TapTap 当前已登录的账号。
     * <p>
     * 仅在当前存在 TapTap 登录会话时才执行登出操作。
     */
    public void logout() {
        Logger2.info("SoldaVioTapTapLoginManager logout");

        if (TapBootstrap.getCurrentToken() != null) {
            TapBootstrap.logout();
        }
    }

    /**
     * 注册 TapBootstrap 登录结果监听器。
     * <p>
     * 该方法在构造函数中调用。
     * 监听器处理三种回调场景：
     * <ul>
     *   <li>{@link TapLoginResultListener#loginSuccess(com.tds.common.entities.AccessToken)} -- 登录成功：
     *       提取 TapTap 的 Access Token 和 Mac Key，打包为 JSON 后通过
     *       {@link ServerApi#thirdLogin} 提交给 SoldaVio 服务端完成第三方登录</li>
     *   <li>{@link TapLoginResultListener#loginCancel()} -- 用户取消登录</li>
     *   <li>{@link TapLoginResultListener#loginFail(com.tapsdk.bootstrap.exceptions.TapError)} -- 登录失败</li>
     * </ul>
     */
    public final void registerLoginResultListener() {
        TapBootstrap.registerLoginResultListener(new TapLoginResultListener() {

            @Override
            public void loginSuccess(AccessToken token) {
                Logger2.info("TapTap registerLoginResultListener loginSuccess");

                // 解析 TapTap 返回的 AccessToken 核心字段（令牌内容不写入日志）
                Logger2.info("TapTap AccessToken received");
                // Only accessToken and macKey are forwarded to the server. The other fields of the
                // AccessToken are not used.
                String accessToken = token.accessToken;
                String macKey = token.macKey;

                // 将 accessToken 和 macKey 打包为 JSON 字符串，作为第三方登录参数
                JsonObject tapInfo = new JsonObject();
                tapInfo.addProperty("accessToken", accessToken);
                tapInfo.addProperty("macKey", macKey);

                String thirdParam = tapInfo.toString();

                // activity here is the manager's field set by init(), not the login() parameter,
                // which this listener cannot see.
                final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);

                progressDialog.show();

                // 调用 SoldaVio 服务端第三方登录接口，提交 TapTap 的 accessToken 和 macKey
                ServerApi.thirdLogin(activity, "taptap", thirdParam, new ApiCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult result) {
                        // The dialog is cancelled only if it is still showing. The same check runs
                        // on both server outcomes, so it closes either way.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        // 服务端返回成功，通过回调返回登录结果
                        if (null != callback) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        // 服务端返回失败，通过回调返回错误信息
                        if (null != callback) {
                            // code is the server's own error code, not an
                            // SoldaVioTapTapLoginErrorCode ordinal, so onFailure can carry either
                            // kind.
                            callback.onFailure(code, message);
                        }
                    }

                });
            }

            @Override
            public void loginFail(TapError error) {
                // TapTap SDK 登录失败，记录错误详情并通过回调通知调用方
                String errorString = String.format("TapTap registerLoginResultListener loginFail: %s", error.detailMessage);
                // The message passed on embeds the SDK's detailMessage rather than a localized
                // resource string.
                Logger2.error(errorString);
                if (null != callback) {
                    callback.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_FAILURE.ordinal(), errorString);
                }
            }

            @Override
            public void loginCancel() {
                // 用户在 TapTap 授权页面取消了登录操作
                Logger2.info("TapTap registerLoginResultListener loginCancel");
                // A cancel is reported through onFailure with the ERROR_CANCEL ordinal, so callers
                // tell it apart from other failures only by code.
                String errorString = ResourceUtil.getString(activity, "joy_string_tips_login_cancel");
                if (null != callback) {
                    callback.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_CANCEL.ordinal(), errorString);
                }
            }

        });
    }

}
