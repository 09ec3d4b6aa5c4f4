package com.zenvevan.qqlogin;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;

/**
 * Result callback for a QQ login: a user bean on success, or an error code and message on failure.
 */
public interface QQLoginStateCallback {

    void onSuccess(UserInfoBean userInfoBean);

    void onError(int error, String msg);
}
