/*
 * Stand-in for the WeChat SDK (not served here): the app's line to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer out of the intent it started and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
