package com.cmcm.permission.sdk.permissioncheck;

import android.content.Context;

import com.cmcm.permission.sdk.util.manufacturer.VivoHelper;

/**
 * Reads vivo's permission manager through VivoHelper. When that allows, the CheckBase result is
 * used unless it is RESULT_UNKNOWN.
 */
public class CheckVivo extends CheckBase {
    private Context context;

    public CheckVivo(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getPermissionState(int type) {
        // This starts as allowed, so types with no vivo check go straight to CheckBase.
        int permissionState = RESULT_ALLOW;
        switch (type) {
            case PERMISSION_AUTO_START:
                permissionState = VivoHelper.checkAutoStartPermission(context, true) ? RESULT_ALLOW : RESULT_REFUSE;
                break;
            case PERMISSION_FLOATWINDOW:
                permissionState = VivoHelper.checkFloatWindow(context) ? RESULT_ALLOW : RESULT_REFUSE;
                break;
            case PERMISSION_SCREEN_LOCK_OVERLAY:
                permissionState = VivoHelper.checkLockedScreenDisplayPermission(context) ? RESULT_ALLOW : RESULT_REFUSE;
                break;
            case PERMISSION_START_BG_ACTIVITY:
                permissionState = VivoHelper.checkStartBgActivityPermission(context) ? RESULT_ALLOW : RESULT_REFUSE;
                break;
            case PERMISSION_INSTALL_SHORTCUT:
                permissionState = VivoHelper.isAllowInstallShortCut(context) ? RESULT_ALLOW : RESULT_REFUSE;
                break;
            default:
                break;
        }
        // A vivo refusal is final. An allow is put to CheckBase, whose answer wins unless it is
        // unknown, e.g. vivo allows the float window but CheckBase refuses, so the result is
        // refuse.
        if (permissionState == RESULT_ALLOW) {
            int state = super.getPermissionState(type);
            return state != RESULT_UNKNOWN ? state : permissionState;
        }
        return permissionState;
    }
}
