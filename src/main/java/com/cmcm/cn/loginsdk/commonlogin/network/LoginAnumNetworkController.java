/*
 * Sends the SDK token-login request and turns its outcome into callback calls. One shared instance
 * keeps the context, the channel and a single LoginNetworkInterfaces. doSdkLogin builds apkversion
 * and apkchannel, adds the token and posts them. A parsed reply is sent through handleResponse,
 * and a Volley error through handleErrorResponse.
 */
package com.cmcm.cn.loginsdk.commonlogin.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cmcm.cn.loginsdk.commonlogin.bean.LoginNetworkErrorcode;
import com.cmcm.cn.loginsdk.commonlogin.bean.LoginResponseBaseBean;
import com.cmcm.cn.loginsdk.commonlogin.utils.UserUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求入口
 */
public class LoginAnumNetworkController {

    /**
     * This message is always paired with ERROR_NETWORK_FAIL, whatever Volley error occurred.
     */
    public static String NETWORK_ERROR_MSG = "网络错误";
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile LoginAnumNetworkController sInstance;
    private LoginNetworkInterfaces mInterfaces;
    private Context mContext;

    private String mChannel;


    private LoginAnumNetworkController(Context context, String channel) {
        mContext = context;
        mInterfaces = new LoginNetworkInterfaces(context);

        mChannel = channel;

    }

    /**
     * Only the first call's context and channel are used. Later calls return the existing instance
     * and ignore their arguments, so passing a different channel afterwards has no effect.
     */
    public static LoginAnumNetworkController getInstance(Context context, String channel) {
        if (sInstance == null) {
            synchronized (LoginAnumNetworkController.class) {
                if (sInstance == null) {
                    sInstance = new LoginAnumNetworkController(context, channel);
                }
            }
        }
        return sInstance;
    }




    /**
     * Code 0 sends the whole bean to onSuccess, and any other code sends the service's code and
     * msg to onFail. A null bean returns without calling either method.
     */
    private void handleResponse(final LoginResponseBaseBean response, final LoginAnumNetworkRequestCallback callback) {
        if (response == null) {
            return;
        }
        if (response.getCode() == LoginNetworkErrorcode.ERROR_SUCCESS) {
            callback.onSuccess(response);
        } else {
            // For a reply {code -8, msg m}, logout runs first and onFail(-8, m) follows.
            if(response.getCode() == LoginNetworkErrorcode.ERROR_TARGET_USER_NOT_EXIST) {
                UserUtils.logout(mContext);
            }
            callback.onFail(response.getCode(), response.getMsg());
        }
    }

    /**
     * The VolleyError is dropped, so every transport failure reaches the caller as onFail(1001,
     * NETWORK_ERROR_MSG).
     */
    private void handleErrorResponse(final LoginAnumNetworkRequestCallback callback) {
        callback.onFail(LoginNetworkErrorcode.ERROR_NETWORK_FAIL, NETWORK_ERROR_MSG);
    }

    /**
     * 生成参数，apkversion/apkchannel
     */
    private JSONObject generateNotLoginPostParams() {
        // A new object is made on each call, so callers can add fields such as token without
        // touching other requests.
        JSONObject params = new JSONObject();
        // If put throws, the partly filled object is still returned. With a null channel,
        // Android's JSONObject.put removes the apkchannel key instead of storing null.
        try {
            params.put("apkversion", getApkVersion());
            params.put("apkchannel", getApkChannel());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns the installed package's versionCode as a decimal string, for example "12". If the
     * package lookup fails, it returns "0".
     */
    private String getApkVersion() {
        PackageManager manager = mContext.getPackageManager();
        int code = 0;
        try {
            code = manager.getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(code);
    }

    // 获取渠道信息
    public String getApkChannel() {
        return mChannel;
    }


    /**
     * 发送sdk登录请求
     */
    public void doSdkLogin(final LoginAnumNetworkRequestCallback<LoginAccountsSdkLoginBeanLogin> resultCallBack, final String token) {
        // The body ends up with up to three keys: apkversion, apkchannel and token.
        JSONObject params = generateNotLoginPostParams();
        try {
            params.put("token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success listener gets the reply already built as LoginAccountsSdkLoginBeanLogin, so
        // handleResponse only has to check its code.
        mInterfaces.requestAccountsSdkLogin(new Response.Listener<LoginAccountsSdkLoginBeanLogin>() {
            @Override
            public void onResponse(LoginAccountsSdkLoginBeanLogin sdkLoginBean) {
                handleResponse(sdkLoginBean, resultCallBack);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                handleErrorResponse(resultCallBack);
            }
        }, params);
    }
}
