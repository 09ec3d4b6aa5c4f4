/*
 * Reads the ROM version-name property once, when the class loads, and answers version and notch
 * questions from it. It also checks whether this app's overlay permission is blocked, by one of
 * two paths. The V5 path tests bits in the app's ApplicationInfo flags. The MIUI6 and MIUI7
 * methods look up the app's uid and call AppOpsManager.checkOp through reflection with op code 24.
 * isFloatWindowDisabled wraps the V5 path and returns false on any exception.
 */
package com.cmcm.permission.sdk.util.manufacturer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cmcm.permission.sdk.util.SystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 小米相关判断函数
 */
public class MiuiUtils {

    /**
     * Null when the property is missing; it and the flags below are set once at class
     * initialization, so later property changes are not seen.
     */
    private final static String MIUI_VERSION_STR = SystemProperties.get(
            "ro.miui.ui.version.name", null);


    private static final boolean IS_MIUI_V5 = "V5".equals(MIUI_VERSION_STR);
    private static final boolean IS_MIUI_V6 = "V6".equals(MIUI_VERSION_STR);
    /**
     * Any non-empty version name counts, including names other than V5, V6 and V7.
     */
    private static final boolean IS_MIUI_ROM = !TextUtils.isEmpty(MIUI_VERSION_STR);
    private static final boolean IS_MIUI_V7 = "V7".equals(MIUI_VERSION_STR);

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

    @Nullable
    public static String getMiuiVersion() {
        return MIUI_VERSION_STR;
    }

    public static boolean isNotch() {
        // Only the value 1 counts; a missing property reads as 0 and gives false.
        int notch = SystemProperties.getInt("ro.miui.notch", 0);
        return notch == 1;
    }

    /**
     * 通过 AppOps 判断悬浮窗是否被禁用, 出错时视为禁用
     *
     * @param context
     *            上下文
     */
    public static boolean isFloatingWindowModeDisabledMIUI7(Context context) {
        // The own package name is both the key for finding the uid and the package argument passed
        // to checkOp.
        String opstr = context.getPackageName();
        try {
            ApplicationInfo ai = context.getPackageManager().getPackageInfo(
                    opstr, 0).applicationInfo;
            int uid = ai.uid;
            // A failed package lookup returns true here, while failures inside invokeCheckOpMethod
            // return false.
            return invokeCheckOpMethod(context, uid, opstr);
        } catch (Throwable e) {
            // ignore
            return true;
        }
    }

    /** 通过反射调用 AppOpsManager.checkOp, 结果不是 MODE_ALLOWED 时返回 true */
    private static boolean invokeCheckOpMethod(Context context, int uid,String pkg) {
        try {
            Class<?> ctxClass = Class.forName("android.content.Context");
            // APP_OPS_SERVICE is read from Context by reflection; if it is not a String the method
            // stops and returns false.
            Field appOpsField = ctxClass.getDeclaredField("APP_OPS_SERVICE");
            appOpsField.setAccessible(true);
            Object field = appOpsField.get(ctxClass);
            if (!(field instanceof String)) {
                return false;
            }
            Method method = ctxClass.getMethod("getSystemService", String.class);
            Object mAppOps = method.invoke(context, field);

            Class<?> appOpsManager = Class.forName("android.app.AppOpsManager");
            Field sOpToModeField = appOpsManager.getDeclaredField("MODE_ALLOWED");
            sOpToModeField.setAccessible(true);
            // MODE_ALLOWED is read at run time rather than hard-coded, and any other mode returned
            // by checkOp counts as disabled.
            int modeAllowed = sOpToModeField.getInt(appOpsManager);
            Method method1 = appOpsManager.getMethod("checkOp", int.class, int.class, String.class);
            int type = OP_SYSTEM_ALERT_WINDOW;
            // Any reflection failure lands in the catch and returns false, including a missing
            // checkOp method or a null service object.
            int op = (Integer) method1.invoke(mAppOps, type, uid, pkg);
            return op != modeAllowed;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Passed as the op argument to checkOp in invokeCheckOpMethod.
     */
    public static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * 悬浮窗是否被禁用, 出错时返回 false
     */
    public static boolean isFloatWindowDisabled(Context context) {
        try {
        	return isFloatingWindowAlterCloseByMIUIV5(context);
        } catch (Exception e) {
            return false;
        }
    }



    /** 权限限制 */
    public final static int FLAG_SHOW_FLOATING_WINDOW = 1 << 27;
    /**
     * Tested on SDK above 18; FLAG_SHOW_FLOATING_WINDOW, bit 27, is tested below that.
     */
    public final static int FLAG_SHOW_FLOATING_WINDOW_GT_V19 = 1 << 25;
    /**
     * MIUI v5 的悬浮窗模式判断方法
     * 
     * @param context
     */
    public static boolean isFloatingWindowAlterCloseByMIUIV5(Context context) {
    	// Devices that are not V5 return false before any package lookup.
    	if (!isMiuiV5()) {
    		return false;
    	}
        boolean result = false;
        String opstr = context.getPackageName();
        try {
            ApplicationInfo ai = context.getPackageManager().getPackageInfo(
                    opstr, 0).applicationInfo;
            // Above SDK 18 bit 25 is tested, otherwise bit 27; the window counts as closed when
            // the chosen bit is clear, so flags with bit 25 set on SDK 21 give false.
            if (Build.VERSION.SDK_INT > 18) {
                result = true;
                if ((ai.flags & FLAG_SHOW_FLOATING_WINDOW_GT_V19) != 0) {
                    result = false;
                }
            } else {
                result = true;
                if ((ai.flags & FLAG_SHOW_FLOATING_WINDOW) != 0) {
                    result = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the window is reported as not closed.
            result = false;
        }
        return result;
    }
    
    /**
     * 通过 AppOps 判断悬浮窗是否被禁用, 出错时视为禁用
     * 
     * @param context
     *            上下文
     */
    public static boolean isFloatingWindowModeDisabledMIUI6(Context context) {
        // Follows the same steps as isFloatingWindowModeDisabledMIUI7, including true on a lookup
        // failure.
        String opstr = context.getPackageName();
        try {
            ApplicationInfo ai = context.getPackageManager().getPackageInfo(
                    opstr, 0).applicationInfo;
            int uid = ai.uid;
            return invokeCheckOpMethod(context, uid, opstr);
        } catch (Throwable e) {
            // ignore
            return true;
        }
    }
}
