/*
 * Jumps to a settings screen and runs the registered Action on return. onComeback returns a
 * Setting, so calls can chain.
 */
package com.cmcm.runtimepermission.sdk;

/**
 * 权限请求成功之后需要返回App的上一页，提供页面返回操作
 */
public interface Setting extends SettingService {
    /**
     * 返回之后需要做的事
     */
    Setting onComeback(Action action);

    /**
     * Jump settings.
     */
    void start();

    interface Action {
        void onAction();
    }
}
