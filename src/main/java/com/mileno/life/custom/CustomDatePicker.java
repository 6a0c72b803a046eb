/*
 * Builds a date, and optionally time, picker dialog bounded by the start and end dates given at
 * construction and returns the choice as text through DateSelectListener. Dates go in and out as
 * strings: parse accepts a date with time or a date alone, and the OK handler formats the picked
 * values back with the shared format. setShowTime must be called before show to change whether the
 * time picker appears.
 */
package com.mileno.life.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期 (和时间) 选择框: 在起止时间之间选择, 结果格式 yyyy-MM-dd HH:mm
 */
public class CustomDatePicker {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Activity activity;
    private final DateSelectListener listener;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean showTime = true;
    private boolean loop = true;

    public interface DateSelectListener {
        void onTimeSelected(String time);
    }

    public CustomDatePicker(Activity activity, DateSelectListener listener, String startDate, String endDate) {
        this.activity = activity;
        this.listener = listener;
        // Copies the parsed instant, so start and end keep their own Calendar objects.
        start.setTime(parse(startDate).getTime());
        end.setTime(parse(endDate).getTime());
    }

    /** 两位数字, 如 3 → "03" */
    public static String formatDateNumber(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    public static String formatMonth(int month) {
        return formatDateNumber(month);
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    private Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        // The longer pattern is tried first: a string with a time part matches it, while a
        // date-only string fails it with ParseException and then matches the second pattern at
        // midnight. If neither matches, the returned calendar still holds the current time.
        String[] patterns = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
                return calendar;
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return calendar;
    }

    /** 显示选择框, 初始为给出的日期 */
    public void show(String date) {
        Calendar current = parse(date);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.setCalendarViewShown(false);
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
        // DatePicker months are zero-based like Calendar.MONTH, so the value passes through
        // unchanged.
        datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        // The time picker is built and preset even when hidden, because the OK handler refers to
        // it; it is only read there while showTime is true.
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(current.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(current.get(Calendar.MINUTE));
        if (showTime) {
            layout.addView(timePicker);
        }
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar selected = Calendar.getInstance();
                        // Uses 00:00 when the time picker is hidden; hour 9 and minute 5 come out
                        // as 09:05 through the format.
                        selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                showTime ? timePicker.getCurrentHour() : 0, showTime ? timePicker.getCurrentMinute() : 0);
                        listener.onTimeSelected(format.format(selected.getTime()));
                    }
                })
                .show();
    }
}
