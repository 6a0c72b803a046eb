// Stand-in for TUIKit's SessionClickListener (outside service, not rebuilt): a tap on a conversation row.
package com.tencent.qcloud.uikit.business.session.view.wedgit;

import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

public interface SessionClickListener {
    void onSessionClick(SessionInfo session);
}
