/*
 * Callback pair reporting how a WeChat login attempt ended.
 */
package com.zenvevan.interfaces.unity;

public interface IUnityLoginCallBack {
    //登录成功 返回wxcode
    void weChatLoginSuccess(String wxCode);
    //登录失败
    void weChatLoginFailed();
}
