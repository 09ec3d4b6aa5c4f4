package com.cmcm.permission.sdk.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads system properties through the hidden android.os.SystemProperties, giving the default
 * where it can't be reached.
 */
public class SystemProperties {

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        try {
            // Looked up by reflection on every call. Any failure, from a missing class to a
            // blocked call, returns def.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            Method getInt = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
            // A result that isn't an Integer fails the cast, which is caught and gives def.
            return (Integer) getInt.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The app's version code, or 0 when the package can't be read.
     */
    public static int getCurrentVersion(Context context) {
        try {
            // Any failure, including a null context, gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
