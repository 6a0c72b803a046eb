/*
 * One list message with link url, title, icon url, description and creation time, all plain
 * strings with getters only; createtime is not parsed here, so ordering by time needs the caller
 * to parse it.
 */
package com.mileno.life.bean;

public class MsgListBean {

    private String linkurl;
    private String title;
    private String iconurl;
    private String describe;
    private String createtime;

    public String getLinkurl() {
        return linkurl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getDescribe() {
        return describe;
    }

    public String getCreatetime() {
        return createtime;
    }
}
