/*
 * Holds one app's id, salt and third-party platform value as three independent strings, each set
 * and read through a plain getter and setter with no checks or defaults.
 */
package com.cmcm.cn.loginsdk.bean;

/**
 * 记录每一个应用的accountId登录信息
 */
public class AppAccountInfo {

    private String mAppId;
    private String mAppSalt;
    //第三方登录对应的userPlat
    private String mAppPlat;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppSalt() {
        return mAppSalt;
    }

    public void setAppSalt(String appSalt) {
        mAppSalt = appSalt;
    }

    public String getAppPlat() {
        return mAppPlat;
    }

    public void setAppPlat(String appPlat) {
        mAppPlat = appPlat;
    }
}
