package soldavio.wx;

import soldavio.model.LoginResult;

/**
 * 微信登录结果回调接口
 * <p>
 * 调用方需实现 {@link #onSuccess(LoginResult)} 和 {@link #onFailure(int, String)}
 * 两个回调方法，分别处理登录成功和失败的场景。
 *
 * @see WxLoginManager
 * @see soldavio.model.LoginResult
 * @see com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginErrorCode
 */
public interface WxLoginCallback {

    /**
     * 微信登录失败回调
     * <p>
     * 例如以下情况会触发此回调：
     * <ul>
     *   <li>应用未配置微信 AppId</li>
     *   <li>设备未安装微信客户端</li>
     * </ul>
     * 错误码定义可参考 {@link com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginErrorCode}。
     *
     * @param code    错误码
     * @param message 错误描述信息
     */
    void onFailure(int code, String message);

    /**
     * 微信登录成功回调
     *
     * @param result 登录结果
     */
    void onSuccess(LoginResult result);

}
