/*
 * Bridges a Unity game to the Android QQ, WeChat and phone login and to WeChat Pay. The game may
 * first set keys with LoginPublicParameterInit, then calls initContext with its activity, which
 * stores it in the static mContext and sBridge and runs init: AppEntry gets the context, LoginSDK
 * is initialized, and a LoginManager is built with loginCallback. The game then starts doQQLogin
 * or doWxLogin, and the QQ screen's result reaches onUnityActivityResult, which passes it through
 * sBridge to the LoginManager. loginCallback posts each outcome to the main thread, shows a toast
 * and calls the Unity login callback. weChatPay records the product in sProductId so that
 * weChatPayResult can report it to the Unity pay callback.
 */
package com.zenvevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.commonlogin.utils.PackageUtils;
import com.cmcm.cn.loginsdk.util.Utils;
import com.cmcm.loginsdk.R;
import com.zenvevan.interfaces.unity.IUnityLoginCallBack;
import com.zenvevan.interfaces.unity.IUnityWeChatPayCallBack;
import com.zenvevan.model.AccountsLoginDataBean;
import com.zenvevan.settings.SettingsWrapper;
import com.zenvevan.utils.CommonToast;
import com.cmcm.common.utils.HandlerUtils;
import com.cmcm.permission.sdk.util.KNetworkUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

        public static final byte PAGE_TYPE_FULL = 2;
        /**
         * Stays 0 here and becomes the LoginManager's page code.
         */
        private byte mFrom = 0;
        private LoginManager loginManager;
        /**
         * Static, so it is shared by every instance and outlives the one that set it until
         * onDestroy clears it. init, loginOut, weChatPay and the Android getters return early
         * while it is null.
         */
        public static Context mContext;
        public final String QQ_PKG = "com.tencent.mobileqq";
        public final String WE_CHAT_PKG = "com.tencent.mm";

        /**
         * Defaults that LoginPublicParameterInit replaces only when all four new values are
         * non-empty.
         */
        public static String sWeChatAppId = "WECHAT_APP_ID_PLACEHOLDER";
        public static String sLoginSdkAppId = "LOGIN_SDK_APP_ID_PLACEHOLDER";
        public static String sLoginSdkAppSalt = "LOGIN_SDK_APP_SALT_PLACEHOLDER";
        public static String sAppPkg = "com.nornelia.mate";
        /**
         * Product of the payment sent last; a second weChatPay overwrites it before the first
         * result arrives, so weChatPayResult reports the most recent product.
         */
        public static int sProductId;
	/**
	 * 微信支付
	 */
	private IWXAPI msgApi;
    /**
     * Static callbacks the game registers. onDestroy clears them, after which no result is
     * forwarded to the game.
     */
    private static IUnityLoginCallBack mUnityLoginCallBack;
    private static IUnityWeChatPayCallBack mUnityWeChatPayCallBack;
    /** The bridge the game set up last, to which the Unity activity hands its results. */
    private static MainActivity sBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

        private void initLogin() {
                if (mContext == null) {
                        return;
                }
                // The LoginManager checks and uses the Unity activity in mContext, not this
                // object, for its activity-state checks and the QQ screen.
                loginManager = new LoginManager((Activity) mContext, mFrom);
                loginManager.setPageType(PAGE_TYPE_FULL);
                loginManager.setLoginCallback(loginCallback);

        }

        @Override
        protected void onResume() {
                super.onResume();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Unregisters loginCallback and releases the manager before the statics are
                // cleared. Results still in flight are then dropped, and later static calls such
                // as onUnityActivityResult and weChatPayResult do nothing.
                if (loginManager != null) {
                        loginManager.removeLoginCallback(loginCallback);
                        loginManager.release();
                }
                loginManager = null;
		mUnityLoginCallBack = null;
		mUnityWeChatPayCallBack = null;
                mContext = null;
                sBridge = null;
        }



        @Override
        public void onBackPressed() {
                super.onBackPressed();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // QQ login request code
                if (requestCode == 11101) {
                        // Other request codes are ignored, and results that arrive before init has
                        // built loginManager are dropped.
                        if (loginManager != null) {
                                loginManager.onActivityResult(requestCode, resultCode, data);
                        }
                }

        }

        public void doQQLogin() {
                // A missing QQ app is reported with a toast and stops the login before the manager
                // is touched.
                boolean isInstalled = PackageUtils.isHasPackage(AppEntry.getContext(), QQ_PKG);
                if (!isInstalled) {
                        CommonToast.makeText(AppEntry.getContext(), R.string.please_install_QQ, Toast.LENGTH_SHORT).show();
                        return;
                }
                // Does nothing if initContext has not run yet or onDestroy has cleared it, since
                // loginManager is only created in init.
                if (loginManager == null) {
                        return;
                }
                loginManager.doQQLogin();
        }

        public void doWxLogin() {
                // Same checks as doQQLogin, using the WeChat package and toast; a null manager
                // returns silently.
                boolean isInstalled = PackageUtils.isHasPackage(AppEntry.getContext(), WE_CHAT_PKG);
                if (!isInstalled) {
                        CommonToast.makeText(AppEntry.getContext(), R.string.please_install_wx, Toast.LENGTH_SHORT).show();
                        return;
                }
                if (loginManager == null) {
                        return;
                }
                loginManager.doWxLogin();
        }

        private void initLoginSDK() {
                if (mContext == null) {
                        return;
                }
                // Uses the app id and salt held at this moment, so values set by
                // LoginPublicParameterInit only reach the SDK if it ran before initContext.
                LoginSDK.getInstance().init(mContext, sLoginSdkAppId, 2882303761517124103L, sLoginSdkAppSalt);
        }

        final HandleLoginBack.LoginCallback loginCallback = new HandleLoginBack.LoginCallback() {
                @Override
                public void success(int plateForm, AccountsLoginDataBean data) {
                        // Posting to the main handler runs the toast, the Unity call and finish on
                        // the main thread, whatever thread notifySuccess was called on.
                        HandlerUtils.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                        CommonToast.makeText(AppEntry.getContext(), R.string.anum_login_success, Toast.LENGTH_SHORT).show();
                                         unityLoginSuccess();
                                        // finish closes this activity, not the Unity activity kept
                                        // in mContext.
                                        finish();
                                }
                        });

                }

                @Override
                public void fail(int plateForm) {
                        HandlerUtils.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {

                                        // The phone platform gets the verification error text, and
                                        // every other code, including 0, gets the generic one.
                                        // Unlike success, failure leaves the activity open.
                                        if (plateForm == LoginManager.PHONE_PLATEFORM) {
                                                CommonToast.makeText(AppEntry.getContext(), R.string.verification_error, Toast.LENGTH_SHORT).show();
                                        } else {
                                                CommonToast.makeText(AppEntry.getContext(), R.string.login_failed_toast, Toast.LENGTH_SHORT).show();
                                        }
                                           unityLoginFailed();
                                }
                        });
                }
        };

        private void init() {
                if (mContext == null) {
                        return;
                }

                // AppEntry gets the context first because the LoginManager's later server and QQ
                // calls read AppEntry.getContext.
                AppEntry.setContext(mContext);
                initLoginSDK();
                initLogin();
        }

        public void initQQAndWeChatData(Context context) {

        }

        public void LoginPublicParameterInit(String wechatAppId, String loginSdkAppId, String loginSdkAppSalt,String appPkg) {
                // If any of the four is empty, none is changed and the earlier values stay.
                if (TextUtils.isEmpty(wechatAppId) || TextUtils.isEmpty(loginSdkAppId) || TextUtils.isEmpty(loginSdkAppSalt)
                || TextUtils.isEmpty(appPkg)) {
                        return;
                }

                sWeChatAppId = wechatAppId;
                sLoginSdkAppId = loginSdkAppId;
                sLoginSdkAppSalt = loginSdkAppSalt;
                sAppPkg = appPkg;
        }

        public void initContext(Activity unityActivity) {
                Log.d("login_debug", "initContext() mContext:" + (unityActivity == null? "null" :unityActivity.toString()));
                mContext = unityActivity;
                // sBridge points at the instance set up last, so onUnityActivityResult reaches
                // this loginManager. A null activity leaves mContext null, and init then does
                // nothing.
                sBridge = this;
                init();
        }

        private void unityLoginSuccess() {
                if (mUnityLoginCallBack != null) {
                        // Every platform reports through weChatLoginSuccess and weChatLoginFailed,
                        // and success passes the user info JSON kept by SettingsWrapper.
                        String userInfoJson = SettingsWrapper.getInstance().getUserInfoJsonString();
                        mUnityLoginCallBack.weChatLoginSuccess(userInfoJson);
                }
        }

        private void unityLoginFailed() {
                if (mUnityLoginCallBack != null) {
                        mUnityLoginCallBack.weChatLoginFailed();
                }
        }

        public void setUnityLoginCallBack(IUnityLoginCallBack callBack) {
                mUnityLoginCallBack = callBack;
        }

        public void setUnityWeChatPayCallBack(IUnityWeChatPayCallBack callBack) {
                mUnityWeChatPayCallBack = callBack;
        }

        /** Called by the Unity activity, which receives the answers meant for the bridge. */
        public static void onUnityActivityResult(int requestCode, int resultCode, Intent data) {
                // Before initContext or after onDestroy, sBridge is null and the result is
                // dropped.
                if (sBridge != null) {
                        sBridge.onActivityResult(requestCode, resultCode, data);
                }
        }

        /** WeChat's answer to the payment weChatPay sent, for the product kept in sProductId. */
        public static void weChatPayResult(boolean paid) {
                // Ignored when no pay callback is registered, including after onDestroy has
                // cleared it.
                if (mUnityWeChatPayCallBack == null) {
                        return;
                }
                if (paid) {
                        mUnityWeChatPayCallBack.weChatPaySuccess(sProductId);
                } else {
                        mUnityWeChatPayCallBack.weChatPayFailed(sProductId);
                }
        }

	public void loginOut() {
		if (mContext == null) {
			return;
		}
		// Logout needs the network; without it a toast is shown and the SDK session is left as it
		// is. Unity gets no callback either way.
		if (!KNetworkUtil.IsNetworkAvailable(mContext)) {
			CommonToast.makeTextShowBottom(mContext, R.string.market_no_net_content, Toast.LENGTH_SHORT).show();
			return;
		}
		LoginSDK.getInstance().logout();
	}

        public String getAndroidChannelId() {
                return AppInfo.getChannelId();
        }

        public String getAndroidVersionName() {
                // Returns an empty string before initContext or after onDestroy, as getAndroidId
                // does.
                if (mContext == null) {
                        return "";
                }
                return AppInfo.getVersionName(mContext);
        }

        public String getAndroidId() {
                if (mContext == null) {
                        return "";
                }
                return Utils.getAndroidId(mContext);

        }

	/**
	 * 微信支付
	 */

	public void weChatPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign,int productId) {
		Log.d("login_debug", "Android: " + (mContext == null ? "mContext is null" : "weChatPay"));
		// The log line reports whether mContext is set; without it, no payment is sent.
		if (mContext == null) {
			return;
		}
		boolean isInstalled = PackageUtils.isHasPackage(AppEntry.getContext(),WE_CHAT_PKG );
		if (!isInstalled) {
			CommonToast.makeText(AppEntry.getContext(), R.string.please_install_wx_pay, Toast.LENGTH_SHORT).show();
			return;
		}
		// A new IWXAPI is made for each call's appId. packageValue is the fixed value WeChat Pay
		// expects for app payments.
		msgApi = WXAPIFactory.createWXAPI(mContext, appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		// Stored before sendReq so that the result path can report which product was bought.
		sProductId = productId;
		msgApi.sendReq(req);

	}

}
