package com.mileno.life.callback;

public interface StringCallback {
    /**
     * onUploaded receives the whole upload reply as JSON text; failuer receives the message.
     */
    void onUploaded(String json);
    void failuer(String errorMsg);

}
