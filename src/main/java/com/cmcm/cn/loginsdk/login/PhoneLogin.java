/*
 * Validates a phone login on the calling thread. On a worker thread it then stores the app's id,
 * salt and plat, and sends the phone number with the caller's verification code to LoginSDK.
 */
package com.cmcm.cn.loginsdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.newstorage.AppSaveAccountInfoUtils;
import com.cmcm.cn.loginsdk.util.ThreadUtils;

public class PhoneLogin<T> implements LoginCommon<T>
{

   public PhoneLogin()
   {
   }

   @Override
   public void login(final Context context, final T loginSource, final String appPlat, final LoginStateCallback loginStateCallback)
   {
      // A null context returns here without an exception or a callback.
      if (TextUtils.isEmpty((String.valueOf(loginSource))) || context == null)
      {
         return;
      }

      // The exception is thrown on the calling thread, so the caller can handle it.
      if (TextUtils.isEmpty(LoginSDK.getAppId()) || TextUtils.isEmpty(String.valueOf(loginSource))
          || TextUtils.isEmpty(appPlat) || TextUtils.isEmpty(LoginSDK.getAppSalt())
          || loginStateCallback == null)
      {
         throw new NullPointerException("login failed,check your params");
      }

      ThreadUtils.getThread().execute(new Runnable()
      {
         @Override
         public void run()
         {
            String tags = String.valueOf(loginSource);

            // The account info is saved before the cloud request, so it stays stored even if the
            // login then fails.
            AppSaveAccountInfoUtils.saveAppAccountInfo(context, LoginSDK.getAppId(),
                  LoginSDK.getAppSalt(), appPlat);
            // The phone number comes from LoginSDK.getPhone(), not from loginSource. With phone
            // "138" and code "4321", the body is "name=138&code=4321".
            LoginSDK.getInstance().loginPhoneFromCloud(appPlat,
                  String.format("name=%s&code=%s", LoginSDK.getPhone(), tags),
                  loginStateCallback);
         }
      });
   }
}
