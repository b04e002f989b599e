/*
 * Builds the activation code dialog from layout resources looked up by name and routes both
 * buttons to one optional listener. The caller sets the listener, may show the close button, and
 * decides when the dialog ends.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import soldavio.util.EditTextUtil;
import soldavio.util.ResourceUtil;

/**
 * 输入激活码的弹窗：确定时回调 onSubmit（弹窗保持打开，由调用方关闭），关闭按钮关闭弹窗并回调 onClose。
 */
public class SoldaVioActivationCodeDialog extends Dialog {

    public interface OnInputListener {
        void onClose();

        void onSubmit(String activationCode);
    }

    private final Button closeButton;
    private OnInputListener listener;

    public SoldaVioActivationCodeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps leave it open; with the close button hidden by default, the
        // caller's dismiss() is the only way out.
        setCancelable(false);
        setContentView(ResourceUtil.getLayoutId(context, "joy_dialog_activation_code_layout"));
        // Ids are resolved by name at runtime, so the layout must hold views with these names or
        // findViewById returns null.
        closeButton = findViewById(ResourceUtil.getId(context, "closeButton"));
        final EditText codeEditText = findViewById(ResourceUtil.getId(context, "codeEditText"));
        Button submitButton = findViewById(ResourceUtil.getId(context, "submitButton"));
        EditTextUtil.addInputFilter(codeEditText);
        closeButton.setVisibility(View.GONE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before onClose runs; with no listener the click still closes it.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text is passed, empty included, and the dialog stays open so the caller
                // can keep it for a retry.
                if (listener != null) {
                    listener.onSubmit(codeEditText.getText().toString());
                }
            }
        });
    }

    public SoldaVioActivationCodeDialog setShowCloseButton(boolean show) {
        closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }
}
