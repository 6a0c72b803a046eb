/*
 * Holds one bargain product record as plain settable fields, with no behaviour beyond reading and
 * overwriting them. Apart from the long id, every value is kept as a String, including original,
 * price, bargaincount and bargainmoney. Callers must therefore parse numeric text themselves and
 * handle null, which is what any field that was never set holds. Setters store the argument as
 * given, with no trimming, validation or defaulting.
 */
package com.mileno.life.bean;

public class ProductBargainInfo {

    /**
     * The only primitive field, so an id that was never set reads as 0 rather than null.
     */
    private long id;
    private String productname;
    private String original;
    private String price;
    private String endtime;
    private String moduletype;
    /**
     * Kept as text, and this class defines no set of allowed values for it.
     */
    private String bargainstate;
    private String bargaincount;
    private String bargainmoney;
    private String productimgs;

    public String getBargainmoney() {
        return bargainmoney;
    }

    public void setBargainmoney(String bargainmoney) {
        this.bargainmoney = bargainmoney;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getModuletype() {
        return moduletype;
    }

    public void setModuletype(String moduletype) {
        this.moduletype = moduletype;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getBargainstate() {
        return bargainstate;
    }

    public void setBargainstate(String bargainstate) {
        this.bargainstate = bargainstate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductimgs() {
        return productimgs;
    }

    public void setProductimgs(String productimgs) {
        this.productimgs = productimgs;
    }

    public String getBargaincount() {
        return bargaincount;
    }

    public void setBargaincount(String bargaincount) {
        this.bargaincount = bargaincount;
    }
}
