/*
 * Holds an address string and a time string for one timeline entry; both setters return this, so
 * calls can be chained.
 */
package com.mileno.life.bean;

public class TimeLine {

    private String maddress;
    private String mtime;

    public String getMaddress() {
        return maddress;
    }

    public TimeLine setMaddress(String maddress) {
        this.maddress = maddress;
        return this;
    }

    public String getMtime() {
        return mtime;
    }

    public TimeLine setMtime(String mtime) {
        this.mtime = mtime;
        return this;
    }
}
