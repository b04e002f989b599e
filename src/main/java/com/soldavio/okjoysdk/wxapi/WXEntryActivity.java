/*
 * Receives the WeChat auth result. onCreate hands the launching Intent to the API kept by
 * WxLoginManager, which reports to onResp. A failure goes straight to the saved callback with an
 * error code. A success sends the auth code to ServerApi.thirdLogin under a progress dialog and
 * forwards the server's result.
 */
package com.soldavio.okjoysdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginErrorCode;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.model.LoginResult;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;
import soldavio.wx.WxLoginCallback;
import soldavio.wx.WxLoginManager;

/**
 * 微信授权结果页
 * <p>
 * 微信客户端授权后拉起本页并带回授权结果：成功时取授权 code 提交 SoldaVio 服务端第三方登录，
 * 结果交给 {@link WxLoginManager} 保存的 {@link WxLoginCallback}；取消或拒绝时回调失败。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxLoginManager.getInstance().api.handleIntent(getIntent(), this);
        // This page finishes at once, so later UI such as the progress dialog is placed on
        // manager.activity instead.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        final WxLoginManager manager = WxLoginManager.getInstance();
        // Read once here, so the failure path and the async server callbacks both use the callback
        // saved at this moment; if it is null, nothing is reported.
        final WxLoginCallback callback = manager.callback;

        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // 用户取消或拒绝授权
            boolean cancel = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL;
            String errorString = cancel ? ResourceUtil.getString(this, "joy_string_tips_login_cancel")
                    : String.format("WeChat auth failed: errCode = %s", resp.errCode);
            Logger2.error(errorString);
            if (null != callback) {
                // Codes come from enum order: a cancel reports 3 and any other error reports 2.
                callback.onFailure((cancel ? SoldaVioWXLoginErrorCode.ERROR_CANCEL : SoldaVioWXLoginErrorCode.ERROR_FAILURE).ordinal(), errorString);
            }
            return;
        }

        // 授权成功，提交授权 code 至服务端第三方登录（进度框显示在登录页上）
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(manager.activity);
        progressDialog.show();

        // The cast assumes the response belongs to an auth request.
        ServerApi.thirdLogin(manager.activity, "wechat", ((SendAuth.Resp) resp).code, new ApiCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult result) {
                // The dialog is closed before the callback runs, in both outcomes.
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
                    callback.onFailure(code, message);
                }
            }

        });
    }

}
