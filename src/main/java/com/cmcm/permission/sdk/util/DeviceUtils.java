/*
 * Answers device-identity questions for the permission SDK by matching Build model, manufacturer
 * and brand strings, ROM version system properties and the kernel line of /proc/version against
 * fixed values. Most checks are stateless. MODEL and MANUFACTURER are lowercased once when the
 * class loads, and isNote3 caches its answer in sIsNote3. getVersion feeds
 * checkIsShowHuaweiLayout, isHuawei and isOppoColor2_0Version. The ColorOS and FunTouch checks
 * parse version properties into numbers before comparing them.
 */
package com.cmcm.permission.sdk.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

public class DeviceUtils {
    /**
     * Lowercased once when the class loads, so plain equals or contains checks against it must use
     * lowercase literals, while equalsIgnoreCase callers work either way.
     */
    private final static String MODEL = android.os.Build.MODEL.toLowerCase();
    private final static String MANUFACTURER = android.os.Build.MANUFACTURER.toLowerCase();

    public static boolean isGTP1000() {
        return MODEL.equalsIgnoreCase("gt-p1000");
    }

    public static boolean isZTEU985() {
        // Both literals are lowercase because MODEL and MANUFACTURER are already lowercased, and
        // contains lets model names with extra text around "zte u985" still match.
        return (MANUFACTURER.equals("zte") && MODEL.contains("zte u985"));
    }

    /**
     * Lazy cache for isNote3: it is null until the first call, then holds the computed answer for
     * the life of the process.
     */
    private static Boolean sIsNote3 = null;

    public static boolean isGtS5830i() {
        return MODEL.equalsIgnoreCase("gt-s5830i");
    }

    public static boolean isNexus5() {
        return android.os.Build.MODEL != null && android.os.Build.MODEL.equalsIgnoreCase("Nexus 5");
    }

    public static boolean isSamsung() {
        return MANUFACTURER.contains("samsung");
    }

    public static boolean isGioneeE6() {
        String model = android.os.Build.MODEL;
        String brand = android.os.Build.BRAND;
        return model != null && model.equalsIgnoreCase("E6") &&
               brand != null && brand.equalsIgnoreCase("GiONEE");
    }

    public static boolean isGioneeX817() {
        String model = android.os.Build.MODEL;
        String brand = android.os.Build.BRAND;
        return model != null && model.equalsIgnoreCase("X817") &&
               brand != null && brand.equalsIgnoreCase("GiONEE");
    }

    public static boolean isNote3() {
        if (sIsNote3 == null) {
            // (?i) makes the pattern case-insensitive against the lowercased MODEL, and matches
            // needs the whole string, so the trailing .* allows suffixes: "sm-n9005" matches,
            // "sm-n910" does not.
            sIsNote3 = MODEL.matches("(?i)(SM-N900|SM-N750).*");
        }

        return sIsNote3.booleanValue();
    }

    public static boolean isHTC() {
        return android.os.Build.BRAND.toLowerCase().contains("htc");
    }

    /**
     * Returns four strings: the kernel version from the first line of /proc/version, the Android
     * release, the model and the display build id. Every slot starts as the literal "null". Any
     * exception while reading leaves all four at that placeholder, because the Build fields are
     * copied only after the file is read.
     */
    public static String[] getVersion() {
        String path = "/proc/version";
        String line;
        String[] result = {
            "null", "null", "null", "null"
        };
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            line = bufferedReader.readLine();
            // A line like "Linux version 3.4.0 ..." splits on whitespace so that index 2 holds
            // "3.4.0". A shorter line leaves slot 0 as "null".
            String[] temp = line.split("\\s+");
            if (temp.length > 2) {
                result[0] = temp[2];
            }

            bufferedReader.close();
            result[1] = android.os.Build.VERSION.RELEASE;
            result[2] = android.os.Build.MODEL;
            result[3] = android.os.Build.DISPLAY;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * True only for models whose name contains "huawei" and whose kernel major version is 2:
     * "2.6.35" splits to "2" and matches, while "3.4.0" does not. When getVersion failed, slot 2
     * is "null" and this returns false.
     */
    public static boolean checkIsShowHuaweiLayout() {
        String curVersion[] = DeviceUtils.getVersion();
        if (curVersion[2].toLowerCase().contains("huawei")) {
            String temp[] = curVersion[0].split("\\.");
            if (temp != null && temp.length > 0 && Integer.parseInt(temp[0]) == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches either the model string from getVersion or an exact manufacturer name. If anything
     * in the try block throws, it falls back to a substring check on the manufacturer alone.
     */
    public static boolean isHuawei() {
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        try {

            String curVersion[] = DeviceUtils.getVersion();
            if (curVersion[2].toLowerCase().contains("huawei") || (manufacturer != null && manufacturer.equalsIgnoreCase("huawei"))) {
                return true;
            }

            return false;
        } catch (Exception e1) {
            if (manufacturer.contains("huawei")) {
                return true;
            } else {
                return false;
            }

        }

    }

    public static boolean isHuaweiP6() {
        // Requires both the Huawei check and an exact model match, so a P6 variant with a
        // different suffix returns false.
        return isHuawei() && MODEL.equalsIgnoreCase("huawei p6-u06") ;
    }

    public static boolean isOppo() {
        return android.os.Build.BRAND.toLowerCase().contains("oppo");
    }

    public static boolean isMoto() {
        return android.os.Build.BRAND.toLowerCase().contains("moto");
    }

    public static boolean isOnePlus() {
        return android.os.Build.BRAND.toLowerCase().contains("oneplus");
    }

    public static boolean isOppoColor2_0Version() {
        // version[2] is the model. A failed getVersion leaves it as "null", which never contains
        // "x9007".
        String version[] = getVersion();
        if (version != null && version.length >= 3 &&
                isOppo() && version[2].toLowerCase().contains("x9007")) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否是小米系统
     */
    public static boolean isXiaoMi() {
        String manufacturer = android.os.Build.MANUFACTURER;

        return manufacturer.toLowerCase(Locale.getDefault()).contains("xiaomi");
    }

    public static  boolean isEMUI23() {
        // The fallback string passed here matches none of the EMUI version literals compared in
        // these three checks.
        String version =SystemProperties.get("ro.build.version.emui","unkonw");
        return version!=null && version.equalsIgnoreCase("EmotionUI_2.3");
    }

    public static boolean isEMUI30() {
        String version =SystemProperties.get("ro.build.version.emui","unkonw");
        return version!=null && version.equalsIgnoreCase("EmotionUI_3.0");
    }

    public static boolean isEMUI31() {
        String version =SystemProperties.get("ro.build.version.emui","unkonw");
        return version!=null && version.equalsIgnoreCase("EmotionUI_3.1");
    }


    /**
     * 判断是否是VIVO系统
     */
    public static boolean isVivo() {
        String brand = android.os.Build.BRAND;
        return brand.toLowerCase().contains("vivo");
    }

    public static boolean isXiaoMiLowVersion() {
        String version = android.os.Build.MODEL;
        return version != null && (version.equalsIgnoreCase("MI 2") || version.equalsIgnoreCase("MI 2A"));
    }

    /**
     * 判断ColorOs是否高于V3.0
     */
    public static boolean isAboveColoerOSV3() {
        // Parses the major number from an OPPO ROM version such as "V3.0": splitting on "." gives
        // "V3", the leading letter is dropped, and 3 >= 3 returns true. "V2.1" returns false, a
        // bare "V" fails the length check, and the fallback "unkonw" fails the leading-"v" test.
        // Non-OPPO brands return false before any parsing.
        String version = SystemProperties.get("ro.build.version.opporom", "unkonw");
        String brand = android.os.Build.BRAND;
        if (version == null || brand == null) {
            return false;
        } else {
            if (!brand.toLowerCase().equalsIgnoreCase("oppo")) {
                return false;
            }
            String temp[] = version.split("\\.");
            //V3.0 版本以后
            if (temp.length >= 1 && temp[0].toLowerCase().startsWith("v")) {
                try {
                    if(temp[0].length()<2){
                        return false;
                    }
                    int newVersion = Integer.parseInt(temp[0].substring(1, temp[0].length()));
                    return newVersion >= 3;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 判断FunTouchOS是否高于V2.5
     */
    public static boolean isAboveFunTouchOSV2_5() {
        try {
            // Accepts values shaped like "rom_2.5": splitting on "_" gives ["rom","2.5"], then
            // "2.5" splits into major 2 and minor 5. Any major above 2 passes, and major 2 needs a
            // minor of 5 or more, so "rom_3.0" and "rom_2.5" are true and "rom_2.1" is false.
            // Non-numeric parts throw NumberFormatException, which is caught below as false.
            String version = SystemProperties.get("ro.vivo.rom.version", "unkonw");
            String brand = android.os.Build.BRAND;
            if (version == null || brand == null) {
                return false;
            } else {
                if (!brand.toLowerCase().equalsIgnoreCase("vivo")) {
                    return false;
                }
                String temp[] = version.split("\\_");
                if (temp.length >= 2 && temp[0].toLowerCase().startsWith("rom")) {
                    temp = temp[1].split("\\.");
                    if (temp.length < 2) {
                        return false;
                    } else {
                        int oldVersion = Integer.parseInt(temp[0]);
                        int minVersion = Integer.parseInt(temp[1]);

                        if (oldVersion >= 2) {
                            if (oldVersion != 2) {
                                return true;
                            } else {
                                if (minVersion >= 5) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                } else {
                    return false;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 判断索尼手机是否高于Android7.0
     */
    public static boolean isSonyAbove7() {
        String brand = android.os.Build.BRAND;
        // Build.VERSION_CODES.N is API 24, and the brand must equal "sony" apart from case.
        return brand.equalsIgnoreCase("sony") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 是否是MEIZU系统
     */
    public static boolean isMeizu() {
        String brand = android.os.Build.BRAND;
        return brand != null && brand.toLowerCase().equals("meizu");
    }


     //核心：判断 M5 Note 手机机型
    public static boolean isM5Note(){
        String brand = android.os.Build.BRAND;
        if(brand == null){
            return false;
        }
        // Compares the brand, not the model, against "m5 note"; only an exact match after
        // lowercasing returns true.
        boolean isEquals= brand.toLowerCase().equals("m5 note");
        return  isEquals;
    }

    public static boolean isEMUI() {
         // TextUtils.equals treats a null against a non-null string as unequal, so a null ROM name
         // returns false.
         String romName = RomUtils.getRomName();
         return TextUtils.equals(romName,"EmotionUI");
    }

    //核心：判断 oppoA31 手机机型
    public static boolean isOppoA31(){
        //获取型号
        String model = android.os.Build.MODEL;
        if(model == null){
            return false;
        }
        // Exact model match only: "A31" or "a31" pass, while "A31t" does not.
        boolean isEquals= model.toLowerCase().equals("a31");
        return  isEquals;
    }

}
