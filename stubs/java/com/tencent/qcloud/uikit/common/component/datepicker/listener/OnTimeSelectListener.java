// Stand-in for TUIKit datepicker OnTimeSelectListener (TUIKit not served): a small working replacement.
package com.tencent.qcloud.uikit.common.component.datepicker.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
