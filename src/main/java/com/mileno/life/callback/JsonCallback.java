/*
 * Result listener handing success a raw org.json JSONObject, failuer a message.
 */
package com.mileno.life.callback;

import org.json.JSONObject;

public interface JsonCallback {
    void success(JSONObject json);
    void failuer(String errorMsg);

}
