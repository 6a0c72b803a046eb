/*
 * Shows a share sheet that posts the content held in ShareUrl's static fields to the platform the
 * user taps. Each platform row calls share with its SHARE_MEDIA value. share passes the content,
 * the app icon and the reward flag to ShareUtils.shareWithReward and then dismisses. The backdrop,
 * the cancel button and any touch on the root view also close the sheet.
 */
package com.mileno.life.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mileno.life.R;
import com.mileno.life.bean.ShareUrl;
import com.mileno.life.mian.share.ShareUtils;

/**
 * 类名 : SharePopup
 * 功能描述 : 分享
 */
public class SharePopup extends PopupWindow {

    private View contentView;
    private Context context;
    private TextView cancelButton;
    /**
     * Forwarded to shareWithReward on each share; it stays false unless setShareFlag is called
     * first.
     */
    private boolean shareFlag = false;//不添加奖励

    public SharePopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancle);

        RelativeLayout disPop = (RelativeLayout) contentView.findViewById(R.id.dis_pop);
        RelativeLayout wechat = (RelativeLayout) contentView.findViewById(R.id.share_wechat);
        RelativeLayout wechat_circle = (RelativeLayout) contentView.findViewById(R.id.share_wechat_circle1);
        RelativeLayout qq = (RelativeLayout) contentView.findViewById(R.id.share_qq);
        RelativeLayout qzone = (RelativeLayout) contentView.findViewById(R.id.share_qzone);
        RelativeLayout sina = (RelativeLayout) contentView.findViewById(R.id.share_sina);


        // The dis_pop area closes the sheet without sharing.
        disPop.setOnClickListener(new 	View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        wechat.setOnClickListener(new 	View.OnClickListener() {

            @Override
            public void onClick(View v) {

                share(SHARE_MEDIA.WEIXIN);

            }
        });
        wechat_circle.setOnClickListener(new 	View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        qq.setOnClickListener(new 	View.OnClickListener() {

            @Override
            public void onClick(View v) {

                share(SHARE_MEDIA.QQ);
            }
        });
        qzone.setOnClickListener(new 	View.OnClickListener() {

            @Override
            public void onClick(View v) {

                share(SHARE_MEDIA.QZONE);
            }
        });
        sina.setOnClickListener(new 	View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.SINA);
            }
        });

        this.setOutsideTouchable(true);
        // Unlike the other popups this listener dismisses on any touch event reaching the root
        // view, not only on a lift above the panel.
        this.contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.popwin_anim_style);  //设置弹出窗体动画效果
    }

    /**
     * Takes a boxed Boolean; passing null throws on unboxing into the primitive field.
     */
    public void setShareFlag(Boolean flag) {
        this.shareFlag = flag;
    }

    /**
     * Reads ShareUrl's static fields when the tap happens, so callers must fill them before the
     * user picks a platform. The context must be an Activity for the cast.
     */
    private void share(SHARE_MEDIA qzone) {
        ShareUtils.shareWithReward(
                (Activity) context,ShareUrl.url
                ,ShareUrl.title
                ,ShareUrl.content
                , ShareUrl.imageurl
                , R.mipmap.ic_launcher
                , qzone
                ,shareFlag);
        // The popup closes right after the share call, however that call turns out.
        dismiss();
    }
}
