/*
 * Stores simple typed settings in a private SharedPreferences file named "CommonConfig", reached
 * through one lazily created shared instance. Callers get the instance from getInstance, then use
 * typed setters that write one key per call with a synchronous commit, and typed getters that
 * return the caller's default when the key is absent. The permission cloud version is an int
 * setting built on the same int accessors, with a default of 0.
 */
package com.cmcm.permission.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonConfig {
    public static final String PERMISSION_CLOUD_VERSION = "permission_cloud_version";
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static CommonConfig mInstance;
    private final String mFileName = "CommonConfig";
    private Context mContext;
    private SharedPreferences mSharedPreferences;

    private CommonConfig(Context context) {
        this.mContext = context;
        mSharedPreferences = this.mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    /**
     * Only the context from the very first call is kept; contexts passed once the instance exists
     * are ignored.
     */
    public static CommonConfig getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonConfig(context);
        }
        return mInstance;
    }

    /**
     * Each setter opens a fresh editor and commits a single key, so every call writes before
     * returning. If the preferences object is null, the value is silently dropped.
     */
    public void setBooleanValue(String key, boolean value) {
        if (mSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * Same single-key, commit-per-call pattern as setBooleanValue, so writing several ints means
     * several separate commits.
     */
    public void setIntValue(String key, int value) {
        if (mSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();

    }

    public void setLongValue(String key, long value) {
        if (mSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();

    }

    public void setFloatValue(String key, float value) {
        if (mSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void setStringValue(String key, String value) {
        if (mSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * Each getter returns defaultValue both when the preferences object is null and when the key
     * was never stored, so callers cannot tell those cases apart.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (mSharedPreferences == null) {
            return defaultValue;
        }
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        if (mSharedPreferences == null) {
            return defaultValue;
        }
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        if (mSharedPreferences == null) {
            return defaultValue;
        }
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        if (mSharedPreferences == null) {
            return defaultValue;
        }
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        if (mSharedPreferences == null) {
            return defaultValue;
        }
        return mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * Returns 0 until setPermissionCloudVersion has stored a value, because 0 is passed as the
     * default.
     */
    public int getPermissionCloudVersion() {
        return getIntValue(PERMISSION_CLOUD_VERSION, 0);
    }

    public void setPermissionCloudVersion(int version) {
        setIntValue(PERMISSION_CLOUD_VERSION, version);
    }
}
