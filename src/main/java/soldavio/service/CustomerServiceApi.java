/*
 * Fetches the customer-service contact list from the server: ServerApi.getCustomerService does the
 * request, and the anonymous ApiCallback turns its result into a CustomerServiceCallback call with
 * the response's data list or the error message.
 */
package soldavio.service;

import android.content.Context;

import java.util.ArrayList;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.bean.CustomerServiceInfo;
import soldavio.model.CustomerServiceResponse;

/**
 * 客服信息：从服务端获取客服信息列表
 */
public class CustomerServiceApi {

    public interface CustomerServiceCallback {
        void onError(String message);

        void onSuccess(ArrayList<CustomerServiceInfo> list);
    }

    public static void fetchCustomerServiceList(Context context, final CustomerServiceCallback callback) {
        ServerApi.getCustomerService(context, new ApiCallback<CustomerServiceResponse>() {
            @Override
            public void onSuccess(CustomerServiceResponse data) {
                callback.onSuccess(data.getData());
            }

            @Override
            public void onError(int code, String message) {
                // The numeric error code is dropped, so callers only see the message.
                callback.onError(message);
            }
        });
    }
}
