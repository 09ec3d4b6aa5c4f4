package com.cmcm.cn.loginsdk.callback;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;

/**
 * Result callback for a login: a user bean on success, or an error code and message on failure.
 */
public interface LoginStateCallback {

    void onSuccess(UserInfoBean userInfoBean);

    /**
     * Failure path: a numeric code and its text, with no user bean.
     */
    void onError(int error, String msg);
}
