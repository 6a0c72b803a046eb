/*
 * Keeps share settings in static fields that every reader sees. The constructor overwrites title,
 * imageurl, url and content globally, so the latest construction wins, while videourl and musicurl
 * keep their initial values.
 */
package com.mileno.life.bean;

import com.mileno.life.api.ApiUrls;

public class ShareUrl {
    public static String title = "";
    public static String content = "";
    public static String url = ApiUrls.ADMIN_BASE_URL;
    public static String imageurl = "http://dev.umeng.com/images/tab2_1.png";
    public static String videourl = "http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html";
    public static String musicurl = "http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3";

    public ShareUrl(String title, String shareImageUrl, String url, String content) {
        ShareUrl.title = title;
        ShareUrl.imageurl = shareImageUrl;
        ShareUrl.url = url;
        ShareUrl.content = content;
    }
}
