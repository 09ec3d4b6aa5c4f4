/*
 * Answers whether this app holds special permissions such as overlay, notification access, usage
 * access, auto-start and default dialer, using a numeric permission type for each. The lazily
 * created shared instance picks a vendor-specific CheckBase subclass from the device manufacturer,
 * and the ROM-dependent checks go through that checker. checkPermissionStatus maps a type to one
 * check and returns 3 for granted or 2 for not granted. The list helpers and fix-progress helpers
 * load the requested rules for a package uid through AccessibilitySetting and feed each type back
 * into checkPermissionStatus.
 */
package com.cmcm.permission.sdk.util;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.cmcm.permission.sdk.client.AccessibilitySetting;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.permissioncheck.CheckBase;
import com.cmcm.permission.sdk.permissioncheck.CheckHuawei;
import com.cmcm.permission.sdk.permissioncheck.CheckMeiZu;
import com.cmcm.permission.sdk.permissioncheck.CheckOppo;
import com.cmcm.permission.sdk.permissioncheck.CheckVivo;
import com.cmcm.permission.sdk.permissioncheck.CheckXiaomi;
import com.cmcm.permission.sdk.ui.OneKeyPermissionController;
import com.cmcm.permission.sdk.util.preference.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class PermissionHelper {
    public static final String PKG_USAGE_SETTING_ACTION = "android.settings.USAGE_ACCESS_SETTINGS";
    private static final String TAG = "PermissionHelper";
    private static final int DEVICE_NONE = 0;
    private static final int DEVICE_NO_PROMBLEM = 1;
    private static final int DEVICE_PROBLEM = 2;
    private static PermissionHelper sInstance = null;
    private CheckBase mPermsssionCheck;
    public static int sCurrentPermission;
    /**
     * Cached tri-state result for isProblemDevice: DEVICE_NONE until the first call computes it,
     * then DEVICE_PROBLEM or DEVICE_NO_PROMBLEM for the rest of the process.
     */
    private static int mIsProblemDevice = DEVICE_NONE;

    /**
     * Creates the shared instance on first use; the null check is repeated inside the class lock
     * so that two racing threads do not both run the constructor.
     */
    public static PermissionHelper getInstance() {
        if (sInstance == null) {
            synchronized (PermissionHelper.class) {
                if (sInstance == null) {
                    sInstance = new PermissionHelper();
                }
            }
        }
        return sInstance;
    }

    private static final String NOTI_ENABLED_LISTENERS = "enabled_notification_listeners";

    /**
     * Tests the lowercased manufacturer against each vendor in turn, and the first match wins. For
     * example "HUAWEI" becomes "huawei" and gets CheckHuawei, and a manufacturer containing "bbk"
     * gets CheckVivo. Every branch assigns mPermsssionCheck, and any unmatched manufacturer falls
     * back to CheckBase.
     */
    public PermissionHelper() {
        Context context = ApplicationContextInstance.getInstance().getContext();
        String roomManufacturer = Build.MANUFACTURER.toLowerCase(Locale.getDefault());
        // 华为
        if (roomManufacturer.contains("huawei")) {
            mPermsssionCheck = new CheckHuawei(context);
        }
        // oppo
        else if (roomManufacturer.contains("oppo")) {
            mPermsssionCheck = new CheckOppo(context);
        }
        // vivo
        else if (roomManufacturer.contains("vivo") || roomManufacturer.contains("bbk")) {
            mPermsssionCheck = new CheckVivo(context);
        }
        // 小米
        else if (roomManufacturer.contains("xiaomi")) {
            mPermsssionCheck = new CheckXiaomi(context);
        }
        // 魅族
        else if (roomManufacturer.contains("meizu")) {
            mPermsssionCheck = new CheckMeiZu(context);
        }
        // 其他
        else {
            mPermsssionCheck = new CheckBase(context);
        }
    }

    /**
     * Returns true for a null context or an empty or null rule list, and skips null rules. It
     * returns false at the first rule whose status is not 3. It passes 3 as the fallback, so a
     * type that checkPermissionStatus cannot judge counts as granted.
     */
    public static boolean checkPermission(Context context, List<PermissionRuleBean> requestPermissionRuleList) {
        if (context == null || requestPermissionRuleList == null || requestPermissionRuleList.size() == 0) {
            return true;
        }

        for (PermissionRuleBean i : requestPermissionRuleList) {
            if (i == null) {
                continue;
            }

            boolean permission = checkPermissionStatus(context, i.getType(), 3) == 3;
            if (!permission) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否全部都已经拥有权限
     */
    public static boolean checkPermission(Context context, int[] permissions) {
        if (context == null || permissions == null || permissions.length == 0) {
            return true;
        }

        // A type counts as missing only when its status is not 3 and isHavePermission, called with
        // 40 as its sdk_int argument, also reports that the vendor checker applies it; otherwise
        // the loop moves on.
        for (int i : permissions) {
            boolean permission = checkPermissionStatus(context, i, 3) == 3;
            boolean havepermission = isHavePermission(context, 40, i);
            if (!permission && havepermission) {
                return false;
            }
        }
        return true;
    }

    // 返回 3 表示已开启，2 表示未开启，无法判断时返回 falsePer
    public static int checkPermissionStatus(final Context context, final int permission, int falsePer) {
        switch (permission) {
            case 101:
                return checkDialerInsteadPermission(context) ? 3 : 2;
            case 100:
                return checkStartBgActivityPermission() ? 3 : 2;
            case 10:
                return checkAllowNotificationPermission(context) ? 3 : 2;
            case 1:
                return checkFloatWindowPermission(context) ? 3 : 2;
            case 11:
                return checkShortCutPermission() ? 3 : 2;
            case 12:
                return checkAccessibilityPermission(context) ? 3 : 2;
            case 13:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return checkOverlayWindowPermission(context) ? 3 : 2;
                }
                return falsePer;
            case 2:
                return checkNotificationPermission(context, "") ? 3 : 2;
            case 3:
                // Initializes the preference store with this context before the check, because
                // checkAutoStartPermission reads a stored flag from it.
                PreferencesUtils.getIns(context).init(context);
                return checkAutoStartPermission() ? 3 : 2;
            case 32:
                PreferencesUtils.getIns(context).init(context);
                return checkScreenLockOverlayPermission(context) ? 3 : 2;
            case 4:
                return checkUsageAccessEnable(context) ? 3 : 2;
            case 31:
                return checkWriteSettingPermission(context) ? 3 : 2;
            default:
                return falsePer;
        }
    }

    /**
     * True only on Android M or later when this app's package is the system default dialer; a
     * missing TelecomManager gives false.
     */
    public static boolean checkDialerInsteadPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (tm == null) {
                return false;
            }
            return context.getPackageName().equals(tm.getDefaultDialerPackage());
        }
        return false;
    }

    /**
     * A null context gives false, and below Android M the write-settings permission is treated as
     * granted.
     */
    public static boolean checkWriteSettingPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.System.canWrite(context);
    }

    // 是否开启了锁屏悬浮窗限制权限
    public static boolean checkScreenLockOverlayPermission(Context context) {
        // Compares the vendor checker's state for type 32 with AppOpsManager.MODE_ALLOWED, so any
        // other mode counts as not granted.
        PermissionHelper helper = getInstance();
        if (helper.mPermsssionCheck == null) {
            return false;
        }
        return helper.mPermsssionCheck.getPermissionState(32) == AppOpsManager.MODE_ALLOWED;
    }

    // 是否开启了允许后台弹出权限
    public static boolean checkStartBgActivityPermission() {
        PermissionHelper helper = getInstance();
        if (helper.mPermsssionCheck == null) {
            return false;
        }
        return helper.mPermsssionCheck.getPermissionState(100) == AppOpsManager.MODE_ALLOWED;
    }

    // 是否开启了通知权限
    public static boolean checkAllowNotificationPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // 是否开启了悬浮窗口权限
    public static boolean checkFloatWindowPermission(Context context) {
        return FloatWindowsPermissionHelper.isAlertWindowPermissionOn(context);
    }

    // 是否开启了快捷方式权限
    public static boolean checkShortCutPermission() {
        ShortcutPermissionHelper.MatchRomInfo matchRomInfo = ShortcutPermissionHelper.getInstance().matchSupportRom();
        return matchRomInfo != null && matchRomInfo.isAllowInstallShortCut();
    }

    // 是否开启了读取通知权限
    public static boolean checkNotificationPermission(Context context, String pkgName) {
        try {
            String packageName = context.getPackageName();
            String flat = Settings.Secure.getString(context.getContentResolver(), NOTI_ENABLED_LISTENERS);

            String finadlpkg = packageName;
            if (!TextUtils.isEmpty(pkgName)) {
                finadlpkg = pkgName;
            }
            return flat != null && flat.contains(finadlpkg);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 是否开启了自启动权限
    public static boolean checkAutoStartPermission() {
        // Granted if the vendor checker reports state 0 for type 4, which equals
        // AppOpsManager.MODE_ALLOWED, or if the stored "cm_permission_auto_start" flag is true,
        // whose default is false.
        boolean autoStartSetting = getInstance().permissionCheckIsOpen(4);
        return autoStartSetting || PreferencesUtils.getIns(ApplicationContextInstance.getInstance().getContext()).getBoolean("cm_permission_auto_start", false);
    }

    // 是否开启了桌面悬浮窗权限
    public static boolean checkOverlayWindowPermission(Context context) {
        // Below Android M every app may draw overlays, so this returns true there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean checkAccessibilityPermission(Context context) {
        return AccessibilityUtil.isAccessibilitySettingsOn(context);
    }

    public static boolean checkUsageAccessEnable(Context ctx) {
        return isAppUsagePermissionGranted(ctx);
    }

    /**
     * Delegates to the vendor checker, passing sdk_int and type through unchanged; false if no
     * checker exists.
     */
    public static boolean isHavePermission(Context context, int sdk_int, int type) {
        PermissionHelper helper = getInstance();
        if (helper.mPermsssionCheck == null) {
            return false;
        }
        return helper.mPermsssionCheck.isHavePermissionWithType(context, sdk_int, type);
    }

    /**
     * Only the first call reads Build.MODEL, and later calls return the cached answer. A device
     * counts as problematic if its lowercased model is one of the listed Sony M4 model codes or
     * contains "coolpad".
     */
    public static boolean isProblemDevice() {
        if (mIsProblemDevice != DEVICE_NONE) {
            return DEVICE_PROBLEM == mIsProblemDevice;
        }
        final boolean sonyM4 = isSonyM4();
        boolean isCoolpad = isCoolpad();
        mIsProblemDevice = sonyM4 || isCoolpad ? DEVICE_PROBLEM : DEVICE_NO_PROMBLEM;
        return DEVICE_PROBLEM == mIsProblemDevice;
    }

    private static final HashSet<String> sSonyM4List = new HashSet<>(Arrays.asList("e2303", "e2306", "e2353", "e2312", "e2333",
            "e2363"));

    private static boolean isSonyM4() {
        String model = Build.MODEL.toLowerCase();
        return sSonyM4List.contains(model);
    }

    private static boolean isCoolpad() {
        String model = Build.MODEL.toLowerCase();
        return model.contains("coolpad");
    }

    /**
     * Returns true below Lollipop, where this usage-access check is not applied, and false for a
     * null context. Problem devices are judged by whether a real usage-stats query returns data.
     * Other devices read the GET_USAGE_STATS app-op mode for this uid and package, and only
     * MODE_ALLOWED counts as granted.
     */
    public static boolean isAppUsagePermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        if (context == null) {
            return false;
        }
        if (isProblemDevice()) {
            // The query window runs from now minus SystemClock.uptimeMillis() up to now, which is
            // roughly since boot, but uptimeMillis excludes deep sleep, so the start can fall
            // after the real boot time.
            long ts = System.currentTimeMillis();
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts - SystemClock.uptimeMillis(),
                    ts);
            return stats != null && stats != Collections.EMPTY_LIST;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * True only when the vendor checker reports state 0, the value of AppOpsManager.MODE_ALLOWED.
     */
    public boolean permissionCheckIsOpen(int permissionType) {
        return mPermsssionCheck.getPermissionState(permissionType) == 0;
    }

    public int getPermissionState(int permissionType) {
           return mPermsssionCheck.getPermissionState(permissionType);
    }

    /**
     * Uses 2 as the fallback, so a type that checkPermissionStatus cannot judge counts as not
     * fixed. An empty request list gives true.
     */
    public static boolean isAllFixed(Context context, int packageUid) {
        List<Integer> permissions = getRequestPermissionList(context, packageUid);
        for (Integer i : permissions) {
            int state = PermissionHelper.checkPermissionStatus(context, i, 2);
            if (state == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any exception from initSetting is printed and ignored; the rule list is then used as it
     * stands, and a null list gives an empty result. The types keep the order of the rules.
     */
    public static List<Integer> getRequestPermissionList(Context context, int packageUid) {
        List<Integer> temper = new ArrayList<>();
        AccessibilitySetting ac = new AccessibilitySetting();
        try {
            ac.initSetting(packageUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ac.mRequestPermissionRuleList == null) {
            return new ArrayList<>();
        }
        for (PermissionRuleBean i : ac.mRequestPermissionRuleList) {
            temper.add(i.getType());
        }
        return temper;
    }

    /**
     * Returns the setting's own list object when present, and a new empty list when initSetting
     * left it null.
     */
    public static List<PermissionRuleBean> getRequestPermissionRuleList(Context context, int packageUid) {
        AccessibilitySetting ac = new AccessibilitySetting();
        try {
            ac.initSetting(packageUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ac.mRequestPermissionRuleList == null) {
            return new ArrayList<>();
        }
        return ac.mRequestPermissionRuleList;
    }

    /**
     * Returns the 1-based position of the first requested type whose status is not 3. With types
     * [10, 1, 4] where 10 is granted and 1 is not, the result is 2. If all are granted the result
     * equals the list size, and an empty list gives 0.
     */
    public static int getCurrentFixIndex(Context context, int packageUid) {
        int index = 0;
        List<Integer> permissions = getRequestPermissionList(context, packageUid);
        for (Integer i : permissions) {
            ++index;
            int state = PermissionHelper.checkPermissionStatus(context, i, 2);
            if (state == 3) {
                continue;
            } else {
                return index;
            }
        }
        return index;
    }

    /**
     * Manual fixing is needed when it is forced by the controller flag, on vivo devices, when no
     * rules exist, or when any rule has no actions. It returns false only if every rule carries a
     * non-empty action list.
     */
    public static boolean isNeedManulFix(Context context, int packageUid) {
        if (OneKeyPermissionController.forceManul) {
            return true;
        }
        if (DeviceUtils.isVivo()) {
            return true;
        }
        List<PermissionRuleBean> beanList = getRequestPermissionRuleList(context, packageUid);
        if (beanList == null || beanList.isEmpty()) {
            return true;
        }
        for (PermissionRuleBean bean : beanList) {
            List<?> actionList = bean.getActionBeanList();
            if (actionList == null || actionList.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void gotoDefaultPermissionGuide() {
    }
}
