package com.mileno.life.callback;

import org.json.JSONObject;

public interface JsonIndexCallback {
    void onError(String errorMsg);
    /**
     * Raw JSON arrives together with the caller-supplied position, spelled postion.
     */
    void onJsonIndexLoaded(JSONObject mCityJson, int postion);
}
