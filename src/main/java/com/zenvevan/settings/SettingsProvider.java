/*
 * Serves a shared Settings object to content-resolver callers, using the last path segment of the
 * Uri as the key. A read arrives as insert. If Settings declares a field named like the key, found
 * by reflection and cached in mFields, that field is read directly; otherwise the typed getter
 * runs with the default from the values. Either way the value returns as the percent-encoded last
 * segment of a new Uri. A write arrives as update: a matching field is set reflectively and
 * Settings.sync is invoked with the key, otherwise the typed setter chosen by the type code is
 * called; query, delete and getType do no work.
 */
package com.zenvevan.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cmcm.common.utils.ReflectUtils;
import com.cmcm.cmshow.base.log.MLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Provider for Settings related operation.
 * <p>
 * Use uri to get and set the Settings value.
 */
public class SettingsProvider extends ContentProvider {
    /**
     * Obtained in onCreate; every read and write goes through this instance.
     */
    private Settings mSettings;
    /**
     * Settings.sync(String), looked up on the first field write and reused afterwards.
     */
    private Method mMethod;
    /**
     * Only successful lookups are cached, so a key with no matching field is searched for again on
     * every call.
     */
    private Map<String, Field> mFields;

    public static final String AUTHORITY = "com.cmcm.common.tools.settings.SettingsProvider";
    public static final String URI = "content://" + AUTHORITY + "/";

    /**
     * The key is appended unescaped, so only the text after its last slash reaches the provider as
     * the key; reply Uris use the same form with an encoded value.
     */
    public static Uri getUri(String key) {
        return Uri.parse(URI + key);
    }

    @Override
    public boolean onCreate() {
        mSettings = Settings.getInstance(getContext().getApplicationContext());
        mFields = new HashMap<>();
        return false;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        String key = uri.getLastPathSegment();
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Any exception from the reflective read or from a getter ends in a null return, which
        // SettingsHelper turns into the caller's default.
        try {
            Field field = getField(key);
            return field != null ? obtainValue(key, field, values) : obtainValue(key, values);
        } catch (Exception e) {
            if (MLog.DEBUG) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // 1 reports that the value was saved, 0 that the write was refused.
        return saveData(uri, values) ? 1 : 0;
    }

    private boolean saveData(@NonNull Uri uri, @Nullable ContentValues values) {
        String key = uri.getLastPathSegment();
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // The new value must sit under the key's own name; if it is absent the write is refused
        // before any field or setter is touched.
        Object val = values.get(key);
        if (val == null) {
            return false;
        }

        Field field = getField(key);
        if (field == null) {
            return saveData(key, values);
        }

        // setAccessible allows private Settings fields to be written, and Field.set unboxes the
        // value for primitive fields.
        field.setAccessible(true);
        try {
            field.set(mSettings, val);
        } catch (IllegalAccessException e) {
            return false;
        }

        if (mMethod == null) {
            mMethod = ReflectUtils.getMethod(Settings.class, "sync", String.class);
        }

        mMethod.setAccessible(true);
        try {
            // sync runs only after the assignment succeeded; if it throws, false is returned even
            // though the field already holds the new value.
            mMethod.invoke(mSettings, key);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private boolean saveData(String key, @Nullable ContentValues values) {
        // Reached only for keys with no matching field, so the type code decides which typed
        // setter runs; an absent or unknown code refuses the write.
        Integer type = values.getAsInteger(SettingsHelper.KEY_VALUE_TYPE);
        if (type == null) {
            return false;
        }

        switch (type) {
            case SettingsHelper.TYPE_INT:
                mSettings.setIntValue(key, values.getAsInteger(key));
                break;
            case SettingsHelper.TYPE_BOOLEAN:
                mSettings.setBooleanValue(key, values.getAsBoolean(key));
                break;
            case SettingsHelper.TYPE_STRING:
                mSettings.setStringValue(key, values.getAsString(key));
                break;
            case SettingsHelper.TYPE_LONG:
                mSettings.setLongValue(key, values.getAsLong(key));
                break;
            case SettingsHelper.TYPE_FLOAT:
                mSettings.setFloatValue(key, values.getAsFloat(key));
                break;
            default:
                return false;
        }

        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    private Uri obtainValue(String key, Field field, @Nullable ContentValues values) throws IllegalArgumentException, IllegalAccessException {
        if (key == null || field == null || values == null) {
            return null;
        }

        // Stays empty for a field of any other type, so the reply has no value segment and the
        // helper returns its default.
        String result = "";

        field.setAccessible(true);
        if (field.getType().equals(int.class)) {
            result = "" + field.getInt(mSettings);
        } else if (field.getType().equals(boolean.class)) {
            result = "" + field.getBoolean(mSettings);
        } else if (field.getType().equals(String.class)) {
            // Concatenation turns a null String field into the text "null", which the helper
            // returns as is.
            result = "" + field.get(mSettings);
        } else if (field.getType().equals(long.class)) {
            result = "" + field.getLong(mSettings);
        } else if (field.getType().equals(float.class)) {
            result = "" + field.getFloat(mSettings);
        }

        // Uri.encode escapes reserved characters so the whole value stays one path segment; for
        // example "a/b" becomes "a%2Fb".
        return getUri(Uri.encode(result));
    }

    private Uri obtainValue(String key, @Nullable ContentValues values) {
        if (key == null || values == null) {
            return null;
        }

        // Same reply scheme as the field path, but the value comes from the typed getter with
        // KEY_DEFAULT_VALUE as its default; an unknown type code leaves the result empty.
        Integer type = values.getAsInteger(SettingsHelper.KEY_VALUE_TYPE);
        if (type == null) {
            return null;
        }

        String result = "";
        switch (type) {
            case SettingsHelper.TYPE_INT:
                result = "" + mSettings.getIntValue(key, values.getAsInteger(SettingsHelper.KEY_DEFAULT_VALUE));
                break;
            case SettingsHelper.TYPE_BOOLEAN:
                result = "" + mSettings.getBooleanValue(key, values.getAsBoolean(SettingsHelper.KEY_DEFAULT_VALUE));
                break;
            case SettingsHelper.TYPE_STRING:
                result = "" + mSettings.getStringValue(key, values.getAsString(SettingsHelper.KEY_DEFAULT_VALUE));
                break;
            case SettingsHelper.TYPE_LONG:
                result = "" + mSettings.getLongValue(key, values.getAsLong(SettingsHelper.KEY_DEFAULT_VALUE));
                break;
            case SettingsHelper.TYPE_FLOAT:
                result = "" + mSettings.getFloatValue(key, values.getAsFloat(SettingsHelper.KEY_DEFAULT_VALUE));
                break;
            default:
                break;
        }

        return getUri(Uri.encode(result));
    }

    /**
     * Finds the Settings field whose name equals the key and caches each one found.
     */
    private Field getField(String key) {
        Field field = mFields.get(key);
        if (field == null) {
            field = ReflectUtils.getField(Settings.class, key);
            if (field == null) {
                return null;
            }

            mFields.put(key, field);
        }

        return field;
    }
}
