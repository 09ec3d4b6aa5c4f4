package com.cmcm.permission.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.cmcm.CMPermissionAccessibilityService;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;

import java.io.File;

public class AccessibilityUtil {

    /**
     * The SDK's own folder for downloaded rom and rule files, made on first use.
     */
    public static String getSdkFilePath() {
        // Gives "" rather than a path when there is no application context.
        Context context = ApplicationContextInstance.getInstance().getContext();
        if (context == null) {
            return "";
        }
        // Sits under getFilesDir(), so it goes away with the app's data.
        File dir = new File(context.getFilesDir(), "permission");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * True when accessibility is on and the SDK's service is among the enabled ones.
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        if (context == null) {
            return false;
        }
        // An unset ACCESSIBILITY_ENABLED reads as 0 and counts as off.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        // Matching by ComponentName lets both the short ".Class" entry and the full form match.
        ComponentName ours = new ComponentName(context, CMPermissionAccessibilityService.class);
        // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of flattened component names.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        while (splitter.hasNext()) {
            // A malformed entry unflattens to null, and equals(null) is false, so it is skipped.
            ComponentName name = ComponentName.unflattenFromString(splitter.next());
            if (ours.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
