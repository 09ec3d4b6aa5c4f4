/*
 * A generic result callback: onSuccess gets the response, and onFail gets an error code and
 * message.
 */
package com.cmcm.cn.loginsdk.commonlogin.network;

public interface LoginAnumNetworkRequestCallback<T> {
    void onSuccess(T result);

    void onFail(int errorCode, String message);
}
