/*
 * Stores the login account id, token, login time and logged-in flag in one SharedPreferences file,
 * named after the app package plus "_preferences" and opened in private mode (0). The single
 * instance is built lazily by the holder class on the first getInstanse call, using the
 * application context stored just before. Later calls replace the static context but keep the
 * first instance and its preferences. Getters return their defaults (empty string, 0, false) when
 * a key is absent.
 */
package com.cmcm.cn.loginsdk.commonlogin;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.cn.loginsdk.commonlogin.utils.SharePreferenceUtil;

public class LoginAumConfigManager {

    private static final String ANUM_LOGIN_ACCOUNT_ID = "anum_login_account_id";

    private static final String ANUM_LOGIN_TOKEN = "anum_login_token";

    private static final String ANUM_LOGIN_TIME = "anum_login_time";

    private static final String ANUM_IS_LOGIN = "anum_is_login";
    /**
     * Static so the holder class can read it while it is being initialized.
     */
    private static Context mContext = null;
    private String mstrSharedPreferenceName = null;
    private SharedPreferences mshardPreferences = null;

    private LoginAumConfigManager(Context context) {
        mContext = context;
        mstrSharedPreferenceName = new String(mContext.getPackageName() + "_preferences");
        mshardPreferences = mContext.getSharedPreferences(mstrSharedPreferenceName, 0);
    }

    private static class InnerConfigManager {
        /**
         * Built when InnerConfigManager is first accessed; class initialization runs once, so only
         * the context from the first getInstanse call is used.
         */
        private static final LoginAumConfigManager instanse = new LoginAumConfigManager(mContext);
    }

    public static LoginAumConfigManager getInstanse(Context context) {
        // context must be non-null; the application context is kept instead of the one passed in.
        mContext = context.getApplicationContext();
        return InnerConfigManager.instanse;
    }

    public String getAnumLoginAccountId(){
        return getStringValue(ANUM_LOGIN_ACCOUNT_ID, "");
    }

    public void setAnumLoginAccountId(String accountId){
        setStringValue(ANUM_LOGIN_ACCOUNT_ID, accountId);
    }

    public String getAnumLoginToken(){
        return getStringValue(ANUM_LOGIN_TOKEN, "");
    }

    public void setAnumLoginToken(String token){
        setStringValue(ANUM_LOGIN_TOKEN, token);
    }

    public long getAnumLoginTime(){
        return getLongValue(ANUM_LOGIN_TIME, 0);
    }

    public void setAnumLoginTime(long loginTime){
        setLongValue(ANUM_LOGIN_TIME, loginTime);
    }
    public boolean getAnumIsLogin(){
        return getBooleanValue(ANUM_IS_LOGIN, false);
    }

    public void setAnumIsLogin(boolean isLogin){
        setBooleanValue(ANUM_IS_LOGIN, isLogin);
    }

    public String getStringValue(String strKey, String strDefValue) {
        SharedPreferences shard = getSharedPreference();
        // Like any SharedPreferences getter, this throws ClassCastException if the key was stored
        // with a different type.
        String strValueInfo = shard.getString(strKey, strDefValue);
        return strValueInfo;
    }
    public void setStringValue(String strKey, String strValue) {
        // Each setter opens a fresh editor and writes a single key. The edit takes effect only
        // once SharePreferenceUtil.applyToEditor applies or commits it.
        SharedPreferences.Editor shardEditor = getSharedPreference().edit();
        shardEditor.putString(strKey, strValue);
        SharePreferenceUtil.applyToEditor(shardEditor);
    }

    public void setBooleanValue(String strKey, boolean isValue) {
        SharedPreferences.Editor shardEditor = getSharedPreference().edit();
        shardEditor.putBoolean(strKey, isValue);
        SharePreferenceUtil.applyToEditor(shardEditor);
    }


    private SharedPreferences getSharedPreference() {
        return mshardPreferences;
    }

    public long getLongValue(String strKey, long lValueLongDef) {
        SharedPreferences shard = getSharedPreference();
        long lValueLong = shard.getLong(strKey, lValueLongDef);
        return lValueLong;
    }

    public boolean getBooleanValue(String strKey, boolean isDefaultValue) {
        SharedPreferences shard = getSharedPreference();
        boolean isValue = shard.getBoolean(strKey,isDefaultValue);
        return isValue;
    }

    public void setLongValue(String strKey, long lValueLong) {
        SharedPreferences.Editor shardEditor = getSharedPreference().edit();
        shardEditor.putLong(strKey, lValueLong);
        SharePreferenceUtil.applyToEditor(shardEditor);
    }
}
