// Stand-in for the Tencent IM SDK's TIMConversationType (outside service, not rebuilt): the kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
