/*
 * Holds one coupon's data as getter-only fields: a long id, int gettype and discounttype codes,
 * status and usestate strings, condition and text fields, start and end times and a shop icon.
 * Nothing here assigns them, so unset ints read 0 and strings read null.
 */
package com.mileno.life.bean;

public class ProductCouponInfo {

    private String titleshort;
    private int gettype;
    private long id;
    private int discounttype;
    private String status;
    private String usestate;
    private String condition;
    private String title;
    private String content;
    /**
     * starttime and endtime are strings, so checking them against the current time needs the
     * caller to parse them.
     */
    private String starttime;
    private String endtime;
    private String shopicon;

    public String getTitleshort() {
        return titleshort;
    }

    public int getGettype() {
        return gettype;
    }

    public long getId() {
        return id;
    }

    public int getDiscounttype() {
        return discounttype;
    }

    public String getStatus() {
        return status;
    }

    public String getUsestate() {
        return usestate;
    }

    public String getCondition() {
        return condition;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getShopicon() {
        return shopicon;
    }
}
