/*
 * Callbacks that a phone-number login flow sends to its host. Compared with ILoginSDKListener, a
 * failure here has no status code, and a click report carries only the login type.
 */
package com.cmcm.cn.loginsdk.commonlogin.callback;

import android.app.ProgressDialog;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;

public interface IPhoneLoginSDKListener {
    /**
     * 登录成功的时候回调，登录类型为注册
     */
    void onLoginSuccess(UserInfoBean userInfoBean, ProgressDialog progressDialog, boolean isRegister);

    /**
     * 登录失败回调
     */
    void onLoginFail(int errCode, String errS);

    /**
     * 上报点击调用接口id
     *
     * @param sub        登录类型
     */
    void reportMobileLoginClick(byte sub);

    /**
     * 取消登录的回调
     */
    void onCancelLogin();

}
