/*
 * Logs in through a Xiaomi account. On a worker thread it checks the parameters, asks XiaoMiUtils
 * for an authorization code against LOGINURL, and forwards a returned code to LoginSDK as a normal
 * login. Failures reported by XiaoMiUtils go straight to the callback.
 */
package com.cmcm.cn.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.util.ThreadUtils;
import com.cmcm.cn.loginsdk.xiaomi.XiaoMiUtils;

public class XiaoMiLogin<T> implements LoginCommon<T>
{
   private static final String LOGINURL = "https://iptlogin.ksmobile.com/third/login";

   @Override
   public void login(final Context context, final T loginSource, final String appPlat, final LoginStateCallback loginStateCallback)
   {
      ThreadUtils.getThread().execute(new Runnable()
      {
         @Override
         public void run()
         {
            if (TextUtils.isEmpty(LoginSDK.getAppId()) || TextUtils.isEmpty(appPlat)
                || TextUtils.isEmpty(LoginSDK.getAppSalt()) || loginStateCallback == null
                || context == null)
            {
               throw new NullPointerException("login failed,check your params");
            }
            // Preconditions: context must be an Activity and loginSource a Long, or these casts
            // throw ClassCastException. loginSource is not part of the check above.
            loginKernel((Activity) context, (Long) loginSource, appPlat, loginStateCallback);
         }
      });
   }

   private void loginKernel(Activity context, Long id, final String appPlat, final LoginStateCallback loginStateCallback)
   {
      XiaoMiUtils.getInstance().getCode(context, id, LOGINURL,
            new XiaoMiUtils.LoginXiaoMiCallBack()
            {
               @Override
               public void SucuessLoginCode(String code)
               {
                  LoginSDK.getInstance().loginNormalFromCloud(appPlat, code, loginStateCallback);
               }

               @Override
               public void FailedLoginCode(String data)
               {
                  // The error code is the hash of the failure text, so the same message always
                  // maps to the same code.
                  loginStateCallback.onError(data.hashCode(), data.toString());
               }
            });
   }
}
