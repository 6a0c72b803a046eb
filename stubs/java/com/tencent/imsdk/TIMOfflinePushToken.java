// Stand-in for the Tencent IM SDK's TIMOfflinePushToken (outside service, not rebuilt): a third-party push token for offline push.
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    private final String token;

    public TIMOfflinePushToken(String token) {
        this.token = token;
    }
}
