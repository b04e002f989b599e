/*
 * Logs a user in with QQ in two steps. First the Tencent SDK authorizes the user. Then the openid
 * and access token go to the server's "qq" third-party login, and its LoginResult or error reaches
 * the caller. init must run first: while tencent is null, login fails at once with ERROR_NO_APPID
 * and QQ is never opened. tencent is the only state; it lives on the single instance, and each
 * init call replaces it. Local failures report an ordinal of SoldaVioQQLoginErrorCode, while
 * server failures pass on the server's own code, so both arrive through the same code parameter.
 */
package soldavio.qq;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginErrorCode;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.model.LoginResult;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * QQ 第三方登录管理器
 * <p>
 * 通过 QQ 登录 SDK 拉起 QQ 授权，并将 QQ 返回的 openid 和 access_token 转发给 SoldaVio 服务端
 * 完成第三方登录，结果通过 {@link QqLoginCallback} 回调。单例，通过 {@link #getInstance()} 获取。
 */
public class QqLoginManager {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final QqLoginManager INSTANCE = new QqLoginManager();

    public static QqLoginManager getInstance() {
        return INSTANCE;
    }

    /** QQ SDK 实例，init() 之前为 null */
    public Tencent tencent;

    /**
     * 初始化 QQ 登录 SDK
     *
     * @param activity 当前 Activity
     * @param appId    QQ 互联分配的 AppId
     */
    public void init(Activity activity, String appId) {
        Logger2.info("SoldaVioQQLoginManager init");
        // Uses the application context, so the Tencent instance does not hold the Activity.
        // Calling init again replaces the earlier instance.
        this.tencent = Tencent.createInstance(appId, activity.getApplicationContext());
    }

    /**
     * 发起 QQ 授权登录，授权成功后提交服务端第三方登录
     *
     * @param activity 当前 Activity
     * @param callback 登录结果回调
     */
    public void login(final Activity activity, final QqLoginCallback callback) {
        Logger2.info("SoldaVioQQLoginManager login");

        // 未初始化（未配置 AppId）时不拉起 QQ
        if (null == tencent) {
            String errorString = ResourceUtil.getString(activity, "joy_string_tips_qq_appid_no_config");
            Logger2.error(errorString);
            if (null != callback) {
                // The callback is optional, and every path checks it for null before calling it.
                callback.onFailure(SoldaVioQQLoginErrorCode.ERROR_NO_APPID.ordinal(), errorString);
            }
            return;
        }

        // Asks for the get_user_info scope. Exactly one of onComplete, onError or onCancel then
        // answers this login.
        tencent.login(activity, "get_user_info", new IUiListener() {

            @Override
            public void onComplete(Object response) {
                Logger2.info("QQ login onComplete");
                // 将 openid 和 access_token 打包为 JSON 字符串，作为第三方登录参数
                JSONObject qqResult = (JSONObject) response;
                // The payload sent to the server has the keys openid and accessToken, and is sent
                // as a JSON string.
                JsonObject qqInfo = new JsonObject();
                qqInfo.addProperty("openid", qqResult.optString("openid"));
                // QQ's access_token key is renamed accessToken for the server.
                qqInfo.addProperty("accessToken", qqResult.optString("access_token"));

                // The dialog covers only the server call, not the QQ authorization that came
                // before it.
                final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                progressDialog.show();

                ServerApi.thirdLogin(activity, "qq", qqInfo.toString(), new ApiCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult result) {
                        // Only cancels the dialog if it is still showing.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        if (null != callback) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        if (null != callback) {
                            // Passes the server's code and message through unchanged.
                            callback.onFailure(code, message);
                        }
                    }

                });
            }

            @Override
            public void onError(UiError error) {
                // The message carries QQ's own error code and text, while the code parameter gets
                // ERROR_FAILURE's ordinal.
                String errorString = String.format("QQ login onError: %s %s", error.errorCode, error.errorMessage);
                Logger2.error(errorString);
                if (null != callback) {
                    callback.onFailure(SoldaVioQQLoginErrorCode.ERROR_FAILURE.ordinal(), errorString);
                }
            }

            @Override
            public void onCancel() {
                Logger2.info("QQ login onCancel");
                if (null != callback) {
                    // A cancel is reported as a failure with ERROR_CANCEL's ordinal, so callers
                    // can tell it apart by its code.
                    callback.onFailure(SoldaVioQQLoginErrorCode.ERROR_CANCEL.ordinal(), ResourceUtil.getString(activity, "joy_string_tips_login_cancel"));
                }
            }

        });
    }

}
