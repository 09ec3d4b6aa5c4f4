/*
 * Reads ROM names and version strings from system properties, choosing the property key by an
 * exact, case-sensitive Build.MANUFACTURER lookup in two static maps. getRomDisplay supplies the
 * raw string that getRomName and getRomVersion trim or split on "_", and getRomBigVersionCode
 * parses the leading number of getRomVersion. Failures fall back to the raw display string, or to
 * 0 for the number. showBuild logs Build's string constants along with the ROM display string.
 */
package com.cmcm.permission.sdk.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class RomUtils {

	/**
	 * Manufacturer to property key for the software build version; unlisted manufacturers use
	 * "ro.build.display.id".
	 */
	private static final Map<String, String> MANUFACTURER_SOFTWARE_MAP = new HashMap<>();
	/**
	 * Manufacturer to property key for the ROM display string; "default" is the fallback key for
	 * unlisted manufacturers.
	 */
	private static final Map<String, String> MANUFACTURER_ROMKEY_MAP = new HashMap<>();

	static {
		MANUFACTURER_SOFTWARE_MAP.put("HUAWEI", "ro.build.display.id");
		MANUFACTURER_SOFTWARE_MAP.put("OPPO", "sys.mediatek.version.release");
		MANUFACTURER_SOFTWARE_MAP.put("vivo", "ro.vivo.product.version");
		MANUFACTURER_SOFTWARE_MAP.put("Xiaomi", "ro.build.version.incremental");
		MANUFACTURER_SOFTWARE_MAP.put("Meizu", "ro.build.display.id");

		MANUFACTURER_ROMKEY_MAP.put("HUAWEI", "ro.build.version.emui");
		MANUFACTURER_ROMKEY_MAP.put("OPPO", "ro.build.version.opporom");
		MANUFACTURER_ROMKEY_MAP.put("vivo", "ro.vivo.os.build.display.id");
		MANUFACTURER_ROMKEY_MAP.put("Xiaomi", "ro.miui.ui.version.name");
		MANUFACTURER_ROMKEY_MAP.put("Meizu", "ro.build.display.id");
		MANUFACTURER_ROMKEY_MAP.put("default", "ro.build.display.id");
	}

	public static String getSoftwareVersion() {
		String systemVersion2;
		systemVersion2 = SystemProperties.get(MANUFACTURER_SOFTWARE_MAP.containsKey(android.os.Build.MANUFACTURER) ? MANUFACTURER_SOFTWARE_MAP.get(android.os.Build.MANUFACTURER) : "ro.build.display.id", "unknown");
		// "unknown" is the default passed above, so when the property yields it, Build.DISPLAY is
		// returned instead.
		if (systemVersion2.equals("unknown"))
			systemVersion2 = android.os.Build.DISPLAY;
		return systemVersion2;
	}

	public static String getRomDisplay() {
		// A null or empty key, e.g. for an unlisted manufacturer, switches to the "default" entry.
		final String romKey = MANUFACTURER_ROMKEY_MAP.get(android.os.Build.MANUFACTURER);
		return SystemProperties.get(TextUtils.isEmpty(romKey) ? MANUFACTURER_ROMKEY_MAP.get("default") : romKey, "unknown");
	}

	public static String getRomName() {
		try {
			final String romDisplay = getRomDisplay();
			// Checked before the manufacturer, so any display containing "Flyme" is named "Flyme"
			// whatever the manufacturer.
			if (romDisplay.contains("Flyme")) {
				return "Flyme";
			}

			if (android.os.Build.MANUFACTURER.equals("OPPO")) {
				return android.os.Build.MANUFACTURER;
			}

			// The text before the first "_" is the name, e.g. "EmotionUI_5.0.3" gives "EmotionUI";
			// with no "_" the whole string is returned.
			final String[] split = romDisplay.split("_");
			return split[0];
		} catch (Exception e) {

		}

		return getRomDisplay();
	}

	//Flyme_OS_6.0.0.0G 4.4.4
	public static String getRomVersion() {
		try {
			final String romDisplay = getRomDisplay();
			if (romDisplay.contains("Flyme")) {
				final String replace = romDisplay.replace("Flyme", "");
				return replace.trim();
			}
			if (android.os.Build.MANUFACTURER.equals("OPPO")) {
				return getRomDisplay();
			}

			// The second "_" part is the version, e.g. "EmotionUI_5.0.3" gives "5.0.3"; with no
			// "_" the index fails and the catch returns the whole display string.
			final String[] split = getRomDisplay().split("_");
			return split[1];
		} catch (Exception e) {

		}
		return getRomDisplay();
	}

	//Flyme_OS_6.0.0.0G 4.4.4
	public static int getRomBigVersionCode() {
		final String romVersion = getRomVersion();
		if (romVersion == null || romVersion.isEmpty()) {
			return 0;
		}
		try {
			if (romVersion.contains(".")) {
				// Parses the text before the first dot, e.g. "5.0.3" gives 5; a non-numeric
				// leading part throws and ends at 0.
				return Integer.parseInt(romVersion.substring(0, romVersion.indexOf(".")));
			}

			return Integer.parseInt(romVersion);
		} catch (Exception e) {

		}

		return 0;
	}

	public static void showBuild() {
		final Field[] fields = Build.class.getDeclaredFields();
		StringBuilder sb = new StringBuilder();
		for (Field field : fields) {
			// Only public static final String fields of Build are logged; other types are skipped.
			if (Modifier.isFinal(field.getModifiers())
					&& Modifier.isPublic(field.getModifiers())
					&& Modifier.isStatic(field.getModifiers())
					&& field.getType().getSimpleName().equals("String")
					) {
				try {
					String close = (field.getName() + " = " + field.get(null) + "\n");
					sb.append(close);
				} catch (final IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		LogUtils.e("RomUtils", sb.toString() + "\n" + RomUtils.getRomDisplay());
	}

	/**
	 * Same reflective SystemProperties lookup as PhoneModelUtils.get; any failure returns
	 * defaultValue.
	 */
	public static String get(String key, String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			value = (String) (get.invoke(c, key, defaultValue));
		} catch (Exception ignored) {
		}
		return value;
	}
}
