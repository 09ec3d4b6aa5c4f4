/*
 * Runs a Wechat login in stages: requestAuth stores the caller's origin, callback, context and
 * progress flag on the singleton and asks WechatSDKUtil for authorisation. The authorisation code
 * then arrives as a broadcast, which the receiver exchanges for a user through LoginSDK, and
 * doForSdkLogin trades that user's token for the app's own session through AnumNetworkController.
 * Outcomes end in doForLoginFail or doForLoginSuccess, which dismiss the dialog and call the
 * stored callback. The singleton holds one callback, so a second requestAuth before the broadcast
 * arrives replaces the first caller's callback.
 */
package com.zenvevan.wxlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.loginsdk.R;
import com.zenvevan.AppEntry;
import com.zenvevan.ResponseError;
import com.zenvevan.model.AccountsLoginDataBean;
import com.zenvevan.model.AccountsLoginUserInfoDataBean;
import com.zenvevan.network.AnumNetworkController;
import com.zenvevan.settings.SettingsWrapper;
import com.zenvevan.ui.AnumProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WechatLoginManager {
    /**
     * Intent extra key under which the receiver reads the authorisation code.
     */
    public static final String WECHAT_LOGIN_CODE = "wechat_login_code";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile WechatLoginManager sInstance;

    /**
     * Per-request state set by requestAuth and read when the broadcast and the network replies
     * arrive.
     */
    private boolean mbProgress;
    private IWechatLoginCall mCallBack;
    private int mFrom;

    private Context mContext;
    /**
     * Created only when progress is requested, shown once a code arrives and set back to null when
     * dismissed.
     */
    private AnumProgressDialog mAnumProgressDialog;

    public static WechatLoginManager getInstance() {
        if (sInstance == null) {
            synchronized (WechatLoginManager.class) {
                if (sInstance == null) {
                    sInstance = new WechatLoginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers the receiver on the application context for the singleton's lifetime; from API 33
     * an export flag is required, and RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
     */
    private WechatLoginManager() {
        IntentFilter filter = new IntentFilter("com.cmcm.show.anum.ui.login.receiver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppEntry.getContext().registerReceiver(mWechatLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppEntry.getContext().registerReceiver(mWechatLoginReceiver, filter);
        }
    }

    public void requestAuth(int from, Context context, boolean progress, IWechatLoginCall callBack) {
        mFrom = from;
        mCallBack = callBack;
        mbProgress = progress;
        mContext = context;

        // Built here but shown only after the broadcast brings a non-empty code.
        if (mbProgress) {
            mAnumProgressDialog = new AnumProgressDialog(context, R.string.login_notice);
        }

        // Nothing comes back here; this class learns the outcome only through the broadcast
        // handled by mWechatLoginReceiver.
        WechatSDKUtil.getInstance(mContext).requestAuth("cm_anum_login_auth");
    }

    /**
     * A missing or empty code counts as failure; otherwise the code goes to LoginSDK, and only a
     * non-null user with a non-empty access token moves on to doForSdkLogin.
     */
    private BroadcastReceiver mWechatLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String wechatCode = intent.getStringExtra(WECHAT_LOGIN_CODE);
            if (TextUtils.isEmpty(wechatCode)) {
                doForLoginFail();
                return;
            }

            if (mbProgress && mAnumProgressDialog != null) {
                mAnumProgressDialog.show();
            }

            LoginSDK.getInstance().loginWx(context, wechatCode, "13", new LoginStateCallback() {
                @Override
                public void onSuccess(UserInfoBean userInfoBean) {
                    if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getAccessToken())){
                        doForSdkLogin(userInfoBean);
                    } else {
                        doForLoginFail();
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    doForLoginFail();
                }
            });
        }
    };

    /**
     * Saves the account ID as the third-party openid and the access token as the third-party
     * token; a null bean or empty token reports failure instead.
     */
    private void saveUserThirdInfo(UserInfoBean bean) {
        if (bean == null) {
            doForLoginFail();
            return;
        }

        String token = bean.getAccessToken();
        if (TextUtils.isEmpty(token)) {
            doForLoginFail();
            return;
        }
        SettingsWrapper.getInstance().setUserThirdOpenid(bean.getAccountId());
        SettingsWrapper.getInstance().setUserThirdToken(token);
    }

    private void doForSdkLogin(UserInfoBean bean) {
        saveUserThirdInfo(bean);

        // Sends the stored device login token together with the SDK access token; the Retrofit
        // callback decides the outcome.
        AnumNetworkController.getInstance(AppEntry.getContext()).doSdkLogin(new Callback<AccountsLoginDataBean>() {
            @Override
            public void onResponse(Call<AccountsLoginDataBean> call, Response<AccountsLoginDataBean> response) {
                // With a body present, the session token, VIP flag, nickname and login platform 1
                // are saved before success is reported.
                if (response != null && response.body() != null) {
                    SettingsWrapper.getInstance().setSaveAccessLoginToken(response.body().getToken());
                    AccountsLoginUserInfoDataBean accountsLoginUserInfoDataBean = response.body().getData();

                    if (accountsLoginUserInfoDataBean != null) {
                        SettingsWrapper.getInstance().setSaveAccessLoginIsVip(accountsLoginUserInfoDataBean.getVip());
                        SettingsWrapper.getInstance().setUserNickName(accountsLoginUserInfoDataBean.getNickname());
                    }

                    SettingsWrapper.getInstance().setLoginPlateForm(1);

                    doForLoginSuccess(response.body());
                }

                // A non-200 status reports failure and passes the status and response to
                // ResponseError.
                if (response.code() != 200) {
                    doForLoginFail();
                    ResponseError.report(666019, response.code(), response);
                }
            }

            @Override
            public void onFailure(Call<AccountsLoginDataBean> call, Throwable t) {
                // Network or conversion failures report failure and pass the exception text to
                // ResponseError.
                doForLoginFail();
                ResponseError.reportArg2(666019L, t.toString());
            }
        }, SettingsWrapper.getInstance().getDeviceAccessLoginToken(), bean.getAccessToken());
    }

    /**
     * Dismisses the dialog only when progress was requested, then reports false with a null bean.
     */
    private void doForLoginFail() {
        if (mbProgress && mAnumProgressDialog != null) {
            mAnumProgressDialog.dismiss();
            mAnumProgressDialog = null;
        }
        if (mCallBack != null) {
            mCallBack.onLoginResult(false, null);
        }
    }

    /**
     * A null bean reports failure; the dialog is dismissed whenever one exists, whatever the
     * progress flag.
     */
    private void doForLoginSuccess(AccountsLoginDataBean bean) {
        boolean loginSuccess = false;
        if (bean != null) {
            loginSuccess = true;
        }

        if (mAnumProgressDialog != null) {
            mAnumProgressDialog.dismiss();
            mAnumProgressDialog = null;
        }
        if (loginSuccess) {
            if (mCallBack != null) {
                mCallBack.onLoginResult(true, bean);
            }
        } else {
            if (mCallBack != null) {
                mCallBack.onLoginResult(false, null);
            }
        }
    }

    /**
     * Receives the final outcome: true with the server's login bean, or false with null.
     */
    public interface IWechatLoginCall {
        void onLoginResult(boolean result, AccountsLoginDataBean resultBean);
    }

}
