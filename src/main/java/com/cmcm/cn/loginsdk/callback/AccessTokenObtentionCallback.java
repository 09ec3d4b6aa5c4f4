/*
 * Receives an access-token request's outcome: a message on success, or an error message.
 */
package com.cmcm.cn.loginsdk.callback;

/**
 * 网络请求获取accessToken回调函数
 */
public interface AccessTokenObtentionCallback {

    void onObtention(String message);

    void onError(String msg);
}
