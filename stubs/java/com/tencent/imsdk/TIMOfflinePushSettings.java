// Stand-in for the Tencent IM SDK's TIMOfflinePushSettings (outside service, not rebuilt): whether offline push is on.
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
