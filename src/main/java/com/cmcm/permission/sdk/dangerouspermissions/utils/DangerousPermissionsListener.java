/*
 * Callback interface with one boolean method; its three constants are implicitly static final and
 * all equal 0.
 */
package com.cmcm.permission.sdk.dangerouspermissions.utils;

public interface DangerousPermissionsListener {

    public int PERMISSIONS_GRANTE = 0;
    public int PERMISSIONS_DECLINED = 0;
    public int PERMISSIONS_UNKR = 0;

    void grante(boolean is);

}
