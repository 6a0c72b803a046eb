/*
 * A single-choice label group built on LineBreakLayout. The parent builds one TextView per label
 * and routes clicks to onLabelClick, which this class overrides so that a click leaves exactly one
 * label selected and the listener hears each change. The selected texts live in the parent's
 * shared list, and setSelects looks positions up in the list kept by setLabels.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * 单选标签 (商品规格): 点击选中一个标签, 通知选中变化
 */
public class LabelsView extends LineBreakLayout {

    /**
     * When null, clicks still change the selection but nobody is told.
     */
    private OnLabelSelectChangeListener listener;
    private List<String> labels;

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List<String> labels) {
        // Kept so setSelects can turn positions into label texts; passing true turns on click
        // handling.
        this.labels = labels;
        setLabels(labels, true);
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.listener = listener;
    }

    /** 选中给出的位置 (不通知) */
    public void setSelects(int... positions) {
        // Positions outside 0..childCount-1 are skipped. Matching is by text, so two labels with
        // the same text light up together.
        getSelectedLables().clear();
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                getSelectedLables().add(labels.get(position));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            showState((TextView) getChildAt(i), getSelectedLables().contains(labels.get(i)));
        }
    }

    @Override
    protected void onLabelClick(TextView view, String label) {
        int position = indexOfChild(view);
        // A selected label cannot be deselected by clicking it again.
        if (view.isSelected()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            TextView other = (TextView) getChildAt(i);
            if (other.isSelected()) {
                showState(other, false);
                getSelectedLables().clear();
                if (listener != null) {
                    listener.onLabelSelectChange(other, other.getText().toString(), false, i);
                }
            }
        }
        getSelectedLables().add(label);
        showState(view, true);
        if (listener != null) {
            listener.onLabelSelectChange(view, label, true, position);
        }
    }
}
