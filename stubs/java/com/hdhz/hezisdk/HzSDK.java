// Stand-in for the hezi marketing SDK's HzSDK (outside service, not rebuilt): a trigger shows nothing and tells the listener nothing.
package com.hdhz.hezisdk;

import android.app.Activity;

import com.hdhz.hezisdk.bean.HzSDKBean;

public class HzSDK {
    private static final HzSDK INSTANCE = new HzSDK();

    public static HzSDK getInstance() {
        return INSTANCE;
    }

    public void trigger(Activity activity, HzSDKBean bean) {
    }
}
