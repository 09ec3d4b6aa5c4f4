/*
 * Typed key-value store in which every accessor delegates to one lazily built PreferenceHelper,
 * named by NAME and bound to this class. getInstance stores the caller's context in a static field
 * and returns the helper's target object. The instance methods later reuse that static context
 * when asking for the helper. sync is kept under its exact name because SettingsProvider looks it
 * up by reflection.
 */
package com.cmcm.cmshow.base.preference.impl;

import android.content.Context;
import android.support.annotation.Keep;

import com.cmcm.cmshow.base.preference.helper.PreferenceHelper;
import com.cmcm.cmshow.base.preference.interfaces.IPreferenceHelper;
import com.cmcm.cmshow.base.preference.interfaces.ISettings;

public class SettingsImpl implements ISettings {
    private static final String NAME = "cmcm_preference_settings";
    /**
     * Static and overwritten by each getInstance call; the instance methods below pass whatever
     * context was stored last.
     */
    private static Context mContext;
    @SuppressWarnings("all")
    private static volatile IPreferenceHelper<SettingsImpl> mPreference;

    /**
     * Double-checked locking on the volatile field: the first caller's context builds the helper,
     * and later contexts are ignored once it exists.
     */
    public static IPreferenceHelper<SettingsImpl> getPreference(Context context) {
        if (mPreference == null) {
            synchronized (SettingsImpl.class) {
                if (mPreference == null) {
                    mPreference = new PreferenceHelper<>(context,
                            SettingsImpl.class,
                            NAME);
                }
            }
        }
        return mPreference;
    }

    /**
     * The returned object comes from the helper's getTarget, so callers get whatever SettingsImpl
     * the helper holds rather than a new one.
     */
    public static SettingsImpl getInstance(Context context) {
        mContext = context;
        return getPreference(mContext).getTarget();
    }

    @Keep
    public void sync(String key) {
        getPreference(mContext).sync(key);
    }

    @Override
    public int getIntValue(String key, int defValue) {
        return getPreference(mContext).getIntValue(key, defValue);
    }

    @Override
    public void setIntValue(String key, int value) {
        getPreference(mContext).setIntValue(key, value);
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        return getPreference(mContext).getBooleanValue(key, defValue);
    }

    @Override
    public void setBooleanValue(String key, boolean value) {
        getPreference(mContext).setBooleanValue(key, value);
    }

    @Override
    public String getStringValue(String key, String defValue) {
        return getPreference(mContext).getStringValue(key, defValue);
    }

    @Override
    public void setStringValue(String key, String value) {
        getPreference(mContext).setStringValue(key, value);
    }

    @Override
    public long getLongValue(String key, long defValue) {
        return getPreference(mContext).getLongValue(key, defValue);
    }

    @Override
    public void setLongValue(String key, long value) {
        getPreference(mContext).setLongValue(key, value);
    }

    @Override
    public float getFloatValue(String key, float defValue) {
        return getPreference(mContext).getFloatValue(key, defValue);
    }

    @Override
    public void setFloatValue(String key, float value) {
        getPreference(mContext).setFloatValue(key, value);
    }
}
