package com.cmcm.permission.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcm.common.R;
import com.cmcm.permission.PermissionTesting;
import com.cmcm.permission.sdk.accessibilityopen.FixToastTransparentActivity;
import com.cmcm.wrapper.CMPermissionIDs;
import com.cmcm.wrapper.CMPermissionSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Float window and auto start requested together, followed through the fix screen in auto and in
 * manual mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialRequestTest {
    private final List<Integer> mResults = new ArrayList<>();
    private ActivityController<OneKeyPermissionActivity> mScreen;

    @After
    public void tearDown() {
        // Auto mode is restored here, so a test that forced manual mode does not leave it to the
        // tests after it.
        OneKeyPermissionController.forceAuto();
        if (mScreen != null) {
            mScreen.pause().stop().destroy();
        }
    }

    /**
     * Checks the guide type of the started screen, taps "go to open", then the repair button, and
     * returns with the fix under way.
     */
    private OneKeyPermissionActivity request(Application app, int guideType) {
        assertTrue(CMPermissionSDK.getInstance().request(app,
                new int[]{CMPermissionIDs.PERMISSION_FLOAT_WINDOW, CMPermissionIDs.PERMISSION_AUTO_START},
                new CMPermissionSDK.ICallback() {
                    @Override
                    public void onCallback(int resultCode) {
                        mResults.add(resultCode);
                    }
                }));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyPermissionActivity.class.getName(), intent.getComponent().getClassName());
        // The extra defaults to 0, so a missing guide type fails this check for any nonzero type.
        assertEquals(guideType, intent.getIntExtra(OneKeyPermissionActivity.GUIDE_TYPE, 0));
        mScreen = Robolectric.buildActivity(OneKeyPermissionActivity.class, intent).setup();
        OneKeyPermissionActivity screen = mScreen.get();
        screen.findViewById(R.id.go_to_open).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.go_to_repair_layout).getVisibility());
        screen.findViewById(R.id.go_to_repair_btn).performClick();
        return screen;
    }

    @Test
    public void autoFixOpensAccessibilitySettingsWithGuideAndBackCancels() {
        Application app = PermissionTesting.start();
        OneKeyPermissionActivity screen = request(app, OneKeyPermissionActivity.GUIDE_TYPE_AUTO);

        // Accessibility is off: the guide goes up over the accessibility settings.
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(FixToastTransparentActivity.class.getName(), guide.getComponent().getClassName());
        FixToastTransparentActivity page = Robolectric.buildActivity(FixToastTransparentActivity.class, guide).setup().get();
        assertTrue(!page.isFinishing());

        // Back on the fix screen gives exactly one RESULT_CANCEL, seen only after the main looper
        // runs.
        screen.onBackPressed();
        PermissionTesting.idle();
        assertEquals(Collections.singletonList(CMPermissionSDK.ICallback.RESULT_CANCEL), mResults);
    }

    @Test
    public void withoutAutoFixTheFailureListShowsEachPermissionAndCancels() {
        Application app = PermissionTesting.start();
        OneKeyPermissionController.forceManul();
        OneKeyPermissionActivity screen = request(app, OneKeyPermissionActivity.GUIDE_TYPE_MANUAL);

        RecyclerView list = screen.findViewById(R.id.permission_list_view);
        // One row per requested permission: 2 here.
        assertEquals(2, list.getChildCount());
        assertEquals(app.getString(R.string.permission_float_window),
                ((TextView) list.getChildAt(0).findViewById(R.id.permission_name)).getText().toString());
        // The count goes into the tips string as the text "2".
        assertEquals(app.getString(R.string.permission_repair_tips, "2"),
                ((TextView) screen.findViewById(R.id.permission_repair_tips)).getText().toString());

        screen.findViewById(R.id.cancel_view).performClick();
        PermissionTesting.idle();
        assertEquals(Collections.singletonList(CMPermissionSDK.ICallback.RESULT_CANCEL), mResults);
        assertTrue(screen.isFinishing());
    }
}
