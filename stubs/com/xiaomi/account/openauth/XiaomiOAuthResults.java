/*
 * Stand-in for the Xiaomi account SDK (not served here): the outcome of a code request, a code or
 * an error message.
 */
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final String mCode;
    private final String mError;

    XiaomiOAuthResults(String code, String error) {
        mCode = code;
        mError = error;
    }

    public boolean hasError() {
        return mError != null;
    }

    public String getErrorMessage() {
        return mError;
    }

    public String getCode() {
        return mCode;
    }
}
