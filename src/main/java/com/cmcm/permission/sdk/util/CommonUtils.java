package com.cmcm.permission.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.util.JsonReader;

import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.common.utils.UIUtils;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class CommonUtils {

    /**
     * A reader over dir/name, or null when there is no such file.
     */
    public static JsonReader getJsonReaderFromFile(String dir, String name) {
        try {
            File file = new File(dir, name);
            // A missing path or a directory gives null without throwing.
            if (!file.isFile()) {
                return null;
            }
            // The caller must close the reader, since it holds the open file stream.
            return new JsonReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A reader over the asset, or null when it can't be opened.
     */
    public static JsonReader getJsonReaderFromAssets(Context context, String name) {
        try {
            // The caller must close the reader. A null context or a missing asset is caught and
            // gives null.
            return new JsonReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getProcessName() {
        Context context = ApplicationContextInstance.getInstance().getContext();
        // Gives "" when there is no application context.
        return context == null ? "" : RuntimeCheck.getProcessName(context);
    }

    /**
     * Brings the activity back to the front, closing whatever the fix opened over it. The fixed
     * type goes along as the "fixtype" extra.
     */
    public static void clearActivitiesOverMe(Context context, Class<?> cls, int fixType) {
        try {
            Intent intent = new Intent(context, cls);
            // With CLEAR_TOP and SINGLE_TOP, an existing cls in the task is closed down to and
            // gets the intent in onNewIntent. NEW_TASK allows a non-Activity context. A failed
            // start is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("fixtype", fixType);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getStatusBarHeight(Context context) {
        return UIUtils.getStatusBarHeight(context);
    }

    /**
     * Height of the navigation bar: the real screen height less the usable one.
     */
    public static int getBottomStatusHeight(Context context) {
        // Example: real 2340 and usable 2208 give 132. Clamped to 0 if the usable height reports
        // more.
        return Math.max(0, UIUtils.getRealScreenHeight(context) - UIUtils.getScreenHeight(context));
    }
}
