/*
 * Builds a quantity stepper from three text views laid out in a row. A tap does not change the
 * count; it reports the proposed new count to the listener, and the owner calls setNum once the
 * change is accepted. setNum clamps negative values to zero. At zero it hides the minus button and
 * the count with INVISIBLE, which keeps the row's width.
 */
package com.mileno.life.shopping.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "-  n  +" stepper of a cart quantity. A tap reports (type, new count): type 1 for "+", 0 for
 * "-". The shown count changes only through setNum, once the cart has answered.
 */
public class CicleAddAndSubView extends LinearLayout {
    private final TextView subButton;
    private final TextView numText;
    private final TextView addButton;
    private int num;
    private OnNumChangeListener listener;

    public CicleAddAndSubView(Context context) {
        this(context, null);
    }

    public CicleAddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        subButton = button("-");
        numText = button("");
        addButton = button("+");
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is ignored at zero, so the listener never receives a negative count from a
                // tap.
                if (num > 0 && listener != null) {
                    listener.onNumChange(CicleAddAndSubView.this, 0, num - 1);
                }
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound here; any limit has to be enforced by the listener.
                if (listener != null) {
                    listener.onNumChange(CicleAddAndSubView.this, 1, num + 1);
                }
            }
        });
        // Starts at zero, so a new stepper shows only "+".
        setNum(0);
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        // 8dp horizontal and 4dp vertical padding converted to pixels by screen density; at
        // density 2 that is 16 and 8 pixels.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        addView(view);
        return view;
    }

    /** Shows the count; at 0 only "+" is shown. */
    public void setNum(int num) {
        // Example: setNum(-3) stores 0 and hides the minus button and count, while setNum(2) shows
        // both.
        this.num = Math.max(num, 0);
        numText.setText(String.valueOf(this.num));
        // INVISIBLE rather than GONE keeps the space, so "+" stays in place when the count
        // disappears.
        subButton.setVisibility(this.num > 0 ? VISIBLE : INVISIBLE);
        numText.setVisibility(this.num > 0 ? VISIBLE : INVISIBLE);
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        this.listener = listener;
    }

    public interface OnNumChangeListener {
        /** type: 1 added, 0 reduced; num: the count after the change. */
        void onNumChange(View view, int type, int num);
    }
}
