// Stand-in for the old WeChat SDK's BaseResp (outside service, not rebuilt): WeChat's answer, errCode -2 = cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
