package com.cmcm.runtimepermission.sdk.runtime;

import com.cmcm.runtimepermission.sdk.Action;
import com.cmcm.runtimepermission.sdk.AndPermission;
import com.cmcm.runtimepermission.sdk.PermissionActivity;
import com.cmcm.runtimepermission.sdk.Rationale;
import com.cmcm.runtimepermission.sdk.RequestExecutor;
import com.cmcm.runtimepermission.sdk.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the user for the permissions not yet granted, showing the rationale first when the system
 * would, and reports which were granted or denied.
 */
class MRequest implements PermissionRequest, RequestExecutor, PermissionActivity.RequestListener {
    private final Source mSource;
    private String[] mPermissions;
    private String[] mDeniedPermissions;
    private Rationale<List<String>> mRationale;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    MRequest(Source source) {
        mSource = source;
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    @Override
    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        mRationale = rationale;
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
        List<String> denied = AndPermission.getDeniedPermissions(mSource.getContext(), mPermissions);
        // Only the permissions still missing are asked for in the dialog.
        mDeniedPermissions = denied.toArray(new String[0]);
        if (denied.isEmpty()) {
            // Nothing to ask, so the result path reports granted at once.
            onRequestPermissionsResult(mDeniedPermissions);
            return;
        }
        List<String> rationale = new ArrayList<>();
        for (String permission : denied) {
            // Only permissions the source says the system would explain go to the rationale. With
            // none, or no rationale set, the dialog starts straight away.
            if (mSource.isShowRationalePermission(permission)) {
                rationale.add(permission);
            }
        }
        if (!rationale.isEmpty() && mRationale != null) {
            // This object is the rationale's executor: execute() goes on to the dialog, cancel()
            // reports without asking.
            mRationale.showRationale(mSource.getContext(), rationale, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        PermissionActivity.requestPermission(mSource.getContext(), mDeniedPermissions, this);
    }

    @Override
    public void cancel() {
        // Reports the current grants, so the still-missing permissions go to onDenied.
        onRequestPermissionsResult(mDeniedPermissions);
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions) {
        // The argument is not used. Grants are read again for the whole requested list, so one
        // revoked in the meantime still counts as denied.
        List<String> denied = AndPermission.getDeniedPermissions(mSource.getContext(), mPermissions);
        if (denied.isEmpty()) {
            if (mGranted != null) {
                mGranted.onAction(Arrays.asList(mPermissions));
            }
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }
}
