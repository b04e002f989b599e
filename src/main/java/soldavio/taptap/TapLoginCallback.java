package soldavio.taptap;

import soldavio.model.LoginResult;

/**
 * TapTap 登录结果回调接口
 * <p>
 * 登录操作通过此接口将结果异步返回给调用方。
 *
 * @see TapLoginManager#login(android.app.Activity, TapLoginCallback)
 * @see TapLoginManager#logout()
 * @see soldavio.model.LoginResult
 */
public interface TapLoginCallback {

    /**
     * 登录失败回调
     * <p>
     * 在以下情况下触发：
     * <ul>
     *   <li>应用未配置 Client ID / Client Secret</li>
     *   <li>用户取消登录</li>
     *   <li>TapTap 账号系统返回登录失败错误</li>
     *   <li>向 SoldaVio 服务端提交第三方登录信息失败</li>
     * </ul>
     *
     * @param code    错误码，取值为 {@link com.soldavio.okjoysdk.login.third.taptap.SoldaVioTapTapLoginErrorCode} 中的枚举序号，
     *                或 SoldaVio 服务端返回的错误码
     * @param message 错误描述
     */
    void onFailure(int code, String message);

    /**
     * 登录成功回调
     * <p>
     * TapTap SDK 登录成功后，客户端会向 SoldaVio 服务端提交第三方登录信息，
     * 服务端返回成功时回调此方法。
     *
     * @param result 登录结果
     */
    void onSuccess(LoginResult result);

}
