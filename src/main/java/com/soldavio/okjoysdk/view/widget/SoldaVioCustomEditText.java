/*
 * Builds an input row in code: an EditText taking the free width and an optional right button
 * whose text and background come from layout attributes. Pages drive the button through the public
 * field or the setters below.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 输入框加右侧按钮（下拉箭头、显示密码等）。布局中的 android:hint、android:inputType 用于输入框，
 * android:drawableRight、android:text 用于右侧按钮；没有 drawableRight 时不显示右侧按钮。
 */
public class SoldaVioCustomEditText extends LinearLayout {

    /**
     * 右侧按钮点击回调
     */
    public interface OnRightButtonClickListener {
        void onClick(View view);
    }

    // 须按属性 id 升序排列
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.drawableRight, android.R.attr.inputType};

    private final EditText editText;
    public Button rightButton;

    public SoldaVioCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Indexes follow ATTRS: 0 (text) and 2 (drawableRight) go to the button, 1 (hint) and 3
        // (inputType) to the field.
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        editText = new EditText(context);
        editText.setHint(array.getText(1));
        // Defaults to plain text when the layout sets no inputType.
        editText.setInputType(array.getInt(3, InputType.TYPE_CLASS_TEXT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightButton = new Button(context);
        rightButton.setText(array.getText(0));
        Drawable background = array.getDrawable(2);
        if (background != null) {
            rightButton.setBackground(background);
        } else {
            rightButton.setVisibility(GONE);
        }
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Recycled only after the last read, the drawable at index 2.
        array.recycle();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setRightButtonVisibility(boolean visible) {
        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightButtonAnimation(Animation animation) {
        rightButton.startAnimation(animation);
    }

    public void setRightButtonOnClickListener(final OnRightButtonClickListener listener) {
        // The given listener is wrapped and called with the clicked button on each tap.
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * "password" 为密文，其它为明文
     */
    public void setInputType(String inputType) {
        // Both branches keep TYPE_CLASS_TEXT; any value other than "password", null included,
        // makes the text readable.
        if ("password".equals(inputType)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    public void setEditTextFocusableInTouchMode(boolean focusable) {
        // false keeps a tap from giving the field focus.
        editText.setFocusableInTouchMode(focusable);
    }
}
