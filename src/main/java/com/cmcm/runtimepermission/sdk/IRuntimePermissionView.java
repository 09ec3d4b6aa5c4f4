/*
 * Contract for a view that is shown with the helper and the denied permissions, then dismissed.
 */
package com.cmcm.runtimepermission.sdk;

import android.content.Context;

public interface IRuntimePermissionView {

    void show(Context context, IRuntimePermissionHelper helper, String[] deniedPermissions);

    void dismiss();
}
