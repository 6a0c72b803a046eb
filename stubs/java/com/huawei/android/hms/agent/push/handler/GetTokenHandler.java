// Stand-in for Huawei HMS agent's GetTokenHandler (outside service, not rebuilt): the answer to a push-token request.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
