/*
 * A five-position rating bar. It draws each position as a grey circle, fills the rated share in
 * orange, and sets a whole-number rating from where a touch lifts.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分: 显示评分, 点击按位置设置整星评分
 */
public class StarBarView extends View {

    private static final int COUNT = 5;
    private static final int STAR_SIZE = 40;
    private static final int SPACING = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float starRating;

    public StarBarView(Context context) {
        this(context, null);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setStarRating(float starRating) {
        // Clamped to 0..5; fractions are kept and drawn as partial fills.
        this.starRating = Math.max(0, Math.min(COUNT, starRating));
        invalidate();
    }

    public float getStarRating() {
        return starRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural size is 5 × (40 + 8) = 240 by 40 pixels.
        setMeasuredDimension(resolveSize(COUNT * (STAR_SIZE + SPACING), widthMeasureSpec),
                resolveSize(STAR_SIZE, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < COUNT; i++) {
            float left = i * (STAR_SIZE + SPACING);
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(left + STAR_SIZE / 2f, STAR_SIZE / 2f, STAR_SIZE / 2f, paint);
            // Share of circle i to fill: a rating of 2.5 gives 1, 1, 0.5, 0, 0 across the five.
            float fill = Math.max(0, Math.min(1, starRating - i));
            if (fill > 0) {
                paint.setColor(Color.parseColor("#FFA000"));
                canvas.save();
                // Clipping to the left part of the circle draws the partial fill; save and restore
                // drop the clip before the next circle.
                canvas.clipRect(left, 0, left + STAR_SIZE * fill, STAR_SIZE);
                canvas.drawCircle(left + STAR_SIZE / 2f, STAR_SIZE / 2f, STAR_SIZE / 2f, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Each position is 48 px wide. A lift at x = 100 gives 100/48 → 2, plus 1, so 3; a
            // lift past the right end clamps to 5.
            setStarRating((int) (event.getX() / (STAR_SIZE + SPACING)) + 1);
            performClick();
        }
        return true;
    }
}
