/*
 * Reads the ROM version property and the device's navigation-bar setup to answer layout questions
 * and to build an Intent toward the overlay-permission settings screen. Each version check reads
 * ro.build.version.emui again through SystemProperties and compares it, ignoring case, with fixed
 * strings. The default "unknown" makes every check false when the property is absent.
 * getEMUIAlertWindowSettingJumpIntent tries component names in turn and uses isIntentAvailable to
 * keep one that resolves. getSystemUIVisibility builds on hasNavBar, which in turn consults
 * getNavBarOverride.
 */
package com.cmcm.permission.sdk.util.manufacturer;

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

    public static boolean isEMUIWithTabLayout() {
        String emui_version = SystemProperties.get("ro.build.version.emui", "unknown");
        return emui_version.equalsIgnoreCase("EmotionUI_3.0");
    }

    public static boolean isEMUIWithNormalLayout() {
        String emui_version = SystemProperties.get("ro.build.version.emui", "unknown");
        // Both 3.1 and 2.3 count as the normal layout, so any device for which isEMUI2 is true
        // also passes here.
        return emui_version.equalsIgnoreCase("EmotionUI_3.1") || emui_version.equalsIgnoreCase("EmotionUI_2.3");

    }

    public static boolean isEMUI2() {
        String emui_version = SystemProperties.get("ro.build.version.emui", "unknown");
        return emui_version.equalsIgnoreCase("EmotionUI_2.3");

    }

    public static boolean isEMUI3() {
        String emui_version = SystemProperties.get("ro.build.version.emui", "unknown");
        // True for either 3.0 or 3.1, the same as isEMUI3_0 or isEMUI3_1.
        return emui_version.equalsIgnoreCase("EmotionUI_3.0") || emui_version.equalsIgnoreCase("EmotionUI_3.1");

    }

    public static boolean isEMUI3_1() {
        String emui_version = SystemProperties.get("ro.build.version.emui", "unknown");
        return emui_version.equalsIgnoreCase("EmotionUI_3.1");

    }

    public static boolean isEMUI3_0() {
        String emui_version = SystemProperties.get("ro.build.version.emui", "unknown");
        return emui_version.equalsIgnoreCase("EmotionUI_3.0");

    }

    /**
     * intent跳转
     */
    public static Intent getEMUIAlertWindowSettingJumpIntent(Context context, String pkgName) {
        // Starts from the system manager's main activity; the fallbacks below run only when that
        // component does not resolve.
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.SystemManagerMainActivity");
        if (!isIntentAvailable(context, intent)) {
            // On 3.1 the add-view monitor screen is tried and on 3.0 the notification manager
            // screen; on any other version the unresolved main activity stays set, so the next
            // check fails and the notification manager is used.
            if(isEMUI3_1()){
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            }else if(isEMUI3_0()){
                intent.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
            }
            if (!isIntentAvailable(context, intent)) {
                // This last fallback is set without checking it, so the returned Intent may still
                // match no activity and callers cannot assume it will start.
                intent.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
            }
        }
        return intent;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        // An empty result means no installed activity matches; a null Intent is treated the same
        // way just above.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return (list.size() > 0);
    }

    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's config_showNavigationBar boolean by name; an id of 0 means the
        // resource is missing, and the permanent-menu-key check in the else branch is used
        // instead.
        int resourceId = res.getIdentifier("config_showNavigationBar",
                "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // The mainkeys property overrides the resource: "1" forces false, "0" forces true, and
            // null or any other value keeps the resource's value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // Calls the hidden android.os.SystemProperties.get through reflection, and only on SDK 19
        // and above; below that, or on any throwable, null is returned and hasNavBar keeps the
        // resource value.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    public static int getSystemUIVisibility(Context activity) {
        // Without a navigation bar the result is 1024 at every SDK level.
        if (!hasNavBar(activity)) {
            return 1024;
        }
        // With a bar, SDK 12 to 18 give 8 and SDK 19 and above give 3846; SDK 11 and below fall
        // through to 1024.
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 8;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return 3846;
        }
        return 1024;
    }

    public static boolean isNavigationBarShow(Activity activity) {
        // From SDK 17 the bar is inferred from height: getRealSize includes the system decorations
        // and getSize does not, so a real height of 1920 against 1794 returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            // Before SDK 17, a device that has a permanent menu key or a back key is taken to have
            // no on-screen bar.
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !(menu || back);
        }
    }
}
