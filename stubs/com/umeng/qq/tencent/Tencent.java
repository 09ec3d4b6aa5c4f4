/*
 * Stand-in for the QQ SDK (not served here). login asks the QQ app for a sign-in from the given
 * activity, for result REQUEST_LOGIN; QQ answers that activity with RESULT_OK and its reply (JSON
 * with openid, access_token, expires_in) under KEY_RESPONSE, or RESULT_CANCELED.
 * onActivityResultData turns that answer into the listener's onComplete, onError or onCancel.
 */
package com.umeng.qq.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String KEY_RESPONSE = "key_response";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String mAppId;
    private String mAccessToken;
    private String mExpiresIn;
    private String mOpenId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    /**
     * The context is ignored in this stub; the real SDK keeps it.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        // The request goes only to the QQ app, so startActivityForResult throws without QQ, while
        // the real SDK falls back to a web sign-in.
        Intent request = new Intent(QQ_PACKAGE + ".LOGIN").setPackage(QQ_PACKAGE)
                .putExtra("client_id", mAppId).putExtra("scope", scope);
        activity.startActivityForResult(request, REQUEST_LOGIN);
        return 0;
    }

    public void logout() {
        mAccessToken = null;
        mExpiresIn = null;
        mOpenId = null;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage()));
        }
        return true;
    }
}
