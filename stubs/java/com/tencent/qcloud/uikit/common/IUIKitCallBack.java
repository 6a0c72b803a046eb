// Stand-in for TUIKit's IUIKitCallBack (outside service, not rebuilt): the answer to a TUIKit call.
package com.tencent.qcloud.uikit.common;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
