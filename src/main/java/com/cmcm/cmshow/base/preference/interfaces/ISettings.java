/*
 * Typed get and set contract for int, boolean, String, long and float values keyed by string,
 * implemented by both Settings and SettingsImpl; each getter takes a default value alongside the
 * key.
 */
package com.cmcm.cmshow.base.preference.interfaces;

public interface ISettings {
    int getIntValue(String key, int defValue);

    void setIntValue(String key, int value);

    boolean getBooleanValue(String key, boolean defValue);

    void setBooleanValue(String key, boolean value);

    String getStringValue(String key, String defValue);

    void setStringValue(String key, String value);

    long getLongValue(String key, long defValue);

    void setLongValue(String key, long value);

    float getFloatValue(String key, float defValue);

    void setFloatValue(String key, float value);
}
