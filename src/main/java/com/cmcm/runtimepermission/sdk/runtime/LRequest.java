package com.cmcm.runtimepermission.sdk.runtime;

import com.cmcm.runtimepermission.sdk.Action;
import com.cmcm.runtimepermission.sdk.AndPermission;
import com.cmcm.runtimepermission.sdk.Rationale;
import com.cmcm.runtimepermission.sdk.source.Source;

import java.util.Arrays;
import java.util.List;

/**
 * Below M permissions are granted at install, so the request only reports the current grants.
 */
class LRequest implements PermissionRequest {
    private final Source mSource;
    private String[] mPermissions;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    LRequest(Source source) {
        mSource = source;
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    @Override
    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        return this;
    }

    @Override
    public PermissionRequest onGranted(Action<List<String>> granted) {
        mGranted = granted;
        return this;
    }

    @Override
    public PermissionRequest onDenied(Action<List<String>> denied) {
        mDenied = denied;
        return this;
    }

    @Override
    public void start() {
        // Reports at once on the calling thread, without asking the user.
        List<String> denied = AndPermission.getDeniedPermissions(mSource.getContext(), mPermissions);
        if (denied.isEmpty()) {
            if (mGranted != null) {
                // Granted gets the full requested list; denied gets only those not held.
                mGranted.onAction(Arrays.asList(mPermissions));
            }
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }
}
