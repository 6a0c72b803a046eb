/*
 * Text view that, on startCountDown, disables itself and counts down the seconds for a minute,
 * then restores its earlier text and becomes enabled again. The timer field doubles as the running
 * flag: non-null while counting, so a second start is ignored, and cleared on finish or on detach.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码按钮: 发送后 60 秒倒计时, 结束后可再次获取
 */
public class CountDownTextView extends TextView {

    private static final long TOTAL = 60 * 1000;

    private CharSequence normalText;
    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        if (timer != null) {
            return;
        }
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,400 ms left shows 60s and 1 ms shows 1s; the label never reads
                // 0s before onFinish restores the text.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
