/*
 * Adds a string-array setter and typed listener wrappers to NumberPicker. Inside this class,
 * OnScrollListener and OnValueChangeListener name the nested interfaces, so the two setters are
 * overloads that take them. Each setter wraps the caller's listener in the platform one and passes
 * this view in place of the plain picker.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel picker over an array of strings (NumberPicker with its own listener types).
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these values; the value range becomes 0..length-1. */
    public void updateDisplayedValues(String[] values) {
        // The old array is cleared before the range changes, so it is never paired with a range it
        // doesn't fit.
        setDisplayedValues(null);
        setMinValue(0);
        // Null or empty input gives the range 0..0 with no labels, so the wheel shows the number
        // 0.
        setMaxValue(values == null || values.length == 0 ? 0 : values.length - 1);
        setDisplayedValues(values == null || values.length == 0 ? null : values);
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        // A null listener clears the platform listener instead of being wrapped.
        super.setOnScrollListener(listener == null ? null : new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                listener.onScrollStateChange(NumberPickerView.this, scrollState);
            }
        });
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    public interface OnScrollListener {
        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
