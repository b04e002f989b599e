/*
 * Asks the server whether an account needs an activation code and runs the dialogs that collect
 * one. startActivation sends the request, and ActivationRequestCallback handles the reply. On a
 * network error it offers a retry that restarts the whole flow. On status "1" it opens a code
 * dialog whose ActivationCodeInputListener submits the code, and ActivationResultCallback then
 * closes the dialogs and reports the outcome. Each nested object keeps a reference to the one that
 * created it, to reach the activity, account and caller callback. Any other status reports success
 * at once, and every report is skipped when the caller passed a null callback.
 */
package soldavio.activation2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.dialog.SoldaVioActivationCodeDialog;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.model.ActivationResponse;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

public class ActivationManager {

    /**
     * Cancelling the network-error dialog calls none of these methods, so a caller can receive no
     * report at all.
     */
    public interface ActivationCallback {

        void onSuccess();

        void onCancel();

        void onFailure(String message);
    }

    /**
     * Also called again by the retry button, which sends a new request with a new callback object
     * but the same arguments.
     */
    public static void startActivation(final Activity activity, final String account, final ActivationCallback callback) {

        ServerApi.activateAccount(activity, account, new ActivationRequestCallback(activity, account, callback));
    }

    /**
     * Holds the activity, account and caller callback so that the retry and the nested listeners
     * can reuse them.
     */
    private static final class ActivationRequestCallback implements ApiCallback<ActivationResponse> {

        private final Activity activity;
        private final String account;
        private final ActivationCallback callback;

        private ActivationRequestCallback(Activity activity, String account, ActivationCallback callback) {

            this.activity = activity;
            this.account = account;
            this.callback = callback;
        }

        @Override
        public void onError(int code, String message) {

            Logger2.debug("获取是否需要激活接口错误：" + message);

            // The same network tip is shown whatever the error code; the click listener is
            // attached after show().
            String tip = ResourceUtil.getString(activity, "joy_string_tips_network_abnormal");
            SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
            dialog.setMessage(tip).show();

            dialog.setOnButtonClickListener(new SoldaVioCustomTipsDialog.OnButtonClickListener() {
                @Override
                public void onConfirmClick(View v) {

                    startActivation(activity, account, callback);
                }

                @Override
                public void onCancelClick(View v) {

                }
            });
        }

        @Override
        public void onSuccess(ActivationResponse data) {

            // Only the exact string "1" opens the code dialog; for example "0" goes straight to
            // onSuccess.
            boolean isActivated = data.getActivationInfo().getStatus().equals("1");
            // 未激活状态，需要输入激活码激活
            if (isActivated) {

                SoldaVioActivationCodeDialog dialog = new SoldaVioActivationCodeDialog(activity);
                dialog.setShowCloseButton(true).show();
                // Passing this gives the input listener access to the activity, account and caller
                // callback.
                dialog.setOnInputListener(new ActivationCodeInputListener(this, dialog));
                return;
            }

            // 其他状态，直接回调成功
            if (callback != null) {

                callback.onSuccess();
            }
        }

        private static final class ActivationCodeInputListener implements SoldaVioActivationCodeDialog.OnInputListener {

            private final ActivationRequestCallback requestCallback;
            private final SoldaVioActivationCodeDialog dialog;

            private ActivationCodeInputListener(ActivationRequestCallback requestCallback, SoldaVioActivationCodeDialog dialog) {

                this.requestCallback = requestCallback;
                this.dialog = dialog;
            }

            // 关闭操作
            @Override
            public void onClose() {

                // Closing the code dialog is reported to the caller as a cancel.
                if (requestCallback.callback != null) {

                    requestCallback.callback.onCancel();
                }
            }

            @Override
            public void onSubmit(String activationCode) {

                Logger2.debug("输入的激活码是：" + activationCode);
                // A null or empty code only shows a toast; the dialog stays open and no request is
                // sent.
                if (TextUtils.isEmpty(activationCode)) {

                    String tip = ResourceUtil.getString(requestCallback.activity, "joy_string_tips_activation_code_cannot_be_empty");
                    Logger2.error(tip);
                    Toast.makeText(requestCallback.activity, tip, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The progress dialog stays up until ActivationResultCallback cancels it on either
                // outcome.
                SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(requestCallback.activity);
                progressDialog.show();
                ServerApi.submitActivationCode(requestCallback.activity,
                        requestCallback.account, activationCode, new ActivationResultCallback(this, progressDialog));
            }

            private static final class ActivationResultCallback implements ApiCallback<Void> {

                private final ActivationCodeInputListener inputListener;
                private final SoldaVioCustomProgressDialog progressDialog;

                private ActivationResultCallback(ActivationCodeInputListener inputListener, SoldaVioCustomProgressDialog progressDialog) {

                    this.inputListener = inputListener;
                    this.progressDialog = progressDialog;
                }

                @Override
                public void onError(int code, String message) {

                    // The tip is the localized failure text, a space, then the server message;
                    // only the progress dialog is closed, so the code dialog stays open.
                    String tip = String.format("%s %s", ResourceUtil.getString(inputListener.requestCallback.activity, "joy_string_tips_activation_failed"), message);
                    Logger2.error(tip);

                    // The isShowing checks keep cancel from running on a dialog that is no longer
                    // showing.
                    if (progressDialog.isShowing()) {

                        progressDialog.cancel();
                    }

                    if (inputListener.requestCallback.callback != null) {

                        inputListener.requestCallback.callback.onFailure(tip);
                    }
                }

                @Override
                public void onSuccess(Void data) {

                    if (progressDialog.isShowing()) {

                        progressDialog.cancel();
                    }

                    // On success both dialogs are closed before the caller is told.
                    if (inputListener.dialog.isShowing()) {

                        inputListener.dialog.cancel();
                    }

                    if (inputListener.requestCallback.callback != null) {

                        inputListener.requestCallback.callback.onSuccess();
                    }
                }
            }
        }
    }
}
