// Stand-in for TUIKit's MessageInfoUtil (outside service, not rebuilt): stand-in messages carry no content, so the display text is empty.
package com.tencent.qcloud.uikit.business.chat.model;

import com.tencent.imsdk.TIMMessage;

public class MessageInfoUtil {
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage message, boolean isGroup) {
        if (message == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setExtra("");
        return info;
    }
}
