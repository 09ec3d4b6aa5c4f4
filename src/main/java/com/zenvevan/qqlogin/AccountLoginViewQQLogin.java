/*
 * Bridges the login SDK's QQ-login hook to QQLoginManager, forwarding each request with the
 * listener fixed at construction.
 */
package com.zenvevan.qqlogin;

import android.app.Activity;

import com.cmcm.cn.loginsdk.commonlogin.callback.IQQLogin;
import com.umeng.qq.tencent.IUiListener;

public class AccountLoginViewQQLogin implements IQQLogin {
    public static final String TAG = "AccountLoginViewQQLogin";
    private IUiListener callBack;

    public AccountLoginViewQQLogin(IUiListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public void doQQLogin(Activity activity, int from, boolean bProgress) {
        // One listener serves every call, so all login outcomes reach it.
        QQLoginManager.getInstance().requestAuth(from, activity, bProgress, callBack);
    }
}
