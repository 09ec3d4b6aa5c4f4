/*
 * Answers device and ROM identity questions with static predicates that read Build fields, the
 * first line of /proc/version, and system properties through SystemProperties. MODEL and
 * MANUFACTURER are lower-cased once when the class initializes and are shared by several checks.
 * Other checks read Build.MODEL or Build.BRAND directly. getVersion feeds the model and kernel
 * checks, and its "null" placeholder strings let those callers run when /proc/version cannot be
 * read. Each check recomputes its answer on every call except isNote3, which caches it.
 */
package com.cmcm.common.utils;

import android.os.Build;
import android.text.TextUtils;

import com.cmcm.permission.sdk.util.RomUtils;
import com.cmcm.permission.sdk.util.SystemProperties;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceUtils {

    /**
     * MODEL is already lower case, so equalsIgnoreCase only has to absorb the literal's case.
     */
    public static boolean isGTP1000() {
        return MODEL.equalsIgnoreCase("gt-p1000");
    }

    /*判断是否为中兴U985*/
    public static boolean isZTEU985(){
        boolean flag = false;
        // MANUFACTURER must be exactly "zte" after lower-casing, and the model must also contain
        // "zte u985".
        if (MANUFACTURER.equals("zte")){
            String model = MODEL;
            if(model != null && model.contains("zte u985"))
                flag = true;
        }
        return flag;
    }
    /**
     * Static initializers run before any static method of the class is called, so the methods
     * above this declaration still see the value.
     */
    private static final String MODEL = Build.MODEL.toLowerCase();
    private static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();

    public static boolean isGtS5830i() {
        return MODEL.equalsIgnoreCase("gt-s5830i");
    }

    public static boolean isNexus5() {
        String model = Build.MODEL;
        if(model != null && model.equalsIgnoreCase("Nexus 5"))
            return true;
        return false;
    }

    public static boolean isSamsung(){
        return MANUFACTURER.contains("samsung");
    }

    public static boolean isGioneeE6() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        // Model and brand must both match case-insensitively; a null in either gives false.
        if (model != null && model.equalsIgnoreCase("E6") &&  brand != null && brand.equalsIgnoreCase("GiONEE"))
            return true;
        return false;
    }

    public static boolean isGioneeX817() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        if (model != null && model.equalsIgnoreCase("X817") &&  brand != null && brand.equalsIgnoreCase("GiONEE"))
            return true;
        return false;
    }

    /**
     * Stays null until the first isNote3 call, then holds the answer so the regex runs only once.
     */
    private static Boolean sIsNote3;

    public static boolean isNote3() {
        if (sIsNote3 == null) {
            // (?i) makes the match case-insensitive. matches() effectively tests only the prefix
            // because .* takes the rest, so "sm-n9005" matches.
            sIsNote3 = MODEL.matches("(?i)(SM-N900|SM-N750).*");
        }
        return sIsNote3;
    }

    public static boolean isHTC() {
        return (Build.BRAND.toLowerCase().contains("htc"));
    }

    /**Get hardware information*/
    /** String buff[] = new String[4];
     * buff[0] = "linux kernel Version";
     * buff[1] = "SDK Version";
     * buff[2] = "Model";
     * buff[3] = "Build Id"*/
    public static String [] getVersion() {
        // Each slot starts as the string "null", so callers can lower-case or split any slot
        // without a null check. Slots not reached before an exception keep that value.
        String[] buff = { "null", "null", "null", "null" };
        try {
            FileReader localFileReader = new FileReader("/proc/version");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The kernel release is the third whitespace-separated token of the first line: "Linux
            // version 3.4.0 (...)" gives "3.4.0".
            String[] arrayOfString = localBufferedReader.readLine().split("\\s+");
            if (arrayOfString.length > 2)
                buff[0] = arrayOfString[2];
            localBufferedReader.close();
            // These slots are filled only after the file read succeeds, so a failed read also
            // leaves the model slot as "null".
            buff[1] = Build.VERSION.RELEASE;// SDK Version.
            buff[2] = Build.MODEL;// model
            buff[3] = Build.DISPLAY;// Build Id
        } catch (Exception e) {
        }
        return buff;
    }

    /**
     * Whether the device is a Huawei model running a 2.x kernel
     */
    public static boolean checkIsShowHuaweiLayout() {
        String[] version = getVersion();

        // Returns false unless the Build model contains "huawei".
        String model = version[2].toLowerCase();
        if (!model.contains("huawei")) {
            return false;
        }

        String kernelVersion = version[0];
        // The main version is the text before the first dot: "2.6.35" gives 2 and true, while
        // "3.4.0" gives 3 and false.
        String[] split = kernelVersion.split("\\.");
        if (split != null && split.length > 0) {
            // main kernel version
            int mainVersion = Integer.parseInt(split[0]);
            if (mainVersion == 2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Determine whether the Huawei Corporation mobile phone
     */
    public static boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        try {
            String[] version = getVersion();
            // A model containing "huawei" wins first; otherwise the manufacturer must equal
            // "huawei" exactly. The catch branch falls back to a looser contains test on the
            // manufacturer.
            String model = version[2].toLowerCase();
            if (model.contains("huawei")) {
                return true;
            } else if (manufacturer == null) {
                return false;
            } else if (manufacturer.equalsIgnoreCase("huawei")) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            if (manufacturer.contains("huawei")) {
                return true;
            }
        }

        return false;
    }

    /**
     *	 Is Huawei P6 model
     */
    public static boolean isHuaweiP6() {
        // Requires isHuawei and an exact match of the lower-cased model.
        return isHuawei() && MODEL.equalsIgnoreCase("huawei p6-u06");
    }

    /**
     * Do oppo handset?
     *
     * @return true, there are false, no
     */
    public static boolean isOppo() {
        return (Build.BRAND.toLowerCase().contains("oppo"));
    }

    public static boolean isMoto() {
        return (Build.BRAND.toLowerCase().contains("moto"));
    }

    /**
     * Check whether the phone is oneplus
     *
     * @return true then yes, false then not
     */
    public static boolean isOnePlus() {
        return (Build.BRAND.toLowerCase().contains("oneplus"));
    }

    public static boolean isOppoColor2_0Version() {
        String[] version = getVersion();
        if (version == null || version.length < 3) {
            return false;
        }
        String model = version[2].toLowerCase();
        // True only for a brand containing "oppo" whose model contains "x9007".
        if (!isOppo()) {
            return false;
        } else if (model != null && model.contains("x9007")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Huawei 2.3 System Flag
     *
     * @return true then yes,false then no
     */
    public static boolean isEMUI23() {
        String property = SystemProperties.get("ro.build.version.emui", "unkonw");
        // The match is exact apart from case, so a longer value such as "EmotionUI_2.3.1" does not
        // count. The two checks below behave the same way.
        if (property != null && property.equalsIgnoreCase("EmotionUI_2.3")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Huawei 3.0 System Flag
     *
     * @return true then yes,false then no
     */
    public static boolean isEMUI30() {
        String property = SystemProperties.get("ro.build.version.emui", "unkonw");
        if (property != null && property.equalsIgnoreCase("EmotionUI_3.0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Huawei 3.1 System Flag
     *
     * @return true then yes,false then no
     */
    public static boolean isEMUI31() {
        String property = SystemProperties.get("ro.build.version.emui", "unkonw");
        if (property != null && property.equalsIgnoreCase("EmotionUI_3.1")) {
            return true;
        } else {
            return false;
        }
    }

    /**To determine whether the mobile phone MI2 or MI2A*/
    public static boolean isXiaoMiLowVersion() {
        String model = Build.MODEL;
        if (model != null)
            if(model.equalsIgnoreCase("MI 2") || model.equalsIgnoreCase("MI 2A"))
                return true;
        return false;
    }


    /**
     *	 Do vivo cell phone?
     */
    public static boolean isVivo(){
        return (Build.BRAND.toLowerCase().contains("vivo"));
    }

    /**
     * Is it ColorOS V3 or above
     */
    public static boolean isAboveColoerOSV3() {
        String property = SystemProperties.get("ro.build.version.opporom", "unkonw");
        String brand = Build.BRAND;
        if (property == null || brand == null)
            return false;
        // The brand must equal "oppo" exactly, not merely contain it as isOppo allows.
        if(!brand.toLowerCase().equalsIgnoreCase("oppo"))
            return false;
        // "V3.0.0" splits on dots to "V3", drops the v and parses as 3, giving true; "V2.1" gives
        // 2 and false. A non-numeric tail such as "Vx" is caught and gives false, and a value
        // without a leading v is false.
        String[] version = property.split("\\.");
        if (version.length < 1)
            return false;
        if (version[0].toLowerCase().startsWith("v")){
            if (version[0].length() < 2)
                return false;
            int mainVersion;
            try {
                mainVersion = Integer.parseInt(version[0].substring(1, version[0].length()));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (mainVersion >= 3){
                return true;
            }
        }
        return false;
    }

    /**
     * Judgment is FunTouch OS 2.5 or above
     */
    public static boolean isAboveFunTouchOSV2_5(){
        try {
            String property = SystemProperties.get("ro.vivo.rom.version", "unkonw");
            String brand = Build.BRAND;
            if (property == null || brand == null)
                return false;
            if(!brand.toLowerCase().equalsIgnoreCase("vivo"))
                return false;
            // The expected shape is "rom_2.5": splitting on "_" and then on "." gives main 2 and
            // sub 5. Main above 2 is true whatever the sub, and main 2 needs sub at least 5. So
            // "rom_3.0" is true and "rom_2.0" false; any parse error is caught and gives false.
            String[] version = property.split("\\_");
            if (version.length < 2)
                return false;
            if (version[0].toLowerCase().startsWith("rom")){
                String[] secVersion = version[1].split("\\.");
                if (secVersion.length < 2)
                    return false;
                int mainVersion = Integer.parseInt(secVersion[0]);
                int subVersion = Integer.parseInt(secVersion[1]);
                if (mainVersion < 2)// Less than two generation directly return false
                    return false;
                else if (mainVersion > 2)// Simply return to more than two real true
                    return true;
                else if (subVersion >= 5)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSonyAbove7() {
        // API level 24 is Android 7.0. The brand comparison ignores case.
        return Build.BRAND.equalsIgnoreCase("sony") && Build.VERSION.SDK_INT >= 24;
    }

    /*判断是不是魅族*/
    public static boolean isMeizu(){
        boolean flag = false;
        String brand = Build.BRAND;
        if (brand != null && brand.toLowerCase().equals("meizu"))
            flag = true;
        return flag;
    }

    /*判断是否为M5 Note机型*/
    public static boolean isM5Note(){
        String brand = Build.BRAND;
        if(brand == null)
            return false;
        // The brand must equal "m5 note" exactly after lower-casing.
        if(brand.toLowerCase().equals("m5 note"))
            return true;
        return false;
    }

    //判断是否为华为EMUI系统
    public static boolean isEMUI(){
        // TextUtils.equals accepts nulls, so a null ROM name simply compares unequal to
        // "EmotionUI".
        return TextUtils.equals(RomUtils.getRomName(), "EmotionUI");
    }

    public static boolean isOppoA31(){
        // The value compared is Build.MODEL, lower-cased and matched exactly against "a31".
        String brand = Build.MODEL;
        if(brand == null)
            return false;
        if(brand.toLowerCase().equals("a31"))
            return true;
        return false;
    }


}
