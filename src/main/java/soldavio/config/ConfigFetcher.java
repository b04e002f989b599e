/*
 * Fetches the ad configuration (info/advParams) for SigmobAdManager.
 */
package soldavio.config;

import android.content.Context;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.model.AdInitConfig;
import soldavio.model.AdvParamsResponse;

/**
 * Turns ServerApi's advParams callback into a ConfigFetchCallback.
 */
public class ConfigFetcher {

    public interface ConfigFetchCallback {
        void onSuccess(AdInitConfig config);

        void onFailure(int errorCode, String errorMessage);
    }

    /**
     * @param type 广告配置类型，广告为 "13"
     */
    public static void fetchConfig(Context context, String type, ConfigFetchCallback callback) {
        ServerApi.getAdvParams(context, type, new ApiCallback<AdvParamsResponse>() {
            @Override
            public void onSuccess(AdvParamsResponse response) {
                // Only the data part of the answer is handed on; the rest of the answer is
                // dropped.
                callback.onSuccess(response.getData());
            }

            @Override
            public void onError(int code, String message) {
                // The error code and message pass through unchanged, whether they come from the
                // server or from ServerApi.
                callback.onFailure(code, message);
            }
        });
    }
}
