/*
 * Declares a chained permission request: each setter returns a PermissionRequest so that calls can
 * be strung together. The permission names, an optional rationale, and granted and denied actions
 * that receive name lists are set first, and then start() is called.
 */
package com.cmcm.runtimepermission.sdk.runtime;

import com.cmcm.runtimepermission.sdk.Action;
import com.cmcm.runtimepermission.sdk.Rationale;

import java.util.List;

public interface PermissionRequest {

    PermissionRequest permission(String... permissions);

    PermissionRequest rationale(Rationale<List<String>> rationale);

    PermissionRequest onGranted(Action<List<String>> granted);

    PermissionRequest onDenied(Action<List<String>> denied);

    void start();
}
