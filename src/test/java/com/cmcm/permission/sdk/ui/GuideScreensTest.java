package com.cmcm.permission.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.CMPermissionAccessibilityService;
import com.cmcm.permission.PermissionTesting;
import com.cmcm.permission.R;
import com.cmcm.permission.sdk.accessibilityopen.AccessibilityFacadeActivity;
import com.cmcm.permission.sdk.accessibilityopen.FixToastTransparentActivity;
import com.cmcm.permission.sdk.controller.PermissionGuideController;
import com.cmcm.permission.sdk.dangerouspermissions.sdcard.StorageGuideActivity;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.semiautomatic.PermissionFixControlActivity;
import com.cmcm.permission.sdk.semiautomatic.guide.ToastGuideActivity;
import com.cmcm.wrapper.CMPermissionIDs;
import com.cmcm.wrapper.CMPermissionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * The guide pages the fix flows open over the settings pages.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    private static <T extends android.app.Activity> T open(Application app, Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !cls.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A fix request whose screen is left open, so the controller has its client. */
    private static void request(Application app) {
        CMPermissionSDK.getInstance().request(app, new int[]{CMPermissionIDs.PERMISSION_FLOAT_WINDOW},
                new CMPermissionSDK.ICallback() {
                    @Override
                    public void onCallback(int resultCode) {
                    }
                });
        shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void usageAccessGuideShowsTheTipsOverTheSettingsCard() {
        Application app = PermissionTesting.start();
        PermissionRuleBean rule = new PermissionRuleBean();
        rule.setType(4);
        rule.setGuideTextList(Arrays.asList("Mate", "Permit usage access"));
        new PermissionGuideController().showGuideView(app, rule);

        KPermissionGuideActivity guide = open(app, KPermissionGuideActivity.class);
        assertEquals("Mate", ((TextView) guide.findViewById(R.id.tv_title_bar_text)).getText().toString());
        assertEquals("Permit usage access", ((TextView) guide.findViewById(R.id.tv_enable_service)).getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.toggleView).getVisibility());
        PermissionTesting.idleFor(600);
        guide.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        PermissionTesting.idleFor(600);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void vendorWindowGuideShowsTheStylesTip() {
        Application app = PermissionTesting.start();
        new PermissionGuideController().showGuideViewImpl(app, PermissionGuideController.GUIDE_STYLE_TRUST_MIUI_V6,
                Collections.<CharSequence>emptyList(), null);
        MIUIGuideActivity guide = open(app, MIUIGuideActivity.class);
        assertEquals("Turn on Autostart for this app",
                ((TextView) guide.findViewById(R.id.miui_accessibility_tip_content)).getText().toString());
        guide.findViewById(R.id.miui_guide_button).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void highlightGuideLeavesTheRowClearUntilKilled() {
        Application app = PermissionTesting.start();
        ToastGuideActivity.startToastGuideActivity(app, 300, 420);
        ToastGuideActivity guide = open(app, ToastGuideActivity.class);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) guide.findViewById(R.id.guide_bottom_re).getLayoutParams();
        assertEquals(120, params.topMargin);
        ToastGuideActivity.killToastGuideActivity(app);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void accessibilityFacadeWaitsForTheServiceThenReopensTheFixScreen() {
        Application app = PermissionTesting.start();
        request(app);
        OneKeyPermissionController.createInstance(app).guideToOpenAccessibility(app);
        AccessibilityFacadeActivity facade = open(app, AccessibilityFacadeActivity.class);
        // The guide goes up over the accessibility settings.
        FixToastTransparentActivity guide = open(app, FixToastTransparentActivity.class);
        assertTrue(!guide.isFinishing());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        PermissionTesting.idleFor(2000);
        assertTrue(!facade.isFinishing());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, CMPermissionAccessibilityService.class).flattenToString());
        PermissionTesting.idleFor(1000);
        assertTrue(facade.isFinishing());
        assertEquals(OneKeyPermissionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accessibilityFacadeClosedBeforeItsCheckStillReports() {
        Application app = PermissionTesting.start();
        request(app);
        OneKeyPermissionController.createInstance(app).guideToOpenAccessibility(app);
        ActivityController<AccessibilityFacadeActivity> facade = Robolectric.buildActivity(
                AccessibilityFacadeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, CMPermissionAccessibilityService.class).flattenToString());
        facade.pause().stop().destroy();
        assertEquals(OneKeyPermissionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manualFixHostOpensTheFirstPermissionsPage() {
        Application app = PermissionTesting.start();
        request(app);
        ActivityController<PermissionFixControlActivity> host =
                Robolectric.buildActivity(PermissionFixControlActivity.class).setup();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        host.pause().stop().destroy();
    }

    @Test
    public void storageGuideTellsWhatToTurnOn() {
        Application app = PermissionTesting.start();
        StorageGuideActivity.showStorageGuide(Robolectric.setupActivity(android.app.Activity.class));
        ActivityController<StorageGuideActivity> guide = Robolectric.buildActivity(StorageGuideActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message_tv);
        assertEquals("Tap Storage and choose allow", message.getText().toString());
        guide.pause().stop().destroy();
    }
}
