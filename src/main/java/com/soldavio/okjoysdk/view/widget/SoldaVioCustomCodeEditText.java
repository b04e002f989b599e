/*
 * Builds a code input row in code from layout attributes: an EditText taking the free width, with
 * a fixed-text button on its right. The button is a public field so the page can handle its
 * clicks.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import soldavio.util.ResourceUtil;

/**
 * 验证码输入框加右侧"获取验证码"按钮。布局中的 android:hint、android:inputType 用于输入框。
 */
public class SoldaVioCustomCodeEditText extends LinearLayout {

    // 须按属性 id 升序排列
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private final EditText editText;
    public Button rightButton;

    public SoldaVioCustomCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Indexes follow ATTRS: 0 is the hint and 1 is the inputType.
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        editText = new EditText(context);
        editText.setHint(array.getText(0));
        // Without android:inputType the field defaults to numbers only.
        editText.setInputType(array.getInt(1, InputType.TYPE_CLASS_NUMBER));
        // Recycled right after the two reads, since the array must not be used after recycle().
        array.recycle();
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightButton = new Button(context);
        rightButton.setText(ResourceUtil.getString(context, "joy_string_btn_title_get_verify_code"));
        rightButton.setTextColor(ResourceUtil.getColor(context, "joy_verify_code_color"));
        rightButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "joy_btn_get_code"));
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the current text as a String, empty when nothing was typed.
     */
    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }
}
