package com.cmcm.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.telecom.TelecomManager;

import com.cmcm.CMPermissionAccessibilityService;
import com.cmcm.permission.PermissionTesting;
import com.cmcm.permission.sdk.util.PermissionHelper;
import com.cmcm.permission.sdk.util.preference.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckTest {

    @Test
    public void checkIsTrueOnlyWhenEveryRuntimeAndSpecialIdIsGranted() {
        Application app = PermissionTesting.start();
        CMPermissionSDK sdk = CMPermissionSDK.getInstance();
        int[] ids = {CMPermissionIDs.PERMISSION_CAMERA, CMPermissionIDs.PERMISSION_FLOAT_WINDOW,
                CMPermissionIDs.PERMISSION_AUTO_START};

        // Nothing is granted yet.
        assertFalse(sdk.check(app, ids));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        // Camera and overlay are granted and it is still false: all three ids must hold.
        assertFalse(sdk.check(app, ids));
        // Auto start can't be read on this ROM: it counts once the fix flow has recorded it.
        PreferencesUtils.getIns(app).putBoolean("cm_permission_auto_start", true);
        assertTrue(sdk.check(app, ids));

        // Background start is no permission on a plain Android ROM: its scene leaves it out.
        assertTrue(sdk.check(app, new int[]{CMPermissionIDs.PERMISSION_BACKGROUND_START}));
        // An empty id array gives false, not true.
        assertFalse(sdk.check(app, new int[0]));
    }

    @Test
    public void eachSpecialTypeReadsItsSystemSetting() {
        Application app = PermissionTesting.start();
        // Type 101 holds once this package is the default dialer.
        assertEquals(2, PermissionHelper.checkPermissionStatus(app, 101, 3));
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        shadowOf(telecom).setDefaultDialerPackage(app.getPackageName());
        assertEquals(3, PermissionHelper.checkPermissionStatus(app, 101, 3));

        assertEquals(2, PermissionHelper.checkPermissionStatus(app, 12, 3));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The service is listed after another one, so it is still found in a longer
        // colon-separated list.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/.Service:" + new ComponentName(app, CMPermissionAccessibilityService.class).flattenToString());
        assertEquals(3, PermissionHelper.checkPermissionStatus(app, 12, 3));

        assertEquals(2, PermissionHelper.checkPermissionStatus(app, 13, 3));
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(3, PermissionHelper.checkPermissionStatus(app, 13, 3));

        // A type no check knows gives the caller's fallback.
        assertEquals(7, PermissionHelper.checkPermissionStatus(app, 55, 7));
    }
}
