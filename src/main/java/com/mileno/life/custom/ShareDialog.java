/*
 * Opens SharePopup at the bottom centre of the activity's window.
 */
package com.mileno.life.custom;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.mileno.life.bean.ShareUrl;

/**
 * 分享: 记下分享内容, 用分享弹窗 SharePopup 选择平台
 */
public class ShareDialog {

    private final Context context;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public void setShareInfo(String title, String content, String url, String imageUrl) {
        new ShareUrl(title, imageUrl, url, content);
    }

    public void show() {
        // context must be an Activity, because it is cast to reach the window's decor view, which
        // is the anchor for showAtLocation.
        new SharePopup(context).showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
