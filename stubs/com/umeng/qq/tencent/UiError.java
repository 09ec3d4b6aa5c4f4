/*
 * Stand-in for the QQ SDK (not served here): why a QQ request failed.
 */
package com.umeng.qq.tencent;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
