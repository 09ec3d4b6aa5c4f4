package com.cmcm.runtimepermission.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.cmcm.runtimepermission.sdk.runtime.Runtime;
import com.cmcm.runtimepermission.sdk.source.ContextSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks, requests and the app settings page.
 */
public class AndPermission {

    public static Runtime with(Context context) {
        return new Runtime(new ContextSource(context));
    }

    /**
     * Opens this app's settings page; the comeback action runs when the user returns.
     */
    public static Setting permissionSetting(Context context) {
        // Nothing opens until start or execute is called.
        return new SettingPage(context);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    /**
     * True when one of the permissions is denied and the system no longer shows its rationale,
     * i.e. the user chose not to be asked again.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        ContextSource source = new ContextSource(context);
        for (String permission : getDeniedPermissions(context, permissions)) {
            // One denied permission without a rationale is enough to return true.
            if (!source.isShowRationalePermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        // Below M permissions are granted at install, so nothing counts as denied. A null array
        // also gives an empty list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return denied;
        }
        for (String permission : permissions) {
            // Checked against this process's own pid and uid.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static final class SettingPage implements Setting {
        private final Context mContext;
        private Setting.Action mComeback;

        SettingPage(Context context) {
            mContext = context;
        }

        @Override
        public Setting onComeback(Setting.Action action) {
            // Only the last action is kept, and null clears it.
            mComeback = action;
            return this;
        }

        @Override
        public void start() {
            PermissionActivity.startSetting(mContext, new PermissionActivity.SettingListener() {
                @Override
                public void onSettingBack() {
                    // Runs on every return from the page, whether or not anything was changed
                    // there.
                    if (mComeback != null) {
                        mComeback.onAction();
                    }
                }
            });
        }

        @Override
        public void execute() {
            start();
        }

        /**
         * The request code is ignored; both execute forms only start the page.
         */
        @Override
        public void execute(int requestCode) {
            start();
        }

        /**
         * Does nothing, so a started settings page can't be withdrawn here.
         */
        @Override
        public void cancel() {
        }
    }
}
