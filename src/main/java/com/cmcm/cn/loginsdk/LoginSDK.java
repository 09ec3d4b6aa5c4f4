/*
 * Process-wide login entry point. Static state set by init (context, app id, salt, Xiaomi id and
 * cloud client) feeds every later call. Cloud logins go to CloudDataProcess with an integer type
 * code. Phone, device and legacy logins use per-provider login classes, and the local login state
 * is read through AccountUserProxy inside background tasks. init must run first, or the cloud
 * methods quietly do nothing and their callbacks are never called.
 */
package com.cmcm.cn.loginsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.AccessTokenObtentionCallback;
import com.cmcm.cn.loginsdk.callback.AccountInfoCallback;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.login.DeviceLogin;
import com.cmcm.cn.loginsdk.login.PhoneLogin;
import com.cmcm.cn.loginsdk.login.TTGLogin;
import com.cmcm.cn.loginsdk.login.WXLogin;
import com.cmcm.cn.loginsdk.login.XiaoMiLogin;
import com.cmcm.cn.loginsdk.login.cloud.CloudDataProcess;
import com.cmcm.cn.loginsdk.newstorage.AccountUserProxy;
import com.cmcm.cn.loginsdk.newstorage.AppSaveAccountInfoUtils;
import com.cmcm.cn.loginsdk.newstorage.DBHelper;
import com.cmcm.cn.loginsdk.util.ThreadUtils;
import com.cmcm.cn.loginsdk.util.Utils;

public class LoginSDK {

    /**
     * Static, so it is shared by every caller. It is set only by init and read by logout,
     * isTologin and the expired-login delete.
     */
    private static Context mContext;
    private static String mAppId = "";
    private static String mAppSalt = "";
    /**
     * Read by loginXiaoMi, so that method uses whatever the last init passed, or 0 before init.
     */
    public static long mXiaomiAppid;
    /**
     * Holds the last number given to sendVerifyCode or doPhoneLogin. doPhoneLogin stores it with
     * an "86" prefix.
     */
    private static String mPhone = "";
    /**
     * Created once, on the first init. While it is null, every cloud request is dropped and its
     * callback is not called.
     */
    private static CloudDataProcess mCloudDataRequest;
    final long intervalMillis = 24 * 60 * 60 * 1000;

    private LoginSDK() {

    }

    public static String getAppId() {
        return mAppId;
    }

    public static String getAppSalt() {
        return mAppSalt;
    }

    public static String getPhone() {
        return mPhone;
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, giving
     * lazy, thread-safe creation without locking.
     */
    private static class InnerInstance {
        private static LoginSDK mInstance = new LoginSDK();
    }

    public static LoginSDK getInstance() {
        return InnerInstance.mInstance;
    }


    /**
     * Repeated calls overwrite the context, ids and salt but keep the first CloudDataProcess,
     * which was built with the first context.
     */
    public void init(Context context, String appId, long xiaomiAppId, String salt) {
        if (context == null) {
            throw new NullPointerException("Context is Null");
        }
        mContext = context;
        DBHelper.getDBHelper(mContext);

        if (mCloudDataRequest == null) {
            mCloudDataRequest = new CloudDataProcess(mContext);
        }
        mAppId = appId;
        mAppSalt = salt;
        mXiaomiAppid = xiaomiAppId;
        // Order matters here: the sig header is computed from the sid header this line stores.
        // Swapping the two lines would sign with whatever getSidHeader held before.
        Utils.calSidHeader(mContext, mAppSalt);
        Utils.calSigHeader(Utils.getSidHeader(), mAppSalt);

    }

    @Deprecated
    public void loginWx(Context context, String appId, String salt, LoginStateCallback callback) {
        new WXLogin<String>().login(context, appId, salt, callback);

    }

    @Deprecated
    public void loginXiaoMi(Activity activity, String salt, LoginStateCallback callback) {
        // The Xiaomi id comes from the value init saved, not from a parameter.
        new XiaoMiLogin<Long>().login(
                activity, mXiaomiAppid, salt, callback);
    }

    @Deprecated
    public void loginTTg(final Context context, String appId
            , String salt, LoginStateCallback callback) {
        new TTGLogin<String>().login(context, salt, appId, callback);
    }

    /**
     * The cloud login methods differ only in the integer code passed to procressUserInfo.
     */
    public void loginNormalFromCloud(String appId, String salt, LoginStateCallback callback) {
        if (mCloudDataRequest != null) {
            mCloudDataRequest.procressUserInfo(10, appId, salt, callback);
        }
    }

    public void loginOtherFromCloud(String appId, String salt, LoginStateCallback callback) {
        if (mCloudDataRequest != null) {
            mCloudDataRequest.procressUserInfo(11, appId, salt, callback);
        }
    }

    public void loginPhoneFromCloud(String appId, String salt, LoginStateCallback callback) {
        if (mCloudDataRequest != null) {
            mCloudDataRequest.procressUserInfo(13, appId, salt, callback);
        }
    }

    public void sendVerifyCode(String number, String sig) {
        // A number passes when Utils.isMobileNumber accepts it or when it starts with "86".
        // Otherwise the method returns without sending anything.
        if (!Utils.isMobileNumber(number)) {
            if (number.indexOf("86") != 0) {
                return;
            }
        }
        // Stored even when the request below is dropped because init has not run.
        mPhone = number;
        if (mCloudDataRequest != null) {
            // sig and the query string take the two positions that the other calls use for app id
            // and salt. The inline callback has empty bodies, so the caller is never told the
            // outcome.
            mCloudDataRequest.procressUserInfo(12,
                    sig, String.format("type=1&name=%s", number),
                    new LoginStateCallback() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onSuccess(UserInfoBean userInfoBean) {

                        }
                    });
        }

    }

    public void doPhoneLogin(Activity activity, String phone, String token, String code, LoginStateCallback callback) {
        // An empty or null phone returns without calling the callback.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // For "13800000000", getPhone then returns "8613800000000".
        mPhone = "86" + phone;
        new PhoneLogin<String>().login(activity, token, code, callback);
    }

    public void externalLoginFromLocal(final LoginStateCallback callback, final Context context) {
        // The work runs in a task given to ThreadUtils' executor, so the callback fires from that
        // task, not before this method returns.
        ThreadUtils.getThread().execute(new Runnable() {
            @Override
            public void run() {
                final UserInfoBean userInfoBean =
                        AccountUserProxy.getAccountUserProxy(context).getLoginAccount();
                if (userInfoBean != null) {
                    long localTime = System.currentTimeMillis();
                    long loginTime = userInfoBean.getLoginTime();
                    // The login counts as expired once its age reaches INTERVAL_TIME, and exactly
                    // the interval already counts. It is then deleted before error 1 is reported.
                    if (localTime - loginTime >= AccountUserProxy.INTERVAL_TIME) {
                        // Uses the static mContext rather than the context argument, so this
                        // branch needs init to have run.
                        AccountUserProxy.getAccountUserProxy(mContext).deleteLoginInfoForInvaildTime(userInfoBean);
                        callback.onError(1, "Invail time");
                    } else {
                        callback.onSuccess(userInfoBean);

                    }
                } else {
                    callback.onError(1, "No user");
                }


            }
        });
    }

    private UserInfoBean getUserInfoBean() {
        return AccountUserProxy.getAccountUserProxy(mContext).getLoginAccount();
    }

    public boolean isTologin() {
        // Reads through mContext, so init must have run.
        return AccountUserProxy.getAccountUserProxy(mContext).isHasLogin();
    }

    /**
     * Returns at once. With no stored user or an empty token, nothing is sent and no logout is
     * recorded.
     */
    public void logout() {
        ThreadUtils.getThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UserInfoBean userInfoBean = getUserInfoBean();
                    if (userInfoBean == null || TextUtils.isEmpty(userInfoBean.getToken())) {
                        return;
                    }
                    // Without init the remote logout is skipped, yet the local logout record below
                    // is still written.
                    if (mCloudDataRequest != null) {
                        mCloudDataRequest.procressLogout(userInfoBean);
                    }
                    AppSaveAccountInfoUtils.insertLogOut(mContext);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same steps as logout(), but results go to the callback: the "No user" error before sending,
     * then whatever procressLogout reports.
     */
    public void logout(final LoginStateCallback callback) {
        ThreadUtils.getThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UserInfoBean userInfoBean = getUserInfoBean();
                    // On this early return the callback gets an error and nothing is sent.
                    if (userInfoBean == null || TextUtils.isEmpty(userInfoBean.getToken())) {
                        if (callback != null) {
                            callback.onError(1, "No user");
                        }
                        return;
                    }
                    if (mCloudDataRequest != null) {
                        mCloudDataRequest.procressLogout(userInfoBean, callback);
                    }
                    AppSaveAccountInfoUtils.insertLogOut(mContext);
                } catch (Throwable e) {
                    e.printStackTrace();
                    callback.onError(-1, e.toString());
                }
            }
        });

    }

    public void loginDeviceFromCloud(String appId, String salt, LoginStateCallback callback) {
        if (mCloudDataRequest != null) {
            mCloudDataRequest.procressUserInfo(14,
                    appId, salt, callback);
        }
    }

    public void loginDeviceAccessTokenFromCloud(Context context, String ssoToken, AccessTokenObtentionCallback callback) {
        // Missing init or an empty token returns without calling the callback.
        if (mCloudDataRequest != null && !TextUtils.isEmpty(ssoToken)) {
            mCloudDataRequest.procressToken(ssoToken, callback);
        }
    }

    /**
     * Registration sends the value from Utils.getDeviceLoginPassWord in the app id position, with
     * code "96".
     */
    public void doDeviceRegister(final Context context, final AccessTokenObtentionCallback callback,
                                 final AccountInfoCallback openIdCallback) {

        String appId = Utils.getDeviceLoginPassWord(context);
        new DeviceLogin<String>().login(context, appId, "96", new LoginStateCallback() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                String ssoToken = userInfoBean.getToken();
                // The ids are reported before the token check, so openIdCallback can fire even
                // when the token is empty.
                obtentionOpenId(userInfoBean, openIdCallback);
                if (!TextUtils.isEmpty(ssoToken)) {
                    // The SSO token is saved whether or not an access-token exchange follows. The
                    // exchange is requested only when a callback was given.
                    AppSaveAccountInfoUtils.saveDeviceLoginSSOToken(context, ssoToken);
                    if (callback != null) {
                        loginDeviceAccessTokenFromCloud(context, ssoToken, callback);
                    }
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Registration failed, most likely because the device is already registered
                doDeviceLogin(context, callback, openIdCallback);
            }
        });

    }

    /**
     * Same flow as doDeviceRegister, but the id comes from Utils.getLoginSign and the code is
     * "95". On failure the empty onError ends the chain, and neither callback is called.
     */
    public void doDeviceLogin(final Context context, final AccessTokenObtentionCallback callback,
                              final AccountInfoCallback openIdCallback) {
        String appId = Utils.getLoginSign(context);
        new DeviceLogin<String>().login(context, appId, "95", new LoginStateCallback() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                String ssoToken = userInfoBean.getToken();
                obtentionOpenId(userInfoBean, openIdCallback);
                if (!TextUtils.isEmpty(ssoToken)) {
                    AppSaveAccountInfoUtils.saveDeviceLoginSSOToken(context, ssoToken);
                    if (callback != null) {
                        loginDeviceAccessTokenFromCloud(context, ssoToken, callback);
                    }
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Reports the account id as the open id and the access token as the union id. If the inputs
     * are null or either id is empty, it returns without calling the callback.
     */
    private void obtentionOpenId(UserInfoBean userInfoBean, AccountInfoCallback callback) {
        if (callback == null || userInfoBean == null) {
            return;
        }
        String openId = userInfoBean.getAccountId();
        String unionId = userInfoBean.getAccessToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(unionId)) {
            return;
        }
        if (callback != null) {
            callback.onObtention(openId, unionId);
        }
    }
}
