package com.cmcm.permission.sdk.onekeyfixpermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.common.R;
import com.cmcm.permission.PermissionTesting;
import com.cmcm.permission.sdk.accessibilityopen.FixToastTransparentActivity;
import com.cmcm.permission.sdk.ui.OneKeyPermissionActivity;
import com.cmcm.permission.sdk.ui.OneKeyPermissionController;
import com.cmcm.permission.sdk.util.preference.PreferencesUtils;
import com.cmcm.wrapper.CMPermissionIDs;
import com.cmcm.wrapper.CMPermissionSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManualFixTest {
    private final List<Integer> mResults = new ArrayList<>();
    private Application mApp;
    private ActivityController<OneKeyPermissionActivity> mScreen;

    @After
    public void tearDown() {
        OneKeyPermissionController.forceAuto();
    }

    /** Asks for overlay and auto start by hand, from the failure list's retry. */
    private void startManualFix() {
        OneKeyPermissionController.forceManul();
        CMPermissionSDK.getInstance().request(mApp,
                new int[]{CMPermissionIDs.PERMISSION_FLOAT_WINDOW, CMPermissionIDs.PERMISSION_AUTO_START},
                new CMPermissionSDK.ICallback() {
                    @Override
                    public void onCallback(int resultCode) {
                        mResults.add(resultCode);
                    }
                });
        mScreen = Robolectric.buildActivity(OneKeyPermissionActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup();
        mScreen.get().findViewById(R.id.go_to_open).performClick();
        mScreen.get().findViewById(R.id.go_to_repair_btn).performClick();
        mScreen.get().findViewById(R.id.go_view).performClick();
    }

    private Intent nextStarted() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    /** The user is on the settings page; the page is polled once a second until granted. */
    private void comeBackWhenGranted(int fixType) throws InterruptedException {
        mScreen.pause().stop();
        Intent back = null;
        for (int i = 0; i < 30 && back == null; i++) {
            Thread.sleep(100);
            PermissionTesting.idle();
            back = nextStarted();
        }
        assertEquals(OneKeyPermissionActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(fixType, back.getIntExtra("fixtype", 0));
        mScreen.newIntent(back).restart().resume();
    }

    @Test
    public void eachPageOpensWithItsGuideAndTheScreenComesBackWhenGranted() throws Exception {
        mApp = PermissionTesting.start();
        startManualFix();

        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        PermissionTesting.idleFor(500);
        // Overlays aren't allowed yet, so the guide is a see-through page over the settings.
        Intent guide = nextStarted();
        assertEquals(FixToastTransparentActivity.class.getName(), guide.getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(true);
        comeBackWhenGranted(1);
        // Auto start can't be read: back from settings it counts as done, which ends the list.
        assertTrue(mScreen.get().isFinishing());
        mScreen.pause().stop().destroy();
        PermissionTesting.idle();
        assertEquals(Collections.singletonList(CMPermissionSDK.ICallback.RESULT_SUCCESS), mResults);
    }

    @Test
    public void withOverlaysAllowedTheGuideIsAFloatingWindow() throws Exception {
        mApp = PermissionTesting.start();
        ShadowSettings.setCanDrawOverlays(true);
        startManualFix();

        // Overlay is on already, so the first page opened is auto start's.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        PermissionTesting.idleFor(500);
        WindowManager wm = (WindowManager) mApp.getSystemService(Context.WINDOW_SERVICE);
        String tip = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            TextView text = view.findViewById(com.cmcm.permission.R.id.oper_step_tips_style_one);
            if (text != null && text.isShown()) {
                tip = text.getText().toString();
            }
        }
        assertEquals("Turn on the switch for this app", tip);

        PreferencesUtils.getIns(mApp).putBoolean("cm_permission_auto_start", true);
        comeBackWhenGranted(3);
        assertTrue(mScreen.get().isFinishing());
    }
}
