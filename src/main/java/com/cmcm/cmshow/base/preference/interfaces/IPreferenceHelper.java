package com.cmcm.cmshow.base.preference.interfaces;

import android.content.SharedPreferences;

/**
 * Typed access to one preference file. T is the type handed back by getTarget.
 */
public interface IPreferenceHelper<T> {
    /**
     * 获得Int类型的偏好设置值
     * @param key   键
     */
    int getIntValue(String key, int defValue);
    /**
     * 设置Int类型的偏好设置值
     * @param key   键
     * @param value 值
     */
    void setIntValue(String key, int value);
    /**
     * 获得Boolean类型的偏好设置值
     * @param name   键
     */
    boolean getBooleanValue(String name, boolean defaultValue);
    /**
     * 设置Boolean类型的偏好设置值
     * @param name   键
     * @param value 值
     */
    void setBooleanValue(String name, boolean value);
    /**
     * 获得String类型的偏好设置值
     * @param key   键
     */
    String getStringValue(String key, String defValue);
    /**
     * 设置String类型的偏好设置值
     * @param key   键
     * @param value 值
     */
    void setStringValue(String key, String value);
    /**
     * Long and float values use the same key and default pattern as the types above.
     */
    long getLongValue(String key, long defValue);
    void setLongValue(String key, long value);
    float getFloatValue(String key, float defValue);
    void setFloatValue(String key, float value);
    void sync(String key);
    void syncAll();
    T getTarget();
    /**
     * Listeners use the SharedPreferences change callback type.
     */
    void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener l);
    void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener l);
}
