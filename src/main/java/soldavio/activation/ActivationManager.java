/*
 * Sends three one-time reports to the server: initial activation, a user's registration, and login
 * activation. Each method first asks its own local store whether the report already succeeded and
 * returns without a request if so. Otherwise it calls ServerApi, and only the success callback
 * writes the store. A failed request only logs, so the next call tries again.
 */
package soldavio.activation;

import android.app.Activity;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.util.ActivationStore;
import soldavio.util.Logger2;
import soldavio.util.LoginStore;
import soldavio.util.UserRegisterStore;

/**
 * 激活管理
 */
public class ActivationManager {

    public static void activate(final Activity activity, final String appKey) {
        // Activation is recorded per appKey, so once a request for a key has succeeded, later
        // calls with that key do nothing.
        if (ActivationStore.isActivated(activity, appKey)) {
            Logger2.info("此前已初始化激活");
            return;
        }
        ServerApi.activate(activity, new ApiCallback<Void>() {

            @Override
            public void onError(int code, String message) {
                String msg = "初始化激活失败，" + "code = " + code + " message = " + message;
                // Nothing is saved on error, so isActivated stays false and a later call repeats
                // the request.
                Logger2.error(msg);
            }

            @Override
            public void onSuccess(Void data) {
                String msg = "初始化激活成功";
                Logger2.info(msg);
                ActivationStore.save(activity, appKey);
            }
        });
    }

    public static void reportUserRegistration(final Activity activity, final String appKey, final String userId) {
        Logger2.info("userRegisterReport has called");
        // Registration is tracked per appKey and userId pair. After a success, each user under a
        // key is skipped, while a new userId still triggers a fresh request.
        if (UserRegisterStore.isRegistered(activity, appKey, userId)) {
            Logger2.info("此账号此前已注册上报");
            Logger2.info("userId == " + userId);
            return;
        }
        ServerApi.reportRegister(activity, new ApiCallback<Void>() {

            @Override
            public void onError(int code, String message) {
                String msg = "用户注册上报失败，" + "code = " + code + " message = " + message;
                Logger2.error(msg);
            }

            @Override
            public void onSuccess(Void data) {
                String msg = "用户注册上报成功";
                Logger2.info(msg);
                UserRegisterStore.save(activity, appKey, userId);
            }
        });
    }

    public static void activateLogin(final Activity activity, String appKey) {
        if (LoginStore.isActivated(activity, appKey)) {
            Logger2.info("此前已登录激活");
            return;
        }
        ServerApi.activateLogin(activity, new ApiCallback<Void>() {
            @Override
            public void onError(int code, String message) {
                String msg = "登录激活失败，" + "code = " + code + " message = " + message;
                Logger2.error(msg);
            }

            @Override
            public void onSuccess(Void data) {
                String msg = "登录激活成功";
                Logger2.info(msg);
                LoginStore.save(activity, appKey);
            }
        });
    }
}
