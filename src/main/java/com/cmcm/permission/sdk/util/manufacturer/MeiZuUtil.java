/*
 * Parses the build display string into a two-digit ROM version number and answers version
 * thresholds from it. getFlymeVersion underlies every version check. It returns the major version
 * times ten plus the first digit of the minor part. It returns -1 when the string is empty, lacks
 * the marker or cannot be parsed, and no version check passes on -1. The instance methods pair a
 * version range check with a reflective lookup of a Build field.
 */
package com.cmcm.permission.sdk.util.manufacturer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Meizu flyme 相关工具.
 */
public class MeiZuUtil {

    /**
     * True only when a version was parsed and it is at least 40.
     */
    public static boolean isMeizu() {
        int versionCode = MeiZuUtil.getFlymeVersion();
        if (-1 == versionCode) {
            return false;
        }

        if (!MeiZuUtil.isUpMeizuFlyme4(versionCode))
            return false;

        return true;
    }


    public static boolean isMeizuFlymeOverVersion(int version) {
        int versionCode = MeiZuUtil.getFlymeVersion();
        if (-1 == versionCode) {
            return false;
        }
        if (versionCode >= version) {
            return true;
        }
        return false;
    }

    /**
     * A negative argument makes the method read the version itself, so callers can pass -1 to mean
     * unknown.
     */
    public static boolean isUpMeizuFlyme4(int versionCode) {
        if (versionCode < 0) {
            versionCode = getFlymeVersion();
        }
        if (versionCode >= 40) {
            return true;
        }
        return false;
    }

    private boolean isFlyme3() {
        int versionCode = MeiZuUtil.getFlymeVersion();
        if (30 <= versionCode && 40 >= versionCode)
            return true;
        return false;
    }

    /**
     * Returns true only when the version is from 30 to 40 and android.os.Build has a public
     * MeizuSecurity field; a missing field throws, the exception is printed, and the result is
     * false.
     */
    public boolean CheckMeizuSecurity() {
        if (!isFlyme3())
            return false;

        try {
            Class<?> classArray = Class.forName("android.os.Build");
            Field field = classArray.getField("MeizuSecurity");
            field.setAccessible(true);
            field.get(classArray);
            return true;
        } catch (Exception  ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private PackageInfo getPackageApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        PackageInfo retPackage = null;
        for (int i=0; i<packages.size(); ++i) {
            PackageInfo pkg = packages.get(i);
            // 判断是否为系统预装的应用程序
            if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0
                    && context.getPackageName().equals(pkg.packageName))
                retPackage = pkg;
        }
        return retPackage;
    }

    public static int getFlymeVersion() {
        String display = Build.DISPLAY;
        if (TextUtils.isEmpty(display)) {
            return -1;
        }

        // The match ignores case, and spaces are removed before splitting on dots, so a matching
        // string ending in "6.1.0" splits into a first part ending in 6, then "1", then "0".
        if (display.toLowerCase().contains("flyme")) {
            display = display.replace(" ", "");
            int versionCode;
            try {
                String[] displays = display.toLowerCase().split("\\.");
                if (2 > displays.length) {
                    return -1;
                }

                // The regex keeps the trailing digits of the first part: a part ending in 6 gives
                // 6, times 10 is 60. Fewer than two parts, or no digits, returns -1.
                versionCode = Integer.valueOf(displays[0].replaceAll(".*?(\\d+)$", "$1")) * 10;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }

            try {
                // Only the first character of the second part is added, so 6.1 gives 61 and 6.12
                // also gives 61; a non-digit there returns -1.
                versionCode += Integer.valueOf(display.toLowerCase().split("\\.")[1].substring(0, 1));

            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            return versionCode;
        }
        return -1;
    }
}
