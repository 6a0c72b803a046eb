/*
 * Keeps three parallel lists (tabs, pop views and popups), where one index names one tab across
 * all three. addTab appends to each list and wires the tab to toggle. toggle closes every other
 * popup and opens or closes the chosen one below the whole row. A list view reports a choice
 * through onSelected, which finds it by the view's identity.
 */
package com.mileno.life.custom.dropmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs. Tapping a tab drops its list down below the row; choosing an entry
 * writes the entry's text into the tab and closes the list.
 */
public class ExpandPopTabView extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popViews = new ArrayList<>();
    private final List<PopupWindow> popups = new ArrayList<>();

    public ExpandPopTabView(Context context) {
        this(context, null);
    }

    public ExpandPopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(String title, View popView) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(Color.DKGRAY);
        // 10 dp of padding converted to pixels with the screen density, for example 30 px at
        // density 3.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad, pad, pad);
        // Read before the lists grow, so it is this tab's index in all three lists.
        final int index = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(index);
            }
        });
        // Focusable, so it takes key and touch focus while shown.
        PopupWindow popup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        tabs.add(tab);
        popViews.add(popView);
        popups.add(popup);
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * addItem and setPopupView are the same as addTab.
     */
    public void addItem(String title, View popView) {
        addTab(title, popView);
    }

    public void setPopupView(String title, View popView) {
        addTab(title, popView);
    }

    private void toggle(int index) {
        for (int i = 0; i < popups.size(); i++) {
            if (i != index) {
                popups.get(i).dismiss();
            }
        }
        PopupWindow popup = popups.get(index);
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // Anchored to the whole row, so every list drops below the row's left edge rather than
            // below its own tab.
            popup.showAsDropDown(this);
        }
    }

    /** Called by a tab's list when an entry is chosen: the tab shows the text and its list closes. */
    void onSelected(View popView, String text) {
        int index = popViews.indexOf(popView);
        // A view that was not added through addTab is ignored.
        if (index < 0) {
            return;
        }
        tabs.get(index).setText(text);
        popups.get(index).dismiss();
    }
}
