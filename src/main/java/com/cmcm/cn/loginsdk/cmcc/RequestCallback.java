/*
 * Receives a request's result code, description and full JSON, on success and on error alike.
 */
package com.cmcm.cn.loginsdk.cmcc;

import org.json.JSONObject;

public interface RequestCallback {
    void onRequestComplete(String resultCode, String desc, JSONObject json);
}
