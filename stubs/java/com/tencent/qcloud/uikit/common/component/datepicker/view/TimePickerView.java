// Stand-in for TUIKit datepicker TimePickerView (TUIKit not served): year/month/day/hour/minute/second wheels within a range.
package com.tencent.qcloud.uikit.common.component.datepicker.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tencent.qcloud.uikit.common.component.datepicker.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] NATURAL_MIN = {0, 0, 1, 0, 0, 0};
    private static final int[] NATURAL_MAX = {0, 11, 31, 23, 59, 59};

    private final int[] start;
    private final int[] end;
    /** Current value of each field (month zero-based, as Calendar has it). */
    private final int[] value;
    private final int[] low = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar first = options.startDate;
        if (first == null) {
            first = Calendar.getInstance();
            first.set(1900, 0, 1, 0, 0, 0);
        }
        Calendar last = options.endDate;
        if (last == null) {
            last = Calendar.getInstance();
            last.set(2100, 11, 31, 23, 59, 59);
        }
        start = fields(first);
        end = fields(last);
        value = fields(options.date != null ? options.date : Calendar.getInstance());
    }

    @Override
    protected void addWheels(LinearLayout row) {
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (int k = 0; k < 6; k++) {
                    if (wheels[k] == picker) {
                        value[k] = low[k] + newVal;
                        refresh(k + 1);
                    }
                }
            }
        };
        for (int k = 0; k < 6; k++) {
            wheels[k] = null;
            if (options.type != null && k < options.type.length && options.type[k]) {
                wheels[k] = addWheel(row, options.labels[k]);
                wheels[k].setOnValueChangedListener(listener);
            }
        }
        refresh(0);
    }

    /**
     * Keeps every field within the range given the fields above it, and redraws the wheels from
     * field `from` on (the scrolled wheel's own range does not change).
     */
    private void refresh(int from) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int k = 0; k < 6; k++) {
            int min = k == 0 ? start[0] : NATURAL_MIN[k];
            int max = k == 0 ? end[0] : (k == 2 ? daysIn(value[0], value[1]) : NATURAL_MAX[k]);
            if (atStart) {
                min = Math.max(min, start[k]);
            }
            if (atEnd) {
                max = Math.min(max, end[k]);
            }
            max = Math.max(min, max);
            value[k] = Math.max(min, Math.min(max, value[k]));
            atStart &= value[k] == start[k];
            atEnd &= value[k] == end[k];
            low[k] = min;
            if (wheels[k] != null && k >= from) {
                String[] texts = new String[max - min + 1];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = String.valueOf(k == 1 ? min + i + 1 : min + i);
                }
                fill(wheels[k], texts, value[k] - min);
            }
        }
    }

    /** Hands the chosen date to the OnTimeSelectListener (the custom layout's confirm calls this). */
    public void returnData() {
        if (options.timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(value[0], value[1], value[2], value[3], value[4], value[5]);
            Date date = calendar.getTime();
            options.timeSelectListener.onTimeSelect(date, clickView);
        }
    }

    @Override
    protected void onSubmit(View v) {
        clickView = v;
        returnData();
    }

    private static int[] fields(Calendar calendar) {
        int[] fields = new int[6];
        for (int k = 0; k < 6; k++) {
            fields[k] = calendar.get(FIELDS[k]);
        }
        return fields;
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
