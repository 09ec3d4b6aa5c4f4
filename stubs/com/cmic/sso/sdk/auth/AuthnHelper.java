/*
 * Stand-in for China Mobile's one-tap sign-in SDK (not served here). A token request is answered
 * on a worker thread with a fresh token and the open id of this device's subscriber for the app;
 * {@link #failNext} makes the next request fail with the given code, as a test may ask.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthnHelper {
    private static AuthnHelper sInstance;
    private static String sFailCode;
    private static String sFailDesc;
    private final Context mContext;

    private AuthnHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthnHelper(context);
        }
        return sInstance;
    }

    public static synchronized void failNext(String resultCode, String resultDesc) {
        sFailCode = resultCode;
        sFailDesc = resultDesc;
    }

    public void getTokenExp(final String appId, String appKey, String loginType, final TokenListener listener) {
        final String failCode;
        final String failDesc;
        synchronized (AuthnHelper.class) {
            failCode = sFailCode;
            failDesc = sFailDesc;
            sFailCode = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    if (failCode != null) {
                        result.put("resultCode", failCode).put("resultDesc", failDesc);
                    } else {
                        String device = Settings.Secure.getString(mContext.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        result.put("resultCode", "103000")
                                .put("token", UUID.randomUUID().toString().replace("-", ""))
                                .put("openId", UUID.nameUUIDFromBytes((appId + "/" + device).getBytes()).toString());
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onGetTokenComplete(result);
            }
        }).start();
    }
}
