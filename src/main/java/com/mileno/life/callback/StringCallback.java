package com.mileno.life.callback;

public interface StringCallback {
    /**
     * Both methods take a single string; readAssetFile receives the success value.
     */
    void readAssetFile(String errorMsg);
    void failuer(String errorMsg);

}
