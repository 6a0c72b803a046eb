/*
 * Wraps a NumberPickerView scrolling over a fixed string array in a full-width bottom popup. Its
 * confirm, select and cancel buttons report to a click listener supplied by the caller. Callers
 * read the current choice back through getSelectedText or getSelectedIndex. Scroll and value
 * changes are only logged.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mileno.life.R;

/**
 * 类名 : NumberPickerPopup
 * 功能描述 : 数据选择器
 */
public class NumberPickerPopup extends PopupWindow implements View.OnClickListener, NumberPickerView.OnScrollListener , NumberPickerView.OnValueChangeListener {
    private View contentView;
    private Context context;
    private Button confirmButton;
    private TextView selectButton;
    private TextView cancelButton;
    private final String[] values;
    private NumberPickerView picker;
    private static final String TAG = "picker";

    /**
     * The values array is kept and is only pushed into the picker when refreshValues is called.
     */
    public NumberPickerPopup(Context context, final String [] values, View.OnClickListener listener) {
        this.context = context;
        this.values = values;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_npv, null);
        picker = (NumberPickerView) contentView.findViewById(R.id.picker);
        picker.setOnScrollListener(this);
        picker.setOnValueChangedListener(this);
        confirmButton = (Button) contentView.findViewById(R.id.button_get_info);
        selectButton = (TextView) contentView.findViewById(R.id.tv_select);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancle);

        // The buttons get the caller's listener, not this class, so this class's onClick runs only
        // if the caller forwards the clicks to it.
        confirmButton.setOnClickListener(listener);
        selectButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);


        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.popwin_anim_style);
    }

    //更新values
    public void refreshValues() {
        // Must run before getSelectedText is used, since that method indexes the picker's
        // displayed values.
        picker.updateDisplayedValues(values);
    }



    /**
     * Both confirm and select compute the selected text but discard it; only cancel changes state,
     * by dismissing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_get_info:
                getSelectedText();
                break;
            case R.id.tv_cancle://直接关闭
                this.dismiss();
                break;
            case R.id.tv_select://选中
                getSelectedText();
                break;
        }
    }

    //    显示选择的数据
    public String getSelectedText() {
        // The picker value is offset by its minimum. With minimum 0, value 2 and values
        // {"a","b","c"}, the result is "c".
        String[] displayedValues = picker.getDisplayedValues();
        int value = picker.getValue();
        return displayedValues[value - picker.getMinValue()];
    }

    //    返回选中数据的角标
    public int getSelectedIndex() {
        // Returns a zero-based position into the displayed values, using the same offset as
        // getSelectedText.
        String[] displayedValues = picker.getDisplayedValues();
        int value = picker.getValue();
        return value-picker.getMinValue();
    }

    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {
        Log.d(TAG, "onScrollStateChange : " + scrollState);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Displayed values may be null before refreshValues, so the lookup is guarded here.
        final String[] values = picker.getDisplayedValues();
        if (values != null) {
            final String content = values[newVal - picker.getMinValue()];
            Log.d(TAG, "onValueChange content : " + content);
        }
    }

}
