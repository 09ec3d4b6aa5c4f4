/*
 * Sends a login code to LoginSDK as a normal login after storing the app's id, salt and plat. Both
 * the parameter check and the request run on a worker thread.
 */
package com.cmcm.cn.loginsdk.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.newstorage.AppSaveAccountInfoUtils;
import com.cmcm.cn.loginsdk.util.ThreadUtils;

public class WXLogin<T> implements LoginCommon<T>
{

	@Override
	public void login(final Context context, final T loginSource, final String appPlat, final LoginStateCallback loginStateCallback)
	{
		ThreadUtils.getThread().execute(new java.lang.Runnable()
		{
			@Override
			public void run()
			{
				String tags = String.valueOf(loginSource);
		
				if (TextUtils.isEmpty(LoginSDK.getAppId()) || TextUtils.isEmpty(tags)
						|| TextUtils.isEmpty(appPlat) || TextUtils.isEmpty(LoginSDK.getAppSalt())
						|| loginStateCallback == null || context == null)
				{
				    // The log prints the login code itself, while for the salt it prints only
				    // whether it is empty.
				    Log.e("login", "[login] appid = " + LoginSDK.getAppId() + ", logincode = " +
							tags + ", appPlat = " + appPlat + ", appSalt empty = " + TextUtils.isEmpty(LoginSDK.getAppSalt()) +
							", loginStateCallback = " + loginStateCallback + ", context = " + context);
					// This is thrown inside the Runnable, so it stays on the worker thread and the
					// callback is not told.
					throw new NullPointerException("login failed,check your params");
				}
		
				AppSaveAccountInfoUtils.saveAppAccountInfo(context, LoginSDK.getAppId(),
						LoginSDK.getAppSalt(), appPlat);
				LoginSDK.getInstance().loginNormalFromCloud(appPlat, tags,
						loginStateCallback);
			}
		});	
	}
}
