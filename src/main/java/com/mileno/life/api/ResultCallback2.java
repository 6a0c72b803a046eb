/*
 * Receives request outcomes: a parsed body, a failure object that is empty or holds msg, or a
 * connectivity flag.
 */
package com.mileno.life.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResultCallback2 {
    void getResult(JSONObject jsonObject) throws JSONException;

    void getFailure(JSONObject jsonObject) throws JSONException;

    void getInternet(boolean isSuccess) throws JSONException;
}
