/*
 * Static lookup tables: a scene id maps to its list of permission ids, and each of ids 1, 3, 32
 * and 100 maps to a name string and an icon drawable.
 */
package com.cmcm.common.permission;

import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.StringRes;
import android.util.SparseArray;

import com.cmcm.common.R;

/**
 * 此工具为了获取场景所需的权限以及权限对应的图标，方便统一管理
 */
@Keep
public class PermissionUtils {
    /**
     * Filled once by the static block below; the keys are the SCENE_ constants.
     */
    private static final SparseArray<int[]> mPermissions = new SparseArray<>();
    public static final int SCENE_SPLASH = 1;
    public static final int SCENE_ALARM = 2;
    public static final int SCENE_CALLER_SHOW = 3;

    static {
        mPermissions.put(SCENE_ALARM, new int[]{1, 3, 100});
        mPermissions.put(SCENE_CALLER_SHOW, new int[]{1, 3, 100, 32});
        mPermissions.put(SCENE_SPLASH, new int[]{10003, 10004, 10002, 10001, 10005});
    }

    /**
     * Returns the stored array itself, not a copy, and null for an unknown scene id.
     */
    public static int[] getPermissionsBySceneId(int sceneId) {
        return mPermissions.get(sceneId);
    }

    /**
     * Gives -1 for any id without a case, including all the splash-scene ids.
     */
    @StringRes
    public static int getPermissionNameById(int id) {
        switch (id) {
            case 100:
                return R.string.permission_background_start;
            case 32:
                return R.string.permission_lock_screen;
            case 3:
                return R.string.permission_auto_start;
            case 1:
                return R.string.permission_float_window;
        }
        return -1;
    }

    /**
     * Same ids as getPermissionNameById; any other id gives -1.
     */
    @DrawableRes
    public static int getPermissionIconById(int id) {
        switch (id) {
            case 100:
                return R.drawable.permission_fix_list_ico_background;
            case 32:
                return R.drawable.permission_fix_list_ico_lockscreen;
            case 3:
                return R.drawable.permission_fix_list_ico_autostart;
            case 1:
                return R.drawable.permission_fix_list_ico_widget;
        }
        return -1;
    }
}
