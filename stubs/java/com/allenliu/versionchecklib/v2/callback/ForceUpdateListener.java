// Stand-in for versionchecklib v2 ForceUpdateListener (library not served): a small working replacement.
package com.allenliu.versionchecklib.v2.callback;

/** Called when the user turns down the update (cancels the download or the install). */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
