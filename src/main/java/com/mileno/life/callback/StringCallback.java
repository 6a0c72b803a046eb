package com.mileno.life.callback;

public interface StringCallback {
    /**
     * Both methods take a single string; onUploaded receives the success value.
     */
    void onUploaded(String errorMsg);
    void failuer(String errorMsg);

}
