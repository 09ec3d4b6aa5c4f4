/*
 * Callback for requesting a Wechat login, taking one int argument.
 */
package com.zenvevan.wxlogin;

public interface WechatLoginListener {
    void onRequestWechatCode(int code);
}
