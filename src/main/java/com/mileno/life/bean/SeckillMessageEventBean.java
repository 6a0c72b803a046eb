package com.mileno.life.bean;

/**
 * EventBus event carrying one message string (e.g. "refreshOrderlist").
 */
public class SeckillMessageEventBean {

    private String message;

    public SeckillMessageEventBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
