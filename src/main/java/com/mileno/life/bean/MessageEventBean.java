package com.mileno.life.bean;

/**
 * EventBus event carrying one message string (e.g. "refreshOrderlist").
 */
public class MessageEventBean {

    private String message;

    public MessageEventBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
