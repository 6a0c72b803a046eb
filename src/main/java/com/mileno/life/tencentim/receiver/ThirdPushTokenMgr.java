/*
 * Singleton that holds the vendor push token and the IM login flag, which are set independently.
 * setPushTokenToTIM forwards the token to the IM SDK only when both are present, so it can be
 * called after either setter and does nothing until both have arrived. The upload's outcome is
 * only logged.
 */
package com.mileno.life.tencentim.receiver;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.log.QLog;

/**
 * Keeps the third-party push token (vendor push) and the IM login state; once both are there,
 * setPushTokenToTIM hands the token to IM for offline push.
 */
public class ThirdPushTokenMgr {
    private static final String TAG = "ThirdPushTokenMgr";

    private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();

    private String thirdPushToken;
    private boolean isLogin;

    public static ThirdPushTokenMgr getInstance() {
        return instance;
    }

    public void setThirdPushToken(String thirdPushToken) {
        this.thirdPushToken = thirdPushToken;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setPushTokenToTIM() {
        // Skips when the user is not logged in or the token is null or empty, and logs both
        // values.
        if (!isLogin || TextUtils.isEmpty(thirdPushToken)) {
            QLog.i(TAG, "setPushTokenToTIM skipped, isLogin: " + isLogin + " token: " + thirdPushToken);
            return;
        }
        // The call is asynchronous; its failure is only logged, and nothing here retries it.
        TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(thirdPushToken), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                QLog.i(TAG, "setOfflinePushToken failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                QLog.i(TAG, "setOfflinePushToken success");
            }
        });
    }
}
