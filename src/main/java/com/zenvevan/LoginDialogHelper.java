/*
 * Owns one login dialog and its view per helper, creating them on the first show and reusing them
 * afterwards. At creation the view receives the page source and LoginManager, and it dismisses the
 * dialog through a listener. The host activity forwards activity results and destroy calls to the
 * view.
 */
package com.zenvevan;

import android.app.Activity;
import android.content.Intent;

import com.zenvevan.ui.LoginDialog;
import com.zenvevan.ui.LoginView;

/**
 * 登录dialog辅助类
 */

public class LoginDialogHelper {
    private LoginDialog mLoginDialog;
    private LoginView loginView;

    /**
     * 展示登陆窗口
     *
     * @param context
     * @param loginManager
     */
    public void showLoginDialog(Activity context, LoginManager loginManager) {
        // With no manager nothing is shown.
        if (loginManager == null) {
            return;
        }

        byte from = loginManager.getPageFrom();

        // Built only once, so the Activity, source and manager passed on later calls are ignored.
        if (mLoginDialog == null || loginView == null) {
            loginView = new LoginView(context);
            loginView.setFrom(from);
            loginView.setLoginManager(loginManager);
            loginView.setDissmissWindowListener(new LoginView.DissmissWindowListener() {
                @Override
                public void onDissmiss() {
                    if (mLoginDialog != null) {
                        mLoginDialog.dismiss();
                    }
                }
            });

            mLoginDialog = new LoginDialog(context,
                    loginView.getContentView());
        }

        mLoginDialog.show();
    }

    /**
     * activity回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results arriving before any dialog was shown are dropped.
        if (loginView == null) {
            return;
        }

        loginView.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * The fields are not cleared here, so a later showLoginDialog reuses the same view.
     */
    public void onDestroy() {
        if (loginView == null) {
            return;
        }

        loginView.onDestroy();
    }

}
