// Stand-in for the Tencent IM SDK's TIMManagerExt (outside service, not rebuilt): there are no conversations, so the list is empty.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;

import java.util.ArrayList;
import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>();
    }
}
