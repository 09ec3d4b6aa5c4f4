/*
 * Stand-in for China Mobile's one-tap sign-in SDK (not served here): receives the answer to a
 * token request.
 */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
