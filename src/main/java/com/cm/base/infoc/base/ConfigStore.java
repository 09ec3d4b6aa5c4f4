/*
 * Persists simple typed settings in a private SharedPreferences file named after the app package
 * plus "_infoc_config_pref". A soft-referenced in-memory map holds the last value written for each
 * key, so writing an equal value again skips the commit. Reads go straight to preferences and
 * never consult that map.
 */
package com.cm.base.infoc.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

final class ConfigStore {

	/**
	 * Soft reference lets the garbage collector drop the map under memory pressure; afterwards
	 * getCached returns null and the next putPref writes through again.
	 */
	static SoftReference<Map<String, Object>> cache;

	/**
	 * A null context yields null, which every caller here treats as a silent no-op.
	 */
	static SharedPreferences getPrefs(Context context) {
		if (context == null) {
			return null;
		}
		return context
				.getSharedPreferences(context.getPackageName() + "_infoc_config_pref",
						Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when the cache was never created, has been collected, or lacks the key.
	 */
	static Object getCached(String key) {
		Object obj = null;
		if (cache != null) {
			Map<String, Object> map = cache.get();
			if (map != null) {
				obj = map.get(key);
			} else {
				obj = null;
			}
		} else {
			obj = null;
		}
		return obj;
	}

	/**
	 * Rebuilds an empty map when none exists or the old one was collected, so earlier cached
	 * values are lost at that point.
	 */
	static void putCached(String key, Object value) {
		Map<String, Object> map = null;
		if (cache == null) {
			map = new HashMap<String, Object>();
			cache = new SoftReference<Map<String, Object>>(map);
		} else {
			map = cache.get();
			if (map == null) {
				map = new HashMap<String, Object>();
				cache = new SoftReference<Map<String, Object>>(map);
			}
		}
		map.put(key, value);

	}

    /**
     * Static synchronized, so writes lock ConfigStore.class. Only Boolean, String, Integer, Long
     * and Float reach the editor; the instanceof checks are independent.
     */
    synchronized static <T>  void putPref(Context context, String key, T value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return;
        }
		// E.g. putPref(ctx, "k", 5) twice: the second call finds Integer 5 cached, equals is true,
		// and nothing is committed.
		if (value.equals(getCached(key))) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		}
		if (value instanceof String) {
			editor.putString(key, (String) value);
		}
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		}
		if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		}
		if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		}
        // commit writes synchronously, and the cache is updated only after it.
        editor.commit();
		// 放入缓存
		putCached(key, value);
	}

	static String getPrefString(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return null;
        }
		// Returns null when the key is absent.
		return prefs.getString(key, null);
	}

	static boolean containsPref(Context context, String key) {
		SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return false;
        }
		return prefs.contains(key);
	}

}
