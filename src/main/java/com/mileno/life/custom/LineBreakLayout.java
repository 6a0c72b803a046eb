/*
 * Fills a wrapping flow layout with one TextView per label and, when selection is on, toggles a
 * label's selected look on click. The shorter setLabels overloads and setLables pass their
 * arguments on to the seven-argument setLabels. That method stores the look, rebuilds all children
 * and repaints each one from selectedLabels. The list is kept across rebuilds, so labels whose
 * text is already in it come back selected. showState is the single place that maps a selected
 * flag to background and text colour, and subclasses reuse it and the live list.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mileno.lib_util.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签布局; 可选时点击标签切换选中状态
 */
public class LineBreakLayout extends FlowLayout {

    /**
     * Right and bottom margin between labels, in pixels; no left or top margin is set.
     */
    private static final int SPACING = 12;

    /**
     * Selection is kept by text, not by position, and getSelectedLables hands out this same list.
     */
    private final List<String> selectedLabels = new ArrayList<>();
    /**
     * Zero in any of these four look fields means showState falls back to its built-in defaults.
     */
    private int selectedBackground;
    private int normalBackground;
    private int selectedColor;
    private int normalColor;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List<String> labels, boolean canSelect) {
        setLabels(labels, canSelect, 0, 0, 0, 0, 0);
    }

    /** 标签文字颜色: 选中 / 未选中 */
    public void setLabels(List<String> labels, boolean canSelect, int layoutId, int selectedColor, int normalColor) {
        setLabels(labels, canSelect, layoutId, 0, 0, selectedColor, normalColor);
    }

    /**
     * Same as the seven-argument setLabels under another spelling.
     */
    public void setLables(List<String> labels, boolean canSelect, int layoutId, int selectedBackground, int normalBackground,
                          int selectedColor, int normalColor) {
        setLabels(labels, canSelect, layoutId, selectedBackground, normalBackground, selectedColor, normalColor);
    }

    /** 标签背景 (drawable) 与文字颜色 (color): 选中 / 未选中 */
    public void setLabels(List<String> labels, final boolean canSelect, int layoutId, int selectedBackground, int normalBackground,
                          int selectedColor, int normalColor) {
        this.selectedBackground = selectedBackground;
        this.normalBackground = normalBackground;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        // Old children are removed first, so calling this twice doesn't duplicate labels.
        removeAllViews();
        for (final String label : labels) {
            // With layoutId zero a plain TextView is made; otherwise the layout must inflate to a
            // TextView or the cast fails.
            final TextView view = layoutId != 0
                    ? (TextView) LayoutInflater.from(getContext()).inflate(layoutId, this, false) : new TextView(getContext());
            view.setText(label);
            view.setPadding(16, 6, 16, 6);
            if (canSelect) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLabelClick(view, label);
                    }
                });
            }
            addView(view);
            ((MarginLayoutParams) view.getLayoutParams()).setMargins(0, 0, SPACING, SPACING);
            // A label already in selectedLabels is shown selected right after the rebuild.
            showState(view, selectedLabels.contains(label));
        }
    }

    /** 点击: 切换选中 */
    protected void onLabelClick(TextView view, String label) {
        boolean select = !selectedLabels.contains(label);
        if (select) {
            selectedLabels.add(label);
        } else {
            selectedLabels.remove(label);
        }
        showState(view, select);
    }

    protected void showState(TextView view, boolean selected) {
        view.setSelected(selected);
        int background = selected ? selectedBackground : normalBackground;
        int color = selected ? selectedColor : normalColor;
        // A drawable background wins. The fixed red and grey fills are used only when no selected
        // drawable was given at all.
        if (background != 0) {
            view.setBackgroundResource(background);
        } else if (selectedBackground == 0) {
            view.setBackgroundColor(selected ? Color.parseColor("#E53935") : Color.parseColor("#EEEEEE"));
        }
        if (color != 0) {
            // color is a colour resource id that is resolved here, not a colour value.
            view.setTextColor(getResources().getColor(color));
        } else {
            view.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        }
    }

    /**
     * Replaces the selection by text and repaints every child; no listener is notified.
     */
    public void setSelectedLables(List<String> labels) {
        selectedLabels.clear();
        selectedLabels.addAll(labels);
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            showState(view, selectedLabels.contains(view.getText().toString()));
        }
    }

    public List<String> getSelectedLables() {
        return selectedLabels;
    }
}
