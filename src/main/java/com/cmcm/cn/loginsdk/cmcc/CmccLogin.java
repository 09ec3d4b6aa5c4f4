/*
 * Runs a mobile-operator one-tap login through AuthnHelper and passes its token on to the SDK's
 * cloud login. login stores the listener and requests a token with this object as the
 * TokenListener; onGetTokenComplete then either saves app account info and calls LoginSDK's
 * loginNormalFromCloud off the calling thread, or reports the failure to the listener on the main
 * thread. One shared instance keeps the listener and a loading flag between those two calls.
 */
package com.cmcm.cn.loginsdk.cmcc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.newstorage.AppSaveAccountInfoUtils;
import com.cmcm.cn.loginsdk.util.ThreadUtils;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class CmccLogin implements TokenListener {

    public static final String TAG = "CmccLogin";

    public static final boolean DEBUG = false;

    private static CmccLogin instance;

    private AuthnHelper mHelper;

    private boolean mLoading = false;
    private LoginStateCallback mListener;
    private Context mContext;
    public static final String APP_ID = "YOUR_CMCC_APP_ID";
    public static final String MESSAGE = "message";
    private static final String APP_KEY = "YOUR_CMCC_APP_KEY";
    public static final int LOGIN_FAILED = 3;
    public static final int FETCH_FINISH = 0x05;
    public static final boolean USE_FAKE_DATA = false;

    private CmccLogin(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    /**
     * Not synchronized; later calls ignore their context argument, and a null first context leaves
     * mContext null for the instance's lifetime.
     */
    public static CmccLogin getInstance(Context context) {
        if (instance == null) {
            instance = new CmccLogin(context);
        }
        return instance;
    }

    @Override
    public void onGetTokenComplete(JSONObject result) {
        // Cleared before handling so that login can start a new request once this one has
        // answered, whether it succeeded or not.
        mLoading = false;
        if (isValidResult(result)) {

            // Joins both fields with a pipe, e.g. token "abc" and openId "xyz" give "abc|xyz",
            // which is passed on as the cloud login token.
            final String token =
                result.optString("token") + "|" + result.optString("openId");
            ThreadUtils.getThread().execute(new Runnable() {
                @Override
                public void run() {
                    // Account info is saved before loginNormalFromCloud runs, and both use the
                    // same "18" platform value.
                    AppSaveAccountInfoUtils.saveAppAccountInfo(mContext, LoginSDK.getAppId(),
                        LoginSDK.getAppSalt(), "18");
                    LoginSDK.getInstance().loginNormalFromCloud("18", token, mListener);
                }
            });
        } else {
            // Failures are posted to the main looper so the listener is called on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        // A missing resultCode falls back to Integer.MAX_VALUE, the same code used
                        // below when result is null.
                        int resultCode = result.optInt("resultCode", Integer.MAX_VALUE);
                        String resultDesc = result.optString("resultDesc");
                        mListener.onError(resultCode, resultDesc);
                    } else {
                        mListener.onError(Integer.MAX_VALUE, "unkown cmcc login error!");
                    }
                }
            });

        }

    }

    private boolean isValidResult(JSONObject result) {
        // Needs both keys present; has() is true even when a value is an empty string.
        return result != null && result.has("token") && result.has("openId");
    }

    public void fetchUserPhoneNumber(String token) {
        Bundle params = new Bundle();
        params.putString("appkey", APP_KEY);
        params.putString("appid", APP_ID);
        params.putString("token", token);
        Request.getInstance(mContext).tokenValidate(params, new RequestCallback() {
            @Override public void onRequestComplete(String code, String desc, JSONObject result) {

            }
        });
    }

    public void login(LoginStateCallback listener) {
        // A call made while a request is pending returns at once, and its listener is never
        // notified.
        if (mLoading) return;
        mLoading = true;
        mListener = listener;

        if (mHelper == null) {
            mHelper = AuthnHelper.getInstance(mContext);
        }

        mHelper.getTokenExp(APP_ID, APP_KEY, "24", this);
    }

}
