// Stand-in for TUIKit's SessionInfo (outside service, not rebuilt): one row of the conversation list.
package com.tencent.qcloud.uikit.business.session.model;

public class SessionInfo {
    private String peer;
    private String title;
    private int unRead;
    private boolean group;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
