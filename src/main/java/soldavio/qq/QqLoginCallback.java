package soldavio.qq;

import soldavio.model.LoginResult;

/**
 * QQ 登录结果回调接口
 *
 * @see QqLoginManager#login(android.app.Activity, QqLoginCallback)
 * @see com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginErrorCode
 */
public interface QqLoginCallback {

    /**
     * 登录失败回调（未配置 AppId、用户取消、QQ 授权失败或服务端第三方登录失败）
     *
     * @param code    错误码，SoldaVioQQLoginErrorCode 的枚举序号，或服务端返回的错误码
     * @param message 错误描述
     */
    void onFailure(int code, String message);

    /**
     * 登录成功回调（QQ 授权后服务端第三方登录成功）
     *
     * @param result 登录结果
     */
    void onSuccess(LoginResult result);

}
