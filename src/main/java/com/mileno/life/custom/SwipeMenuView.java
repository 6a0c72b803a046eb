/*
 * A row whose first child fills the visible width, with the other children laid out beyond the
 * right edge as menu buttons. A horizontal drag scrolls the view itself between 0 and the summed
 * menu width, and on release it snaps fully open or shut. onInterceptTouchEvent records the start
 * on down and takes over past 20 px; onTouchEvent then scrolls from that start.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑菜单条目: 第一个子 View 为内容, 其余为向左滑出的菜单按钮
 */
public class SwipeMenuView extends ViewGroup {

    private boolean swipeEnable = true;
    private float downX;
    private int startScroll;

    public SwipeMenuView(Context context) {
        super(context);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            closeMenu();
        }
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }

    public void smoothClose() {
        closeMenu();
    }

    /**
     * Sum of the measured widths of every child after the first, so it is only valid after
     * measuring.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (i == 0) {
                width = child.getMeasuredWidth();
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width comes from the content child and height from the tallest child, so the menu
        // buttons add no width.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content child gets the full width; each menu child follows right after it,
            // outside the visible area until scrolled.
            int width = i == 0 ? r - l : child.getMeasuredWidth();
            child.layout(x, 0, x + width, b - t);
            x += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startScroll = getScrollX();
        }
        // Only horizontal travel is measured; taps and short drags stay with the children.
        return swipeEnable && ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        // Example: with a 200 px menu, starting closed, a finger that moves 120 px left gives
        // scroll 120; on release 120 > 100, so it snaps open to 200.
        int scroll = Math.max(0, Math.min(menuWidth(), startScroll + (int) (downX - ev.getX())));
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollTo(scroll, 0);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            scrollTo(scroll > menuWidth() / 2 ? menuWidth() : 0, 0);
        }
        return true;
    }
}
