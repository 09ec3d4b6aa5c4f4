package com.cmcm.runtimepermission.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.cmcm.permission.PermissionTesting;
import com.cmcm.wrapper.CMPermissionIDs;
import com.cmcm.wrapper.CMPermissionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A camera request through the SDK: granted, denied, and denied for good with a detour to the
 * app's settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeRequestTest {
    /**
     * The Android permission the SDK asks for when PERMISSION_CAMERA is requested.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private final List<Integer> mResults = new ArrayList<>();

    /**
     * The SDK starts PermissionActivity, which asks for CAMERA once set up.
     */
    private PermissionActivity request(Application app, Activity activity) {
        assertTrue(CMPermissionSDK.getInstance().request(activity, new int[]{CMPermissionIDs.PERMISSION_CAMERA},
                new CMPermissionSDK.ICallback() {
                    @Override
                    public void onCallback(int resultCode) {
                        mResults.add(resultCode);
                    }
                }));
        Intent ask = shadowOf(app).getNextStartedActivity();
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        assertArrayEquals(CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        return page;
    }

    @Test
    public void grantedRequestAnswersSuccessOnTheMainThread() {
        Application app = PermissionTesting.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        PermissionActivity page = request(app, activity);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // 0 is PERMISSION_GRANTED; the callback is posted, so nothing arrives until the main
        // looper runs.
        page.onRequestPermissionsResult(1, CAMERA, new int[]{0});
        assertTrue(mResults.isEmpty());
        PermissionTesting.idle();
        assertEquals(Collections.singletonList(CMPermissionSDK.ICallback.RESULT_SUCCESS), mResults);
        assertTrue(page.isFinishing());
    }

    @Test
    public void deniedRequestAnswersFailed() {
        Application app = PermissionTesting.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With a rationale to show, a denial is a plain failure; without one, as in the next test,
        // it leads to the settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionActivity page = request(app, activity);

        page.onRequestPermissionsResult(1, CAMERA, new int[]{-1});
        PermissionTesting.idle();
        assertEquals(Collections.singletonList(CMPermissionSDK.ICallback.RESULT_FAILED), mResults);
    }

    @Test
    public void alwaysDeniedLeadsToTheSettingsPageAndItsOutcome() {
        Application app = PermissionTesting.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        PermissionActivity page = request(app, activity);

        page.onRequestPermissionsResult(1, CAMERA, new int[]{-1});
        // A denial without a rationale starts a second PermissionActivity, which opens this
        // package's details page.
        Intent setting = shadowOf(app).getNextStartedActivity();
        PermissionActivity settingPage = Robolectric.buildActivity(PermissionActivity.class, setting).setup().get();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The settings page returns RESULT_CANCELED, yet the answer is success because the
        // permission is now granted.
        shadowOf(settingPage).receiveResult(details, Activity.RESULT_CANCELED, null);
        PermissionTesting.idle();
        assertEquals(Collections.singletonList(CMPermissionSDK.ICallback.RESULT_SUCCESS), mResults);
    }
}
