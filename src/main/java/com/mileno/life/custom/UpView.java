/*
 * A ViewFlipper that swaps through the given views every 3 seconds and reports taps with the
 * tapped view's position.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的公告栏: 依次显示给出的条目
 */
public class UpView extends ViewFlipper {

    private OnUpItemClickListener listener;

    public interface OnUpItemClickListener {
        void onItemClick(int position, View view);
    }

    public UpView(Context context) {
        this(context, null);
    }

    public UpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setOnItemClickListener(OnUpItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each view must not already have a parent, or addView throws; the old views are removed
     * first.
     */
    public void setViews(List<View> views) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final View view = views.get(i);
            // Each click listener keeps its own position, so a tap reports the index the view had
            // in the list.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, view);
                    }
                }
            });
            addView(view);
        }
        // A single view just stays shown; flipping starts only with two or more.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
