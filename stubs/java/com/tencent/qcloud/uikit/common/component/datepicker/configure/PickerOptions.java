// Stand-in for TUIKit datepicker PickerOptions (TUIKit not served): the settings the builders collect.
package com.tencent.qcloud.uikit.common.component.datepicker.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qcloud.uikit.common.component.datepicker.listener.CustomListener;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectChangeListener;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnOptionsSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;

    public String titleText = "";
    public String cancelText = "取消";
    public String submitText = "确定";
    public int titleColor = 0xff000000;
    public int cancelColor = 0xff057dff;
    public int submitColor = 0xff057dff;
    public int titleBgColor = 0xfff5f5f5;
    public int textColorCenter = 0xff2a2a2a;
    public int titleSize = 18;
    public int subCalSize = 17;
    public int contentTextSize = 18;
    public ViewGroup decorView;

    public int layoutRes;
    public CustomListener customListener;

    /** Time picker: shown fields year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
