/*
 * Converts between date strings, Date, Calendar and second-based Unix timestamps with
 * SimpleDateFormat. It also computes time differences and relative "ago" labels. The public static
 * formats sdf to sdfHM are shared instances that callers pass into the overloads.
 */
package com.mileno.life.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换工具类
 */
public class CommonDateUtils {
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMM");
    public static SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM");
    public static SimpleDateFormat sdfHM=new SimpleDateFormat("HH:mm");

    /**
     * String转Date
     */
    public static Date strToDate(SimpleDateFormat sdfs, String date) {
        try {
            return sdfs.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * String转Date
     */
    public static Date strToDate(String sdfs, String date) {
       SimpleDateFormat sdf =   new SimpleDateFormat(sdfs);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * date转String
     */
    public static String dateToStr(String sdfs, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(sdfs);
        String dateStr = sdf.format(date);
        return dateStr;
    }

    /**
     * date转String
     */
    public static String dateToStr(SimpleDateFormat sdfs, Date date) {
        String dateStr = sdfs.format(date);
        return dateStr;
    }

    /**
     * calendar转String
     *
     * @param partern  时间格式，比如yyyy-MM-dd hh:mm:ss
     * @return String 类型结果
     */
    public static String clanderTodatetime(Calendar calendar, String partern) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat(partern);
        return dateformat.format(calendar.getTime());
    }

    /**
     * 时间戳转换为时间
     *
     * @param timeStamp 时间戳(1410840502)
     * @param format    格式(yyyy-MM-dd HH:mm:ss||yyyy-MM-dd||HH:mm:ss)
     */
    public static String timeStamp2Date(String timeStamp, String format) {
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null"))
            return "";
        if (format == null || format.isEmpty())
            format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long lt = new Long(timeStamp + "000");
        Date date = new Date(lt);
        String time = sdf.format(date);
        return time;
    }

    /**
     * 日期转换为时间戳
     *
     * @param format   格式(yyyy-MM-dd HH:mm:ss)
     */
    public static String date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前的时间戳
     */
    public static String timeStamp() {
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        return t;
    }


    /**
     * 测试
     */
    public static void main(String[] args) {
        String timeStamp = timeStamp();
        System.out.println("timeStamp=" + timeStamp);
        System.out.println(System.currentTimeMillis());

        String date = timeStamp2Date(timeStamp, "yyyy-MM-dd HH:mm:ss");
        System.out.println("date=" + date);
        String timeStamp1 = date2TimeStamp(date, "yyyy-MM-dd HH:mm:ss");
        System.out.println(timeStamp1);
    }

    /**
     * 计算两个时间差，返回的是的时间差距，单位是小时H或者分钟M
     * 计算两个时间差，返回的是的时间差
     * @return dateString2 - dateString1
     */
    public static long dateDiff(String dateString1, String dateString2, String sFormat, String unit) {
        SimpleDateFormat dfs = new SimpleDateFormat(sFormat);
        long daysDiff = 0, hourDiff = 0, minDiff = 0, secDiff = 0;
        try {
            Date dateString1Conv = dfs.parse(dateString2);
            Date dateString2Conv = dfs.parse(dateString1);

            long diff = (dateString1Conv.getTime() - dateString2Conv.getTime());

            daysDiff = diff / (24 * 60 * 60 * 1000);
            // Hours under a day are added to the whole days times 24, so the result is the total
            // number of hours and not only the remainder.
            hourDiff =
                    ((diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)) +
                            (daysDiff * 24);

            // 不足一小时的分钟数加上整天的分钟数
            minDiff =
                    ((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) /
                            (60 * 1000)
                            + daysDiff * 24 * 60;
            secDiff =
                    (((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) %
                            (60 * 1000)) /
                            1000;

            System.out.println("时间相差：" + daysDiff + "天" + (hourDiff - daysDiff * 24)
                    + "小时" + (minDiff - daysDiff * 24 * 60) + "分钟" + secDiff
                    + "秒。");
            System.out.println("hour=" + hourDiff + ",min=" + minDiff);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        if (unit.equalsIgnoreCase("h")) {
            return hourDiff;
        } else {
            return minDiff;
        }
    }

    /**
     * @param g       需要判断的时间 //如2014-09-18 10:10:10
     * @param formart //如yyyy-MM-dd HH:mm:ss
     */
    public static String showDifferentTime(Date g, String formart) {
        if (g == null) {
            return "";
        }
        String showTime = "";
        long time = System.currentTimeMillis() - g.getTime();
        long l = Math.abs(time);

        //1秒 = 1000毫秒
        long r = 0;
        if (l < 60 * 1000) {
            //小于一分钟
            r = (l / 1000);
            showTime = r == 0 ? "刚刚" : r + "秒前";
        } else if (l >= 60 * 1000 && l < 60 * 60 * 1000) {
            //除以1000得到秒
            l = l / 1000;
            //大于一分钟 小于60分钟
            r = (l / 60);
            showTime = r + "分钟前";
        } else if (l >= 60 * 60 * 1000 && l < 24 * 60 * 60 * 1000) {
            //除以1000得到秒
            l = l / 1000;
            //大于一小时 小于24小时
            r = ((l / 60) / 60);
            showTime = r + "小时前";
        } else if (l >= 24 * 60 * 60 * 1000 && l < 1702967296L) {
            //除以1000得到秒
            l = l / 1000;
            //大于一天
            r = (((l / 60) / 60) / 24);
            showTime = r + "天前";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            showTime = sdf.format(g).toString();
        }
        return showTime;
    }


    /**
     * 判断给定字符串时间是否为过去时间
     *
     * @return boolean 是否优于当前
     */
    public static boolean isPastDate(String sdate, String sFormat) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(sFormat, Locale.CHINA);
        boolean isPast = false;
        if (sdate == null || "".equals(sdate)) {
            System.out.println("日期参数不可为空");
        } else {
            try {
                isPast = dateFormat.parse(sdate).before(date);
                if (isPast) {
                    System.out.println("该日期早于今日");
                } else {
                    System.out.println("该日期晚于今日");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isPast;
    }


    /**
     * 将date类型数据转换为Calendar数据
     *
     * @return Calendar
     */
    public static Calendar dataToCalendar(Date date) {
        Calendar cal = Calendar.getInstance(); // 得到日历
        cal.setTime(date);// 把给定时间赋给日历
        return cal;
    }

    /**
     * 将String类型数据转换为Calendar数据
     * @return Calendar
     */
    public static Calendar strToCalendar(String date) {
        Date date1 = CommonDateUtils.strToDate(sdf1, date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);// 把解析出的时间赋给日历
        return cal;
    }

    /**
     * 将String类型数据转换为Calendar数据，按yyyy-MM解析
     * @return Calendar
     */
    public static Calendar strToCalendar(SimpleDateFormat sdfs, String date) {
        Date date1 = CommonDateUtils.strToDate(sdf5, date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);// 把解析出的时间赋给日历
        return cal;
    }


}
