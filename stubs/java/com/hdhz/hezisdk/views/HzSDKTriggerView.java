// Stand-in for the hezi marketing SDK's HzSDKTriggerView (outside service, not rebuilt): its trigger view, never shown here.
package com.hdhz.hezisdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HzSDKTriggerView extends View {
    public HzSDKTriggerView(Context context) {
        super(context);
    }

    public HzSDKTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
