/*
 * Shows a full-screen menu of publishing categories, with today's weekday, month, year and day of
 * month in the header. The constructor formats the date once through formatDate, which also fills
 * the static date fields read for the day label. Tapping a category starts the matching publish
 * Activity with an Intent extra, and every click dismisses the popup. A finger lifted above the
 * menu panel also dismisses it.
 */
package com.mileno.life.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.convenient.activity.ConvenientPublishActivity;
import com.mileno.life.convenient.activity.ConvenientPublishCarSeclectActivity;
import com.mileno.life.utils.SharePreferenceUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * @类名 : PublishPopup
 * @功能描述 : 发布信息
 */
public class PublishPopup extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private LinearLayout navCarLayout;
    private LinearLayout navServiceLayout;
    private LinearLayout navGoodsLayout;
    private LinearLayout navHelpLayout;
    private ImageView cancelImage;
    /**
     * These are static, so they are shared by all instances and hold whatever the most recent
     * formatDate call computed.
     */
    private static String year;
    private static String month;
    private static String day;
    private static String weekday;
    /**
     * Captured when the popup is built, so the date shown does not update while the popup stays
     * open.
     */
    private Calendar calendar = Calendar.getInstance();
    private Context context;

    public PublishPopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.popupwindow_publish, null);

        TextView timeText=(TextView)contentView.findViewById(R.id.tv_time);
        TextView dayText=(TextView)contentView.findViewById(R.id.tv_day);
        navCarLayout = (LinearLayout) contentView.findViewById(R.id.ll_home_topnav2);
        navServiceLayout = (LinearLayout) contentView.findViewById(R.id.ll_home_topnav4);
        navGoodsLayout = (LinearLayout) contentView.findViewById(R.id.ll_home_topnav5);
        navHelpLayout = (LinearLayout) contentView.findViewById(R.id.ll_home_topnav6);
        cancelImage = (ImageView) contentView.findViewById(R.id.iv_cancel);

        navCarLayout.setOnClickListener(this);
        navServiceLayout.setOnClickListener(this);
        navGoodsLayout.setOnClickListener(this);
        navHelpLayout.setOnClickListener(this);
        cancelImage.setOnClickListener(this);

        // This day is set by formatDate, so it uses the same GMT+8 zone as the weekday, month
        // and year.
        timeText.setText(formatDate());
        dayText.setText(day); //返回几号

        this.setOutsideTouchable(true);
        // Consumes every touch and dismisses only when a finger is lifted above the top of
        // pop_layout.
        this.contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int top =contentView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<top){
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(contentView);
        // Full height, unlike the other sheets, so the touch listener sees taps anywhere above the
        // panel.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.popwin_anim_style);  //设置弹出窗体动画效果
    }

    /**
     * 转化日期
     */
    public String formatDate() {
        // Fields are read after the zone is set, so all values come from the GMT+8 calendar day
        // regardless of device zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar months start at 0, hence the +1; January gives "1".
        month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        weekday = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        // Calendar.DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, and each value maps to the
        // Chinese weekday character.
        if ("1".equals(weekday)) {
            weekday = "天";
        } else if ("2".equals(weekday)) {
            weekday = "一";
        } else if ("3".equals(weekday)) {
            weekday = "二";
        } else if ("4".equals(weekday)) {
            weekday = "三";
        } else if ("5".equals(weekday)) {
            weekday = "四";
        } else if ("6".equals(weekday)) {
            weekday = "五";
        } else if ("7".equals(weekday)) {
            weekday = "六";
        }
        // For a Wednesday in March 2024 this yields "星期三\n3/2024".
        return "星期" + weekday + "\n" + month + "/" + year;
    }


    @Override
    public void onClick(View v) {
        // The returned value is not stored, so this lookup does not affect which screen opens.
        SharePreferenceUtil.getStringSP("isenterprise", "");

        int i = v.getId();
        Intent intent = new Intent();
        // The car entry opens the car-selection screen with type 2; the other entries open
        // ConvenientPublishActivity with a flag of 3 or 7.
        if (i == R.id.ll_home_topnav2) {

            intent.setClass(context, ConvenientPublishCarSeclectActivity.class);
            intent.putExtra("type",2);
            context.startActivity(intent);

        }  else if (i == R.id.ll_home_topnav4) {

            intent.setClass(context, ConvenientPublishActivity.class);
            intent.putExtra("flag",3);
            context.startActivity(intent);
        } else if (i == R.id.ll_home_topnav5) {

            // The goods and help entries both send flag 7, so they open the same publish mode.
            intent.setClass(context, ConvenientPublishActivity.class);
            intent.putExtra("flag",7);
            context.startActivity(intent);
        } else if (i == R.id.ll_home_topnav6) {

            intent.setClass(context, ConvenientPublishActivity.class);
            intent.putExtra("flag",7);
            context.startActivity(intent);
        }
        // Runs for every click, including the cancel image, which has no branch of its own.
        dismiss();
    }

}
