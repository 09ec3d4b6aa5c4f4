/*
 * Implements IRuntimePermissionView with show and dismiss methods that do nothing, so no
 * runtime-permission UI is shown through this class.
 */
package com.cmcm.common.permission;

import android.content.Context;
import android.support.annotation.Keep;

import com.cmcm.runtimepermission.sdk.IRuntimePermissionHelper;
import com.cmcm.runtimepermission.sdk.IRuntimePermissionView;

@Keep
public class RuntimePermissionView implements IRuntimePermissionView {
    @Override
    public void show(Context context, IRuntimePermissionHelper helper, String[] permissions) {

    }

    @Override
    public void dismiss() {

    }
}
