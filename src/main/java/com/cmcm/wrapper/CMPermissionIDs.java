/*
 * Integer permission IDs accepted by CMPermissionSDK. The runtime and special split is made only
 * by CMPermissionSDK.getPermissionType comparing against PERMISSION_CALL_PHONE, so a new runtime
 * ID must stay at or above 10001. Any new special ID must stay below it.
 */
package com.cmcm.wrapper;

/**
 * Permission IDs. IDs from 10001 up are runtime permissions, the rest are special permissions.
 */
public interface CMPermissionIDs {
    int PERMISSION_FLOAT_WINDOW = 0x01;
    int PERMISSION_LISTEN_NOTIFICATION = 0x02;
    int PERMISSION_AUTO_START = 0x03;
    int PERMISSION_ALLOW_NOTIFICATION = 0x0A;
    /**
     * RuntimePermissionNames maps a Manifest name to this ID, yet its value of 31 puts it in the
     * special group.
     */
    int PERMISSION_WRITE_SETTINGS = 31;
    int PERMISSION_SCREEN_LOCK_DISPLAY = 32;
    int PERMISSION_BACKGROUND_START = 0x64;
    int PERMISSION_CALL_PHONE = 10001;
    int PERMISSION_READ_PHONE_STATE = 10002;
    int PERMISSION_READ_EXTERNAL_STORAGE = 10003;
    int PERMISSION_WRITE_EXTERNAL_STORAGE = 10004;
    int PERMISSION_READ_CONTACTS = 10005;
    int PERMISSION_ANSWER_PHONE_CALLS = 10006;
    int PERMISSION_CAMERA = 10007;
    int PERMISSION_READ_CALL_LOG = 10008;
    int PERMISSION_WRITE_CALL_LOG = 10009;
    int PERMISSION_WRITE_CONTACTS = 10010;
    int PERMISSION_RECORD_AUDIO = 10011;
}
