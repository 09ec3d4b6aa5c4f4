package com.cmcm.cn.loginsdk.commonlogin.callback;

import android.app.ProgressDialog;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;

/**
 * Callbacks from the general login flow; statusCode in onLoginFail sits beside the server errCode.
 */
public interface ILoginSDKListener {
    /**
     * 登录成功的时候回调，登录类型为注册
     */
    void onLoginSuccess(UserInfoBean userInfoBean, ProgressDialog progressDialog, boolean isRegister);

    /**
     * 登录失败回调
     */
    void onLoginFail(int statusCode, int errCode, String errS);

    /**
     * 上报点击调用接口id
     *
     * @param apiId      接口id
     * @param entryPoint 触发点
     * @param sub        登录类型
     */
    void reportMobileLoginClick(int apiId, int entryPoint, byte sub);

    /**
     * 触发微信登录的回调
     *
     * @param entryPoint 触发点
     */
    void onRequestWechatCode(int entryPoint);

    /**
     * 触发手机登录的回调
     *
     * @param entryPoint 触发点
     */
    void onRequestPhoneLogin(int entryPoint);

    /**
     * 请求移动手机登录的回调
     */
    void onRequestCmccLogin();
    /**
     * 取消登录的回调
     */
    void onCancelLogin();
}
