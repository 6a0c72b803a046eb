// Stand-in for TUIKit datepicker OptionsPickerView (TUIKit not served): one to three linked option wheels.
package com.tencent.qcloud.uikit.common.component.datepicker.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tencent.qcloud.uikit.common.component.datepicker.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/** The 2nd list is the one of the 1st wheel's choice, the 3rd the one of the first two choices. */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;
    private int option1;
    private int option2;
    private int option3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        option1 = option2 = option3 = 0;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        wheel1 = addWheel(row, null);
        wheel2 = options2Items != null ? addWheel(row, null) : null;
        wheel3 = options3Items != null ? addWheel(row, null) : null;
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheel1) {
                    option1 = newVal;
                    option2 = option3 = 0;
                    refresh(2);
                } else if (picker == wheel2) {
                    option2 = newVal;
                    option3 = 0;
                    refresh(3);
                } else {
                    option3 = newVal;
                }
                if (options.optionsSelectChangeListener != null) {
                    options.optionsSelectChangeListener.onOptionsSelectChanged(option1, option2, option3);
                }
            }
        };
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            if (wheel != null) {
                wheel.setOnValueChangedListener(listener);
            }
        }
        refresh(1);
    }

    /** Redraws the wheels from the given level (1 to 3) down; the scrolled wheel itself is left alone. */
    private void refresh(int from) {
        if (from <= 1) {
            fill(wheel1, texts(options1Items), option1);
        }
        if (wheel2 != null && from <= 2) {
            fill(wheel2, texts(at(options2Items, option1)), option2);
        }
        if (wheel3 != null) {
            fill(wheel3, texts(at(at(options3Items, option1), option2)), option3);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(option1, option2, option3, v);
        }
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return lists != null && index < lists.size() && lists.get(index) != null
                ? lists.get(index) : Collections.<E>emptyList();
    }

    /** Each item's getPickerViewText() when it has one, else its toString(). */
    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            String text = String.valueOf(item);
            if (item != null) {
                try {
                    // Here any item with a public getPickerViewText method has it called by
                    // reflection. The library calls it only on items that implement its
                    // picker-data interface and shows toString() for the rest.
                    Method method = item.getClass().getMethod("getPickerViewText");
                    method.setAccessible(true);
                    text = String.valueOf(method.invoke(item));
                } catch (Exception ignored) {
                    // no getPickerViewText: toString() it is
                }
            }
            texts[i] = text;
        }
        return texts;
    }
}
