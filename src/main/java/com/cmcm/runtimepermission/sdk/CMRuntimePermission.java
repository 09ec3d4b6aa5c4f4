/*
 * Static entry points that check or request runtime permissions, given either permission names or
 * integer IDs. ID arrays are first turned into names by matching each ID against the
 * CMPermissionIDsTarget annotation on public fields of RuntimePermissionNames; IDs with no match
 * are dropped. Each request builds a new RuntimePermissionHelper whose client is a
 * CMRuntimePermissionClient subclass, and every forwarded outcome runs the base handling before
 * reaching the caller's client, if there is one. init only records a view class in the
 * package-visible sView.
 */
package com.cmcm.runtimepermission.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.permission.sdk.util.LogUtils;
import com.cmcm.wrapper.CMPermissionIDsTarget;
import com.cmcm.wrapper.RuntimePermissionNames;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Its role for requesting android 6.0 permissions for compat m version permission request.
 */
public class CMRuntimePermission {
    static Class<? extends IRuntimePermissionView> sView;

    public static void init(Class<? extends IRuntimePermissionView> clazz) {
        sView = clazz;
    }

    /**
     * Check permission.
     *
     * @param context     contxt
     * @param permissions check array.
     * @return true, other wise is false.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    /**
     * Check permission.
     *
     * @param context        contxt
     * @param permissionsIds check array.
     * @return true, other wise is false.
     */
    public static boolean checkPermission(Context context, int[] permissionsIds) {
        // Null or empty input gives false instead of throwing.
        if (context == null || permissionsIds == null || permissionsIds.length == 0) return false;
        String[] permissionNames = convertId2Names(permissionsIds);
        // When no ID maps to a name the answer is false, so unknown IDs never count as granted.
        // With one known and one unknown ID, only the known one is checked.
        if (permissionNames == null || permissionNames.length == 0) return false;
        return checkPermission(context, permissionNames);
    }

    /**
     * Check permission : to see if always denied by the user.
     *
     * @param context     content.
     * @param permissions permissions array.
     * @return the Boolean {@param true} if denied false otherwies.
     */
    public static boolean checkAlwaysDeniedPermission(Context context, String... permissions) {
        return AndPermission.hasAlwaysDeniedPermission(context, permissions);
    }

    /**
     * 创建权限请求helper
     *
     * @param context  传入的 activity context
     * @param showBack 传给权限回调的标志
     * @param callback 对外权限调用
     * @return 提供一个helper对象
     */
    private static IRuntimePermissionHelper getHelper(Activity context, final boolean showBack, final IRuntimePermissionHelper.IRuntimePermissionClient callback, final String[] permissions) {

        //helper作为内部实现，采用接口隔离提供给外部,所有对外暴露的行为在IRuntimePermissionHelper中
        IRuntimePermissionHelper mHelper = new RuntimePermissionHelper(context);
        // Only onSuccessful, onFailed and onSetFailed are overridden, so onGotoSettingPage stays
        // with CMRuntimePermissionClient and never reaches callback.
        mHelper.setPermissionClient(new CMRuntimePermissionClient(context, showBack, permissions) {

            @Override
            public void onSuccessful() {
                // super runs first, so the built-in handling happens before the caller is told.
                // callback may be null, which the overload without a client passes.
                super.onSuccessful();
                if (callback != null) {
                    callback.onSuccessful();
                }
            }

            @Override
            public void onFailed(IRuntimePermissionHelper helper, String[] deniedPermissions) {
                super.onFailed(helper, deniedPermissions);
                if (callback != null) {
                    callback.onFailed(helper, deniedPermissions);
                }
            }

            @Override
            public void onSetFailed(IRuntimePermissionHelper helper, String[] permissions) {
                super.onSetFailed(helper, permissions);
                if (callback != null) {
                    callback.onSetFailed(helper, permissions);
                }
            }
        });
        return mHelper;

    }


    /**
     * Check permission and request.
     *
     * @param permissions check array.
     * @param context     content.
     */
    public static void checkAndRequestPermission(String[] permissions, Activity context, boolean showBack) {
        // Passes a null client, so only the built-in handling reacts to the result.
        checkAndRequestPermission(permissions, context, showBack, null);
    }

    public static void checkAndRequestPermission(int[] permissionsIds, Activity context, boolean showBack, IRuntimePermissionHelper.IRuntimePermissionClient
            callback) {
        // Invalid input returns without any callback, so the caller receives no outcome.
        if (permissionsIds == null || permissionsIds.length == 0 || context == null) return;
        String[] permissionNames = convertId2Names(permissionsIds);
        // Returns just as silently when none of the IDs maps to a name.
        if (permissionNames == null || permissionNames.length == 0) return;
        checkAndRequestPermission(permissionNames, context, showBack, callback);
    }

    public static void checkAndRequestPermission(String[] permissions, Activity context, boolean showBack, IRuntimePermissionHelper.IRuntimePermissionClient client) {
        // Unlike the ID overload, this one does no null or empty check and hands permissions
        // straight to a fresh helper.
        IRuntimePermissionHelper helper = getHelper(context, showBack, client, permissions);
        helper.request(permissions);
    }

    /**
     * Keeps input order and drops IDs without a name; for example, three IDs of which two match
     * give a two-element array. Returns null only for null or empty input, and callers check for
     * that as well as for length zero.
     */
    private static String[] convertId2Names(int[] permissionsIds) {
        if (permissionsIds != null && permissionsIds.length != 0) {
            List<String> permissionNames = new ArrayList<>(permissionsIds.length);
            for (int permissionsId : permissionsIds) {
                String name = getNamesById(permissionsId);
                if (!TextUtils.isEmpty(name)) {
                    permissionNames.add(name);
                }
            }
            String[] results = new String[permissionNames.size()];
            for (int i = 0; i < results.length; i++) {
                results[i] = permissionNames.get(i);
            }
            return results;
        } else {
            return null;
        }
    }

    /**
     * Scans the public fields by reflection on every call, and the first annotated field whose
     * value equals id wins.
     */
    private static String getNamesById(int id) {
        Field[] fields = RuntimePermissionNames.class.getFields();
        if (fields == null || fields.length == 0) return null;
        for (Field field : fields) {
            // Logs at error level, for each field scanned, whether it carries the annotation.
            LogUtils.e("CM", " --- " + field.isAnnotationPresent(CMPermissionIDsTarget.class));
            CMPermissionIDsTarget annotation = field.getAnnotation(CMPermissionIDsTarget.class);
            if (annotation != null) {
                if (annotation.value() == id) {
                    try {
                        // get(null) reads the static field, and its toString is the permission
                        // name.
                        return field.get(null).toString();
                    } catch (IllegalAccessException e) {
                        // An access failure is printed and the scan goes on to the remaining
                        // fields.
                        e.printStackTrace();
                    }
                }
            }
        }


        return null;
    }
}
