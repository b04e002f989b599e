package soldavio.auth;

import android.content.Context;
import android.text.TextUtils;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.config.GlobalConfig;
import soldavio.model.OnlineVerifyResponse;
import soldavio.util.Logger2;

/**
 * 在线验证码获取工具类
 * <p>
 * 该类为静态工具类，通过 {@link ServerApi#onlineVerify} 向服务端请求在线验证码，
 * 获取成功后缓存到 {@link GlobalConfig#onlineVerifyCode}。
 *
 * @see ServerApi#onlineVerify
 * @see OnlineVerifyResponse
 * @see GlobalConfig#onlineVerifyCode
 */
public class CodeVerifier {

    /**
     * 验证码请求结果回调
     * <p>
     * 请求成功时回调 {@link #onSuccess(String)}，包含验证码字符串；
     * 请求失败时回调 {@link #onFailure(String)}，附带错误描述。
     */
    public interface CodeCallback {

        /**
         * 请求成功，返回验证码。
         * <p>
         * 该验证码会同时缓存到 {@link GlobalConfig#onlineVerifyCode} 中。
         *
         * @param code 在线验证码字符串
         */
        void onSuccess(String code);

        /**
         * 请求失败，未能从服务端获取到验证码。
         *
         * @param message 错误描述文案
         */
        void onFailure(String message);
    }

    /**
     * 获取在线验证码。
     * <p>
     * 执行流程：
     * <ol>
     *   <li>检查 {@link GlobalConfig#onlineVerifyCode} 是否已有缓存的验证码——
     *       若有缓存，直接调用 {@link CodeCallback#onSuccess(String)} 并复用已有值</li>
     *   <li>若无缓存，调用 {@link ServerApi#onlineVerify} 向服务端发起请求</li>
     *   <li>请求成功后将获取到的验证码写入 {@link GlobalConfig#onlineVerifyCode} 缓存，
     *        并回调 {@link CodeCallback#onSuccess(String)}</li>
     *   <li>请求失败则回调 {@link CodeCallback#onFailure(String)}</li>
     * </ol>
     *
     * @param context  上下文
     * @param token    传给服务端请求的参数
     * @param callback 请求结果回调，成功时返回验证码，失败时返回错误描述
     */
    public static void requestVerifyCode(final Context context, String token, final CodeCallback callback) {
        // 检查是否已有缓存的在线验证码，有则直接复用，避免重复请求
        if (!TextUtils.isEmpty(GlobalConfig.onlineVerifyCode)) {
            // TextUtils.isEmpty treats both null and a zero-length string as no cache. Any
            // non-empty code is reused without a request, and nothing here ever expires or clears
            // it.
            if (null != callback) {
                callback.onSuccess(GlobalConfig.onlineVerifyCode);
            }
        } else {
            // 无缓存：向服务端发起在线验证码请求
            ServerApi.onlineVerify(context, token, new ApiCallback<OnlineVerifyResponse>() {

                @Override
                public void onSuccess(OnlineVerifyResponse response) {
                    // 请求成功：将验证码缓存到 GlobalConfig 中，并回调给调用方
                    GlobalConfig.onlineVerifyCode = response.getData().getCode();
                    // The cache is written before the callback runs, so the caller already sees
                    // the new code in GlobalConfig.onlineVerifyCode.
                    if (null != callback) {
                        callback.onSuccess(response.getData().getCode());
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // 请求失败：记录错误日志并回调错误信息
                    Logger2.error("获取在线验证码失败：" + "code == " + code + " message == " + message);
                    // A failure leaves the cache untouched, so the next call sends a new request.
                    // The numeric code is only logged; the callback receives just the message.
                    if (null != callback) {
                        callback.onFailure(message);
                    }
                }
            });
        }
    }

}
