/*
 * Keeps one shared manager that records the caller's origin and progress flag, optionally shows a
 * progress dialog, then hands the QQ authorization request to QQSDKUtils with the caller's
 * listener.
 */
package com.zenvevan.qqlogin;

import android.app.Activity;

import com.cmcm.loginsdk.R;
import com.zenvevan.ui.AnumProgressDialog;
import com.umeng.qq.tencent.IUiListener;

/**
 * 描述: QQ登陆管理
 */
public class QQLoginManager {
    private volatile static QQLoginManager sInstance = null;
    private int mFrom;
    private boolean mbProgress;
    private AnumProgressDialog mAnumProgressDialog;

    public static QQLoginManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (sInstance == null) {
            synchronized (QQLoginManager.class) {
                if (sInstance == null) {
                    sInstance = new QQLoginManager();
                }
            }
        }
        return sInstance;
    }

    public void requestAuth(int from, final Activity activity, boolean bProgress, IUiListener callBack) {
        // Stored on the shared instance, so each call overwrites the previous call's values.
        mFrom = from;
        mbProgress = bProgress;
        if (mbProgress) {
            mAnumProgressDialog = new AnumProgressDialog(activity, R.string.get_login_state);
            mAnumProgressDialog.setToShow(true);
            mAnumProgressDialog.show();
        }
        QQSDKUtils.getInstance(activity).requestAuth(activity, callBack);
    }
}
