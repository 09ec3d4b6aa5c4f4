/*
 * Wraps the Tencent QQ API in a lazily created singleton: the first getInstance call builds it
 * from the application context, and later login and logout calls reuse that one API object.
 */
package com.zenvevan.qqlogin;

import android.app.Activity;
import android.content.Context;

import com.umeng.qq.tencent.IUiListener;
import com.umeng.qq.tencent.Tencent;

public class QQSDKUtils {

    public static final String APP_ID = "YOUR_QQ_APP_ID"; //qq appID
    private static QQSDKUtils mInstance;
    private Tencent mQQApi;
    private Context mAppContext;

    private QQSDKUtils(Context context) {
        if (context == null) {
            return;
        }
        mAppContext = context.getApplicationContext();
        registerToQQLogin();
    }

    public static QQSDKUtils getInstance(Context context) {
        // The context is used only on first creation; later calls ignore their argument.
        if (mInstance == null) {
            mInstance = new QQSDKUtils(context);
        }
        return mInstance;
    }


    public Tencent getApi() {
        return mQQApi;
    }

    public void requestAuth(Activity activity, IUiListener callBack) {
        try {
            // The scope "all" is passed for every login; any exception is printed and not rethrown
            // to the caller.
            mQQApi.login(activity, "all", callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void QQLogout(Activity activity) {
        mQQApi.logout();
    }

    private void registerToQQLogin() {
        try {
            mQQApi = Tencent.createInstance(APP_ID, mAppContext);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
