/*
 * Logs in with a third-party user-info string. On a worker thread it checks the parameters and
 * reuses the stored account when that account's nickname appears in the string. Otherwise it
 * RSA-encrypts the string with a public key read from the app assets and sends the result through
 * LoginSDK. Any Throwable inside the Runnable, including the parameter check, ends as onError(-1,
 * text) on the callback.
 */
package com.cmcm.cn.loginsdk.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.newstorage.AccountUserProxy;
import com.cmcm.cn.loginsdk.util.ThreadUtils;
import com.cmcm.cn.loginsdk.util.security.RsaUtils;

import java.io.InputStream;
import java.security.interfaces.RSAPublicKey;

public class TTGLogin<T> implements LoginCommon<T>
{

	/**
	 * Assigned from the login context inside the Runnable. isSameAccount reads it, so it must be
	 * set before that call runs. A later login on the same instance replaces it.
	 */
	private Context mContext;

	@Override
	public void login(final Context context, final T loginSource, final String appPlat, final LoginStateCallback loginStateCallback)
	{
		ThreadUtils.getThread().execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					TTGLogin.this.mContext = context;
					String tags = String.valueOf(loginSource);
					// This logs the login parameters at error level before any validation.
					Log.e("login", "[login] appid = " + LoginSDK.getAppId() + ", userinfo empty = " + TextUtils.isEmpty(tags) + ", appPlat = " + appPlat +
							", appSalt empty = " + TextUtils.isEmpty(LoginSDK.getAppSalt()) + ", loginStateCallback = " + loginStateCallback +
							", context = " + context);

					if (TextUtils.isEmpty(LoginSDK.getAppId()) || TextUtils.isEmpty(tags)
							|| TextUtils.isEmpty(appPlat) || TextUtils.isEmpty(LoginSDK.getAppSalt())
							|| loginStateCallback == null || context == null)
					{
						// This is thrown inside the try block, so the catch below reports it to the
						// callback.
						throw new NullPointerException("login failed,check your params");
					}

					// If the stored account matches, the callback gets it without a new login.
					if (isSameAccount(tags))
					{
						// The stored account is handed to the callback as it is, and
						// loginOtherFromCloud is not called on this path.
						loginStateCallback.onSuccess(AccountUserProxy.getAccountUserProxy(context).getLoginAccount());
						return;
					}

					InputStream inPublic = TTGLogin.this.mContext.getResources().getAssets().open(RsaUtils.FILEPATH);
					RSAPublicKey publicKey = RsaUtils.loadPublicKey(inPublic);
					// The text is encrypted as its UTF-8 bytes, not in the platform default
					// charset.
					byte[] encryptByte = tags.getBytes("UTF-8");
					String afterencrypt = RsaUtils.encryptByPublicKey2(publicKey, encryptByte);
					// Strips tab, carriage return and line feed characters, so the encrypted text
					// is sent as one line.
					afterencrypt = afterencrypt.replaceAll("\\\\s*|\\t|\\r|\\n", "");

					LoginSDK.getInstance().loginOtherFromCloud(appPlat, afterencrypt, loginStateCallback);
				} catch (Throwable e)
				{
					e.printStackTrace();
					if (loginStateCallback != null)
					{
						loginStateCallback.onError(-1, e.toString());
					}
				}
			}
		});
	}

	/**
	 * Returns true when userInfo contains the stored nickname; an empty stored nickname matches
	 * nothing.
	 */
	private boolean isSameAccount(String userInfo) {
		AccountUserProxy proxy = AccountUserProxy.getAccountUserProxy(mContext);
		UserInfoBean lastBean = proxy.getLoginAccount();
		// Matching is by substring, so a stored nickname "ab" with userInfo "name=abc" counts as
		// the same account.
		if (lastBean != null && !TextUtils.isEmpty(lastBean.getNickName()) && userInfo.contains(lastBean.getNickName())) {
			return true;
		}
		return false;
	}
}
