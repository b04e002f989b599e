/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.WXAPIFactory and the API it
 * makes), which can't be had here, nor the WeChat app. It answers as the WeChat app would: a
 * sign-in request (SendAuth.Req) is answered later on the main thread by starting the game's
 * <package>.wxapi.WXEntryActivity with the reply, which handleIntent reads back into a
 * SendAuth.Resp. A granted sign-in carries an auth code "<openid>.<random>" for the WeChat user of
 * this device (one per device, its openid kept across restarts), so a server stand-in can tell
 * whose it is. Tests may set appAnswer to have the app cancel or deny instead. The app counts as
 * installed.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

    /** What the WeChat app does with the next sign-ins. */
    public enum AppAnswer {AUTHORIZE, CANCEL, DENY}

    public static volatile AppAnswer appAnswer = AppAnswer.AUTHORIZE;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext());
    }

    private static class WXApi implements IWXAPI {

        private final Context context;
        private String appId;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null || !(req instanceof SendAuth.Req)) {
                return false;
            }
            final AppAnswer answer = appAnswer;
            final Intent reply = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (answer == AppAnswer.AUTHORIZE) {
                reply.putExtra("wx_errCode", BaseResp.ErrCode.ERR_OK).putExtra("wx_code", openid() + "." + random());
            } else {
                reply.putExtra("wx_errCode", answer == AppAnswer.CANCEL ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_AUTH_DENIED);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(reply);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("wx_errCode")) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra("wx_errCode", BaseResp.ErrCode.ERR_AUTH_DENIED);
            resp.code = intent.getStringExtra("wx_code");
            handler.onResp(resp);
            return true;
        }

        /** The WeChat user of this device, created on the first sign-in. */
        private String openid() {
            SharedPreferences prefs = context.getSharedPreferences("wechat_app", Context.MODE_PRIVATE);
            String openid = prefs.getString("openid", null);
            if (openid == null) {
                openid = random();
                prefs.edit().putString("openid", openid).apply();
            }
            return openid;
        }

        private static String random() {
            return UUID.randomUUID().toString().replace("-", "");
        }
    }
}
