/*
 * Reports either that a model was updated or that it failed with a code.
 */
package com.cmcm.cn.loginsdk.commonlogin.network;

public interface LoginModelUpdateListener {
    void onUpdated();
    void onFailed(int code);
}
