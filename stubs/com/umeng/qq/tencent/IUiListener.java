/*
 * Stand-in for the QQ SDK (not served here): receives the outcome of a QQ request.
 */
package com.umeng.qq.tencent;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
