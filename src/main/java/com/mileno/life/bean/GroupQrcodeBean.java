/*
 * A getter-only qrcode string and int used value; used reads 0 when unset.
 */
package com.mileno.life.bean;

public class GroupQrcodeBean {

    private String qrcode;
    private int used;

    public String getQrcode() {
        return qrcode;
    }

    public int getUsed() {
        return used;
    }
}
