/*
 * Reads and writes single typed settings through a ContentResolver, with one SettingsProvider Uri
 * per setting name. Each getter sends an insert that carries a type code and the default, and
 * takes the answer from the last path segment of the returned Uri. Each setter sends an update
 * that carries the value under the setting's own name plus the type code.
 */
package com.cmcm.cmshow.base.preference.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmshow.base.preference.provider.SettingsProvider;

public class SettingsHelper {
    /**
     * Keys in the ContentValues: one carries a TYPE_ code, the other carries the default for
     * reads.
     */
    public static final String KEY_VALUE_TYPE = "key_value_type_settings";
    public static final String KEY_DEFAULT_VALUE = "key_default_value_settings";
    public static final int TYPE_INT = 1;
    public static final int TYPE_BOOLEAN = 2;
    public static final int TYPE_STRING = 3;
    public static final int TYPE_LONG = 4;
    public static final int TYPE_FLOAT = 5;
    
    private Context mContext;
    private  ContentResolver mResolver;
    public SettingsHelper(Context context) {
        mContext = context;
    }
    
    /**
     * Creates the resolver on first call and reuses it afterwards.
     */
    ContentResolver getResolver() {
        if(mResolver == null) {
            mResolver = mContext.getContentResolver();
        }
        return mResolver;
    }
    
    /**
     * Example: getIntValue("count", 5) sends type 1 and default 5; a returned Uri ending in "12"
     * gives 12, while a null Uri or an empty segment gives 5. A segment that is not a valid int
     * makes Integer.valueOf throw NumberFormatException.
     */
    public int getIntValue(String name, int defaultValue) {
        ContentValues values = new ContentValues(2);
        values.put(KEY_VALUE_TYPE, TYPE_INT);
        values.put(KEY_DEFAULT_VALUE, defaultValue);

        Uri ret = getResolver().insert(SettingsProvider.getUri(name),
                values);

        if (ret == null) {
            return defaultValue;
        }
        String result = ret.getLastPathSegment();
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        return Integer.valueOf(result);
    }
    
    /**
     * The value is put under the setting's name before the type code, so a name equal to
     * KEY_VALUE_TYPE would have its value overwritten by the code.
     */
    public void setIntValue(String name, int value) {
        ContentValues values = new ContentValues(2);
        values.put(name, value);
        values.put(KEY_VALUE_TYPE, TYPE_INT);
        getResolver().update(SettingsProvider.getUri(name), values,
                null, null);
    }

    public boolean getBooleanValue(String name, boolean defaultValue) {
        ContentValues values = new ContentValues(2);
        values.put(KEY_VALUE_TYPE, TYPE_BOOLEAN);
        values.put(KEY_DEFAULT_VALUE, defaultValue);

        Uri ret = getResolver().insert(SettingsProvider.getUri(name),
                values);

        if (ret == null) {
            return defaultValue;
        }
        String result = ret.getLastPathSegment();
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        // Boolean.valueOf gives true only for "true", ignoring case; any other non-empty segment
        // gives false, not the default.
        return Boolean.valueOf(result);

    }

    public void setBooleanValue(String name, boolean value) {
        ContentValues values = new ContentValues(2);
        values.put(name, value);
        values.put(KEY_VALUE_TYPE, TYPE_BOOLEAN);
        getResolver().update(SettingsProvider.getUri(name), values,
                null, null);
    }

    public String getStringValue(String name, String defaultValue) {
        ContentValues values = new ContentValues(2);
        values.put(KEY_VALUE_TYPE, TYPE_STRING);
        values.put(KEY_DEFAULT_VALUE, defaultValue);

        Uri ret = getResolver().insert(SettingsProvider.getUri(name),
                values);

        if (ret == null) {
            return defaultValue;
        }
        String result = ret.getLastPathSegment();
        // An empty answer cannot be told apart from no answer, so it is returned as defaultValue.
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        return result;
    }

    public void setStringValue(String name, String value) {
        ContentValues values = new ContentValues(2);
        values.put(name, value);
        values.put(KEY_VALUE_TYPE, TYPE_STRING);
        getResolver().update(SettingsProvider.getUri(name), values,
                null, null);
    }

    public long getLongValue(String name, long defaultValue) {
        ContentValues values = new ContentValues(2);
        values.put(KEY_VALUE_TYPE, TYPE_LONG);
        values.put(KEY_DEFAULT_VALUE, defaultValue);

        Uri ret = getResolver().insert(SettingsProvider.getUri(name),
                values);

        if (ret == null) {
            return defaultValue;
        }
        String result = ret.getLastPathSegment();
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        // Long.valueOf throws NumberFormatException on a non-numeric segment, as the int and float
        // getters do.
        return Long.valueOf(result);
    }

    public void setLongValue(String name, long value) {
        ContentValues values = new ContentValues(2);
        values.put(name, value);
        values.put(KEY_VALUE_TYPE, TYPE_LONG);
        getResolver().update(SettingsProvider.getUri(name), values,
                null, null);
    }

    public float getFloatValue(String name, float defaultValue) {
        ContentValues values = new ContentValues(2);
        values.put(KEY_VALUE_TYPE, TYPE_FLOAT);
        values.put(KEY_DEFAULT_VALUE, defaultValue);

        Uri ret = getResolver().insert(SettingsProvider.getUri(name),
                values);

        if (ret == null) {
            return defaultValue;
        }
        String result = ret.getLastPathSegment();
        if (TextUtils.isEmpty(result)) {
            return defaultValue;
        }
        return Float.valueOf(result);
    }

    /**
     * The row count from update is not passed back to the caller.
     */
    public void setFloatValue(String name, float value) {
        ContentValues values = new ContentValues(2);
        values.put(name, value);
        values.put(KEY_VALUE_TYPE, TYPE_FLOAT);
        getResolver().update(SettingsProvider.getUri(name), values,
                null, null);
    }
}
