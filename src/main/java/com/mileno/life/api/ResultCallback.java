package com.mileno.life.api;

import org.json.JSONObject;

/**
 * Network request callback interface
 */

public interface ResultCallback {

    /**
     * When the data is returned to refer to this method
     *
     * @param url      Request interface
     * @param status_code The state returned by the server(1000 success)
     * @param data     The data entity class returned by the server
     * @param msg      Information returned by the server
     */
    void onResponse(String url, int status_code, JSONObject data, String msg);

    /**
     * When the data request failed to refer to this method
     *
     * @param url Request interface
     * @param msg Request failure prompt information
     */
    void onFailure(String url, String msg);
}
