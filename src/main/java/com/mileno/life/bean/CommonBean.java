package com.mileno.life.bean;

/**
 * Generic reply: code and msg.
 */
public class CommonBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
