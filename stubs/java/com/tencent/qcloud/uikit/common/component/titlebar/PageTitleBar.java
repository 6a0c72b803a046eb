// Stand-in for TUIKit's PageTitleBar (outside service, not rebuilt): a plain row with a back word and a title.
package com.tencent.qcloud.uikit.common.component.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PageTitleBar extends LinearLayout {
    public enum POSITION {
        LEFT, CENTER, RIGHT
    }

    private TextView leftView;
    private TextView titleView;

    public PageTitleBar(Context context) {
        super(context);
        init(context);
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = new TextView(context);
        leftView.setText("返回");
        leftView.setPadding(24, 24, 24, 24);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setLeftClick(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * Every position writes the one title view and only moves its alignment, whereas TUIKit's bar
     * has separate left, centre and right texts.
     */
    public void setTitle(String title, POSITION position) {
        titleView.setText(title);
        titleView.setGravity(position == POSITION.LEFT ? Gravity.START : position == POSITION.RIGHT ? Gravity.END : Gravity.CENTER);
    }
}
