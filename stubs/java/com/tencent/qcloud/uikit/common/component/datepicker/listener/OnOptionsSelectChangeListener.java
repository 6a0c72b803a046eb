// Stand-in for TUIKit datepicker OnOptionsSelectChangeListener (TUIKit not served): a small working replacement.
package com.tencent.qcloud.uikit.common.component.datepicker.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
