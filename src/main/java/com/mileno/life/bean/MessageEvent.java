package com.mileno.life.bean;

import java.util.Observable;

/**
 * App-wide observable for incoming IM messages; PushUtil observes it.
 */
public class MessageEvent extends Observable {

    private static final MessageEvent INSTANCE = new MessageEvent();

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return INSTANCE;
    }
}
