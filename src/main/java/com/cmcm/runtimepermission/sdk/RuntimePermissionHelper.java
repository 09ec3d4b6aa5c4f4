package com.cmcm.runtimepermission.sdk;

import android.app.Activity;

import java.util.List;

/**
 * Requests runtime permissions for one page and tells its client the outcome: granted, denied,
 * or denied for good (the client then decides on the settings page).
 */
public class RuntimePermissionHelper implements IRuntimePermissionHelper {
    private Activity mActivity;
    private IRuntimePermissionClient mClient;

    public RuntimePermissionHelper(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Activity getActivityContext() {
        return mActivity;
    }

    @Override
    public void gotoSettingPage(List<String> deniedPermissions) {
        // The array is taken now so the later settings callback checks and reports the same
        // permissions the client was shown.
        final String[] permissions = deniedPermissions.toArray(new String[0]);
        try {
            AndPermission.permissionSetting(mActivity).onComeback(new Setting.Action() {
                @Override
                public void onAction() {
                    // release() may have run while the user was on the settings page; the outcome
                    // is then dropped.
                    if (mClient == null) {
                        return;
                    }
                    // Success on return from settings only when every one of these permissions is
                    // now held.
                    if (isHavePermission(permissions)) {
                        mClient.onSuccessful();
                    } else {
                        mClient.onFailed(RuntimePermissionHelper.this, permissions);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            // When the settings page can't be opened, the client hears onSetFailed with the
            // permissions it wanted fixed.
            if (mClient != null) {
                mClient.onSetFailed(this, permissions);
            }
        }
    }

    @Override
    public void request(String... permissions) {
        AndPermission.with(mActivity).permission(permissions).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> granted) {
                if (mClient != null) {
                    mClient.onSuccessful();
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> denied) {
                if (mClient == null) {
                    return;
                }
                String[] deniedPermissions = denied.toArray(new String[0]);
                // A permission denied for good won't prompt again, so the client is sent toward
                // the settings page rather than told of a plain failure.
                if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                    mClient.onGotoSettingPage(RuntimePermissionHelper.this, deniedPermissions);
                } else {
                    mClient.onFailed(RuntimePermissionHelper.this, deniedPermissions);
                }
            }
        }).start();
    }

    @Override
    public boolean isHavePermission(String... permissions) {
        return AndPermission.hasPermissions(mActivity, permissions);
    }

    @Override
    public void release() {
        // Results that arrive after this find no client and do nothing.
        mClient = null;
    }

    @Override
    public void setPermissionClient(IRuntimePermissionClient callback) {
        mClient = callback;
    }
}
