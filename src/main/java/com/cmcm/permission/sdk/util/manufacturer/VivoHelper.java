/*
 * Queries vivo and iQOO security-app content providers, system properties and the package manager
 * to report this app's float-window, shortcut, background-start, lock-screen and auto-start
 * permission states, and builds intents that open the matching settings screens. Each provider
 * check opens a cursor scanned or filtered by this app's package name, then either reads a mode or
 * state column where 0 means allowed or only tests that a cursor came back, and closes the cursor
 * in a finally block. The iqoo.secure version checks all read its versionCode through
 * getVersionCode and require isFuntouchOS first. getAutoSetupJumpIntent picks its target activity
 * from those checks and confirms it resolves through isIntentAvailable. All members are static and
 * share no mutable state.
 */
package com.cmcm.permission.sdk.util.manufacturer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.permission.sdk.rom.RomInfoManager;
import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.LogUtils;
import com.cmcm.permission.sdk.util.SystemProperties;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class VivoHelper {
    // 0-允许， 1-拒绝， 2-总是询问， 3-未定义
    public static final int PERMISSION_ALLOWED = 0;
    public static final int PERMISSION_ALWAYS_DISABLE = 1;
    public static final int PERMISSION_ALWAYS_ASK = 2;
    public static final int PERMISSION_UNDEFINED = 3;
    /**
     * Table read by isAllowFloatWindow; checkFloatWindow queries the same table as its second
     * source, reading the "currentlmode" column.
     */
    public static final String QUERY_FLOAT_WINDOW_PERMISSION_STATE_URI = "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp";
    /**
     * Launcher favorites table whose rows carry an "intent" string and a "shortcutPermission" int;
     * queryInstallShortCutPermissionState scans every row of it.
     */
    public static final String QUERY_INSTALL_SHORTCUT_PERMISSION_STATE_URI = "content://com.bbk.launcher2.settings/favorites?notify=false";
    /**
     * Compared with RomInfoManager's matched ROM id in getRightAutoSetupIntent; only this id
     * causes the intent to be replaced.
     */
    public static final int ROM_ID_OLD_OPPO_ROM = 20;

    /**
     * FunTouchOS 2.5 以上需要申请悬浮窗权限
     */
    public static boolean isVivoNeedApplyFloatWindowPermission() {
        return isAboveFunTouchOSV2_5();
    }

    /**
     * Delegates entirely to DeviceUtils, so the version threshold lives there.
     */
    public static boolean isAboveFunTouchOSV2_5() {
        return DeviceUtils.isAboveFunTouchOSV2_5();
    }

    /**
     * Returns true as soon as any row whose "pkgname" equals this package has mode
     * PERMISSION_ALLOWED; matching rows with other modes do not stop the scan, and no match, a
     * null cursor or any exception gives false.
     */
    public static boolean isAllowFloatWindow(Context context) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse(QUERY_FLOAT_WINDOW_PERMISSION_STATE_URI);
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                // The cursor is walked by hand with moveToFirst and isAfterLast, so an empty
                // cursor skips the loop and falls through to false.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String pkgName = cursor.getString(cursor.getColumnIndex("pkgname"));
                    int currentMode = cursor.getInt(cursor.getColumnIndex("currentlmode"));
                    if (!TextUtils.isEmpty(pkgName) && pkgName.compareTo(context.getPackageName()) == 0) {
                        if (currentMode == PERMISSION_ALLOWED) {
                            return true;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 判断vivo悬浮窗权限是否开启。查询到的值为1时表示无权限
     *
     * @param context 上下文
     * @return 是否有权限
     */
    public static boolean checkFloatWindow(Context context) {
        // Two providers are tried in order; fieldsVersion[i] names the mode column for
        // uri_sdk_high[i], so the two arrays must stay the same length and aligned.
        Uri[] uri_sdk_high = {Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps"),
                Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp")};
        String[] fieldsVersion = {"currentmode", "currentlmode"};

        Cursor cursor = null;

        for (int i = 0; i < uri_sdk_high.length; i++) {
            try {
                // The selection filters rows to this package, so only the first returned row is
                // inspected per provider.
                cursor = context.getContentResolver().query(uri_sdk_high[i], null,
                        "pkgname=?", new String[]{context.getPackageName()}, null);

                // A missing or empty provider is skipped rather than treated as a denial; the
                // finally block still closes a non-null empty cursor before the next iteration.
                if (cursor == null || cursor.getCount() == 0) {
                    continue;
                } else if (cursor.moveToNext()) {
                    int mode_state = cursor.getInt(cursor.getColumnIndex(fieldsVersion[i]));
                    // Only the value 1 counts as denied; 0, 2 or any other mode lets the loop go
                    // on to the next provider.
                    if (mode_state == 1) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from either provider ends the check as denied.
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Reached when neither provider reported a 1, including when both returned nothing, so an
        // unreadable setting is reported as allowed.
        return true;
    }

    public static boolean isAllowInstallShortCut(Context context) {
        // PERMISSION_UNDEFINED, PERMISSION_ALWAYS_ASK and PERMISSION_ALWAYS_DISABLE all map to
        // false here.
        return queryInstallShortCutPermissionState(context) == PERMISSION_ALLOWED;
    }

    /**
     * 查询vivo launcher中本应用创建桌面快捷方式的权限状态
     *
     * @param context 上下文
     * @return 0-允许， 1-拒绝， 2-总是询问， 3-未定义
     */
    public static int queryInstallShortCutPermissionState(Context context) {

        // Stays PERMISSION_UNDEFINED if no row's intent starts with this package name, the cursor
        // is null or the query throws.
        int permission = PERMISSION_UNDEFINED;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse(QUERY_INSTALL_SHORTCUT_PERMISSION_STATE_URI);
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String intent = cursor.getString(cursor.getColumnIndex("intent"));
                    int shortcutPermission = cursor.getInt(cursor.getColumnIndex("shortcutPermission"));
                    // Matching is a prefix test on the stored intent string, so several shortcut
                    // rows can match; without an allowed one the last matching row's value wins.
                    if (!TextUtils.isEmpty(intent) && intent.startsWith(context.getPackageName())) {
                        // Only the low four bits hold the state; for example shortcutPermission
                        // 0x12 gives 2, PERMISSION_ALWAYS_ASK.
                        permission = shortcutPermission & 0xF;
                    }
                    // Stops at the first allowed match so a later matching row cannot overwrite
                    // it.
                    if (permission == PERMISSION_ALLOWED) {
                        break;
                    }

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return permission;
    }

    public static boolean isVivoFullScreenDevice() {
        //vivo X21UD A
        //TODO 现在比较暴力的做法是写死 机型
        return TextUtils.equals("vivo X21UD A", Build.MODEL);
    }

    /**
     * Takes the second "_"-separated piece of the display id and parses it as a float; a value
     * whose second piece is "3.1" yields 3.1f, while a missing piece or non-numeric text leaves
     * 0.0f.
     */
    public static float getOsVersion() {
        float version = 0.0f;
        try {
            // Reads through the SystemProperties helper, not through getSystemProperty below,
            // though both read the same key.
            String strVersion = SystemProperties.get("ro.vivo.os.build.display.id", "unkonw");
            LogUtils.e("vivo", "version = " + strVersion);
            version = Float.parseFloat(strVersion.split("_")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 系统版本3.1及以上的vivo机型需要后台弹出权限
     */
    public static boolean isNeedBackpopPermission() {
        LogUtils.e("Vivo", "os version = " + getOsVersion());
        // getOsVersion is called twice, once for the log and once for the comparison; a failed
        // read gives 0.0f and therefore false.
        return getOsVersion() >= 3.1f;
    }

    /**
     * 获取自动启动设置页面的跳转intent
     *
     * @param context 上下文
     * @return intent
     */
    public static Intent getAutoSetupJumpIntent(Context context) {
        Intent intent = new Intent();
        // Tries up to three activities in turn, moving on each time the previous one does not
        // resolve; the last fallback also passes this package name as the "packagename" extra.
        if (isIqooSecure4or5(context)) { // iqooSecure 4.0, 5.0
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity");
            if (!isIntentAvailable(context, intent)) {
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                if (!isIntentAvailable(context, intent)) {
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                    intent.putExtra("packagename", context.getPackageName());
                }
            }
        } else if (isIqooSecure2(context)) {    // iqooSecure 2.0
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity");
        } else {
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
        }

        // The final candidate is checked again, so callers get null rather than an intent that
        // would fail to start.
        return isIntentAvailable(context, intent) ? intent : null;
    }

    /**
     * Returns the given intent unchanged unless the context is non-null, the matched ROM id equals
     * ROM_ID_OLD_OPPO_ROM and the intent is non-null; only then is it replaced by
     * getAutoSetupJumpIntent, which may itself be null.
     */
    public static Intent getRightAutoSetupIntent(Context context, Intent intent) {
        if (context == null)
            return intent;
        if (RomInfoManager.getInstance(context).getMatchedRomId(false) != ROM_ID_OLD_OPPO_ROM)
            return intent;
        if (intent == null)
            return intent;
        return getAutoSetupJumpIntent(context);
    }

    public static boolean isIqooSecure4or5(Context context) {
        return isIqooSecure4(context) || isIqooSecure5(context);
    }

    public static boolean isIqooSecure4(Context context) {
        if (!isFuntouchOS()) {
            return false;
        }
        // 根据版本号位数判断大版本
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 100000) {
            return 400000 <= versionCode && versionCode < 500000;
        } else if (versionCode >= 10000) {
            return 40000 <= versionCode && versionCode < 50000;
        } else if (versionCode >= 1000) {
            return 4000 <= versionCode && versionCode < 5000;
        } else if (versionCode >= 100) {
            return 400 <= versionCode && versionCode < 500;
        }

        return false;
    }

    public static boolean isIqooSecure5(Context context) {
        if (!isFuntouchOS()) {
            return false;
        }
        // 根据版本号位数判断大版本
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 100000) {
            return 500000 <= versionCode && versionCode < 600000;
        } else if (versionCode >= 10000) {
            return 50000 <= versionCode && versionCode < 60000;
        } else if (versionCode >= 1000) {
            return 5000 <= versionCode && versionCode < 6000;
        } else if (versionCode >= 100) {
            return 500 <= versionCode && versionCode < 600;
        }

        return false;
    }

    public static boolean isIqooSecure3or4(Context context) {
        if (!isFuntouchOS()) {
            return false;
        }
        // 根据版本号位数判断大版本
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 100000) {
            return 300000 <= versionCode && versionCode < 500000;
        } else if (versionCode >= 10000) {
            return 30000 <= versionCode && versionCode < 50000;
        } else if (versionCode >= 1000) {
            return 3000 <= versionCode && versionCode < 5000;
        } else if (versionCode >= 100) {
            return 300 <= versionCode && versionCode < 500;
        }

        return false;
    }

    public static boolean isIqooSecure2or3or4(Context context) {
        if (!isFuntouchOS()) {
            return false;
        }

        // 根据版本号位数判断大版本
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 100000) {
            return 200000 <= versionCode && versionCode < 500000;
        } else if (versionCode >= 10000) {
            return 20000 <= versionCode && versionCode < 50000;
        } else if (versionCode >= 1000) {
            return 2000 <= versionCode && versionCode < 5000;
        } else if (versionCode >= 100) {
            return 200 <= versionCode && versionCode < 500;
        }

        return false;
    }

    public static boolean isIqooSecure2or3(Context context) {
        if (!isFuntouchOS()) {
            return false;
        }

        // 根据版本号位数判断大版本
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 1000) {
            return 2000 <= versionCode && versionCode < 4000;
        } else if (versionCode >= 100) {
            return 200 <= versionCode && versionCode < 400;
        }

        return false;
    }

    public static boolean isIqooSecure3(Context context) {
        if (!isFuntouchOS()) {
            return false;
        }

        // No digit-count bucketing: 3500 returns true while 350 or 35000 return false.
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        return 3000 <= versionCode && versionCode < 4000;
    }

    public static boolean isIqooSecure2(Context context) {
        if (!isFuntouchOS()) {
            return false;
        }

        // 根据版本号位数判断大版本
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 1000) {
            return 2000 <= versionCode && versionCode < 3000;
        } else if (versionCode >= 100) {
            return 200 <= versionCode && versionCode < 300;
        }

        return false;
    }

    /**
     * Returns null when the vivo power-management activity does not resolve on this device.
     */
    public static Intent getHighPowerSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
        return isIntentAvailable(context, intent) ? intent : null;
    }

    private static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the result to activities that accept the default category, the
        // ones a plain startActivity would reach.
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Any failure, including a package that is not installed, yields -1, which every isIqooSecure
     * check treats as false.
     */
    public static int getVersionCode(Context context, String pkgName) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
            return pi.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 是否是vivo Funtouch OS
     *
     * @return true:  是； false：不是
     */
    public static boolean isFuntouchOS() {
        String flag = getFuntouchOSFlag();
        // The match is case-insensitive, so any display id containing "funtouch" in any case
        // counts; an empty or missing property gives false.
        return !TextUtils.isEmpty(flag) && flag.toLowerCase().contains("funtouch");
    }

    /**
     * 获取vivo Funtouch OS标识。获取之后需要判断是否包含“funtouch”字样。
     *
     * @return 例如PD1608_A_1.6.4。没有找到时返回""。
     */
    private static String getFuntouchOSFlag() {
        return getSystemProperty("ro.vivo.os.build.display.id", "");
    }

    /**
     * Calls the static SystemProperties.get(String, String) by reflection; the receiver passed to
     * invoke is ignored for a static method. Any of the caught reflection failures returns
     * defaultValue.
     */
    private static String getSystemProperty(String property, String defaultValue) {
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            return (String) method.invoke(clz, property, defaultValue);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
        }
        return defaultValue;
    }

    /**
     * 检测后台启动弹出页面权限
     *
     * @param context 上下文
     * @return true:开启 false:关闭
     */
    public static boolean checkStartBgActivityPermission(Context context) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity"); //查询路径
            cursor = contentResolver.query(uri, new String[]{"currentstate"}, "pkgname=?", new String[]{context.getPackageName()}, null);
            cursor.moveToFirst(); //游标移动到第一项

            if (cursor != null && cursor.getCount() > 0) {
                int state = cursor.getInt(0); //currentstate字段在第0列
                return state == 0; // 0：允许， 1：禁止
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 检测锁屏显示权限
     *
     * @param context 上下文
     * @return true:开启 false:关闭
     */
    public static boolean checkLockedScreenDisplayPermission(Context context) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action"); //查询路径
            cursor = contentResolver.query(uri, new String[]{"currentstate"}, "pkgname=?", new String[]{context.getPackageName()}, null);
            if (cursor == null) {
                //备用查询路径
                Uri iqooUri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/control_locked_screen_action"); //查询路径
                cursor = contentResolver.query(iqooUri, new String[]{"currentstate"}, "pkgname=?", new String[]{context.getPackageName()}, null);
            }
            cursor.moveToFirst(); //游标移动到第一项

            // An empty cursor from whichever provider answered means the state is unknown and is
            // reported as off.
            if (cursor != null && cursor.getCount() > 0) {
                int state = cursor.getInt(0); //currentstate字段在第0列
                return state == 0; // 0：允许， 1：禁止
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Reports only whether either provider answers the query with a cursor, without reading
     * currentstate, so a denied state still returns true.
     */
    public static boolean isHaveScreenLockedDisplayPermission(Context context) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action"); //查询路径
            cursor = contentResolver.query(uri, new String[]{"currentstate"}, "pkgname=?", new String[]{context.getPackageName()}, null);
            if (cursor == null) {
                //备用查询路径
                Uri iqooUri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/control_locked_screen_action"); //查询路径
                cursor = contentResolver.query(iqooUri, new String[]{"currentstate"}, "pkgname=?", new String[]{context.getPackageName()}, null);
            }
            // Returning inside try still runs the finally block, which closes the cursor before
            // the result reaches the caller.
            return cursor != null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 判断是否能查询到后台弹出页面权限
     * false: 查询不到
     * true: 能查询到
     */
    public static boolean isHaveStartBgActivityPermission(Context context) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity"); //查询路径
            cursor = contentResolver.query(uri, new String[]{"currentstate"}, "pkgname=?", new String[]{context.getPackageName()}, null);
            cursor.moveToFirst(); //游标移动到第一项

            if (cursor != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
       return false;
    }

    /**
     * Reads currentstate from the permission-manager provider and falls back to the iqoo.secure
     * list only when that query gives no cursor; 0 in column 0 means allowed.
     */
    public static boolean checkAutoStartPermission(Context context, boolean check5_2) {
        Cursor cursor = null;
        try {
            Uri uri = null;
            uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/bg_start_up_apps");
            String[] VIVO_5_2_PROJECTION = {"currentstate"};
            cursor = context.getContentResolver().query(uri, VIVO_5_2_PROJECTION, "pkgname=?", new String[]{context.getPackageName()}, null);
            if (cursor == null) {
                uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/forbidbgstartappslist");
                // The fallback query has no projection, so column 0 read below is whatever column
                // the provider lists first.
                cursor = context.getContentResolver().query(uri, null, "pkgname=?", new String[]{context.getPackageName()}, null);
                // With check5_2 set, a missing or empty fallback result is treated as denied
                // instead of reaching the default true below.
                if (check5_2 && (cursor == null || cursor.getCount() == 0)) {
                    return false;
                }
            }
            // An empty cursor from the first provider skips the fallback and check5_2 entirely, so
            // it lands in the else branch.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int currStates = cursor.getInt(0);
                return currStates == 0;
            } else {
                // No row for this package, with check5_2 off or from the first provider, is
                // treated as allowed.
                return true;
            }
        } catch (Exception ex) {
            // Any exception reports the permission as off.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
