/*
 * Listener contract for a permission request: it reports that nothing was needed, or which
 * permissions were pre-granted, granted, declined or really declined, and which need an
 * explanation.
 */
package com.cmcm.permission.sdk.dangerouspermissions.callback;

import android.support.annotation.NonNull;

public interface OnPermissionCallback {

    void onPermissionNeedExplanation(@NonNull String permissionName);

    void onPermissionReallyDeclined(@NonNull String permissionName);

    void onNoPermissionNeeded();

    void onPermissionPreGranted(@NonNull String permissionsName);

    void onPermissionGranted(@NonNull String[] permissionsName);

    void onPermissionDeclined(@NonNull String[] permissionsName);
    /**
     * Array overload of the single-name onPermissionReallyDeclined, taking several permission
     * names at once.
     */
    void onPermissionReallyDeclined(@NonNull String[] permissionsName);

}
