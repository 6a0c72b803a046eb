// Stand-in for the hezi marketing SDK's HzSDKListener (outside service, not rebuilt): the callbacks of a trigger.
package com.hdhz.hezisdk.listener;

import android.content.Context;

import com.hdhz.hezisdk.control.HzSDKFloatView;
import com.hdhz.hezisdk.views.HzSDKTriggerView;

public interface HzSDKListener {
    void requestSuccess(String event);

    void requestError(String event);

    boolean onWebViewOpen(Context context, String url);

    void onWebViewFinish();

    void returnFloatView(HzSDKFloatView floatView);

    boolean dismissWithTrigger(boolean dismiss, HzSDKTriggerView triggerView);

    void onWebViewShareClick(Context context, String title, String content, String url, String img, String extra);
}
