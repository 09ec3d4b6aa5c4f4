/*
 * Identifies vendor ROMs, brands and single device models from android.os.Build fields and ro.*
 * system properties, and checks whether this app's floating (system alert) window permission is
 * turned off. Properties are read either through the package's SystemProperties helper or through
 * reflective calls to android.os.SystemProperties.get, which return the given default when the
 * call fails. The permission checks first gate on a ROM test, then either test a bit in the app's
 * ApplicationInfo flags or call AppOpsManager.checkOp by reflection; caught failures give false.
 * All members are static.
 */
package com.cmcm.permission.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PhoneModelUtils {
    /**
     * isAlertWindowCloseByMIUI picks this mask or the next one by SDK level: this one below 19,
     * the other from 19 up.
     */
    private static final int FLAG_SHOW_FLOATING_WINDOW = 134217728;
    private static final int FLAG_SHOW_FLOATING_WINDOW_GT_V19 = 33554432;
    private static final String TYPE = "guide_type";
    /**
     * App-op code passed to checkOp by invokeCheckOpMethod; isAlertWindowOpenByHUAWEISDK24 passes
     * the same value as a literal.
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;
    /**
     * Reference incremental build for isAddWindowManagerOnMIUIV5, compared segment by segment
     * after splitting on dots.
     */
    private static final String AddWindowManagerVer = "3.3.29";
    /**
     * Matched against Build.MODEL by exact, case-sensitive equality in
     * isSpecialFloatWindowPermissionModel.
     */
    private static List<String> sSpecialFloatWindowPermissionModelList = new ArrayList<>();
    /**
     * 特殊机型包名白名单列表，包括厂商与手机型号(android.os.Build.MANUFACTURER:android.os.Build.MODEL)，其格式为
     * 厂商名：型号名
     */
    private static final String[] PhoneModePkgS = {
            "Xiaomi:MI 3",//小米3
            "Xiaomi:MI 3W",
            "samsung:SM-G9250"
    };

    //检查是否是oppo v1.4系统
    public static boolean isOPPOV1_4() {
        String opporomversion = SystemProperties.get("ro.build.version.opporom");
        // The manufacturer must be exactly "OPPO", and indexOf is case-sensitive, so only an
        // uppercase "V1.4" anywhere in the property matches.
        boolean ispos = ((Build.MANUFACTURER.equals("OPPO")) && (opporomversion.indexOf("V1.4") >= 0));
        return ispos;
    }


    // 判断机型是否在特殊悬浮窗权限机型列表中
    public static boolean isSpecialFloatWindowPermissionModel() {
        return sSpecialFloatWindowPermissionModelList.contains(Build.MODEL);
    }

    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND);
    }

    //检查是否是MIUI或小米设备
    public static boolean isMiuiNew() {
        if (isMiui() == true) {
            return true;
        }
        String manufacturer = Build.MANUFACTURER;
        // Reached only when isMiui found no marker, so a Xiaomi manufacturer in any letter case
        // still counts.
        return manufacturer != null && manufacturer.equalsIgnoreCase("Xiaomi") ? true : false;
    }

    //检查是否是MIUI
    public static boolean isMiui() {
        // The markers are checked in order, and the first hit returns true: "MIUI" in DISPLAY in
        // any case, "MI-ONE" in MODEL, then "mione" in DEVICE or PRODUCT, all case-sensitive
        // except the first.
        if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("MIUI")) {
            return true;
        }
        if (Build.MODEL != null) {
            if (Build.MODEL.contains("MI-ONE")) {
                return true;
            }
        }
        if (Build.DEVICE != null) {
            if (Build.DEVICE.contains("mione")) {
                return true;
            }
        }
        if (Build.PRODUCT != null) {
            if (Build.PRODUCT.contains("mione")) {
                return true;
            }
        }
        return false;
    }

    //检查乐视x620
    public static boolean isLeX620() {
        return "Le X620".equals(Build.MODEL);
    }

    //是否是asus设备
    public static boolean isAsus() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model) && model.contains("ASUS_")) {
            return true;
        }
        model = Build.DEVICE;
        if (!TextUtils.isEmpty(model) && model.contains("ASUS_")) {
            return true;
        }
        return false;
    }

    /**
     * 通过反射调用 AppOpsManager.checkOp 判断悬浮窗权限是否被关闭
     */
    private static boolean invokeCheckOpMethod(Context context, int uid, String pkgName) {
        // Starts false, so any reflective failure caught below reports the window as open.
        boolean isClose = false;
        try {
            Class<?> clazz = Class.forName("android.content.Context");
            Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
            field.setAccessible(true);
            // APP_OPS_SERVICE is static, so the argument to get is ignored; a non-String value
            // ends the check with false.
            Object obj = field.get(clazz);
            if (!(obj instanceof String)) {
                return isClose;
            }
            String str = (String) obj;
            // 得到 APP_OPS_SERVICE 对象
            obj = clazz.getMethod("getSystemService", String.class).invoke(context, str);
            // 得到 AppOpsManager 类
            clazz = Class.forName("android.app.AppOpsManager");
            // 得到 MODE_ALLOWED 的值
            Field fieldMode = clazz.getDeclaredField("MODE_ALLOWED");
            fieldMode.setAccessible(true);
            int mode = fieldMode.getInt(clazz);
            // 得到 checkOp 方法
            java.lang.reflect.Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
            // checkOp is called with the app-op code, the app's uid and its package name on the
            // manager returned by getSystemService.
            Object result = method.invoke(obj, OP_SYSTEM_ALERT_WINDOW, uid, pkgName);

            // The result is compared with MODE_ALLOWED read from AppOpsManager itself rather than
            // a literal, so any other mode counts as closed.
            int r = ((Integer) result).intValue();
            // 得到 API 调用后的结果值.
            // 如果 MODE_ALLOWED 那么该 App 的 "Alert Window" 处于打开状态，反之处于关闭状态
            isClose = (r != mode);
        } catch (Exception ex) {
        }
        return isClose;
    }


    public static boolean isAlertWindowCloseByMIUI(Context context) {
        // Only devices passing isMiui or isMiuiV5 are checked; every other device gets false.
        if (PhoneModelUtils.isMiui() || PhoneModelUtils.isMiuiV5()) {
            Context mContext = context.getApplicationContext();
            String pkgName = mContext.getPackageName();
            try {
                PackageManager pm = mContext.getPackageManager();
                PackageInfo info = pm.getPackageInfo(pkgName, 0);
                int uid = info.applicationInfo.uid;
                // MIUI V6 or V7 with a new enough build goes through AppOps; all other cases test
                // a flag bit in ApplicationInfo.flags.
                if (!PhoneModelUtils.isSingleMiuiV6or7()) {
                    int flag = 0;
                    if (Build.VERSION.SDK_INT >= 19) {
                        flag = FLAG_SHOW_FLOATING_WINDOW_GT_V19;
                    } else {
                        flag = FLAG_SHOW_FLOATING_WINDOW;
                    }
                    // The window counts as closed when the chosen bit is clear in the app's flags.
                    return (info.applicationInfo.flags & flag) == 0;
                } else {
                    return invokeCheckOpMethod(mContext, uid, pkgName);
                }
            } catch (PackageManager.NameNotFoundException nfe) {
            }
        }
        return false;
    }

    public static boolean isAlertWindowCloseByHUAWEI(Context context) {
        // Only devices passing isEMUI are checked, always through AppOps with the uid from the
        // app's own package info.
        if (isEMUI()) {
            Context mContext = context.getApplicationContext();
            String pkgName = mContext.getPackageName();
            try {
                PackageManager pm = mContext.getPackageManager();
                PackageInfo info = pm.getPackageInfo(pkgName, 0);
                int uid = info.applicationInfo.uid;
                return invokeCheckOpMethod(mContext, uid, pkgName);
            } catch (PackageManager.NameNotFoundException nfe) {
            }
        }
        return false;
    }

    public static boolean isAlertWindowOpenByHUAWEISDK24(Context context) {
        boolean result = false;
        try {
            // Unlike invokeCheckOpMethod, this asks for the "appops" service by name and passes
            // Binder.getCallingUid() as the uid.
            Object appOpsService = context.getSystemService("appops");
            if (appOpsService == null) {
                return false;
            }
            Class<?> appOpsClass = appOpsService.getClass();
            Class[] paramTypes = new Class[]{Integer.TYPE, Integer.TYPE, String.class};
            Method checkOpMethod = appOpsClass.getMethod("checkOp", paramTypes);
            if (checkOpMethod == null) {
                return false;
            }
            // 调用 checkOp 方法
            Object[] args = new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()};
            Object mode = checkOpMethod.invoke(appOpsService, args);
            // Open only when checkOp returns 0, the platform's MODE_ALLOWED value; any exception
            // leaves the result false.
            result = ((Integer) mode).intValue() == 0;
        } catch (Exception e) {
        }
        return result;
    }


    public static boolean isColorOS2() {
        String opProp = SystemProperties.get("ro.build.version.opporom", "unkonw");
        String brand = Build.BRAND;
        final String BRAND_OPPO = "oppo";
        // Both checks ignore case: the brand must equal "oppo" and the ROM property must start
        // with "v2".
        return (opProp != null && brand != null) && brand.toLowerCase().equalsIgnoreCase(BRAND_OPPO) && opProp.toLowerCase().startsWith("v2");
    }

    public static boolean isEMUI() {
        // True if any of the six property or display checks below passes.
        return isEMUI2() || isEMUI2_3() || isEMUI3() || isEMUI3_1() || isEMUI4x() || isEMUI5();
    }


    public static boolean isEMUI2() {
        //ro.build.version.emui=EmotionUI_2.3
        if (SystemProperties.get("ro.build.version.emui", "unkonw").equalsIgnoreCase("EmotionUI_2.3")) {
            return true;
        } else if (Build.DISPLAY.contains("EMUI2.3")) {
            // Reached only when the property differs: the display must contain "EMUI2.3" and the
            // brand must be "Huawei" in any case.
            return "Huawei".equalsIgnoreCase(Build.BRAND);
        }
        return false;
    }

    public static boolean isEMUI2_3() {
        if (Build.DISPLAY.contains("EMUI2.3")) {
            return "Huawei".equalsIgnoreCase(Build.BRAND);
        }
        return false;
    }


    /**
     * A prefix test, so "EmotionUI_3.1" satisfies both this and isEMUI3_1.
     */
    public static boolean isEMUI3() {
        //ro.build.version.emui=EmotionUI_3
        if (SystemProperties.get("ro.build.version.emui", "unkonw").startsWith("EmotionUI_3")) {
            return true;
        }
        return false;
    }


    public static boolean isEMUI3_1() {
        //ro.build.version.emui=EmotionUI_3.1
        if (SystemProperties.get("ro.build.version.emui", "unkonw").equalsIgnoreCase("EmotionUI_3.1")) {
            return true;
        }
        return false;
    }

    public static boolean isEMUI4x() {
        if (SystemProperties.get("ro.build.version.emui", "unkonw").startsWith("EmotionUI_4")) {
            return true;
        }
        return false;
    }

    /**
     * Only 5.0 values match: "EmotionUI_5.0.3" passes, while a value starting "EmotionUI_5.1" does
     * not.
     */
    public static boolean isEMUI5() {
        //ro.build.version.emui=EmotionUI_5.0.3
        if (SystemProperties.get("ro.build.version.emui", "unkonw").startsWith("EmotionUI_5.0")) {
            return true;
        }
        return false;
    }

    public static boolean isMIUI() {
        // Uses the reflective get with a null default, so a missing property or a failed lookup is
        // empty and gives false.
        return !TextUtils.isEmpty(get("ro.miui.ui.version.name", null));
    }

    //检查是否是miuiv5
    public static boolean isMiuiV5() {
        String mMiuiUiVer = SystemProperties.get("ro.miui.ui.version.name", "unkonw");
        // Version names V5, V6 and V7 in any case also need the incremental build check to pass.
        if (mMiuiUiVer.equalsIgnoreCase("V5") || mMiuiUiVer.equalsIgnoreCase("V6") || mMiuiUiVer.equalsIgnoreCase("V7")) {
            return isAddWindowManagerOnMIUIV5();
        }
        return false;
    }

    public static boolean isMiuiV9() {
        if (SystemProperties.get("ro.miui.ui.version.name", "unkonw").equalsIgnoreCase("V9")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMiuiV8() {
        if (SystemProperties.get("ro.miui.ui.version.name", "unkonw").equalsIgnoreCase("V8")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNexus() {
        if ((Build.MODEL != null) && (Build.MODEL.contains("Nexus"))) {
            return true;
        } else {
            return false;
        }
    }

    //is flyme4
    public static boolean isFlyme4X() {
        //Flyme OS 4.x.x
        return Build.DISPLAY.matches("Flyme OS 4.\\d{1,2}.\\d{1,2}.*");
    }

    //is flyme5
    public static boolean isFlyme5X() {
        //Flyme OS 5.x.x / Flyme 5.x.x
        String display = Build.DISPLAY;
        return (display.matches("Flyme OS 5.\\d{1,2}.\\d{1,2}.*") || display.matches("Flyme 5.\\d{1,2}.\\d{1,2}.*"));
    }


    //is flyme6
    public static boolean isFlyme6X() {
        //Flyme 6.x.x
        String display = Build.DISPLAY;
        return (display.matches("Flyme 6.\\d{1,2}.\\d{1,2}.*"));
    }

    //check funtouch os2
    public static boolean isFuntouchOS2() {
        final String FUNTOUCH_OS_FLAG = getFuntouchOSFlag();
        // 为空代表不是 FuntouchOS 系统
        if (TextUtils.isEmpty(FUNTOUCH_OS_FLAG)) {
            return false;
        }
        // The flag is lowercased before the test, so "OS_2" in any case matches, as does "os_2.5".
        return !TextUtils.isEmpty(FUNTOUCH_OS_FLAG) && FUNTOUCH_OS_FLAG.toLowerCase().contains("os_2");
    }

    //check funtouch os3
    public static boolean isFuntouchOS3() {
        final String FUNTOUCH_OS_FLAG = getFuntouchOSFlag();
        if (TextUtils.isEmpty(FUNTOUCH_OS_FLAG)) {
            return false;
        }
        return !TextUtils.isEmpty(FUNTOUCH_OS_FLAG) && FUNTOUCH_OS_FLAG.toLowerCase().contains("os_3");
    }

    public static boolean isFuntouchOS2_5Above() {
        final String FUNTOUCH_OS_FLAG = getFuntouchOSFlag();
        if (TextUtils.isEmpty(FUNTOUCH_OS_FLAG)) {
            return false;
        }
        // "os_2.5" also covers "os_2.5.1"; e.g. a flag ending "OS_3.0" is lowercased and passes
        // through "os_3.".
        return !TextUtils.isEmpty(FUNTOUCH_OS_FLAG) && (FUNTOUCH_OS_FLAG.toLowerCase().contains("os_2.6")
                || FUNTOUCH_OS_FLAG.toLowerCase().contains("os_2.5.1")
                || FUNTOUCH_OS_FLAG.toLowerCase().contains("os_2.5")
                || FUNTOUCH_OS_FLAG.toLowerCase().contains("os_3.")
                || FUNTOUCH_OS_FLAG.toLowerCase().contains("os_4."));
    }

    public static String getFuntouchOSFlag() {
        // Empty default, so a missing property or failed lookup makes every Funtouch check return
        // false.
        return getSystemProperty("ro.vivo.os.build.display.id", "");
    }

    //判断是否是 FuntouchOS 2.x 且低于 2.5 的系统
    public static boolean isFuntouchOS2_0To2_5() {
        // e.g. a flag holding "os_2.0" contains "os_2" but none of the 2.5-and-above markers, so
        // this returns true; "os_2.5" returns false.
        return isFuntouchOS2() && !isFuntouchOS2_5Above();
    }

    public static boolean isOppo1_4_0() {
        String opporomversion = SystemProperties.get("ro.build.version.opporom", "");
        return opporomversion.toLowerCase().startsWith("v1.4.0");
    }

    public static boolean isOppo2() {
        String opporomversion = SystemProperties.get("ro.build.version.opporom", "");
        return opporomversion.toLowerCase().startsWith("v2");
    }

    public static boolean isOppo3_0AndAbove() {
        String opporomversion = SystemProperties.get("ro.build.version.opporom", "");
        //这里只判断是否以 v3 开头
        return opporomversion.toLowerCase().startsWith("v3");
    }

    public static boolean isSAMSUNG() {
        String brand = Build.BRAND;
        // Case-sensitive, so the brand must contain lowercase "samsung".
        return (brand != null) && (brand.contains("samsung"));
    }

    /**
     * Reflective read of android.os.SystemProperties.get(key, default); any exception returns
     * defaultValue unchanged.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored.
            String value = (String) method.invoke(spClz, key, defaultValue);
            return value;
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static boolean isSingleMiuiV6or7() {
        // 是否在MIUI v6和MIUIV7添加了WindowManager，如果为true则可以判断MIUIV6和MIUIV7的悬浮窗权限，否则无法判断
        String mMiuiUiVer = SystemProperties.get("ro.miui.ui.version.name", "unkonw");
        if (mMiuiUiVer.equalsIgnoreCase("V6") || mMiuiUiVer.equalsIgnoreCase("V7")) {
            // Same build gate as isMiuiV5, but restricted to V6 and V7, which decides whether
            // isAlertWindowCloseByMIUI uses AppOps.
            return isAddWindowManagerOnMIUIV5();
        }
        return false;
    }

    private static boolean isAddWindowManagerOnMIUIV5() {
        try {
            String Releasemiui = SystemProperties.get("ro.build.version.incremental", "unkonw");
            if (TextUtils.isEmpty(Releasemiui)) {
                return false;
            }
            // Builds with no letters are compared numerically against AddWindowManagerVer; those
            // with letters take the prefix branch.
            if (hasLetterInStr(Releasemiui) == false) {
                String[] sV1 = Releasemiui.split("\\.");
                String[] sV2 = AddWindowManagerVer.split("\\.");
                int V11 = sV1.length;
                int V22 = sV2.length;
                // Only as many segments as the shorter array are compared, so "3.3" against
                // "3.3.29" compares two equal segments and ends true.
                int ret = (V11 > V22) ? V22 : V11;
                // The first differing numeric segment decides: "3.4.1" gives true at 4 > 3,
                // "3.2.5" gives false at 2 < 3; empty or non-digit segments are skipped.
                for (int index = 0; index < ret; index++) {
                    // 当前版本号与参考版本号中其中一个为空或不是纯数字则跳过
                    if (TextUtils.isEmpty(sV1[index])) {
                        continue;
                    }
                    if (TextUtils.isDigitsOnly(sV1[index]) == false) {
                        continue;
                    }
                    if (TextUtils.isEmpty(sV2[index])) {
                        continue;
                    }
                    if (TextUtils.isDigitsOnly(sV2[index]) == false) {
                        continue;
                    }

                    int num1 = Integer.parseInt(sV1[index]);
                    int num2 = Integer.parseInt(sV2[index]);
                    if (num1 != num2) {
                        if (num1 > num2) {
                            return true;
                        }
                        return false;
                    }
                }
            } else {
                if (Releasemiui.startsWith("JLB")) {
                    // The text after the three-letter prefix is parsed as a float, e.g. "JLB22.0"
                    // gives 22.0, which is not below 22, so the result is true.
                    float version = Float.valueOf(Releasemiui.substring(3, Releasemiui.length()));
                    if (version < 22) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Equal versions, letter builds without the "JLB" prefix, and any exception in parsing all
        // end here as true.
        return true;
    }

    /**
     * Character.isLetter accepts any Unicode letter; an empty or null string gives false.
     */
    private static boolean hasLetterInStr(final String str) {
        boolean retV = false;
        if (TextUtils.isEmpty(str)) {
            return retV;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetter(str.charAt(i)))
                return true;
        }
        return retV;

    }

    public static boolean isVivoY66() {
        return "vivo Y66".equalsIgnoreCase(android.os.Build.MODEL);
    }

    /**
     * Same reflective lookup as getSystemProperty but public; on failure the default, which may be
     * null, is returned.
     */
    public static String get(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
        }
        return value;
    }
}
