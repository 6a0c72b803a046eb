/*
 * Holds one product record with three double prices (original, seckillprice and groupprice), the
 * stock counts qtyall and qtybuy, and assorted state and text fields. Nothing is computed here.
 * percent is stored as text set by the caller and is not derived from qtyall and qtybuy, so the
 * class does not keep these values consistent. Unset numbers read as 0 and unset strings as null,
 * and setters accept any value, including negatives.
 */
package com.mileno.life.bean;

public class ProductSeckillInfo {

    private long id;
    private String productname;
    private double original;
    /**
     * A String even though the quantities beside it are ints, so any ratio between qtybuy and
     * qtyall must be computed and formatted by the caller.
     */
    private String percent;
    private int qtyall;
    /**
     * No check keeps qtybuy within qtyall; a qtybuy larger than qtyall is stored as is.
     */
    private int qtybuy;
    private double seckillprice;
    private String productimgs;
    private String moduletype;
    private String timenow;
    private double groupprice;
    private int post;
    private String people;
    /**
     * An int whose values are not interpreted anywhere in this class.
     */
    private int seckillstate;

    public int getSeckillstate() {
        return seckillstate;
    }

    public void setSeckillstate(int seckillstate) {
        this.seckillstate = seckillstate;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public String getTimenow() {
        return timenow;
    }

    public double getGroupprice() {
        return groupprice;
    }

    public void setTimenow(String timenow) {
        this.timenow = timenow;
    }

    public void setGroupprice(double groupprice) {
        this.groupprice = groupprice;
    }

    public double getOriginal() {
        return original;
    }

    public void setOriginal(double original) {
        this.original = original;
    }

    public int getQtyall() {
        return qtyall;
    }

    public void setQtyall(int qtyall) {
        this.qtyall = qtyall;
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

    public double getSeckillprice() {
        return seckillprice;
    }

    public void setSeckillprice(double seckillprice) {
        this.seckillprice = seckillprice;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getProductimgs() {
        return productimgs;
    }

    public void setProductimgs(String productimgs) {
        this.productimgs = productimgs;
    }

    public int getQtybuy() {
        return qtybuy;
    }

    public void setQtybuy(int qtybuy) {
        this.qtybuy = qtybuy;
    }
}
