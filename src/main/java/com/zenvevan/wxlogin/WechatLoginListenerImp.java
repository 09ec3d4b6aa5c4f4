/*
 * Handles a Wechat login request by showing a toast, then asking the WechatLoginManager singleton
 * to authorise with the progress dialog turned off. The outcome arrives later through
 * IWechatLoginCall: success marks a third-party login in settings and passes the bean to the
 * LoginManager, and failure reports fail, both under code 1. With a null LoginManager the outcome
 * is dropped.
 */
package com.zenvevan.wxlogin;

import android.widget.Toast;

import com.cmcm.loginsdk.R;
import com.zenvevan.AppEntry;
import com.zenvevan.LoginManager;
import com.zenvevan.model.AccountsLoginDataBean;
import com.zenvevan.settings.SettingsWrapper;

public class WechatLoginListenerImp implements WechatLoginListener {
    private LoginManager mLoginManager;

    public WechatLoginListenerImp(LoginManager loginManager) {
        mLoginManager = loginManager;
    }

    @Override
    public void onRequestWechatCode(int from) {
        Toast.makeText(AppEntry.getContext(), AppEntry.getContext().getString(R.string.openwechat_notice),
                Toast.LENGTH_SHORT).show();

        WechatLoginManager wechatLoginManager = WechatLoginManager.getInstance();
        wechatLoginManager.requestAuth(from, AppEntry.getContext(), false, new WechatLoginManager.IWechatLoginCall() {
            @Override
            public void onLoginResult(boolean result, AccountsLoginDataBean resultBean) {
                if (mLoginManager == null) {
                    return;
                }

                if (result) {
                    SettingsWrapper.getInstance().setHadThirdLogin(true);
                    mLoginManager.notifyLoginSuccess(1, resultBean);
                } else {
                    mLoginManager.notifyLoginFail(1);
                }
            }
        });
    }
}
