// Stand-in for TUIKit's SessionPanel (outside service, not rebuilt): a plain list of the IM stand-in's conversations (none), under a title bar.
package com.tencent.qcloud.uikit.business.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

public class SessionPanel extends LinearLayout {
    public PageTitleBar mTitleBar;
    private SessionClickListener sessionClick;

    public SessionPanel(Context context) {
        this(context, null);
    }

    public SessionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new PageTitleBar(context);
    }

    public void initDefault() {
        // Each call rebuilds the rows once from the current conversation list, and each row shows
        // only its title, which SessionManager sets to the peer id. Nothing here refreshes the
        // list as messages arrive. TUIKit's panel does update as they arrive, and its rows also
        // show the unread count, last message and time.
        removeAllViews();
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (TIMConversation conversation : TIMManagerExt.getInstance().getConversationList()) {
            final SessionInfo info = SessionManager.getInstance().TIMConversation2SessionInfo(conversation);
            if (info == null) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(info.getTitle());
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sessionClick != null) {
                        sessionClick.onSessionClick(info);
                    }
                }
            });
            addView(row);
        }
    }

    public void setSessionClick(SessionClickListener sessionClick) {
        this.sessionClick = sessionClick;
    }
}
