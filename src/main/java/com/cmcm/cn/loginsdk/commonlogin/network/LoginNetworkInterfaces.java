/*
 * Posts JSON bodies to the accounts service and has each reply turned into a response bean. Each
 * public method only chooses an endpoint path under URL and a bean class, then hands off to
 * requestPost. requestPost wraps these in a LoginJsonRequest and adds it to this instance's Volley
 * queue. Results come back later through the listeners the caller supplies.
 */
package com.cmcm.cn.loginsdk.commonlogin.network;

import android.content.Context;

import com.cmcm.cn.loginsdk.commonlogin.bean.LoginAccountsGetUserBeanLogin;
import com.cmcm.cn.loginsdk.commonlogin.bean.LoginAccountsLoginBeanLogin;
import com.cmcm.cn.loginsdk.commonlogin.bean.LoginAccountsVerifyCodeBeanLogin;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class LoginNetworkInterfaces {

    /**
     * The base that each endpoint path is appended to. Every path begins with "/v1/accounts/" and
     * ends with a slash.
     */
    private static final String URL = "https://accounts-service.example/api";
    /**
     * There is one queue per instance, and it is built from the application context rather than
     * the context that was passed in.
     */
    private RequestQueue mRequestQueue;

    /**
     * Every request from this class gets the same tag, so Volley can cancel them together by tag.
     */
    private final static String TAG = "ANUM_REQUEST";


    /**
     * 获取手机验证码，验证码类型的参数设置：  注册 - 1； 重置密码 - 2； 登录 - 3； 验证手机号 - 4；
     */
    public final static int VERIFY_CODE_OPT_REGISTER = 1;
    public final static int VERIFY_CODE_OPT_RESETPASSWORD = 2;
    public final static int VERIFY_CODE_OPT_LOGIN = 3;
    public final static int VERIFY_CODE_OPT_VERIFY_PHONE = 4;


    public LoginNetworkInterfaces(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }


    /**
     * 发送手机验证码
     */
    public void requestAccountsVerifyCode(Response.Listener<LoginAccountsVerifyCodeBeanLogin> listener,
                                     Response.ErrorListener errorListener, JSONObject params) {
        requestPost(URL + "/v1/accounts/verifyCode/", LoginAccountsVerifyCodeBeanLogin.class, listener, errorListener, params);
    }


    /**
     * SDK登录
     */
    public void requestAccountsSdkLogin(Response.Listener<LoginAccountsSdkLoginBeanLogin> listener,
                                   Response.ErrorListener errorListener, JSONObject params) {
        // Callers supply every body field in params, and these methods add none. doSdkLogin, for
        // example, passes apkversion, apkchannel and token.
        requestPost(URL + "/v1/accounts/liebaoLogin/", LoginAccountsSdkLoginBeanLogin.class, listener, errorListener, params);
    }

    /**
     * 手机号校验登录
     */
    public void requestAccountsLogin(Response.Listener<LoginAccountsLoginBeanLogin> listener,
                                Response.ErrorListener errorListener, JSONObject params) {
        requestPost(URL + "/v1/accounts/login/", LoginAccountsLoginBeanLogin.class, listener, errorListener, params);
    }

    /**
     * 获取用户的信息
     */
    public void requestAccountsGetUser(Response.Listener<LoginAccountsGetUserBeanLogin> listener,
                                  Response.ErrorListener errorListener, JSONObject params) {
        requestPost(URL + "/v1/accounts/getUser/", LoginAccountsGetUserBeanLogin.class, listener, errorListener, params);
    }






    /**
     * clazz tells LoginJsonRequest which bean type to hand to the listener. A null params sends a
     * null body instead of a JSON string.
     */
    private <T> void requestPost(String url, Class<T> clazz, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener, JSONObject params) {
        LoginJsonRequest<T> loginJsonRequest = new LoginJsonRequest<>(Request.Method.POST, url, clazz, listener, errorListener, params == null ? null : params.toString());
        // DefaultRetryPolicy(initialTimeoutMs 0, maxNumRetries 1, backoffMultiplier 1.0) retries a
        // failed attempt once. The timeout stays 0, because 0 grown by any multiplier is still 0.
        loginJsonRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        loginJsonRequest.setTag(TAG);
        // Adding the request to the queue starts it. This method returns before either listener is
        // called.
        mRequestQueue.add(loginJsonRequest);
    }

}
