/*
 * Adapts a plain Context to the Source API. Activity launches and rationale checks go through the
 * Activity API when the context is an Activity, and otherwise through Context or reflection on its
 * PackageManager.
 */
package com.cmcm.runtimepermission.sdk.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class ContextSource extends Source {
    private Context mContext;

    public ContextSource(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void startActivity(Intent intent) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivity(intent);
        } else {
            // A non-Activity context has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here; setFlags replaces any flags the caller had set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        } else {
            // Without an Activity no result can come back, so the request code is dropped and this
            // becomes a plain new-task launch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        // Permission rationale only exists from API 23 onward, so older devices always get false.
        if (Build.VERSION.SDK_INT < 23) return false;
        if (mContext instanceof Activity) {
            return ((Activity) mContext).shouldShowRequestPermissionRationale(permission);
        } else {
            PackageManager pkgMan = mContext.getPackageManager();
            Class clz = pkgMan.getClass();
            try {
                // Looks the method up on the runtime PackageManager class by name. If it is absent
                // or the call throws, the exception is swallowed and false is returned.
                Method method = clz.getMethod("shouldShowRequestPermissionRationale", String.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return (boolean) method.invoke(pkgMan, permission);
            } catch (Exception e) {
            }
            return false;
        }
    }
}
