/*
 * Binds the private instance fields of a plain object to a SharedPreferences file whose keys are
 * the field names. The constructor creates the object plus a snapshot copy and loads stored values
 * into both. Callers change fields on getTarget() and then call sync or syncAll, which write only
 * the fields that differ from the snapshot and then update it. The typed get/set methods read and
 * write the file directly without touching either object.
 */
package com.cmcm.cmshow.base.preference.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.cmcm.cmshow.base.preference.interfaces.IPreferenceHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferenceHelper<T> implements IPreferenceHelper<T> {

    /**
     * Object handed out to callers; its field values are the ones sync persists.
     */
    private T mTarget;
    /**
     * Snapshot of each field as last loaded or written, compared against by sync to detect
     * changes.
     */
    private T mTargetCopy;
    private SharedPreferences mPreferences;
    /**
     * All stored keys plus a null entry for each bound field with no stored value, so syncAll also
     * visits fields not yet in the file; a stored key with no matching field makes sync throw
     * NoSuchFieldException, which is caught and printed.
     */
    private Map<String, ?> mPairs;

    public PreferenceHelper(Context context, Class<T> clazz, String filename) {

        mPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        try {
            // Both instances need an accessible no-argument constructor; if creation fails, the
            // exception is printed, mPairs stays null and syncAll does nothing.
            mTarget = clazz.newInstance();
            mTargetCopy = clazz.newInstance();

            if (mPreferences == null) {
                return;
            }
            mPairs = mPreferences.getAll();


            // getDeclaredFields covers only fields declared by clazz itself, so inherited fields
            // are neither loaded nor synced.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                int modifiers = field.getModifiers();
                if (Modifier.isPrivate(modifiers) && !Modifier.isStatic(modifiers)) {
                    String name = field.getName();
                    field.setAccessible(true);
                    Object value = mPairs.get(name);
                    if (value != null) {
                        // The stored value is converted only for the types sync writes in another
                        // form, so any other type mismatch makes set() throw; only the two listed
                        // exceptions are caught.
                        value = toFieldValue(field.getType(), value);
                        field.set(mTarget, value);
                        // The snapshot gets its own Set so that a later in-place change to the
                        // target's Set still compares as different.
                        field.set(mTargetCopy, copyOf(value));
                    } else {
                        mPairs.put(name, null);
                    }
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }


    }

    @Override
    public T getTarget() {
        return mTarget;
    }

    /**
     * Reverses the encodings sync uses: stored Integers become short or char, and Base64 strings
     * become byte arrays; other values pass through. A short field saved with putInt(key, 7) loads
     * as Integer 7 and becomes (short) 7.
     */
    private static Object toFieldValue(Class<?> type, Object value) {
        if (value instanceof Integer && type.equals(short.class)) {
            return ((Integer) value).shortValue();
        } else if (value instanceof Integer && type.equals(char.class)) {
            return (char) ((Integer) value).intValue();
        } else if (value instanceof String && type.equals(byte[].class)) {
            return Base64.decode((String) value, Base64.NO_WRAP);
        }
        return value;
    }

    /**
     * Only Sets get a new HashSet; every other value is returned as the same reference.
     */
    private static Object copyOf(Object value) {
        return value instanceof Set ? new HashSet<>((Set<?>) value) : value;
    }

    @Override
    public void syncAll() {
        if (mPairs != null) {
            for (String key : mPairs.keySet()) {
                sync(key);
            }
        }
    }

    /**
     * Writes one field only if its current value is non-null and not equal to the snapshot; a null
     * field is skipped, so setting a field to null leaves its stored value in place. Example: an
     * int field changed from 3 to 5 makes the snapshot 5 and commits putInt(key, 5); a second sync
     * then finds them equal and writes nothing.
     */
    @Override
    public void sync(String key) {
        if (mPreferences == null) {
            return;
        }
        try {
            Field field = mTarget.getClass().getDeclaredField(key);
            field.setAccessible(true);
            Object value = field.get(mTarget);
            Object valueCopy = field.get(mTargetCopy);
            if (value != null) {

                if (!value.equals(valueCopy)) {

                    field.set(mTargetCopy, copyOf(value));

                    SharedPreferences.Editor editor = mPreferences.edit();
                    // Matches on the declared field type, so a boxed field such as Integer matches
                    // no branch; nothing is put, but commit still runs.
                    if (field.getType().equals(int.class)) {
                        editor.putInt(key, (int) value);
                    } else if (field.getType().equals(boolean.class)) {
                        editor.putBoolean(key, (boolean) value);
                    } else if (field.getType().equals(String.class)) {
                        editor.putString(key, (String) value);
                    } else if (field.getType().equals(long.class)) {
                        editor.putLong(key, (long) value);
                    } else if (field.getType().equals(float.class) || field.getType().equals(double.class)) {
                        // The value is narrowed to float.
                        editor.putFloat(key, ((Number) value).floatValue());
                    } else if (field.getType().equals(Set.class)) {
                        editor.putStringSet(key, (Set<String>) value);
                    } else if (field.getType().equals(short.class)) {
                        // Short and char go in as ints and byte arrays as Base64 strings;
                        // toFieldValue turns them back on load.
                        editor.putInt(key, (short) value);
                    } else if (field.getType().equals(byte[].class)) {
                        editor.putString(key, Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
                    } else if (field.getType().equals(char.class)) {
                        editor.putInt(key, (char) value);
                    }
                    // commit() writes synchronously on the calling thread.
                    editor.commit();

                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * SharedPreferences holds listeners weakly, so the caller must keep its own reference for the
     * listener to stay registered.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (mPreferences != null) {
            mPreferences.registerOnSharedPreferenceChangeListener(listener);
        }
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (mPreferences != null) {
            mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }


    /**
     * These accessors go straight to the file and leave mTarget and mTargetCopy untouched, so a
     * value set here is not seen through getTarget until a new helper is built.
     */
    @Override
    public int getIntValue(String name, int defaultValue) {
        return mPreferences.getInt(name, defaultValue);
    }

    @Override
    public void setIntValue(String name, int value) {
        mPreferences.edit().putInt(name, value).commit();
    }

    @Override
    public boolean getBooleanValue(String name, boolean defaultValue) {
        return mPreferences.getBoolean(name, defaultValue);
    }

    @Override
    public void setBooleanValue(String name, boolean value) {
        mPreferences.edit().putBoolean(name, value).commit();
    }

    @Override
    public String getStringValue(String name, String defaultValue) {
        return mPreferences.getString(name, defaultValue);
    }

    @Override
    public void setStringValue(String name, String value) {
        mPreferences.edit().putString(name, value).commit();

    }

    @Override
    public long getLongValue(String name, long defaultValue) {
        return mPreferences.getLong(name, defaultValue);
    }

    @Override
    public void setLongValue(String name, long value) {
        mPreferences.edit().putLong(name, value).commit();
    }

    @Override
    public float getFloatValue(String name, float defaultValue) {
        return mPreferences.getFloat(name, defaultValue);
    }

    @Override
    public void setFloatValue(String name, float value) {
        mPreferences.edit().putFloat(name, value).commit();
    }
}
