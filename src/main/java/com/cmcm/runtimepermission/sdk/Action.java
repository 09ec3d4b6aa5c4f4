package com.cmcm.runtimepermission.sdk;

/**
 * 申请权限成功做的事
 */
public interface Action<T> {
    /**
     * granted success
     */
    void onAction(T permissions);
}
