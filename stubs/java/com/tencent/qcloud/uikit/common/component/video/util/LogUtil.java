// Stand-in for TUIKit's video LogUtil (outside service, not rebuilt): writes to the Android log.
package com.tencent.qcloud.uikit.common.component.video.util;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("TUIKit", msg);
    }
}
