/*
 * Holds one facility choice for a selection list: int icon values for its normal and selected
 * states, a label, a key, and whether it is currently selected.
 */
package com.mileno.life.bean;

public class ConvenientFacilitiesBean {

    /**
     * 图标
     */
    private int pic;
    /**
     * 设施名字
     */
    private String des;

    /**
     * 是否选择
     */
    private boolean isCehcked;

    /**
     * 选择后的的图标
     */
    private int picGray;

    //对应的key
    private String key;

    public void setPic(int pic) {
        this.pic = pic;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * The setter and getter keep the isCehcked spelling; the flag starts false until set.
     */
    public void setCehcked(boolean cehcked) {
        isCehcked = cehcked;
    }

    public int getPic() {
        return pic;
    }

    public String getDes() {
        return des;
    }

    public boolean isCehcked() {
        return isCehcked;
    }



    public void setPicGray(int picGray) {
        this.picGray = picGray;
    }

    public int getPicGray() {
        return picGray;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
