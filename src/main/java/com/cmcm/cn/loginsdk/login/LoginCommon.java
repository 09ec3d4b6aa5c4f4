package com.cmcm.cn.loginsdk.login;

import android.content.Context;

import com.cmcm.cn.loginsdk.callback.LoginStateCallback;

/**
 * Common entry point for every login type; implementations do their work asynchronously and report
 * results through the callback.
 */
public interface LoginCommon<T>
{
    /**
     *@param loginStateCallback    登陆回调
     *@param appPlat           appplat
     *@param loginSource            登陆验证码
     */
    void login(Context context, T loginSource, String appPlat, LoginStateCallback loginStateCallback);
}
