// Stand-in for the hezi marketing SDK's HzSDKFloatView (outside service, not rebuilt): its floating entry view, never shown here.
package com.hdhz.hezisdk.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HzSDKFloatView extends View {
    public HzSDKFloatView(Context context) {
        super(context);
    }

    public HzSDKFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
