/*
 * Declares the request methods CloudRequest implements and the constants the login module shares:
 * header names, callback event codes, server paths and printf-style fragments that callers fill
 * with String.format to build query strings and form bodies.
 */
package com.cmcm.cn.loginsdk.login.cloud;

import android.content.Context;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;

/**
 * 统一标识常量，进行中转，获取跟接入方确认好的接口字段常量
 */
public interface IConnect {
    public static final String CONTENTKEY = "Content-Type";
    public static final String CONTENTVALUE = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String APPID_HEADER = "appid";
    public static final String SID_HEADER = "sid";
    public static final String SIG_HEADER = "sig";

    /**
     * CloudRequest reports EVENT_FAILED when a request throws, and EVENT_SUCCESS from the GET that
     * takes no caller code.
     */
    public static final int EVENT_FAILED = 1099;
    public static final int EVENT_SUCCESS = 1100;

    //登录相关
    public static final String BASE_URL = System.getProperty("mate.login.url", "https://xproxy.ksmobile.com");
    public static final String LOGOUT = "/6/cgi/logout";
    public static final String LOGIN = "/6/cgi/third_login";
    public static final String ACCESSTOKEN = "/6/cgi/access_token";
    public static final String BINDEACCOUNT = "/6/cgi/third_bind";
    /**
     * Phone endpoints use a different path prefix, and their names carry no leading slash, unlike
     * the /6/cgi paths that are joined to BASE_URL.
     */
    public static final String BASE_PHONE_URL = BASE_URL + "/3/cgi/";
    public static final String PHONE_LOGIN = "code_login";
    public static final String SENDCODE = "send_code";
    public static final String DECIVE_REGISTER = "/6/cgi/device_register";
    public static final String DECIVE_LOGIN = "/6/cgi/device_login";
    /**
     * Starts with '?', so it opens a query string, while BIND_SSO_TOKEN is appended to a form body
     * after '&'.
     */
    public static final String SSO_TOKEN = "?sso_token=%s";

    public static final int version = 6;
    public static final String PICK_LOVE_USER_INFO_URL = "https://api-pml-android.cmcm.com";
    public static final String PICK_LOVE_USER_INFO = "/1/user/info";
    public static final int PICK_LOVE_USER_INFO_VERSION = 1;


    public static final String TOKEN = "token=%s";
    /**
     * PLAT and EXTRA begin with '&' and must follow another field.
     */
    public static final String PLAT = "&plat=%s";
    public static final String PHONE_CODE = "code=%s";
    public static final String PHONE_NUM = "name=%s";
    public static final String PHONE_USER = "name=%s&code=%s";
    public static final String EXTRA = "&extra=getuser";
    public static final String Phone = "type=1&name=%s";
    public static final String BIND_SSO_TOKEN = "sso_token=%s";
    /**
     * Milliseconds CloudRequest waits before retrying a POST whose status read -1.
     */
    public static final int WAIT_DURATION = 2000;

    /**
     * HTTP post 请求
     *
     */
    public void doPostRequest(Context context, int code, String url, String postStr, String appHeader, String tag);
    /**
     * HTTP get 请求
     *
     * @param appIdValue HTTP 协议头中的 appid 字段，和接口方确认的必须的信息
     * @param url        接口地址
     */
    public void doGetRequest(String appIdValue, String url, final UserInfoBean userInfo);
    
    /**
     * Same as the other GET, but its event code is passed to the callback on success.
     */
    public void doGetRequest(String appIdValue, final int code, String url, final UserInfoBean userInfo);
}
