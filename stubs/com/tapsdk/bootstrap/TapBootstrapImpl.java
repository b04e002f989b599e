/*
 * Stand-in for TapTap's sign-in module (the implementation behind TapBootstrap), which can't be
 * had here. A sign-in answers as the TapTap app would, on the main thread: it hands back an access
 * token for the TapTap player signed in on this device (one player per device, its openid kept
 * across restarts). The token text is "<openid>.<random>", so a server stand-in can tell whose it
 * is; the mac key is random. Tests may set appAnswer to have the app cancel instead.
 * Init, sign-in and logout reach the other modules (TapFriends) through ISC. There is no user
 * centre, and the test qualification is never granted.
 */
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.account.TapUserStatusChangedListener;
import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.account.entities.TapUserDetails;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.bootstrap.init.exceptions.UnInitializedError;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.isc.IscCaller;

import java.util.UUID;

public class TapBootstrapImpl implements ITapBootstrap, TapAccountProvider {

    /** What the TapTap app does with the next sign-ins. */
    public enum AppAnswer {AUTHORIZE, CANCEL}

    public static volatile AppAnswer appAnswer = AppAnswer.AUTHORIZE;

    private static final String TAG = "TapBootstrap";

    private TapConfig config;
    private Context context;
    private TapLoginResultListener loginListener;
    private volatile AccessToken token;

    @Override
    public void init(Activity activity, TapConfig tapConfig) {
        config = tapConfig;
        context = activity.getApplicationContext();
        IscCaller.callAll("init", activity.getApplication(), tapConfig, this);
    }

    @Override
    public boolean isInitialized() {
        return config != null;
    }

    @Override
    public void setPreferLang(int preferredLanguage) {
        Log.i(TAG, "preferred language " + preferredLanguage);
    }

    @Override
    public void registerLoginResultListener(TapLoginResultListener tapLoginResultListener) {
        loginListener = tapLoginResultListener;
    }

    @Override
    public void loginByTapTap(Activity activity, String... permissions) {
        final AppAnswer answer = isInitialized() ? appAnswer : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loginListener == null) {
                    return;
                }
                if (answer == null) {
                    loginListener.loginFail(new UnInitializedError());
                } else if (answer == AppAnswer.CANCEL) {
                    loginListener.loginCancel();
                } else {
                    token = new AccessToken(openid() + "." + random(), random());
                    IscCaller.callAll("resetPersistentConnection", config, token);
                    loginListener.loginSuccess(token);
                }
            }
        });
    }

    @Override
    public void registerUserStatusChangeListener(TapUserStatusChangedListener listener) {
    }

    @Override
    public void getUserInfo(Callback<TapUser> userCallback) {
        TapError error = signedOutError();
        if (error != null) {
            userCallback.onFail(error);
        } else {
            userCallback.onSuccess(new TapUser());
        }
    }

    @Override
    public void getUserDetailInfo(Callback<TapUserDetails> userCallback) {
        TapError error = signedOutError();
        if (error != null) {
            userCallback.onFail(error);
        } else {
            userCallback.onSuccess(new TapUserDetails());
        }
    }

    @Override
    public AccessToken getCurrentToken() {
        return token;
    }

    @Override
    public void logout() {
        token = null;
        IscCaller.callAll("onLogout");
    }

    @Override
    public void openUserCenter(Activity activity) {
        Log.i(TAG, "no TapTap user centre here");
    }

    @Override
    public void getTestQualification(Callback<Boolean> tapTestQualificationCallback) {
        if (!isInitialized()) {
            tapTestQualificationCallback.onFail(new UnInitializedError());
        } else {
            tapTestQualificationCallback.onSuccess(false);
        }
    }

    private TapError signedOutError() {
        if (!isInitialized()) {
            return new UnInitializedError();
        }
        return token == null ? new TapError("not signed in to TapTap") : null;
    }

    /** The TapTap player of this device, created on the first sign-in. */
    private String openid() {
        SharedPreferences prefs = context.getSharedPreferences("taptap_app", Context.MODE_PRIVATE);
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
