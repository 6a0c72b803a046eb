// Stand-in for TUIKit's MessageInfo (outside service, not rebuilt): a message as shown, with its display text in extra.
package com.tencent.qcloud.uikit.business.chat.model;

public class MessageInfo {
    private Object extra;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
