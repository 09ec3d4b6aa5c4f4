/*
 * Maps Android dangerous-permission strings to coarse group labels and to integer type codes.
 * getPermissionNames runs each permission through getPermissionName and drops unknown and
 * duplicate labels, while getPermissionType is a separate lookup for one permission. Both fall
 * back to a default for unlisted input: an empty label or type 0.
 */
package com.cmcm.permission.sdk.dangerouspermissions.utils;

import java.util.ArrayList;
import java.util.List;

public class DangerousPermissions {

    /**
     * Group labels returned by getPermissionName; several permissions share one label.
     */
    public static final String PHONE = "打电话";
    public static final String CAMERA = "相机";
    public static final String CONTACTS = "联系人";
    public static final String LOCATION = "定位";
    public static final String MICROPHONE = "麦克风";
    public static final String SENSORS = "传感器";
    public static final String SMS = "短信";
    public static final String STORAGE = "文件存储";
    public static final String CALENDAR = "日历";

    /**
     * Returns null for a null or empty array, and otherwise a list, possibly empty, of distinct
     * labels in first-seen order. Example: {READ_CONTACTS, CAMERA, WRITE_CONTACTS} yields
     * [CONTACTS, CAMERA], because the second contacts entry maps to a label already present.
     */
    public static List<String> getPermissionNames(String[] permissions) {
        if ((permissions == null) || (permissions.length == 0)) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A null element makes getPermissionName's switch throw NullPointerException, and this
            // method does not catch it.
            String name = getPermissionName(permissions[i]);
            if (name != null) {
                // Unmapped permissions come back as the empty string and are skipped here.
                if (!name.isEmpty()) {
                    // contains is a linear scan; it keeps each label in the list once.
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
            }
        }
        return names;
    }

    /**
     * Returns the group label, or the empty string for any permission not listed; a null argument
     * throws NullPointerException because a switch on a String dereferences it.
     */
    public static String getPermissionName(String permission) {
        String permissionName = "";
        switch (permission) {
            case "android.permission.CAMERA":
                permissionName = CAMERA;
                break;
            case "android.permission.READ_CONTACTS":
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.GET_ACCOUNTS":
                permissionName = CONTACTS;
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                permissionName = LOCATION;
                break;
            case "android.permission.RECORD_AUDIO":
                permissionName = MICROPHONE;
                break;
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.CALL_PHONE":
            case "android.permission.READ_CALL_LOG":
            case "android.permission.WRITE_CALL_LOG":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case "android.permission.USE_SIP":
            case "android.permission.PROCESS_OUTGOING_CALLS":
                permissionName = PHONE;
                break;
            case "android.permission.BODY_SENSORS":
                permissionName = SENSORS;
                break;
            case "android.permission.SEND_SMS":
            case "android.permission.RECEIVE_SMS":
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_WAP_PUSH":
            case "android.permission.RECEIVE_MMS":
                permissionName = SMS;
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                permissionName = STORAGE;
                break;
        }
        return permissionName;
    }

    /**
     * Returns the code for one permission, or 0 when it is not listed. Codes are not unique:
     * READ_PHONE_STATE and the voicemail, SIP and outgoing-call permissions all give 1, READ_SMS
     * and RECEIVE_WAP_PUSH give 14, and both location permissions give 24.
     */
    public static int getPermissionType(String permission) {
        int type = 0;
        switch (permission) {
            case "android.permission.CAMERA":
                type = 29;
                break;
            case "android.permission.READ_CONTACTS":
                type = 21;
                break;
            case "android.permission.WRITE_CONTACTS":
                type = 22;
                break;
            case "android.permission.GET_ACCOUNTS":
                type = 44;
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                type = 24;
                break;
            case "android.permission.RECORD_AUDIO":
                type = 30;
                break;
            case "android.permission.READ_PHONE_STATE":
                type = 1;
                break;
            case "android.permission.CALL_PHONE":
                type = 10;
                break;
            case "android.permission.READ_CALL_LOG":
                type = 11;
                break;
            case "android.permission.WRITE_CALL_LOG":
                type = 12;
                break;
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case "android.permission.USE_SIP":
            case "android.permission.PROCESS_OUTGOING_CALLS":
                type = 1;
                break;
            // BODY_SENSORS is matched but keeps the default 0, the same result as an unlisted
            // permission such as RECEIVE_MMS.
            case "android.permission.BODY_SENSORS":
                break;
            case "android.permission.SEND_SMS":
                type = 16;
                break;
            case "android.permission.RECEIVE_SMS":
                type = 17;
                break;
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_WAP_PUSH":
                type = 14;
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                type = 2;
                break;
        }
        return type;
    }
}
