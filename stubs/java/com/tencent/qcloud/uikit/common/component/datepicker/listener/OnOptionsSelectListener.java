// Stand-in for TUIKit datepicker OnOptionsSelectListener (TUIKit not served): a small working replacement.
package com.tencent.qcloud.uikit.common.component.datepicker.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
