/*
 * Asks the SDK server for the pay status of a kept order (pay/status, by its SDK order number)
 * and tells the game through ListenerRegistry.payListener: paid (status 1) gives onSuccess, any
 * other status or a failed call gives onFailure.
 */
package soldavio.order;

import android.app.Activity;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.listener.ListenerRegistry;
import soldavio.model.PayStatusResponse;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * Holds no state. queryOrder is the entry point and report the only exit, so every outcome is
 * logged, shown as a toast and passed to the pay listener the same way.
 */
public class OrderQueryService {

    public static void queryOrder(final Activity activity, final OrderRecord record) {
        // One failure prefix is shared by all three failure messages.
        final String failed = ResourceUtil.getString(activity, "joy_string_tips_pay_failed");
        if (record == null) {
            // With no kept record it fails at once, with null game order and product ids, without
            // a dialog or a server call.
            report(activity, false, new SoldaVioSdkPayCallBackModel(null, null, failed + ResourceUtil.getString(activity, "joy_string_tips_order_not_found")));
            return;
        }
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        // Cancelled first in each callback branch, so the dialog stays up only while the request
        // is pending.
        progressDialog.show();
        ServerApi.getPayStatus(activity, record.getSdkOrderId(), new ApiCallback<PayStatusResponse>() {
            @Override
            public void onSuccess(PayStatusResponse response) {
                progressDialog.cancel();
                // Only status 1 counts as paid; 0 or any other value, such as 2, takes the unpaid
                // message.
                boolean paid = response.getData().getStatus() == 1;
                String msg = paid ? ResourceUtil.getString(activity, "joy_string_tips_pay_success")
                        : failed + ResourceUtil.getString(activity, "joy_string_tips_order_unpaid");
                // The game's order id and product id come from the kept record, not from the
                // server's answer.
                report(activity, paid, new SoldaVioSdkPayCallBackModel(record.getGameOrderId(), record.getProductId(), msg));
            }

            @Override
            public void onError(int code, String message) {
                progressDialog.cancel();
                // Example: code 500 and message "timeout" give the failure prefix followed by "
                // code = 500 message = timeout".
                String msg = String.format("%s code = %s message = %s", failed, code, message);
                report(activity, false, new SoldaVioSdkPayCallBackModel(record.getGameOrderId(), record.getProductId(), msg));
            }
        });
    }

    /**
     * Every result is logged and shown as a toast even when no pay listener is set.
     */
    private static void report(Activity activity, boolean paid, SoldaVioSdkPayCallBackModel result) {
        Logger2.info(result.getMsg());
        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
        if (ListenerRegistry.payListener != null) {
            if (paid) {
                ListenerRegistry.payListener.onSuccess(result);
            } else {
                ListenerRegistry.payListener.onFailure(result);
            }
        }
    }
}
