/*
 * Stores login SDK settings in private SharedPreferences. The third-party app id, salt and
 * platform go in loginSdkInfo_wx, a logout flag goes in a file named by USER_LOGOUT, and the
 * device-login access and SSO tokens go in loginSdkInfo_deviceLogin. Each method returns early on
 * a null Context, giving false, null or an empty string where it has a result. Writes use commit,
 * so they are stored before the method returns. AccountUserProxy reads the logout flag to decide
 * whether to fall back to the shared provider account.
 */
package com.cmcm.cn.loginsdk.newstorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.cn.loginsdk.bean.AppAccountInfo;

/**
 * 
 * @Description: 主应用和子应用之前的微信登录帐号信息数据共享处理类
 */
public class AppSaveAccountInfoUtils {
    public static String USER_APPID="appid";
    public static String USER_APPSALT="appSalt";
    public static String USER_APPPLAT="appPlat";
    
    /**
     * USER_LOGOUT names the preferences file and USER_LOGOUT_COL the boolean key inside it.
     */
    public static String USER_LOGOUT="applogout";
    public static String USER_LOGOUT_COL="applogoutcol";
    
    public static String USER_ACCESS_TOKEN="device_login_access_token";
    public static String USER_SSO_TOKEN="device_login_sso_token";
    public static String USER_QUITE="quite";
	
	/**
	 * 存储第三方登录AppId以及appSalt
	 * @param context
	 * @param appId 用户的appid
	 * @param salt 用户的salt
	 */
	public static void saveAppAccountInfo(Context context,String appId,String salt,String appPlat){
	     if(context==null){
	    	 return;
	     }
	     SharedPreferences.Editor editor=context.getSharedPreferences("loginSdkInfo_wx", Context.MODE_PRIVATE).edit();
	     editor.putString(USER_APPID, appId);
	     editor.putString(USER_APPSALT, salt);
	     editor.putString(USER_APPPLAT, appPlat);
	     editor.commit();
	}
	/**
	 * 获取用户是否主动取消登录状态
	 * @param context
	 * @return
	 */
	public static boolean isLogOut(Context context){
		if(context==null){
			return false;
		}
		// Defaults to false until insertLogOut has run in this app.
		boolean isLogout=context.getSharedPreferences(USER_LOGOUT,Context.MODE_PRIVATE).getBoolean(USER_LOGOUT_COL, false);
		return isLogout;
	}
	
	/**
	 * Only sets the flag to true; no method here clears it.
	 */
	public static void insertLogOut(Context context){
		if(context==null){
			return;
		}
		SharedPreferences.Editor editor=context.getSharedPreferences(USER_LOGOUT,Context.MODE_PRIVATE).edit();
		editor.putBoolean(USER_LOGOUT_COL, true);
		editor.commit();
	}
	/**
	 * 获取AppId以及appSalt信息
	 * @param context
	 * @return
	 */
	public static AppAccountInfo getAppAccountInfo(Context context,String appId,String salt,String appPlat){
	    if(context==null){
		    return null;
	    }
	    SharedPreferences pre=context.getSharedPreferences("loginSdkInfo_wx", Context.MODE_PRIVATE);
	    AppAccountInfo info=new AppAccountInfo();
	    // A value that was never saved is read as an empty string.
	    info.setAppId(pre.getString(USER_APPID, ""));
	    info.setAppSalt(pre.getString(USER_APPSALT, ""));
	    info.setAppPlat(pre.getString(USER_APPPLAT, ""));
	    return info;
	}
	
	
	/**
	 * 获取设备登录的AccessToken
	 * @return
	 */
	public static String getDeviceLoginAccessToken(Context context){
		if(context==null){
			return "";	
		}
		// Returns an empty string when no token was saved.
		return context.getSharedPreferences("loginSdkInfo_deviceLogin", Context.MODE_PRIVATE).getString(USER_ACCESS_TOKEN, "");
	}
	
	public static String getDeviceLoginSSOToken(Context context){
		if(context==null){
			return "";	
		}
		return context.getSharedPreferences("loginSdkInfo_deviceLogin", Context.MODE_PRIVATE).getString(USER_SSO_TOKEN, "");
	}
	
	public static void saveDeviceLoginAccessToken(Context context,String token){
		if(context==null){
			return;	
		}
		// Replaces any earlier token stored under the same key.
		SharedPreferences.Editor editor=context.getSharedPreferences("loginSdkInfo_deviceLogin", Context.MODE_PRIVATE).edit();
		editor.putString(USER_ACCESS_TOKEN, token);
		editor.commit();
	}
	public static void saveDeviceLoginSSOToken(Context context,String token){
		if(context==null){
			return;	
		}
		SharedPreferences.Editor editor=context.getSharedPreferences("loginSdkInfo_deviceLogin", Context.MODE_PRIVATE).edit();
		editor.putString(USER_SSO_TOKEN, token);
		editor.commit();
	}

	
}
