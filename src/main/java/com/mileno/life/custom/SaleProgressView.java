/*
 * Draws a light red track, a dark red fill sized by current/total, and a text label.
 * setTotalAndCurrentCount stores both counts and asks for a redraw.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 秒杀进度条: 已抢数量占总数的比例
 */
public class SaleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    private int current;

    public SaleProgressView(Context context) {
        this(context, null);
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
    }

    public void setTotalAndCurrentCount(int total, int current) {
        this.total = total;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 240 by 32 pixels unless the parent fixes or caps the size.
        setMeasuredDimension(resolveSize(240, widthMeasureSpec), resolveSize(32, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percent, capped at 100; a total of 0 or less gives 0. Example: 13 of 40 gives
        // 1300/40 = 32.
        int percent = total > 0 ? Math.min(100, current * 100 / total) : 0;
        paint.setColor(Color.parseColor("#FFCDD2"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#E53935"));
        canvas.drawRect(0, 0, getWidth() * percent / 100f, getHeight(), paint);
        paint.setColor(Color.BLACK);
        // The finished text appears once current reaches a positive total; otherwise the percent
        // text is drawn, with its baseline 8 px above the bottom.
        canvas.drawText(current >= total && total > 0 ? "已抢完" : "已抢" + percent + "%", 8, getHeight() - 8, paint);
    }
}
