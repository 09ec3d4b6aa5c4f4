/*
 * Classifies the device's ROM version by reading the "ro.build.version.emui" system property on
 * every call, builds an Intent to the vendor system-manager screen for the floating-window
 * setting, and detects an on-screen navigation bar. The Intent builder uses isIntentAvailable to
 * test each candidate activity and falls back to the next. getSystemUIVisibility depends on
 * hasNavBar, which in turn reads a framework resource and a reflected override property. None of
 * the methods keep state between calls.
 */
package com.cmcm.common.utils.rom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.cmcm.permission.sdk.util.SystemProperties;

import java.lang.reflect.Method;
import java.util.List;

public class HuaweiHelper {

    /**
     * is emui 3.0
     */
    public static boolean isEMUIWithTabLayout() {
        // A missing property yields "unknown", which matches no version, so every version check
        // returns false; comparisons ignore case.
        String romVersion = SystemProperties.get("ro.build.version.emui", "unknown");
        if (romVersion.equalsIgnoreCase("EmotionUI_3.0")) {
            return true;
        }
        return false;
    }

    /**
     * Only "EmotionUI_3.1" and "EmotionUI_2.3" match here, so "EmotionUI_3.0" is the one known
     * version reported by isEMUIWithTabLayout instead, and any other string gives false to both.
     */
    public static boolean isEMUIWithNormalLayout() {
        String romVersion = SystemProperties.get("ro.build.version.emui", "unknown");
        if (romVersion.equalsIgnoreCase("EmotionUI_3.1")
                || romVersion.equalsIgnoreCase("EmotionUI_2.3")) {
            return true;
        }
        return false;
    }

    /**
     * is emui 2.3
     */
    public static boolean isEMUI2() {
        String romVersion = SystemProperties.get("ro.build.version.emui", "unknown");
        if (romVersion.equalsIgnoreCase("EmotionUI_2.3")) {
            return true;
        }
        return false;
    }

    public static boolean isEMUI3() {
        String romVersion = SystemProperties.get("ro.build.version.emui", "unknown");
        // Returns true exactly when either isEMUI3_0 or isEMUI3_1 would.
        if (romVersion.equalsIgnoreCase("EmotionUI_3.0") || romVersion.equalsIgnoreCase("EmotionUI_3.1")) {
            return true;
        }
        return false;
    }

    public static boolean isEMUI3_1() {
        String romVersion = SystemProperties.get("ro.build.version.emui", "unknown");
        if (romVersion.equalsIgnoreCase("EmotionUI_3.1")) {
            return true;
        }
        return false;
    }

    public static boolean isEMUI3_0() {
        String romVersion = SystemProperties.get("ro.build.version.emui", "unknown");
        if (romVersion.equalsIgnoreCase("EmotionUI_3.0")) {
            return true;
        }
        return false;
    }

    /**
     * 获取华为手机悬浮窗设置的跳转Intent
     */
    public static Intent getEMUIAlertWindowSettingJumpIntent(Context context, String title) {
        // The main system-manager activity is tried first and returned as is when it resolves;
        // otherwise a version-specific activity is chosen, and if that does not resolve either,
        // the notification-management activity is used. The last choice is not checked, so the
        // returned Intent may still resolve to no activity.
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.SystemManagerMainActivity");
        if (!isIntentAvailable(context, intent)) {
            if (isEMUI3_1()) {
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            } else if (isEMUI3_0()) {
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
            }
            // On versions other than 3.0 and 3.1 the Intent still names the main activity here, so
            // this check fails again and the final class is set.
            if (!isIntentAvailable(context, intent)) {
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
            }
        }
        return intent;
    }

    /**
     * 检测是否有Activity能显示指定的 Intent
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // A null Intent returns false without querying the package manager.
        if (intent == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(
                intent, PackageManager.GET_ACTIVITIES);
        // Any single matching activity is enough for true.
        return list.size() > 0;
    }

    //========================
    // NavigationBar
    //========================
    public static boolean hasNavBar(Context context) {
        // The framework boolean resource gives the default. The override property then wins: "1"
        // forces no bar, "0" forces a bar, and any other value, including null, keeps the resource
        // value.
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // When the resource id is 0, the device is assumed to have a navigation bar only if it
            // reports no permanent menu key.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads the override property through reflection on the hidden SystemProperties class. It
     * returns null below KITKAT or when any step throws.
     */
    private static String getNavBarOverride() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                return (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {

            }
        }
        return null;
    }

    /**
     * Returns the system UI visibility flags to use, depending on whether a navigation bar is present
     *
     * @param context
     * @return
     */
    public static int getSystemUIVisibility(Context context) {

        // Without a navigation bar the result is 1024 on every SDK level.
        if (!hasNavBar(context)) {
            return 1024;
        }

        int value = 1024;
        // With a bar present, SDK 12 to 18 gives 8, SDK 19 and above gives 3846, and SDK 11 or
        // lower keeps 1024; for example, SDK 16 gives 8.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            value = 8;
        } else if (Build.VERSION.SDK_INT >= 19) {
            // immersive, fullscreen and hidden navigation flags
            value = 3846;

        }

        return value;

    }

    /**
     * On API 17+, any difference between the real display height and the app-usable height counts
     * as a visible bar; for example, 2340 against 2214 gives true.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // Only the heights are compared, so the result depends on the bar reducing the
            // vertical size.
            return realSize.y != size.y;
        } else {
            // Below API 17, a permanent menu key or a hardware back key means there is no
            // on-screen bar.
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                return false;
            } else {
                return true;
            }
        }
    }
}
