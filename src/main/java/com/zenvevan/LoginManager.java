/*
 * Runs the QQ, WeChat and phone sign-ins and turns each one into a server login whose outcome goes
 * to the callbacks held by HandleLoginBack. Phone goes straight to LoginSDK.doPhoneLogin. For QQ,
 * the activity result comes back through onActivityResult to qqListener, which stores the QQ token
 * and exchanges it with QQLogin. WeChat is handed to the listener built with this manager.
 * doForSdkLogin saves the third-party id and token in SettingsWrapper and calls
 * AnumNetworkController, whose Retrofit callback ends in notifyLoginSuccess or notifyLoginFail.
 * The plateForm field is read by all of these steps and is passed along with every result.
 */
package com.zenvevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.zenvevan.model.AccountsLoginDataBean;
import com.zenvevan.network.AnumNetworkController;
import com.zenvevan.qqlogin.AccountLoginViewQQLogin;
import com.zenvevan.qqlogin.QQLogin;
import com.zenvevan.qqlogin.QQSDKUtils;
import com.zenvevan.settings.SettingsWrapper;
import com.zenvevan.wxlogin.WechatLoginListener;
import com.zenvevan.wxlogin.WechatLoginListenerImp;
import com.cmcm.cmshow.base.log.MLog;
import com.umeng.qq.tencent.IUiListener;
import com.umeng.qq.tencent.Tencent;
import com.umeng.qq.tencent.UiError;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager {

	private AccountLoginViewQQLogin qqLogin;
	private WechatLoginListener wxLogin;
	private Activity mActivity;
	/**
	 * Platform codes handed to the callbacks and stored by setLoginPlateForm; MainActivity picks
	 * its failure text by comparing the code with PHONE_PLATEFORM.
	 */
	public static final int WECAHT_PLATEFORM = 1; 
	public static final int QQ_PLATEFORM = 2; 
	public static final int PHONE_PLATEFORM = 3; 
	/**
	 * Holds the platform of the current attempt; it starts at 0 and only doPhoneLogin and
	 * doQQLogin set it here, so an SDK login reached by another path is sent through doSdkLogin.
	 */
	private int plateForm = 0;
	/**
	 * mPage is the page code passed to the QQ and WeChat flows; mPageType is only stored and
	 * returned here.
	 */
	private byte mPage;
	private byte mPageType;

	private HandleLoginBack handleBack = HandleLoginBack.getInstance();
	public LoginManager(Activity activity, byte page) {
		mActivity = activity;
		mPage = page;
		wxLogin = new WechatLoginListenerImp(this);
		// Field initializers run before this constructor body, so qqListener is already built when
		// it is passed here.
		qqLogin = new AccountLoginViewQQLogin(qqListener);
	}

	public void setPageType(byte type) {
		mPageType = type;
	}

	public byte getPageType() {
		return mPageType;
	}

	public byte getPageFrom() {
		return mPage;
	}

	/**
	 * 设置登录回调
	 */
	public void setLoginCallback(HandleLoginBack.LoginCallback callback){
		// Adds to the callbacks held by handleBack, which notifySuccess and notifyFail deliver to;
		// MainActivity.onDestroy removes its own callback with the matching overload.
		handleBack.addLoginCallback(callback);
		
	}
	
	public void removeLoginCallback() {
		handleBack.removeLoginCallback();
	}
	
	public void removeLoginCallback(HandleLoginBack.LoginCallback callback) {
		handleBack.removeLoginCallback(callback);
	}

	public void release() {
		// From here on, the notify methods drop every result, because they require a non-null
		// activity.
		mActivity = null;
	}

	public void doQQLogin() {
		// Set before the QQ screen opens, so the later asynchronous results in qqListener and
		// doForSdkLogin report the QQ platform.
		plateForm = QQ_PLATEFORM;
		qqLogin.doQQLogin(mActivity, mPage, false);
	}

	public void doWxLogin() {
		if (null != wxLogin) {
			wxLogin.onRequestWechatCode(mPage);
		}
	}
	
	public void doPhoneLogin(String phone,String auth){
		plateForm = PHONE_PLATEFORM;
		// The SDK answers asynchronously. A non-null user goes on to the server login, and a null
		// user or an error reports failure.
		LoginSDK.getInstance().doPhoneLogin(mActivity,phone,auth,"-1",new LoginStateCallback() {

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
			@Override
			public void onSuccess(UserInfoBean userInfoBean) {
				if(userInfoBean != null){
					doForSdkLogin(userInfoBean);
				}else{
					notifyLoginFail(plateForm);
				}
			}
			@Override
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
			public void onError(int code, String message) {
				notifyLoginFail(plateForm);
			}
		});

	}

	/**
	 * Always false, so doForSdkLogin never calls doMobileLogin and phone logins also go through
	 * doSdkLogin.
	 */
	private boolean isUseMobileLogin() {
		boolean isUse = false;
		return isUse;
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void notifyLoginSuccess(int plateForm,final AccountsLoginDataBean data){

		// isDestroyed needs API 17, which the JELLY_BEAN_MR1 annotations reflect. Results that
		// arrive after release, or once the activity is finishing or destroyed, are dropped.
		if (null != mActivity && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
			handleBack.notifySuccess(plateForm,data);
		}

	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void notifyLoginFail(int plateForm){

		if (null != mActivity && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
			handleBack.notifyFail(plateForm);
		}

	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void doForSdkLogin(UserInfoBean userInfoBean) {
		if (userInfoBean == null){
			notifyLoginFail(plateForm);
			return;
		}
		// A null user or an empty access token ends here with a failure, before any setting is
		// written.
		String accessToken = userInfoBean.getAccessToken();
		if(TextUtils.isEmpty(accessToken)){
			notifyLoginFail(plateForm);
			return;
		}
		// Both values are saved before the request, so they stay stored even when the server login
		// later fails.
		SettingsWrapper.getInstance().setUserThirdOpenid(userInfoBean.getAccountId());

		SettingsWrapper.getInstance().setUserThirdToken(accessToken);
		MLog.e("LoginFlow","open id  = " + userInfoBean.getAccountId());
		AnumNetworkController instance = AnumNetworkController.getInstance(AppEntry.getContext());

		Callback<AccountsLoginDataBean> baseCallback = new Callback<AccountsLoginDataBean>() {
			@Override
			public void onResponse(Call<AccountsLoginDataBean> call, Response<AccountsLoginDataBean> response) {
				// Retrofit gives a body only for successful responses. A body saves the server
				// token and the platform, then doForLoginSuccess decides from its data. The status
				// check is separate: any code other than 200 reports failure with SUF_MOBILE_LOGIN
				// for the phone platform and SUF_THIRD_LOGIN otherwise.
				if (response != null && response.body() != null) {
					SettingsWrapper.getInstance().setSaveAccessLoginToken(response.body().getToken());
					SettingsWrapper.getInstance().setLoginPlateForm(plateForm);
					doForLoginSuccess(response.body());
				}
				if (response.code() != 200) {
					notifyLoginFail(plateForm);
					ResponseError.report(PHONE_PLATEFORM == plateForm ? ResponseError.SUF_MOBILE_LOGIN : ResponseError.SUF_THIRD_LOGIN, response.code(),response);
				}
			}

			@Override
			public void onFailure(Call<AccountsLoginDataBean> call, Throwable t) {
				// Network or conversion errors land here and report the throwable's text under the
				// same choice of error code.
				notifyLoginFail(plateForm);
				ResponseError.reportArg2(PHONE_PLATEFORM == plateForm ? ResponseError.SUF_MOBILE_LOGIN : ResponseError.SUF_THIRD_LOGIN,  t.toString());
			}
		};
		// With isUseMobileLogin false, every platform, including 0 and PHONE_PLATEFORM, reaches
		// doSdkLogin with the saved device token and the SDK access token.
		if (PHONE_PLATEFORM == plateForm && isUseMobileLogin()) {
			instance.doMobileLogin(baseCallback, SettingsWrapper.getInstance().getDeviceAccessLoginToken(), accessToken);
		} else if(plateForm == QQ_PLATEFORM || plateForm == WECAHT_PLATEFORM) {
			instance.doSdkLogin(baseCallback, SettingsWrapper.getInstance().getDeviceAccessLoginToken(), accessToken);
		} else {
			instance.doSdkLogin(baseCallback, SettingsWrapper.getInstance().getDeviceAccessLoginToken(), accessToken);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void doForLoginSuccess(AccountsLoginDataBean accountsLoginDataBean) {
		// Success needs both a body and its data; setHadThirdLogin records which way it went.
		boolean isValued = accountsLoginDataBean != null &&
				accountsLoginDataBean.getData() != null;
		if (isValued) {
			SettingsWrapper.getInstance().setHadThirdLogin(true);
			notifyLoginSuccess(plateForm,accountsLoginDataBean);
		} else {
			SettingsWrapper.getInstance().setHadThirdLogin(false);
			notifyLoginFail(plateForm);
		}
	}


	/**
	 * Adapts the QQ IUiListener to three hooks that subclasses override; the defaults do nothing.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onCancel(){
			onCancle();
		}
		@Override
		public void onComplete(Object response) {
			// A null or empty answer is dropped without calling any hook, so no success or failure
			// is reported for it. The cast assumes the answer is a JSONObject.
			if (null == response) {
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null == jsonResponse || jsonResponse.length() == 0) {
				return;
			}
			doComplete((JSONObject)response);
		}

		protected void doComplete(JSONObject values) {
		}
		@Override
		public void onError(UiError error) {
			doOnError(error);
		}
		protected void onCancle() {}
		protected void doOnError(UiError error) {};
	}

	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			// getString throws when a key is missing, and the catch absorbs it, leaving the QQ
			// API's earlier token and openid in place. The values are set only when all three are
			// non-empty.
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				QQSDKUtils.getInstance(AppEntry.getContext()).getApi().setAccessToken(token, expires);
				QQSDKUtils.getInstance(AppEntry.getContext()).getApi().setOpenId(openId);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// QQ's answer: its token signs in at the login cloud (plat 12), then at the game server.
	private final BaseUiListener qqListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			// The QQ access token goes to QQLogin. A user it returns follows the same server login
			// as a phone user, and an error reports failure.
			new QQLogin<String>().login(mActivity, values.optString("access_token"), "12", new LoginStateCallback() {
				@Override
				public void onSuccess(UserInfoBean userInfoBean) {
					doForSdkLogin(userInfoBean);
				}

				@Override
				public void onError(int code, String message) {
					notifyLoginFail(plateForm);
				}
			});
		}

		@Override
		protected void onCancle() {
			// Cancel and error report QQ_PLATEFORM directly instead of reading plateForm.
			notifyLoginFail(QQ_PLATEFORM);
		}

		@Override
		protected void doOnError(UiError error) {
			notifyLoginFail(QQ_PLATEFORM);
		}
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tencent reads the QQ login result and calls back into qqListener's onComplete, onCancel
		// or onError.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
	}
}
