// Stand-in for TUIKit's ChatPanel (outside service, not rebuilt): a plain panel with a title bar showing the chat id; no messages.
package com.tencent.qcloud.uikit.business.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

public class ChatPanel extends LinearLayout {
    private final PageTitleBar titleBar;

    public ChatPanel(Context context) {
        this(context, null);
    }

    public ChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new PageTitleBar(context);
    }

    public void initDefault() {
        if (titleBar.getParent() == null) {
            addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBaseChatId(String chatId) {
        titleBar.setTitle(chatId, PageTitleBar.POSITION.CENTER);
    }

    public PageTitleBar getTitleBar() {
        return titleBar;
    }
}
