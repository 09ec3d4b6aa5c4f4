/*
 * Holds one device rule from a JSON list kept in Cube, and decides whether the current device
 * matches any rule. getData parses the list with Gson and keeps entries whose manufacturer equals
 * Build.MANUFACTURER, ignoring case. It returns the first of those whose rom entry has value
 * "all", or whose system property matches with a compatible SDK level. isInBackList is true
 * whenever getData finds a match, and DialerHelper uses it to skip the default-dialer flow.
 */
package com.nornelia.calltakeover.helper;

import android.os.Build;
import android.text.TextUtils;

import com.cmcm.cmshow.base.log.MLog;
import com.cmcm.common.data.cube.Cube;
import com.cmcm.permission.sdk.util.RomUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CallReplaceData {

    public static CallReplaceData getData() {
        List<CallReplaceData> list;
        String data = Cube.getStringValue("cmmate_callreplace","callreplace_3nd","");
        MLog.e("---- get cube data = " + data);
        // An empty or missing config means no device matches.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            list = gson.fromJson(data, new TypeToken<List<CallReplaceData>>() {
            }.getType());
        } catch (Exception e){
            list = null;
        }
        if (list != null && list.size() >= 0) {

            for (int i = 0; i < list.size(); i++) {
                CallReplaceData phoneModelData = list.get(i);
                if (TextUtils.isEmpty(phoneModelData.manufacturer)) {
                    continue;
                }
                String mId = Build.MANUFACTURER;
                if (mId.equalsIgnoreCase(phoneModelData.manufacturer)) {
                    List<Rom> romlist = phoneModelData.rom;
                    if (romlist != null && romlist.size() >= 0) {
                        for (int j = 0; j < romlist.size(); j++) {
                            Rom rom = romlist.get(j);
                            if (rom == null || TextUtils.isEmpty(rom.key) || TextUtils.isEmpty(rom.value)) {
                                continue;
                            }
                            // A value of "all" matches every ROM of this manufacturer before any
                            // property check is made.
                            if (rom.value.equals("all")) {
                                return phoneModelData;
                            }

                            // Keys not starting with "ro." are skipped. Otherwise the property is
                            // read and compared ignoring case, so a rule value ABC matches a
                            // property value abc.
                            if (rom.key.startsWith("ro.")) {
                                String rovalue = RomUtils.get(rom.key, "");
                                if (!compareFeatureKey(rom.value, rovalue)) {
                                    continue;
                                }
                                // osVersion 0, which an absent os_version also leaves, accepts any
                                // SDK level; any other value must equal SDK_INT exactly.
                                if (rom.osVersion == 0 || Build.VERSION.SDK_INT == rom.osVersion) {
                                        return phoneModelData;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    public static boolean isInBackList() {
        CallReplaceData phoneModelData = getData();
        if (phoneModelData != null) {
            return true;
        }
        return false;
    }

    @SerializedName("manufacturer")
    public String manufacturer;  // 厂商
    @SerializedName("rom")
    public List<Rom> rom;  //对应rom

    private class Rom {
        @SerializedName("ro_key")
        public String key; //ro 的键
        @SerializedName("ro_value")
        public String value;
        @SerializedName("os_version")
        public int osVersion; //指定系统版本

    }

    /**
     * Returns false if either side is null or empty, so an unset property never matches.
     */
    private static boolean compareFeatureKey(String key, String value) {
        if (key == null || value == null || key.isEmpty() || value.isEmpty())
            return false;

        return key.toLowerCase().equals(value.toLowerCase());
    }

}
