/*
 * Receives an account request's outcome: account id and token on success, or an error message.
 */
package com.cmcm.cn.loginsdk.callback;

/**
 * 请求用户头像昵称信息回调函数
 */

public interface AccountInfoCallback {

    void onObtention(String accountId, String token);

    void onError(String msg);
}
