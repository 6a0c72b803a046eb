// Stand-in for the Tencent IM SDK's TIMMessage (outside service, not rebuilt): a message's conversation, sender and flags (the stand-in receives none).
package com.tencent.imsdk;

public class TIMMessage {
    private TIMConversation conversation;
    private String sender;
    private boolean self;
    private TIMGroupReceiveMessageOpt recvFlag = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return recvFlag;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }
}
