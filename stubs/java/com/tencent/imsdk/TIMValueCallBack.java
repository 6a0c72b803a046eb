// Stand-in for the Tencent IM SDK's TIMValueCallBack (outside service, not rebuilt): the answer to a call with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
