/*
 * One display entry: image url, title, content and category strings plus an fktype int and fkval
 * string, getter-only and filled reflectively.
 */
package com.mileno.life.bean;

public class MainShopBean {

    private String imageurl;
    private String title;
    private String content;
    private String category;
    /**
     * fktype reads 0 when unset, which looks the same as an explicit 0.
     */
    private int fktype;
    private String fkval;

    public String getImageurl() {
        return imageurl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCategory() {
        return category;
    }

    public int getFktype() {
        return fktype;
    }

    public String getFkval() {
        return fkval;
    }
}
