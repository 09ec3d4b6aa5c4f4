/*
 * Builds and repairs Intents that open the security center's permission screens, which can live
 * under two different package names. getRightIntent checks the Intent's explicit component class
 * and passes it to one of two repair methods. Each repair method asks PackageManager whether the
 * component resolves. Only when it does not, it rewrites the package and class by swapping one
 * name fragment for the other. The Intent is changed in place and also returned; the version
 * checks pass through to DeviceUtils.
 */
package com.cmcm.permission.sdk.util.manufacturer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.LogUtils;

public class OppoHelper {

    public static Intent getOppoColor2_0AlertWindowJumpIntent(){
        Intent intent = new Intent();
        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
        return intent;
    }

    public static boolean isOppoColor2_0Version(){
        return DeviceUtils.isOppoColor2_0Version();
    }

    public static boolean isOppoNeedApplyFloatWindowPermission() {
        // Either version check alone is enough to require the overlay-permission step.
        return isOppoColor2_0Version() || isAboveColoerOSV3();
    }

    public static boolean isAboveColoerOSV3() {
        return DeviceUtils.isAboveColoerOSV3();
    }

    /**
     * OPPO安全中心包名可能为 com.oppo.safe 或 com.color.safecenter, 按需修正 intent
     *
     * @param intent
     */
    public static Intent getRightIntent(Context context, Intent intent) {
        // A null Intent gives null; an Intent with no explicit component, or with an empty class
        // name, is returned unchanged.
        if (intent == null) {
            return null;
        }

        ComponentName cn = intent.getComponent();
        if (cn == null) {
            return intent;
        }

        String comClsName = cn.getClassName();
        if (TextUtils.isEmpty(comClsName)) {
            return intent;
        }

        // Only these two exact class names are repaired: the first swaps oppo.safe for
        // color.safecenter, the second does the reverse; any other component is returned as is.
        if (TextUtils.equals(comClsName, "com.oppo.safe.permission.PermissionTopActivity")) {
            return getRightSafeCenterIntent(context, intent, cn, comClsName);
        } else if (TextUtils.equals(comClsName, "com.color.safecenter.permission.startup.StartupAppListActivity")) {
            return getRightAutoStartupIntent(context, intent);
        }

        return intent;

    }

    /**
     * 无法解析时将 com.oppo.safe 替换为 com.color.safecenter
     *
     * @param intent
     */
    private static Intent getRightSafeCenterIntent(Context context, Intent intent, ComponentName cn,
                                                   String comClsName) {
        // Without a Context or a PackageManager, resolution cannot be tested, so the Intent is
        // returned as given.
        if (context == null) {
            return intent;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return intent;
        }
        // MATCH_DEFAULT_ONLY limits resolution to activities that accept the default category; a
        // null result triggers the rewrite.
        ActivityInfo act = intent.resolveActivityInfo(pm, PackageManager.MATCH_DEFAULT_ONLY);
        LogUtils.e("ActionExecutor","-------"+cn);
        if (act == null) {
            String comPackName = intent.getComponent().getPackageName();
            String comCalssName = intent.getComponent().getClassName();
            String comPackName2 = comPackName;
            String comCalssName2 = comCalssName;
            if (!TextUtils.isEmpty(comPackName)) {
                // com.oppo.safe becomes com.color.safecenter and the class becomes
                // com.color.safecenter.permission.PermissionTopActivity; the new component is not
                // checked again, so it may still not resolve.
                comPackName2 = comPackName.replace("oppo.safe", "color.safecenter");
            }
            if (!TextUtils.isEmpty(comCalssName)) {
                comCalssName2 = comClsName.replace("oppo.safe", "color.safecenter");
            }
            intent.setComponent(new ComponentName(comPackName2, comCalssName2));
            LogUtils.e("ActionExecutor","-------set --- "+cn);
        }
        return intent;
    }

    /**
     * OPPO 自启动Activity无法解析时将 com.color.safecenter 替换为 com.oppo.safe
     *
     * @param intent
     */
    private static Intent getRightAutoStartupIntent(Context context, Intent intent) {
        if (context == null) {
            return intent;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return intent;
        }
        // The same check in the opposite direction: the class becomes
        // com.oppo.safe.permission.startup.StartupAppListActivity under package com.oppo.safe.
        ActivityInfo act = intent.resolveActivityInfo(pm, PackageManager.MATCH_DEFAULT_ONLY);
        if (act == null) {
            String comPackName = intent.getComponent().getPackageName();
            String comCalssName = intent.getComponent().getClassName();
            String comPackName2 = comPackName;
            String comCalssName2 = comCalssName;
            if (!TextUtils.isEmpty(comPackName)) {
                comPackName2 = comPackName.replace("color.safecenter", "oppo.safe");
            }
            if (!TextUtils.isEmpty(comCalssName)) {
                comCalssName2 = comCalssName.replace("color.safecenter", "oppo.safe");
            }
            // Replaces the component on the caller's own Intent object, so the caller sees the
            // change even without using the return value.
            intent.setComponent(new ComponentName(comPackName2, comCalssName2));
            LogUtils.e("ActionExecutor","-------set --- "+intent.getComponent());
        }
        return intent;
    }
}
