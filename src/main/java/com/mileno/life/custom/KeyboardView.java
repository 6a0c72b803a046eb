/*
 * Number pad laid out as a three-column grid of twelve keys in four rows; tapping a digit calls
 * input on the attached VerificationCodeView and the delete key calls delete. Nothing is sent
 * until setCodeView is called; hideKeyboard only sets the view to GONE.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.mileno.life.custom.VerificationCodeView.VerificationCodeView;

/**
 * 数字键盘: 按键输入到支付密码框
 */
public class KeyboardView extends GridLayout {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private VerificationCodeView codeView;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (final String key : KEYS) {
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(20);
            // The empty key at index 9 keeps the bottom-left cell blank so 0 sits in the middle
            // column; it gets no click listener.
            if (!key.isEmpty()) {
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (codeView == null) {
                            return;
                        }
                        if ("删除".equals(key)) {
                            codeView.delete();
                        } else {
                            codeView.input(key);
                        }
                    }
                });
            }
            // Each key gets zero width and weight 1, so the three columns share the grid width
            // equally.
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            // 48 dp converted to pixels: at density 2.0 each key is 96 px tall.
            params.height = (int) (48 * getResources().getDisplayMetrics().density);
            addView(keyView, params);
        }
    }

    public void setCodeView(VerificationCodeView codeView) {
        this.codeView = codeView;
    }

    public void hideKeyboard() {
        setVisibility(GONE);
    }
}
