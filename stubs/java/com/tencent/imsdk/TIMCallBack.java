// Stand-in for the Tencent IM SDK's TIMCallBack (outside service, not rebuilt): the answer to a call without a value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
