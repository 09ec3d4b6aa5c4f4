package com.cmcm.permission.sdk.permissioncheck;

import android.content.Context;

import com.cmcm.permission.sdk.util.preference.PreferencesUtils;

/**
 * Auto start, lock-screen display and background start can't be read on this ROM, so they count
 * as open once the fix flow has recorded them. Other types go to CheckBase.
 */
public class CheckXiaomi extends CheckBase {
    private Context context;

    public CheckXiaomi(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getPermissionState(int type) {
        switch (type) {
            case PERMISSION_AUTO_START:
                // The flag defaults to false, so auto start reads as refused until the fix flow
                // writes this key. The key must match the writer's.
                return PreferencesUtils.getIns(context).getBoolean("cm_permission_auto_start", false)
                        ? RESULT_ALLOW : RESULT_REFUSE;
            case PERMISSION_SCREEN_LOCK_OVERLAY:
                return checkScreenLockedDisplay(context) ? RESULT_ALLOW : RESULT_REFUSE;
            case PERMISSION_START_BG_ACTIVITY:
                return checkStartBgActivity(context) ? RESULT_ALLOW : RESULT_REFUSE;
            default:
                // All other types take CheckBase's answer unchanged.
                return super.getPermissionState(type);
        }
    }
}
