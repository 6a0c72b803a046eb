/*
 * Read-only carousel entry with four string fields that only reflection can set; each getter
 * returns null when its key was absent.
 */
package com.mileno.life.bean;

public class CarouseBean {

    private String fktype;
    private String fkval;
    private String imageurl;
    private String category;

    public String getFktype() {
        return fktype;
    }

    public String getFkval() {
        return fkval;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getCategory() {
        return category;
    }
}
