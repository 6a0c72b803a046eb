// Stand-in for TUIKit datepicker CustomListener (TUIKit not served): a small working replacement.
package com.tencent.qcloud.uikit.common.component.datepicker.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
