package com.cmcm.permission.sdk.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Process-wide singleton. Booleans go to PreferenceFileUtils' JSON file; strings, ints and longs
 * go to SharedPreferences.
 */
public class PreferencesUtils {

    private Context ctx;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private PreferenceFileUtils mPreferenceFileUtils;
    private static PreferencesUtils sInstance;

    private PreferencesUtils(Context ctx) {
        init(ctx);
    }

    /**
     * Double-checked creation. Only the first caller's context is used, and later contexts are
     * ignored.
     */
    public static PreferencesUtils getIns(Context context){
        if(sInstance == null){
            synchronized (PreferencesUtils.class){
                if(sInstance == null){
                    sInstance = new PreferencesUtils(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Drops the singleton and all fields; this instance cannot be used afterwards, since its
     * getters would hit null fields. The next getIns builds a fresh one.
     */
    public void release(){
        if(sInstance != null){
            sInstance = null;
        }
        if(ctx != null){
            ctx = null;
        }
        if(sp != null){
            sp = null;
        }
        if(mPreferenceFileUtils != null){
            mPreferenceFileUtils = null;
        }
        if(editor != null){
            editor = null;
        }
    }

    /**
     * Runs only once per instance: once sp is set, later calls with another name return without
     * effect. An empty name selects the default SharedPreferences.
     */
    public void init(Context ctx, String name) {
        synchronized (PreferencesUtils.class){
            if (sp != null) {
                return;
            }
            if (TextUtils.isEmpty(name)) {
                this.ctx = ctx;
                sp = PreferenceManager.getDefaultSharedPreferences(this.ctx);
            } else {
                this.ctx = ctx;
                sp = this.ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
            }

            mPreferenceFileUtils = new PreferenceFileUtils();
            mPreferenceFileUtils.init(ctx);
        }
    }


    public void init(Context ctx) {
        init(ctx, null);
    }

    /**
     * Get boolean preference
     *
     * @param key          The name of the preference to retrieve.
     * @param defaultValue Value to return if this preference does not exist.
     * @return boolean The preference value if it exists or defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // Any missing key, wrong stored type or failed cast yields defaultValue. The value is read
        // twice, so the file is parsed twice.
        try{
            if(mPreferenceFileUtils.get(key) != null){
                return (Boolean) mPreferenceFileUtils.get(key);
            }
        }catch (Exception e){
        }
        return defaultValue;
    }

    public void putBoolean(String key,boolean value){
        mPreferenceFileUtils.put(key, value);
    }

    /**
     * Get String preference
     *
     * @param key          The name of the preference to retrieve.
     * @param defaultValue Value to return if this preference does not exist.
     * @return String The preference value if it exists or defaultValue.
     */
    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * Set String preference
     *
     * @param key   The name of the preference to retrieve.
     * @param value The value to set this preference.
     */
    public void putString(String key, String value) {
        // commit writes synchronously, so callers wait on disk IO.
        editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Get Integer preference
     *
     * @param key          The name of the preference to retrieve.
     * @param defaultValue Value to return if this preference does not exist.
     * @return int The preference value if it exists or defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }


    /**
     * Set int preference
     *
     * @param key   The name of the preference to retrieve.
     * @param value The value to set this preference.
     */
    public void putInt(String key, int value) {
        editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    public long getLong(String key, Long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }


}
