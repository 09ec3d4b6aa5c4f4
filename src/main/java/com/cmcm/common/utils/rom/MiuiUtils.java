/*
 * Detects the ROM and its version from the "ro.miui.ui.version.name" property, which is read once
 * when the class loads, and answers whether this app's floating-window permission is off. For the
 * V6/V7 checks, the method looks up the app's own uid and asks AppOpsManager.checkOp through
 * reflection. The V5 check tests a bit in the app's ApplicationInfo flags, and the bit depends on
 * the SDK level. A separate property reports a notch.
 */
package com.cmcm.common.utils.rom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.permission.sdk.util.SystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiUtils {

    /**
     * The property is read once during class initialization with a null default. A null or empty
     * value makes IS_MIUI_ROM false, and the version flags below are then false too.
     */
    private static final String MIUI_VERSION_STR = SystemProperties.get("ro.miui.ui.version.name", null);

    private static final boolean IS_MIUI_ROM = !TextUtils.isEmpty(MIUI_VERSION_STR);
    /**
     * The version flags use exact, case-sensitive matches against the cached string.
     */
    private static final boolean IS_MIUI_V5 = "V5".equals(MIUI_VERSION_STR);
    private static final boolean IS_MIUI_V6 = "V6".equals(MIUI_VERSION_STR);
    private static final boolean IS_MIUI_V7 = "V7".equals(MIUI_VERSION_STR);
    /**
     * Op code passed to checkOp in invokeCheckOpMethod.
     */
    public static final int OP_SYSTEM_ALERT_WINDOW = 24;
    /**
     * Bit tested in ApplicationInfo.flags below SDK 19; FLAG_SHOW_FLOATING_WINDOW_GT_V19 is tested
     * from SDK 19 on.
     */
    public static final int FLAG_SHOW_FLOATING_WINDOW = 134217728; // MIUI V5
    // for SDK >= 19
    public static final int FLAG_SHOW_FLOATING_WINDOW_GT_V19 = 33554432;

    public static boolean isMiui() {
        return IS_MIUI_ROM;
    }

    public static boolean isMiuiV5() {
        return IS_MIUI_V5;
    }

    public static boolean isMiuiV6() {
        return IS_MIUI_V6;
    }

    public static boolean isMiuiV7() {
        return IS_MIUI_V7;
    }

    public static String getMiuiVersion() {
        return MIUI_VERSION_STR;
    }


    /**
     * 判断小米手机是否有刘海屏。
     *
     * @return 小米手机是否有刘海屏。
     */
    public static boolean isNotch() {
        // A missing property falls back to 0, so only an explicit 1 reports a notch.
        return SystemProperties.getInt("ro.miui.notch", 0) == 1;
    }

    /**
     * Any Throwable, including failure to find this app's own package, is reported as disabled
     * (true).
     */
    public static boolean isFloatingWindowModeDisabledMIUI7(Context context) {
        String pkgName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            int uid = packageInfo.applicationInfo.uid;
            return invokeCheckOpMethod(context, uid, pkgName);
        } catch (Throwable e) {
            return true;
        }
    }


    /**
     * Gets the app-ops service name from Context.APP_OPS_SERVICE and fetches the service. It then
     * reads AppOpsManager.MODE_ALLOWED and calls checkOp(24, uid, packageName), all by reflection.
     * The method returns true when the mode is anything other than allowed. Exceptions give false,
     * which is the opposite of the callers' Throwable default of true.
     */
    private static boolean invokeCheckOpMethod(Context context, int uid, String packageName) {
        boolean result = false;

        try {
            Class contextClass = Class.forName("android.content.Context");
            Field field = contextClass.getDeclaredField("APP_OPS_SERVICE");
            field.setAccessible(true);
            // The field is static, so the object passed to get is ignored.
            Object object = field.get(contextClass);
            // If the field does not hold a String, no check runs and the result stays false.
            if (object instanceof String) {
                String serviceName = (String) object;
                Method getSystemServiceMethod = contextClass.getMethod("getSystemService", new Class[]{String.class});
                Object appOpsManager = getSystemServiceMethod.invoke(context, new Object[]{serviceName});
                Class managerClass = Class.forName("android.app.AppOpsManager");
                Field field1 = managerClass.getDeclaredField("MODE_ALLOWED");
                field1.setAccessible(true);
                int val = field1.getInt(managerClass);
                Method checkOpMethod = managerClass.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                Object checkResult = checkOpMethod.invoke(appOpsManager, new Object[]{Integer.valueOf(OP_SYSTEM_ALERT_WINDOW), Integer.valueOf(uid), packageName});
                int mode = ((Integer) checkResult).intValue();
                // For example, a mode equal to MODE_ALLOWED gives false, and any other mode
                // returned gives true.
                result = (mode != val) ? true : false;
            }
        } catch (Exception e) {
            return result;
        }

        return result;
    }



    /**
     * Wraps the V5 flag check and reports false if it throws an Exception.
     */
    public static boolean isFloatWindowDisabled(Context context)
    {
        boolean b = false;
        try {
            b = isFloatingWindowAlterCloseByMIUIV5(context);
        } catch (Exception e) {
        }

        return b;
    }

    public static boolean isFloatingWindowAlterCloseByMIUIV5(Context context) {
        // On ROMs other than V5 this stays false, and the package manager is not queried.
        boolean floatDisable = false;
        // MIUI V5
		if (isMiuiV5()) {
            String pkgName = context.getPackageName();
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(pkgName, 0);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // A cleared bit means disabled. For example, on SDK 19 flags lacking 33554432 give
                // true; below 19, flags lacking 134217728 give true.
                if (Build.VERSION.SDK_INT >= 19) {
                    int bit = FLAG_SHOW_FLOATING_WINDOW_GT_V19;
                    floatDisable = ((applicationInfo.flags & bit) == 0);
                } else {
                    int bit = FLAG_SHOW_FLOATING_WINDOW;
                    floatDisable = ((applicationInfo.flags & bit) == 0);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }

        }
        // If this app's package lookup fails, the result stays false.
        return floatDisable;
    }

    /**
     * The body is identical to isFloatingWindowModeDisabledMIUI7: own uid, then checkOp, and any
     * Throwable is reported as true.
     */
    public static boolean isFloatingWindowModeDisabledMIUI6(Context context) {
        String pkgName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            int uid = packageInfo.applicationInfo.uid;
            return invokeCheckOpMethod(context, uid, pkgName);
        } catch (Throwable e) {
            return true;
        }
    }
}
