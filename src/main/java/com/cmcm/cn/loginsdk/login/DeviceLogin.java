/*
 * Builds a device login request from the device UUID and the caller's loginSource, then hands it
 * to LoginSDK on a worker thread. Both parameter checks run on the calling thread. The cloud call
 * and the callback then happen inside the Runnable.
 */
package com.cmcm.cn.loginsdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.util.ThreadUtils;
import com.cmcm.cn.loginsdk.util.Utils;

public class DeviceLogin<T> implements LoginCommon<T>
{

   /**
    * 设备注册参数格式：did=xxx&key=xxx&type=xxx
    * 设备登录参数格式：did=xxx&sign=xxx&type=xxx
    */
   String DEVICE_REGISTER = "did=%s&key=%s&type=%s";
   String DEVICE_LOGIN = "did=%s&sign=%s&type=%s";

   //设备类型
   String DEVICE_TYPE = "1";

   @Override
   public void login(final Context context, final T loginSource, final String appPlat, final LoginStateCallback loginStateCallback)
   {
      // A null context ends the call here without an exception or a callback. This happens before
      // the stricter check below runs.
      if (TextUtils.isEmpty((String.valueOf(loginSource))) || context == null)
      {
         return;
      }

      // This check runs on the calling thread, so the NullPointerException thrown here
      // reaches the caller of login.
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

            // Only two appPlat values send a request. With "96" the request registers and
            // loginSource goes into key. With "95" it logs in and loginSource goes into sign. Any
            // other appPlat finishes without calling the callback.
            if (appPlat.equals("96"))
            {
               // Example: UUID "u1" and loginSource "k9" give "did=u1&key=k9&type=1".
               LoginSDK.getInstance().loginDeviceFromCloud(appPlat, String.format(DEVICE_REGISTER, Utils.getUUID(context), tags, DEVICE_TYPE),
                     loginStateCallback);
            }
            else if (appPlat.equals("95"))
            {
               LoginSDK.getInstance().loginDeviceFromCloud(appPlat, String.format(DEVICE_LOGIN, Utils.getUUID(context), tags, DEVICE_TYPE),
                     loginStateCallback);
            }
         }
      });
   }
}
