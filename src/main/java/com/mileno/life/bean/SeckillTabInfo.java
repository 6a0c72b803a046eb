/*
 * Mutable tab entry with a name, an int status and a tips string, each with a getter and setter;
 * status reads 0 until set.
 */
package com.mileno.life.bean;

public class SeckillTabInfo {

    private String name;
    private int status;
    private String tips;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
