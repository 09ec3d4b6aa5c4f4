package com.cmcm.runtimepermission.sdk;

import android.app.Activity;

import java.util.Arrays;

/**
 * The SDK's own handling of a request's outcome. A permission denied for good leads to the
 * configured runtime view, else straight to the app's settings page; without showBack it counts
 * as failed. The requested permissions are the caller's; the outcome names the denied ones.
 */
public class CMRuntimePermissionClient implements IRuntimePermissionHelper.IRuntimePermissionClient {
    private final Activity mActivity;
    private final boolean mShowBack;
    private IRuntimePermissionView mView;

    public CMRuntimePermissionClient(Activity activity, boolean showBack, String[] permissions) {
        mActivity = activity;
        mShowBack = showBack;
    }

    @Override
    public void onSuccessful() {
        dismissView();
    }

    @Override
    public void onFailed(IRuntimePermissionHelper helper, String[] denyPermissions) {
        dismissView();
    }

    @Override
    public void onSetFailed(IRuntimePermissionHelper helper, String[] denyPermissions) {
        dismissView();
    }

    @Override
    public void onGotoSettingPage(IRuntimePermissionHelper helper, String[] denyPermissions) {
        // Without showBack, a for-good denial is reported as a plain failure, which only dismisses
        // any view.
        if (!mShowBack) {
            onFailed(helper, denyPermissions);
            return;
        }
        if (CMRuntimePermission.sView != null) {
            try {
                // A new view every time, kept in mView so the outcome callbacks can dismiss it.
                mView = CMRuntimePermission.sView.newInstance();
                mView.show(mActivity, helper, denyPermissions);
                // Returns so the settings page isn't opened as well. If the view fails, control
                // falls through to the settings page.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Arrays.asList throws on a null array, so denyPermissions must be non-null here.
        helper.gotoSettingPage(Arrays.asList(denyPermissions));
    }

    private void dismissView() {
        if (mView != null) {
            mView.dismiss();
            mView = null;
        }
    }
}
