/*
 * A six-box entry row for a payment code. input appends to a text buffer and marks the matching
 * box, delete removes the last entry and clears its box, and the listener hears each change. The
 * box touched is always the one at the buffer's length minus one.
 */
package com.mileno.life.custom.VerificationCodeView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码输入框: 6 个格子, 输入满 6 位时通知完成
 */
public class VerificationCodeView extends LinearLayout {

    private static final int LENGTH = 6;

    /**
     * Holds the entered text, which getInputContent returns; the boxes only show dots.
     */
    private final StringBuilder content = new StringBuilder();
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputDeleted();

        void onInputChanged();
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setBackgroundColor(Color.parseColor("#EEEEEE"));
            LayoutParams params = new LayoutParams(0, 80, 1);
            params.setMargins(4, 0, 4, 0);
            addView(box, params);
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getInputContent() {
        return content.toString();
    }

    /** 输入一位数字 */
    public void input(String digit) {
        // Input past six entries is dropped with no callback.
        if (content.length() >= LENGTH) {
            return;
        }
        // Each call should add one character, so that the buffer length matches the box being
        // filled.
        content.append(digit);
        ((TextView) getChildAt(content.length() - 1)).setText("●");
        if (inputCompleteListener != null) {
            // onInputChanged comes first; the sixth entry also fires onInputComplete right after
            // it.
            inputCompleteListener.onInputChanged();
            if (content.length() == LENGTH) {
                inputCompleteListener.onInputComplete();
            }
        }
    }

    /** 删除最后一位 */
    public void delete() {
        if (content.length() == 0) {
            return;
        }
        ((TextView) getChildAt(content.length() - 1)).setText("");
        content.deleteCharAt(content.length() - 1);
        if (inputCompleteListener != null) {
            inputCompleteListener.onInputDeleted();
        }
    }
}
