/*
 * Maps the private instance fields of a class onto one SharedPreferences file. The constructor
 * makes two instances of the class and fills both from the stored values. The first is handed out
 * by getTarget for callers to change. The second keeps the last loaded or written value of each
 * field. sync(key) compares one field across the two instances and writes it only when it changed,
 * and syncAll does that for every collected key; the typed get/set methods read and write the file
 * by key without touching either instance.
 */
package com.zenvevan.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * T needs a no-argument constructor that newInstance can call; if that fails the exception is only
 * printed, leaving the instances and mPairs unset.
 */
public class PreferenceHelper<T> implements IPreferenceHelper<T> {

    private SharedPreferences mPreferences;
    /**
     * Keys read from the file at construction, plus the names of private fields that had no stored
     * value; syncAll walks this key set.
     */
    private Map<String, ?> mPairs;
    private T mTarget;
    /**
     * Holds the last value loaded or persisted for each field; sync detects changes by comparing
     * the target against it.
     */
    private T mTargetCopy;

    public PreferenceHelper(Context context, Class<T> targetClass, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        try {
            mTarget = targetClass.newInstance();
            mTargetCopy = targetClass.newInstance();
            // Without a preferences object both instances keep their declared defaults and mPairs
            // stays null, so syncAll and sync do nothing.
            if (mPreferences == null) {
                return;
            }
            mPairs = mPreferences.getAll();
            // Fill the private instance fields of the target and its copy from the stored values
            Field[] targetFields = targetClass.getDeclaredFields();
            for (Field field : targetFields) {
                int modify = field.getModifiers();
                // Only private non-static fields are loaded, so static members of the class are
                // never read from the file.
                if (!(Modifier.isPrivate(modify) && !Modifier.isStatic(modify))) {
                    continue;
                }

                // The field name is the preference key, so renaming a field leaves its old stored
                // value under a key nothing reads.
                String key = field.getName();
                field.setAccessible(true);
                Object target = mPairs.get(key);
                if (target != null) {
                    // sync stores char and short as int and byte[] as a NO_WRAP Base64 string, so
                    // those are converted back here; other types are assigned as stored, e.g. a
                    // char saved as 65 comes back as (char) 65.
                    if (field.getType().equals(char.class) && target instanceof Integer) {
                        target = (char) ((Integer) target).intValue();
                    } else if (field.getType().equals(short.class) && target instanceof Integer) {
                        target = ((Integer) target).shortValue();
                    } else if (field.getType().equals(byte[].class) && target instanceof String) {
                        target = Base64.decode((String) target, Base64.NO_WRAP);
                    }
                    field.set(mTarget, target);
                    // Sets are copied so the copy doesn't share the target's set; otherwise an
                    // in-place change to the target's set would also show in the copy and sync
                    // would see no difference.
                    field.set(mTargetCopy, target instanceof Set ? new HashSet<Object>((Set<?>) target) : target);
                } else {
                    // A field with no stored value gets its key with a null value so syncAll still
                    // visits it; the field itself keeps its declared default.
                    mPairs.put(key, null);
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public T getTarget() {
        return mTarget;
    }


    @Override
    public void syncAll() {
        if (mPairs != null) {
            Set<String> keyList = mPairs.keySet();
            for (String key : keyList) {
                sync(key);
            }
        }
    }

    @Override
    public void sync(String key) {
        if (mPreferences == null) {
            return;
        }
        try {
            // key must name a field declared on the target's own class; getDeclaredField doesn't
            // find inherited fields.
            Field field = mTarget.getClass().getDeclaredField(key);
            field.setAccessible(true);
            Object fieldValue = field.get(mTarget);
            Object fieldValueTarget = field.get(mTargetCopy);
            if (fieldValue != null && !fieldValue.equals(fieldValueTarget)) {
                field.set(mTargetCopy, fieldValue instanceof Set ? new HashSet<Object>((Set<?>) fieldValue) : fieldValue);
                SharedPreferences.Editor editor = mPreferences.edit();
                if (field.getType().equals(int.class)) {
                    editor.putInt(key, (int) fieldValue);
                } else if (field.getType().equals(boolean.class)) {
                    editor.putBoolean(key, (Boolean) fieldValue);
                } else if (field.getType().equals(String.class)) {
                    editor.putString(key, (String) fieldValue);
                } else if (field.getType().equals(long.class)) {
                    editor.putLong(key, (Long) fieldValue);
                } else if (field.getType().equals(float.class) || field.getType().equals(double.class)) {
                    editor.putFloat(key, ((Number) fieldValue).floatValue());
                } else if (field.getType().equals(Set.class)) {
                    editor.putStringSet(key, (Set) fieldValue);
                } else if (field.getType().equals(short.class)) {
                    editor.putInt(key, ((Number) fieldValue).intValue());
                } else if (field.getType().equals(byte[].class)) {
                    editor.putString(key, Base64.encodeToString((byte[]) fieldValue, Base64.NO_WRAP));
                } else if (field.getType().equals(char.class)) {
                    editor.putInt(key, ((char) (Character) fieldValue));
                }
                // commit writes synchronously on the calling thread.
                editor.commit();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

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

    @Override
    public int getIntValue(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    @Override
    public void setIntValue(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    @Override
    public void setBooleanValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    @Override
    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    @Override
    public void setStringValue(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    @Override
    public long getLongValue(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }


    @Override
    public void setLongValue(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    @Override
    public float getFloatValue(String key, float defValue) {
        return mPreferences.getFloat(key, defValue);
    }

    @Override
    public void setFloatValue(String key, float value) {
        mPreferences.edit().putFloat(key, value).commit();
    }

}
