/*
 * Reports whether the running app holds one numbered permission type, as one of the RESULT_ codes.
 * getPermissionState switches on the type and uses a standard permission check, a Settings check,
 * a PermissionHelper check or an app-ops lookup done by reflection. Types it has no check for give
 * RESULT_UNKNOWN. Vendor subclasses override getPermissionState and fall back to this version, so
 * they share its type ids and result codes. A separate path, isHavePermission, matches a state
 * against rules from PermissionHelper and lets subclasses add a last check through a hook.
 */
package com.cmcm.permission.sdk.permissioncheck;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.util.PermissionHelper;
import com.cmcm.permission.sdk.util.SystemProperties;
import com.cmcm.permission.sdk.util.preference.PreferencesUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class CheckBase {

    /**
     * The context is stored only on API 19 and up, so below that mContext stays null.
     * getPermissionState returns RESULT_ALLOW on those versions before it reads mContext.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckBase(Context mContext) {
        if (Build.VERSION.SDK_INT >= 19) {
            this.mContext = mContext;
        }
    }

    /**
     * Null when the object was built below API 19 or given a null context.
     * checkCallingOrSelfPermission guards against null, but the PermissionHelper calls receive the
     * value as it is.
     */
    private Context mContext;

    /**
     * These type ids are case labels in getPermissionState here and in the subclasses, so each
     * must stay distinct. CheckHuawei already has a case for the bare literal 7, so a new constant
     * with that value could not get its own case there.
     */
    public static final int PERMISSION_READ_PHONE_STATE = 1;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    public static final int PERMISSION_READ_EXTERNAL_STORAGE = 3;
    public static final int PERMISSION_AUTO_START = 4;
    public static final int PERMISSION_FLOATWINDOW = 5;

    //短信相关权限
    public static final int PERMISSION_READ_NOTIFICATION_SMS = 17;
    /**
     * Of the SMS and MMS ids, getPermissionState in this class has a case only for READ_SMS and
     * SEND_SMS. The others fall to default and give RESULT_UNKNOWN.
     */
    public static final int PERMISSION_READ_SMS = 14;
    public static final int PERMISSION_READ_MMS = 18;
    public static final int PERMISSION_SEND_SMS = 16;
    public static final int PERMISSION_SEND_MMS = 20;
    public static final int PERMISSION_WRITE_SMS = 15;
    public static final int PERMISSION_WRITE_MMS = 19;

    //通话记录相关
    public static final int PERMISSION_PROCESS_OUTGOING_CALLS = 9;
    public static final int PERMISSION_CALL_PHONE = 10;
    public static final int PERMISSION_READ_CALL_LOG = 11;
    public static final int PERMISSION_WRITE_CALL_LOG = 12;
    public static final int PERMISSION_DELETE_CALL_LOG = 13;
    public static final int PERMISSION_ANSWER_PHONE_CALL = 41;

    //联系人相关
    public static final int PERMISSION_READ_CONTACTS = 21;
    public static final int PERMISSION_WRITE_CONTACTS = 22;
    public static final int PERMISSION_DELETE_CONTACTS = 23;

    public static final int PERMISSION_CAMERA = 29;
    public static final int PERMISSION_READ_CALENDAR = 27;
    public static final int PERMISSION_WRITE_CALENDAR = 28;
    public static final int PERMISSION_INSTALL_SHORTCUT = 26;
    public static final int PERMISSION_RECORD_AUDIO = 30;
    public static final int PERMISSION_ACCESS_FINE_LOCATION = 24;
    public static final int PERMISSION_GET_ACCOUNTS = 44;

    public static final int PERMISSION_WRITE_SYSTEM_SETTINGS = 31;
    public static final int PERMISSION_SCREEN_LOCK_OVERLAY = 32;
    public static final int PERMISSION_OVERLAY = 40;
    public static final int PERMISSION_CHANGE_NETWORK_STATE = 33;
    public static final int PERMISSION_CHANGE_WIFI_STATE = 34;
    public static final int PERMISSION_BLUETOOTH = 35;

    public static final int PERMISSION_LOCK_PATTERN = 36;// 图案锁
    public static final int PERMISSION_NOTIFICATION = 37;// 通知使用权
    public static final int PERMISSION_APP_INFO = 38; //使用情况访问权限
    public static final int PERMISSION_ACCESSIBILITY = 39;// 无障碍权限
    public static final int PERMISSION_POST_NOTIFICATION = 8; //显示通知
    //全屏显示
    public static final int PERMISSION_START_BG_ACTIVITY = 100;

    //权限状态
    public static final int RESULT_REFUSE = -1;
    /**
     * RESULT_ALLOW (0) and RESULT_REFUSE (-1) equal PackageManager.PERMISSION_GRANTED and
     * PERMISSION_DENIED, which lets checkCallingOrSelfPermission return the platform value
     * unchanged. RESULT_INQUIRY is set by the vendor subclasses from their service replies.
     */
    public static final int RESULT_ALLOW = 0;
    public static final int RESULT_UNKNOWN = -2;
    public static final int RESULT_INQUIRY = 1;

    /**
     * Every type is reported as allowed below API 19. For example, type 2 checks
     * WRITE_EXTERNAL_STORAGE: on API 22 it gives RESULT_ALLOW without asking, and on API 23 and up
     * it gives the platform's 0 or -1. Subclasses treat RESULT_UNKNOWN from here as no answer and
     * keep their own state instead.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int getPermissionState(int type) {

          /*
         * 由于系统权限，android版本小于4.4的不适用，全放开
         */
        if (Build.VERSION.SDK_INT < 19)
            return RESULT_ALLOW;

        switch (type) {
            case PERMISSION_READ_PHONE_STATE:
                return checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
            case PERMISSION_READ_CALL_LOG:
                return checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG);
            // Writing and deleting call logs share the one WRITE_CALL_LOG permission, so both ids
            // always get the same answer. The same holds for writing and deleting contacts below.
            case PERMISSION_WRITE_CALL_LOG:
            case PERMISSION_DELETE_CALL_LOG:
                return checkCallingOrSelfPermission(Manifest.permission.WRITE_CALL_LOG);
            case PERMISSION_PROCESS_OUTGOING_CALLS:
                return checkCallingOrSelfPermission(Manifest.permission.PROCESS_OUTGOING_CALLS);
            case PERMISSION_CALL_PHONE:
                return checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);
            // The boolean helper is turned into RESULT_ALLOW or RESULT_REFUSE, so this type can
            // never come back as RESULT_UNKNOWN.
            case PERMISSION_FLOATWINDOW:
                return PermissionHelper.checkFloatWindowPermission(mContext) ? RESULT_ALLOW : RESULT_REFUSE;
            case PERMISSION_AUTO_START:
                return RESULT_UNKNOWN;
            case PERMISSION_READ_SMS:
                return checkCallingOrSelfPermission(Manifest.permission.READ_SMS);
            case PERMISSION_WRITE_EXTERNAL_STORAGE:
                return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case PERMISSION_READ_CONTACTS:
                return checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS);
            case PERMISSION_WRITE_CONTACTS:
            case PERMISSION_DELETE_CONTACTS:
                return checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS);
            case PERMISSION_READ_EXTERNAL_STORAGE:
                return checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            case PERMISSION_CAMERA:
                return checkCallingOrSelfPermission(Manifest.permission.CAMERA);
            case PERMISSION_READ_CALENDAR:
                return checkCallingOrSelfPermission(Manifest.permission.READ_CALENDAR);
            case PERMISSION_WRITE_CALENDAR:
                return checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR);
            case PERMISSION_RECORD_AUDIO:
                return checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
            case PERMISSION_ACCESS_FINE_LOCATION:
                return checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            case PERMISSION_INSTALL_SHORTCUT:
                return checkCallingOrSelfPermission("com.android.launcher.permission.INSTALL_SHORTCUT");
            case PERMISSION_ANSWER_PHONE_CALL:
                return checkCallingOrSelfPermission("android.permission.ANSWER_PHONE_CALLS");
            case PERMISSION_GET_ACCOUNTS:
                return checkCallingOrSelfPermission(Manifest.permission.GET_ACCOUNTS);
            case PERMISSION_WRITE_SYSTEM_SETTINGS:
                return checkCanWriteSystemSettings();
            case PERMISSION_BLUETOOTH:
                return checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH);
            case PERMISSION_CHANGE_WIFI_STATE:
                return checkCallingOrSelfPermission(Manifest.permission.CHANGE_WIFI_STATE);
            case PERMISSION_CHANGE_NETWORK_STATE:
                return checkCallingOrSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);
            case PERMISSION_SEND_SMS:
                return checkCallingOrSelfPermission(Manifest.permission.SEND_SMS);
            // No check exists here for screen-lock overlay or background activity start.
            // CheckHuawei and CheckMeiZu answer these from stored preference flags.
            case PERMISSION_SCREEN_LOCK_OVERLAY:
                return RESULT_UNKNOWN;
            case PERMISSION_LOCK_PATTERN:
                return PermissionHelper.checkScreenLockOverlayPermission(mContext) ? RESULT_ALLOW : RESULT_REFUSE;
            case PERMISSION_NOTIFICATION:
                return PermissionHelper.checkNotificationPermission(mContext, "") ? RESULT_ALLOW : RESULT_REFUSE;
            case PERMISSION_APP_INFO:
                return PermissionHelper.checkUsageAccessEnable(mContext) ? RESULT_ALLOW : RESULT_REFUSE;
            case PERMISSION_ACCESSIBILITY:
                return PermissionHelper.checkAccessibilityPermission(mContext) ? RESULT_ALLOW : RESULT_REFUSE;
            case PERMISSION_OVERLAY:
                return PermissionHelper.checkOverlayWindowPermission(mContext) ? RESULT_ALLOW : RESULT_REFUSE;
            case PERMISSION_START_BG_ACTIVITY:
                return RESULT_UNKNOWN;
            case PERMISSION_POST_NOTIFICATION:
                return checkPostNotification();
            default:
                return RESULT_UNKNOWN;
        }
    }

    /**
     * Returns the platform's grant value directly, relying on it matching RESULT_ALLOW or
     * RESULT_REFUSE. Below API 23 this returns RESULT_ALLOW without asking, whether or not the
     * permission is declared.
     */
    private int checkCallingOrSelfPermission(String name) {
        if (mContext == null)
            return RESULT_UNKNOWN;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return RESULT_ALLOW;
        } else {
            return mContext.checkCallingOrSelfPermission(name);
        }
    }

    /**
     *  判断当前APP 是否拥有悬浮窗权限  6.0引用
     *
     */
    @TargetApi(Build.VERSION_CODES.M)
    private int checkFloatWindow(){

        // checkSystemAlertWindow returns 0 only on its below-API-19 path. A -1 passes this step,
        // so on newer devices the answer comes from Settings.canDrawOverlays alone.
        if (checkSystemAlertWindow(mContext) == 0)
            return RESULT_REFUSE;

        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(mContext)) {
                return RESULT_REFUSE;
            }
        }

        return RESULT_ALLOW;
    }

    /**
     * Returns 1 for allowed, 0 for denied and -1 for undetermined, not the RESULT_ codes. Only
     * devices below API 19 are checked; every path from API 19 up, including the isMiuiV5 branch,
     * ends at the final return -1.
     */
    public int checkSystemAlertWindow(Context context) {
        final int android_os_Build_VERSION_CODES_KITKAT = 19;
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < android_os_Build_VERSION_CODES_KITKAT) {
            // checkOp(int, int, String) is reached by reflection on the "appops" service object.
            // Any failure, such as the service or method not being found, lands in the catch and
            // gives -1.
            try {
                Object systemService = context.getSystemService("appops");
                Method op = systemService.getClass().getMethod("checkOp", int.class, int.class, String.class);
                final int OP_SYSTEM_ALERT_WINDOW = 24;
                int opState = (Integer) op.invoke(systemService, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
                // An op still at MODE_DEFAULT defers to the manifest permission, and a grant gives
                // 1. If that permission is not granted, the next line gives 0, because
                // MODE_DEFAULT is not MODE_ALLOWED.
                if (AppOpsManager.MODE_DEFAULT == opState) {
                    if (context.checkCallingOrSelfPermission("android.permission.SYSTEM_ALERT_WINDOW") == PackageManager.PERMISSION_GRANTED) {
                        return 1;
                    }
                }

                return (AppOpsManager.MODE_ALLOWED == opState) ? 1 : 0;
            } catch (Throwable e) {
                return -1;
            }
        } else if (isMiuiV5()) {
            // A failed lookup is swallowed and leaves applicationInfo null, which skips the flag
            // read. Either way the method then reaches return -1.
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            } catch (Throwable t) {
                // Ignore
            }
            if (applicationInfo != null) {
                final int FLAG_USE_SYSTEM_ALERT_WINDOW = 0x08000000;
                // 该标志位的结果未被使用
                int useSystemAlertWindow = applicationInfo.flags & FLAG_USE_SYSTEM_ALERT_WINDOW;
            }
        }
        return -1;
    }

    /**
     * The default "unkonw" makes a missing property compare unequal and give false. The match
     * against "V5" ignores case.
     */
    public boolean isMiuiV5() {
        String miuiVersionName = SystemProperties.get("ro.miui.ui.version.name", "unkonw");
        if (TextUtils.isEmpty(miuiVersionName)) {
            return false;
        }
        return miuiVersionName.equalsIgnoreCase("V5");
    }

    /**
     * 当前应用是否可以通知通知 用于 6.0
     */
    private int checkPostNotification() {
        // Passes the name of an AppOpsManager constant rather than its value; checkOperation reads
        // the value by reflection.
        if(checkOperation(mContext,"OP_POST_NOTIFICATION")){
            return RESULT_ALLOW;
        }
        return RESULT_REFUSE;
    }


    /** 当前app是否有权限
     * @return 是否有权限
     */
    public static boolean checkOperation(Context context, String appOpsMode) {
        //下面这行代码和这个标记映射,Build.VERSION_CODES.JELLY_BEAN_MR2
        if (Build.VERSION.SDK_INT > 18) {
            // The steps are: take the app's uid, pull the private mService object out of
            // AppOpsManager, and find checkOperation(int, int, String) on its class. Then read the
            // op number from the static field named appOpsMode and call the method. Any exception,
            // such as an unknown field name, is printed and gives false. Below API 19 the method
            // returns true without checking.
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), ApplicationInfo.FLAG_SYSTEM);
                int uid = appInfo.uid;
                Object mAppOps = context.getSystemService(Context.APP_OPS_SERVICE);
                Class<?> c = Class.forName(mAppOps.getClass().getName());
                Field field = c.getDeclaredField("mService");
                field.setAccessible(true);
                Object mService = field.get(mAppOps);
                Class<?> clazz = Class.forName(mService.getClass().getName());
                Method method = clazz.getDeclaredMethod("checkOperation", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                method.setAccessible(true);
                // The field is looked up on the AppOpsManager class by exact name, for example
                // "OP_POST_NOTIFICATION". getInt(null) reads it as a static field, and a
                // non-static field would throw into the catch.
                Field int_field = c.getDeclaredField(appOpsMode);
                int_field.setAccessible(true);
                // The boxed mode is compared as text, and "0" is MODE_ALLOWED. Every other mode
                // gives false.
                String result = method.invoke(mService, new Object[]{int_field.getInt(null), uid, context.getPackageName()}).toString();
                if ("0".equals(result)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否有修改系统设置的权限  android 6.0引用
     * @return 0 有权限 -1 没权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private int checkCanWriteSystemSettings() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mContext)) {
                return RESULT_REFUSE;
            }
        }
        return RESULT_ALLOW;
    }

    /**
     * Each constant is a different single bit (1 << n with no n repeated). Values can therefore be
     * OR-ed into one mask and tested with &.
     */
    public static final class SigType {

        /**
         * 获取a2
         */
        public static final int WLOGIN_A2               = 1 << 6;
        /**
         * 获取a5
         */
        public static final int WLOGIN_A5               = 1 << 1;
        /**
         * 获取st
         */
        public static final int WLOGIN_ST               = 1 << 7;
        /**
         * 获取lskey
         */
        public static final int WLOGIN_LSKEY            = 1 << 9;
        public static final int WLOGIN_RESERVED         = 1 << 4;
        public static final int WLOGIN_STWEB            = 1 << 5;
        /**
         * 获取d2
         */
        public static final int WLOGIN_D2               = 1 << 18;
        /**
         * 获取SIDReservedSig
         */
        public static final int WLOGIN_SID_RESERVED     = 1 << 19;
        /**
         * 获取VKeyReservedSig
         */
        public static final int WLOGIN_VKEY_RESERVED    = 1 << 17;
        /**
         * 获取skey
         */
        public static final int WLOGIN_SKEY             = 1 << 12;
        /**
         * 获取sig64
         */
        public static final int WLOGIN_SIG64            = 1 << 13;
        /**
         * 获取openKey
         */
        public static final int WLOGIN_OPENKEY          = 1 << 14;
        /**
         * 获取token
         */
        public static final int WLOGIN_TOKEN            = 1 << 15;
        /**
         * 获取pskey
         */
        public static final int WLOGIN_PSKEY            = 1 << 20;
        /**
         * 获取aqsig
         */
        public static final int WLOGIN_AQSIG            = 1 << 21;
        // paytoken
        public static final int WLOGIN_PAYTOKEN         = 1 << 23;
        public static final int WLOGIN_LHSIG            = 1 << 22;
        // 请求pf
        public static final int WLOGIN_PF               = 1 << 24;
        public static final int WLOGIN_QRPUSH           = 1 << 26;
        /**
         * 获取DA2
         */
        public static final int WLOGIN_DA2              = 1 << 25;
        /**
         * 获取PT4TOKEN
         */
        public static final int WLOGIN_PT4Token         = 1 << 27;
    }

    /**
     * 判断 锁屏显示和后台活动
     * @param context  上下文
     */
    protected boolean checkStartBgActivity(Context context) {
        // No live system check is made. The flag stored under "start_bg_activity" is read through
        // ApplicationContextInstance's context, and it is false when never stored.
        return PreferencesUtils.getIns(ApplicationContextInstance.getInstance().getContext())
                .getBoolean("start_bg_activity",false);
    }

    /**
     * 检查锁屏显示
     */
    protected boolean checkScreenLockedDisplay(Context context) {
        // Reads the stored "screen_lock_display" flag the same way. The subclasses return
        // RESULT_REFUSE when it is false.
        return PreferencesUtils.getIns(ApplicationContextInstance.getInstance().getContext())
                .getBoolean("screen_lock_display",false);
    }

    /**
     * A null or empty rule list returns false at once, without calling the hook. Otherwise the
     * first rule whose getType() equals state gives true. For example, rules typed 0 and 1 with
     * state 1 match on the second rule. State 2 falls through to isSpecialJudgeHavePermission,
     * which returns false in this class.
     */
    private boolean isHavePermission(Context context, int type, int state) {
        List<PermissionRuleBean> pbeanlist = PermissionHelper.getRequestPermissionRuleList(context, type);
        if (pbeanlist == null || pbeanlist.isEmpty()) {
            return false;
        }
        for (PermissionRuleBean bean : pbeanlist) {
            if (bean.getType() == state) {
                return true;
            }
        }
        return isSpecialJudgeHavePermission(context, type, state);
    }

    /**
     * isHavePermission is private, so a subclass cannot replace it. It can change the result only
     * through isSpecialJudgeHavePermission.
     */
    public boolean isHavePermissionWithType(Context context, int type, int state) {
        return isHavePermission(context, type, state);
    }

    /**
     * 子类可提供额外的判断逻辑 判断权限是否开启，默认返回false
     * @param context  上下文
     * @param type    权限类型
     */
    protected boolean isSpecialJudgeHavePermission(Context context, int type, int state) {
        return false;
    }
}
