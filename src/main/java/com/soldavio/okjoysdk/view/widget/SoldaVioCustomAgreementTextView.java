/*
 * Lays out a row of a check box and a text view in code; pages set the text and read consent
 * through isAgree().
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldavio.util.ResourceUtil;

/**
 * 勾选框加协议文字，勾选后才算同意协议。文字（含协议链接）由页面设置到 textView。
 */
public class SoldaVioCustomAgreementTextView extends LinearLayout {

    public CheckBox checkBox;
    public TextView textView;

    public SoldaVioCustomAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        checkBox = new CheckBox(context);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextColor(ResourceUtil.getColor(context, "joy_text"));
        // Width 0 with weight 1 gives the text all the room left of the check box, so long text
        // wraps instead of pushing the box out.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Reads the box state at each call; nothing else records consent.
     */
    public boolean isAgree() {
        return checkBox.isChecked();
    }
}
