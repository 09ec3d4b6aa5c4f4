/*
 * Decides whether the app may show floating overlay windows, choosing a check by Android version
 * and vendor ROM. It also offers helpers that test whether a rule's intent resolves and that open
 * the MIUI permission editor. isAlertWindowPermissionOn is the entry point: it first asks
 * isModelNeedApplyFloatWindowPermission whether a check applies. Then
 * isFloatWindowPermissionAllowed walks vendor branches in priority order, ending in the settings
 * or AppOps reflection checks. For special models it reads a stored preference instead of asking
 * the system.
 */
package com.cmcm.permission.sdk.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.rulebean.IntentBean;
import com.cmcm.permission.sdk.util.manufacturer.MeiZuUtil;
import com.cmcm.permission.sdk.util.manufacturer.OppoHelper;
import com.cmcm.permission.sdk.util.manufacturer.VivoHelper;
import com.cmcm.permission.sdk.util.preference.PreferencesUtils;

import java.lang.reflect.Method;
import java.util.List;

public class FloatWindowsPermissionHelper {
    private static final String VIVO_Y83A = "vivo Y83A";
    private static final String VIVO_NEX_A = "vivo NEX A";
    private static final String VIVO_Y51A = "vivo Y51A";
    // AppOpsManager中的OP_SYSTEM_ALERT_WINDOW为24
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;
    public static final int VERSION_FLYME_SHOULD_ALERT_WINDOW_LIMITED = 45;
    /**
     * 是否开启了悬浮框限制的权限，默认返回true
     */
    public static boolean isAlertWindowPermissionOn(Context context) {
        // Devices that need no check are reported as allowed, so a false result always comes from
        // an actual check.
        if (isModelNeedApplyFloatWindowPermission()) {
            return isFloatWindowPermissionAllowed(context);
        }

        return true;
    }

    private static boolean isFloatWindowPermissionAllowed(Context context) {
        if (context == null) {
            return false;
        }
        boolean isFloatWindowOpAllowed = false;
        final int version = Build.VERSION.SDK_INT;
        // Branch order matters. Special models trust the saved "float_window_permission" flag,
        // with false as the default. EMUI on API 24+ is caught by the earlier branch, so the plain
        // EMUI branch only sees older EMUI.
        if (PhoneModelUtils.isSpecialFloatWindowPermissionModel()) {
            isFloatWindowOpAllowed = PreferencesUtils.getIns(context).getBoolean("float_window_permission", false);
        } else {
            if (PhoneModelUtils.isMiui() || PhoneModelUtils.isMiuiV5()) {
                isFloatWindowOpAllowed = !PhoneModelUtils
                        .isAlertWindowCloseByMIUI(context);
            } else if ((PhoneModelUtils.isEMUI() && version >= Build.VERSION_CODES.N) || PhoneModelUtils.isMiuiV9() || PhoneModelUtils.isLeX620() || PhoneModelUtils.isVivoY66()) {
                isFloatWindowOpAllowed = PhoneModelUtils.isAlertWindowOpenByHUAWEISDK24(context);
            } else if (PhoneModelUtils.isEMUI()) {
                isFloatWindowOpAllowed = !PhoneModelUtils.isAlertWindowCloseByHUAWEI(context);
            } else if (VivoHelper.isVivoNeedApplyFloatWindowPermission()) {
                isFloatWindowOpAllowed = handleVivoFloatWindowPermission(version, context);
            } else {
                // Generic fallback by API level: 23+ uses Settings.canDrawOverlays, 19 to 22 asks
                // AppOps for op 24, and older versions test bit 27 of the application flags.
                if (version >= 23) {
                    isFloatWindowOpAllowed = checkOp(context);
                } else if (version >= 19) {
                    isFloatWindowOpAllowed = checkOp(context, OP_SYSTEM_ALERT_WINDOW);
                } else {
                    // 1 << 27 equals 134217728, so this is true exactly when that single flag bit
                    // is set.
                    isFloatWindowOpAllowed = ((context.getApplicationInfo().flags & 1 << 27) == 134217728);
                }
            }
        }

        return isFloatWindowOpAllowed;
    }

    private static boolean handleVivoFloatWindowPermission(final int version, Context context) {
        // The three listed models combine the vendor answer with the overlay setting. The
        // non-short-circuit | runs both checks, and either one being true allows the window.
        if(VIVO_Y83A.equals(Build.MODEL) || VIVO_NEX_A.equals(Build.MODEL) || VIVO_Y51A.equals(Build.MODEL)){
            return VivoHelper.isAllowFloatWindow(context) | checkOp(ApplicationContextInstance.getInstance().getContext());
        }else{
            if (version < Build.VERSION_CODES.N) {
                boolean isFloatWindowOpAllowed = VivoHelper.isAllowFloatWindow(context);
                // Only on API 23 (M but below N) can the overlay setting also grant the
                // permission.
                if (version >= Build.VERSION_CODES.M) {
                    isFloatWindowOpAllowed |= checkOp(ApplicationContextInstance.getInstance().getContext());
                }
                return isFloatWindowOpAllowed;
            } else {
                return VivoHelper.checkFloatWindow(context);
            }
        }
    }

    /**
     * 检测是否需要检测权限
     *
     * @return false 不需要检测, true需要检测
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isModelNeedApplyFloatWindowPermission() {
        // Any version above API 22 needs a check. On older versions only the listed vendor ROMs
        // do, with Flyme counted from version 45 per the constant above.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ||
                PhoneModelUtils.isMiui() ||
                PhoneModelUtils.isMiuiV9() ||
                PhoneModelUtils.isMiuiV8() ||
                PhoneModelUtils.isMiuiV5() ||
                PhoneModelUtils.isEMUI() ||
                PhoneModelUtils.isLeX620() ||
                MeiZuUtil.isMeizuFlymeOverVersion(VERSION_FLYME_SHOULD_ALERT_WINDOW_LIMITED) ||
                OppoHelper.isOppoNeedApplyFloatWindowPermission() ||
                VivoHelper.isVivoNeedApplyFloatWindowPermission()
                ;
    }

    /**
     * 自动检测权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean checkOp(Context context) {
        // Starts as true, so below API 23 or when the reflective call fails, the permission is
        // reported as granted.
        boolean canDrawOverlays = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                canDrawOverlays = (boolean)Settings.class.getDeclaredMethod("canDrawOverlays", Context.class).invoke(null, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canDrawOverlays;
    }
    /**
     * 检测AppOps权限
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        AppOpsManager manager;
        Method method;
        if (version >= 19) {
            try {
                manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Binder.getCallingUid returns this process's own uid when no incoming binder call
                // is being handled, so this checks the app's own op. Any reflection failure is
                // logged and falls through to false.
                return AppOpsManager.MODE_ALLOWED == (int) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                Log.e("HJW", e.getMessage());
            }
        } else {
            Log.e("HJW", "Below API 19 cannot invoke!");
        }
        return false;
    }

    /**
     * Returns true only when no activity answers the bean's intent under MATCH_DEFAULT_ONLY. Null
     * arguments or a failing query give false.
     */
    public static boolean checkNeedToJumpSecondTimes(Context context, IntentBean bean) {
        if (context == null || bean == null) {
            return false;
        }

        PackageManager manager = context.getPackageManager();
        Intent intent = bean.parseToIntent();
        try {
            List activities = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return activities.size() <= 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean jumpToMIUIV8FloatWindowPermissionPage(Context context, IntentBean bean) {
        try {
            Intent intent = new Intent();
            // An explicit component inside the bean's package targets the MIUI permission editor,
            // with data and extras copied from the bean. Any failure, such as no matching
            // activity, is returned as false.
            intent.setComponent(new ComponentName(bean.getPackage(), "com.miui.permcenter.permissions.PermissionsEditorActivity"));
            intent.setPackage(bean.getPackage());
            String data = bean.getData();
            if (data != null) {
                intent.setData(Uri.parse(data));
            }

            bean.parseExtra(intent);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
