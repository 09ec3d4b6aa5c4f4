/*
 * Links Android runtime permission names to CMPermissionIDs values through the runtime-retained
 * CMPermissionIDsTarget annotation, so the pairing can be read by reflection over these fields.
 * The annotation numbers are literals, so a change to an ID in CMPermissionIDs has to be repeated
 * here.
 */
package com.cmcm.wrapper;

import android.Manifest;

/**
 * A collection of runtime permissions
 */
public interface RuntimePermissionNames {
    @CMPermissionIDsTarget(10001)
    String CALL_PHONE = Manifest.permission.CALL_PHONE;
    @CMPermissionIDsTarget(10002)
    String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    @CMPermissionIDsTarget(10003)
    String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    @CMPermissionIDsTarget(10004)
    String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    @CMPermissionIDsTarget(10005)
    String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    @CMPermissionIDsTarget(10006)
    String ANSWER_PHONE_CALLS = Manifest.permission.ANSWER_PHONE_CALLS;
    @CMPermissionIDsTarget(10007)
    String CAMERA = Manifest.permission.CAMERA;
    @CMPermissionIDsTarget(10008)
    String READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
    /**
     * Looked up by the field name WITE_CALL_LOG; its ID 10009 is PERMISSION_WRITE_CALL_LOG.
     */
    @CMPermissionIDsTarget(10009)
    String WITE_CALL_LOG = Manifest.permission.WRITE_CALL_LOG;
    @CMPermissionIDsTarget(10010)
    String WRITE_CONTACTS = Manifest.permission.WRITE_CONTACTS;
    @CMPermissionIDsTarget(10011)
    String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    /**
     * ID 31 is below 10001, so CMPermissionSDK treats this as a special permission even though it
     * carries a Manifest name here.
     */
    @CMPermissionIDsTarget(31)
    String WRITE_SETTINGS = Manifest.permission.WRITE_SETTINGS;
}
