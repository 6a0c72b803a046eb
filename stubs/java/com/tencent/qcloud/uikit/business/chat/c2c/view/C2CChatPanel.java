// Stand-in for TUIKit's C2CChatPanel (outside service, not rebuilt): the one-to-one chat panel, a plain ChatPanel.
package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.uikit.business.chat.view.ChatPanel;

public class C2CChatPanel extends ChatPanel {
    public C2CChatPanel(Context context) {
        super(context);
    }

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
