package com.cmcm.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens from any context; a failed start is logged and reported as false.
 */
public class ActivityUtils {

    /**
     * A context that is not an activity has no task of its own, so the screen gets a new one.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
