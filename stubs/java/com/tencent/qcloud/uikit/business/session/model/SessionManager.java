// Stand-in for TUIKit's SessionManager (outside service, not rebuilt): turns a C2C or group conversation into a list row.
package com.tencent.qcloud.uikit.business.session.model;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public SessionInfo TIMConversation2SessionInfo(TIMConversation conversation) {
        if (conversation == null || (conversation.getType() != TIMConversationType.C2C
                && conversation.getType() != TIMConversationType.Group)) {
            return null;
        }
        SessionInfo info = new SessionInfo();
        info.setPeer(conversation.getPeer());
        info.setTitle(conversation.getPeer());
        info.setGroup(conversation.getType() == TIMConversationType.Group);
        return info;
    }
}
