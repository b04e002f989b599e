/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent), which can't be had here, nor the
 * QQ app. A sign-in answers as the QQ app would, later on the main thread and straight to the
 * listener: it hands back the openid of the QQ user of this device (one per device, kept across
 * restarts) and an access token "<openid>.<random>", so a server stand-in can tell whose it is.
 * Tests may set appAnswer to have the app cancel or fail instead.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    /** What the QQ app does with the next sign-ins. */
    public enum AppAnswer {AUTHORIZE, CANCEL, FAIL}

    public static volatile AppAnswer appAnswer = AppAnswer.AUTHORIZE;

    private final Context context;

    private Tencent(Context context) {
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context.getApplicationContext());
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final AppAnswer answer = appAnswer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == AppAnswer.CANCEL) {
                    listener.onCancel();
                } else if (answer == AppAnswer.FAIL) {
                    listener.onError(new UiError(-6, "QQ sign-in failed"));
                } else {
                    String openid = openid();
                    try {
                        listener.onComplete(new JSONObject().put("openid", openid)
                                .put("access_token", openid + "." + UUID.randomUUID().toString().replace("-", "")));
                    } catch (JSONException e) {
                        listener.onError(new UiError(-4, e.getMessage()));
                    }
                }
            }
        });
        return 0;
    }

    /** The QQ user of this device, created on the first sign-in. */
    private String openid() {
        SharedPreferences prefs = context.getSharedPreferences("qq_app", Context.MODE_PRIVATE);
        String openid = prefs.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openid).apply();
        }
        return openid;
    }
}
