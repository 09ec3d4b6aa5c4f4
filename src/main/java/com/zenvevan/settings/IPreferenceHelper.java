/*
 * Declares a preference store with typed getters and setters for int, long, float, String and
 * boolean values keyed by name, syncing of one key or all, change-listener registration through
 * the SharedPreferences listener type, and access to a target of type T.
 */
package com.zenvevan.settings;

import android.content.SharedPreferences;

public interface IPreferenceHelper<T> {
    void syncAll();

    void sync(String key);

    void setIntValue(String key, int defaultValue);

    void setLongValue(String key, long defaultValue);

    void setFloatValue(String key, float defaultValue);

    void setStringValue(String key, String defaultValue);

    void setBooleanValue(String key, boolean defaultValue);

    int getIntValue(String key, int defaultValue);

    long getLongValue(String key, long defaultValue);

    float getFloatValue(String key, float defaultValue);

    String getStringValue(String key, String defaultValue);

    boolean getBooleanValue(String key, boolean defaultValue);

    T getTarget();

    void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
}
