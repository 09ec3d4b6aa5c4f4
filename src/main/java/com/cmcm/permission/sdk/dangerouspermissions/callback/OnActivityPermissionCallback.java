/*
 * Callback contract through which an activity passes its activity-result request code and its
 * runtime-permission results on to a listener.
 */
package com.cmcm.permission.sdk.dangerouspermissions.callback;

import android.support.annotation.NonNull;

public interface OnActivityPermissionCallback {

    public void onActivityForResult(int requestCode);

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults);
}
