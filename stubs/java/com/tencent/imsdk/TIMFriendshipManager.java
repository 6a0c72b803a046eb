// Stand-in for the Tencent IM SDK's TIMFriendshipManager (outside service, not rebuilt): profiles for the asked ids (no nickname, no avatar) on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    /** The SDK's code for "not logged in". */
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(self)) {
                    cb.onError(ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    cb.onSuccess(new TIMUserProfile(self, "", ""));
                }
            }
        });
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        final List<TIMUserProfile> profiles = new ArrayList<>();
        for (String id : identifiers) {
            profiles.add(new TIMUserProfile(id, "", ""));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(profiles);
            }
        });
    }
}
