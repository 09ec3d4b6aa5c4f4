package com.cmcm.permission.sdk.util;

import android.content.Context;

import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.permissioncheck.CheckBase;
import com.cmcm.permission.sdk.util.manufacturer.VivoHelper;

/**
 * Whether the launcher lets this app install shortcuts: vivo's launcher answers through its
 * provider, other ROMs through the vendor permission checker.
 */
public class ShortcutPermissionHelper {
    /**
     * One shared instance, created when the class loads.
     */
    private static final ShortcutPermissionHelper sInstance = new ShortcutPermissionHelper();

    public static ShortcutPermissionHelper getInstance() {
        return sInstance;
    }

    /**
     * The shortcut permission of this ROM, or null when there is no context to ask with.
     */
    public MatchRomInfo matchSupportRom() {
        Context context = ApplicationContextInstance.getInstance().getContext();
        if (context == null) {
            return null;
        }
        // The vendor is fixed when this is made. The permission itself is asked fresh on every
        // isAllowInstallShortCut call.
        return new MatchRomInfo(context, DeviceUtils.isVivo());
    }

    public static class MatchRomInfo {
        private final Context mContext;
        private final boolean mVivo;

        MatchRomInfo(Context context, boolean vivo) {
            mContext = context;
            mVivo = vivo;
        }

        public boolean isAllowInstallShortCut() {
            if (mVivo) {
                return VivoHelper.isAllowInstallShortCut(mContext);
            }
            // Only RESULT_ALLOW counts. Every other state gives false.
            return PermissionHelper.getInstance().getPermissionState(CheckBase.PERMISSION_INSTALL_SHORTCUT)
                    == CheckBase.RESULT_ALLOW;
        }
    }
}
