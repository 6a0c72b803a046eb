package com.mileno.life.callback;

import org.json.JSONObject;

public interface JsonIndexCallback {
    void onError(String msg);
    /**
     * Raw JSON arrives together with the type of the request that produced it.
     */
    void onJsonIndexLoaded(JSONObject response, int requestType);
}
