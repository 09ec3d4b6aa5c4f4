/*
 * Reads and writes typed settings through SettingsProvider using only the content resolver. Each
 * getter sends an insert whose values carry the type code and the caller's default. The provider
 * replies with a Uri whose last path segment holds the value as text, which the getter parses
 * back. A null reply or an empty segment gives the default instead. Each setter sends an update
 * with the new value stored under the key's own name plus the type code, and every call shares the
 * one lazily fetched resolver.
 */
package com.zenvevan.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Helper class for the specific setting operation.
 */
class SettingsHelper {

    /**
     * Used only to fetch the content resolver the first time it is needed.
     */
    private Context mContext;
    private ContentResolver mResolver;

    /**
     * Names of the ContentValues entries the provider reads: the type code that picks the typed
     * accessor, and the fallback used for a read.
     */
    static final String KEY_VALUE_TYPE = "key_value_type_settings";
    static final String KEY_DEFAULT_VALUE = "key_default_value_settings";

    /**
     * Matched by the switch statements in SettingsProvider; an unknown code makes a read return
     * the default and refuses a write to a key that is not a Settings field.
     */
    static final int TYPE_INT = 1;
    static final int TYPE_BOOLEAN = 2;
    static final int TYPE_STRING = 3;
    static final int TYPE_LONG = 4;
    static final int TYPE_FLOAT = 5;

    public SettingsHelper(Context context) {
        mContext = context;
    }

    /**
     * Fetched on first use and then reused for every later call.
     */
    ContentResolver getResolver() {
        if (mResolver == null) {
            mResolver = mContext.getContentResolver();
        }
        return mResolver;
    }

    /**
     * Example: with def 5 the insert carries {type 1, default 5}; a reply Uri ending in /42 gives
     * segment "42" and returns 42, while a null reply or an empty segment returns 5.
     */
    int getIntValue(String key, int def) {
        ContentValues values = new ContentValues(2);
        values.put(KEY_VALUE_TYPE, TYPE_INT);
        values.put(KEY_DEFAULT_VALUE, def);
        // The provider answers this insert with the current value in the reply Uri, not with the
        // Uri of a new row.
        Uri uri = getResolver().insert(SettingsProvider.getUri(key), values);
        if (uri == null) {
            return def;
        }

        String path = uri.getLastPathSegment();
        if (TextUtils.isEmpty(path)) {
            return def;
        }

        // The provider percent-encodes the value and getLastPathSegment decodes it, so this is the
        // plain decimal text.
        return Integer.valueOf(path);
    }

    void setIntValue(String key, int val) {
        ContentValues values = new ContentValues(2);
        // The provider's update looks for the value under the key's own name; the type code is
        // consulted only when the key is not a Settings field.
        values.put(key, val);
        values.put(KEY_VALUE_TYPE, TYPE_INT);
        getResolver().update(SettingsProvider.getUri(key), values, null, null);
    }

    boolean getBooleanValue(String key, boolean def) {
        ContentValues values = new ContentValues(2);
        values.put(KEY_VALUE_TYPE, TYPE_BOOLEAN);
        values.put(KEY_DEFAULT_VALUE, def);
        Uri uri = getResolver().insert(SettingsProvider.getUri(key), values);
        if (uri == null) {
            return def;
        }

        String path = uri.getLastPathSegment();
        if (TextUtils.isEmpty(path)) {
            return def;
        }

        // Boolean.valueOf gives true only for the text "true", ignoring case, so any other reply
        // reads as false rather than as the default.
        return Boolean.valueOf(path);
    }

    void setBooleanValue(String key, boolean val) {
        ContentValues values = new ContentValues(2);
        values.put(key, val);
        values.put(KEY_VALUE_TYPE, TYPE_BOOLEAN);
        getResolver().update(SettingsProvider.getUri(key), values, null, null);
    }

    String getStringValue(String key, String def) {
        ContentValues values = new ContentValues(2);
        values.put(KEY_VALUE_TYPE, TYPE_STRING);
        values.put(KEY_DEFAULT_VALUE, def);
        Uri uri = getResolver().insert(SettingsProvider.getUri(key), values);
        if (uri == null) {
            return def;
        }

        String path = uri.getLastPathSegment();
        // getLastPathSegment undoes the provider's Uri.encode, so slashes or spaces in the stored
        // string come back intact.
        return TextUtils.isEmpty(path) ? def : path;
    }

    void setStringValue(String key, String val) {
        ContentValues values = new ContentValues(2);
        values.put(key, val);
        values.put(KEY_VALUE_TYPE, TYPE_STRING);
        getResolver().update(SettingsProvider.getUri(key), values, null, null);
    }

    long getLongValue(String key, long def) {
        ContentValues values = new ContentValues(2);
        values.put(KEY_VALUE_TYPE, TYPE_LONG);
        values.put(KEY_DEFAULT_VALUE, def);
        Uri uri = getResolver().insert(SettingsProvider.getUri(key), values);
        if (uri == null) {
            return def;
        }

        String path = uri.getLastPathSegment();
        if (TextUtils.isEmpty(path)) {
            return def;
        }

        return Long.valueOf(path);
    }

    void setLongValue(String key, long val) {
        ContentValues values = new ContentValues(2);
        values.put(key, val);
        values.put(KEY_VALUE_TYPE, TYPE_LONG);
        getResolver().update(SettingsProvider.getUri(key), values, null, null);
    }

    float getFloatValue(String key, float def) {
        ContentValues values = new ContentValues(2);
        values.put(KEY_VALUE_TYPE, TYPE_FLOAT);
        values.put(KEY_DEFAULT_VALUE, def);
        Uri uri = getResolver().insert(SettingsProvider.getUri(key), values);
        if (uri == null) {
            return def;
        }

        String path = uri.getLastPathSegment();
        if (TextUtils.isEmpty(path)) {
            return def;
        }

        return Float.valueOf(path);
    }

    void setFloatValue(String key, float val) {
        ContentValues values = new ContentValues(2);
        values.put(key, val);
        values.put(KEY_VALUE_TYPE, TYPE_FLOAT);
        getResolver().update(SettingsProvider.getUri(key), values, null, null);
    }

}
