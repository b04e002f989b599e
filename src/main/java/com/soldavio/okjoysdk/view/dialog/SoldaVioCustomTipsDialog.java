/*
 * Tip dialog whose message, cancel button visibility and listener are set through chained setters
 * before show(). One click handler serves both buttons.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import soldavio.util.ResourceUtil;

/**
 * 提示弹窗：一段提示文字，确定按钮，可选的取消按钮（默认不显示）。点击按钮后关闭弹窗并回调。
 */
public class SoldaVioCustomTipsDialog extends Dialog {

    public interface OnButtonClickListener {
        void onCancelClick(View view);

        void onConfirmClick(View view);
    }

    private final TextView messageTextView;
    private final Button cancelButton;
    private final Button confirmButton;
    private OnButtonClickListener listener;

    public SoldaVioCustomTipsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps are ignored, so pressing a button is the only way the dialog
        // closes on its own.
        setCancelable(false);
        setContentView(ResourceUtil.getLayoutId(context, "joy_dialog_tips_layout"));
        messageTextView = findViewById(ResourceUtil.getId(context, "messageTextView"));
        cancelButton = findViewById(ResourceUtil.getId(context, "cancelButton"));
        confirmButton = findViewById(ResourceUtil.getId(context, "confirmButton"));
        cancelButton.setVisibility(View.GONE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click dismisses first, even with no listener, and only then calls back.
                dismiss();
                if (listener == null) {
                    return;
                }
                // Only the two buttons share this handler, so any view other than confirmButton is
                // the cancel button.
                if (view == confirmButton) {
                    listener.onConfirmClick(view);
                } else {
                    listener.onCancelClick(view);
                }
            }
        };
        cancelButton.setOnClickListener(onClickListener);
        confirmButton.setOnClickListener(onClickListener);
    }

    /**
     * Each setter returns this, so a caller can write setMessage(...).setShowCancelButton(true)
     * and then show() in one chain.
     */
    public SoldaVioCustomTipsDialog setMessage(String message) {
        messageTextView.setText(message);
        return this;
    }

    public SoldaVioCustomTipsDialog setShowCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SoldaVioCustomTipsDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }
}
