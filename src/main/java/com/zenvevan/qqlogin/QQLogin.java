/*
 * Starts a cloud login through LoginSDK on a ThreadUtils worker thread, after checking that the
 * app id, salt, platform, source and callback are all present.
 */
package com.zenvevan.qqlogin;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.login.LoginCommon;
import com.cmcm.cn.loginsdk.util.ThreadUtils;
import com.zenvevan.MainActivity;

/**
 * QQ
 */

public class QQLogin<T> implements LoginCommon<T> {

    @Override
    public void login(final Context context, final T loginSource, final String appPlat, final LoginStateCallback loginStateCallback) {
        ThreadUtils.getThread().execute(new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns a null source into the text "null", which is not empty, so
                // a null source still passes the check below.
                String tp = String.valueOf(loginSource);
                if (!TextUtils.isEmpty(MainActivity.sLoginSdkAppId) && !TextUtils.isEmpty(tp) && !TextUtils.isEmpty(appPlat) && !TextUtils.isEmpty(LoginSDK.getAppSalt())
                        && loginStateCallback != null && context != null) {
                    LoginSDK.getInstance().loginNormalFromCloud(appPlat,tp,loginStateCallback);
                }
            }
        });
    }
}
