/*
 * Show-type codes that getLayoutParams uses to choose between activity params and window-manager
 * params.
 */
package com.cmcm.permission.sdk.permissionguide;

public class FloatingWindowManager {

    public static final int FLOATING_SHOW_TYPE_TOAST = 0x0;
    public static final int FLOATING_SHOW_TYPE_ACTIVITY = 0x1;
}
