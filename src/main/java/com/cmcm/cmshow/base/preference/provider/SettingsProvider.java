/*
 * Content provider that lets other processes read and write the values held by SettingsImpl, with
 * the key taken from the last path segment of the request Uri. insert acts as the read: it returns
 * the value encoded as the last segment of a new Uri. update acts as the write and returns 1 or 0.
 * Both first try a SettingsImpl field whose name equals the key, reading or setting it by
 * reflection, and otherwise fall back to the typed accessors chosen by a type code in the
 * ContentValues. query, delete and getType do nothing.
 */
package com.cmcm.cmshow.base.preference.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cmcm.cmshow.base.preference.impl.SettingsImpl;
import com.cmcm.common.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SettingsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.cmcm.cmshow.settings.provider.SettingsProvider";
    public static final String URI = "content://" + AUTHORITY + "/";
    private Map<String, Field> mFields;
    private Method mMethod;
    private SettingsImpl mSettings;

    public static Uri getUri(String key) {
        return Uri.parse(URI + key);
    }

    @Override
    public boolean onCreate() {
        // Binds to SettingsImpl with the application context, which also becomes the context that
        // builds its helper if none exists yet.
        mSettings = SettingsImpl.getInstance(getContext().getApplicationContext());
        mFields = new HashMap<>();
        return false;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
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
        if (TextUtils.isEmpty(key)) return null;
        Uri result = null;
        // Any reflection or unboxing failure in either lookup makes insert return null.
        try {
            Field field = getField(key);
            if (field != null) {
                result = obtainValue(key, field, values);
            } else {
                result = obtainValue(key, values);
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return saveData(uri, values) ? 1 : 0;
    }

    private boolean saveData(@NonNull Uri uri, @Nullable ContentValues values) {
        String key = uri.getLastPathSegment();
        if (TextUtils.isEmpty(key)) return false;
        // The new value is read from ContentValues under the key itself; a missing entry returns
        // false before anything is written.
        Object o = values.get(key);
        if (o == null) return false;
        Field field = getField(key);
        if (field == null) {
            return saveData(key, values);
        }
        field.setAccessible(true);
        try {
            // This direct field write goes around the setters, so the reflected sync(key) call
            // below follows it; a failure there returns false even though the field has already
            // changed.
            field.set(mSettings, o);
        } catch (IllegalAccessException e) {
            return false;
        }

        // Looked up once and cached; ReflectUtils locates the method by its name and String
        // parameter.
        if (mMethod == null)    {
            mMethod = ReflectUtils.getMethod(SettingsImpl.class, "sync", String.class);
        }
        mMethod.setAccessible(true);

        try {
            mMethod.invoke(mSettings, key);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private boolean saveData(String key, @Nullable ContentValues values) {
        // Type codes: 1 int, 2 boolean, 3 String, 4 long, 5 float; a missing or other code returns
        // false without writing.
        Integer type = values.getAsInteger("key_value_type_settings");
        if (type == null) return false;
        switch (type) {
            case 1 :
                mSettings.setIntValue(key, values.getAsInteger(key));
                break;
            case 2 :
                mSettings.setBooleanValue(key, values.getAsBoolean(key));
                break;
            case 3 :
                mSettings.setStringValue(key, values.getAsString(key));
                break;
            case 4 :
                mSettings.setLongValue(key, values.getAsLong(key));
                break;
            case 5 :
                mSettings.setFloatValue(key, values.getAsFloat(key));
                break;
            default :
                return false;
        }
        return true;
    }

    // The value is handed back as the last path segment of the returned Uri.
    private Uri obtainValue(String key, Field field, @Nullable ContentValues values) throws IllegalArgumentException, IllegalAccessException {
        if (key == null || field == null || values == null) return null;
        String result = "";
        field.setAccessible(true);
        if (field.getType().equals(int.class)) {
            result += field.getInt(mSettings);
        } else if (field.getType().equals(boolean.class)) {
            result += field.getBoolean(mSettings);
        } else if (field.getType().equals(String.class)) {
            result += field.get(mSettings);
        } else if (field.getType().equals(long.class)) {
            result += field.getLong(mSettings);
        } else if (field.getType().equals(float.class)) {
            result += field.getFloat(mSettings);
        }
        return getUri(Uri.encode(result));
    }

    private Uri obtainValue(String key, @Nullable ContentValues values) {
        if (key == null || values == null) return null;
        Integer type = values.getAsInteger("key_value_type_settings");
        if (type == null) return null;
        String result = "";
        switch (type) {
            case 1 :
                // Uses the same type codes as saveData, with the default read from
                // key_default_value_settings. For the primitive types a missing default fails
                // unboxing, and insert's catch then returns null. Example: code 2 with true stored
                // yields a Uri ending in true.
                result += mSettings.getIntValue(key, values.getAsInteger("key_default_value_settings"));
                break;
            case 2 :
                result += mSettings.getBooleanValue(key, values.getAsBoolean("key_default_value_settings"));
                break;
            case 3 :
                result += mSettings.getStringValue(key, values.getAsString("key_default_value_settings"));
                break;
            case 4 :
                result += mSettings.getLongValue(key, values.getAsLong("key_default_value_settings"));
                break;
            case 5 :
                result += mSettings.getFloatValue(key, values.getAsFloat("key_default_value_settings"));
                break;
            default :
                break;
        }
        return getUri(Uri.encode(result));
    }

    /**
     * Hits are cached in mFields; a key with no matching field isn't stored, so unknown keys are
     * looked up again on every request.
     */
    private Field getField(String key) {
        Field field = mFields.get(key);
        if (field == null) {
            field = ReflectUtils.getField(SettingsImpl.class, key);
            if (field == null) return null;
            mFields.put(key, field);
        }
        return field;
    }
}
