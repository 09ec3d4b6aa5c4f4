package com.cmcm.permission.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.cmcm.CMPermissionAccessibilityService;
import com.cmcm.cmshow.base.event.KEvent;
import com.cmcm.common.R;
import com.cmcm.permission.sdk.AccessibilityDirectorInstance;
import com.cmcm.permission.sdk.modle.AccessibilityInternalSetting;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.PermissionTesting;
import com.cmcm.permission.sdk.ui.OneKeyPermissionActivity;
import com.cmcm.permission.sdk.util.preference.PreferencesUtils;
import com.cmcm.wrapper.CMPermissionIDs;
import com.cmcm.wrapper.CMPermissionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityEngineTest {
    private final List<Integer> mResults = new ArrayList<>();
    private Application mApp;
    private CMPermissionAccessibilityService mService;

    private static AccessibilityNodeInfo node(String className, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setText(text);
        return node;
    }

    private static AccessibilityNodeInfo add(AccessibilityNodeInfo parent, AccessibilityNodeInfo child) {
        shadowOf(parent).addChild(child);
        return child;
    }

    /** A settings row: the label and, when given, a checkable widget of that class. */
    private static AccessibilityNodeInfo row(AccessibilityNodeInfo parent, String label, String widget,
            ShadowAccessibilityNodeInfo.OnPerformActionListener onClick) {
        AccessibilityNodeInfo row = add(parent, node("android.widget.LinearLayout", null));
        add(row, node("android.widget.TextView", label));
        if (widget != null) {
            AccessibilityNodeInfo toggle = add(row, node(widget, null));
            toggle.setCheckable(true);
        }
        if (onClick != null) {
            shadowOf(row).setOnPerformActionListener(onClick);
        }
        return row;
    }

    private void showPage(String action, AccessibilityNodeInfo root) {
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        while (opened != null && !action.equals(opened.getAction())) {
            opened = shadowOf(mApp).getNextStartedActivity();
        }
        assertEquals(action, opened == null ? null : opened.getAction());
        shadowOf(mService).setRootInActiveWindow(root);
        mService.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        PermissionTesting.idle();
    }

    @Test
    public void engineRunsEachRuleOnTheNodeTreeAndTheScreenReportsSuccess() {
        mApp = PermissionTesting.start();
        Settings.Secure.putInt(mApp.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(mApp, CMPermissionAccessibilityService.class).flattenToString());
        mService = Robolectric.setupService(CMPermissionAccessibilityService.class);
        ReflectionHelpers.callInstanceMethod(mService, "onServiceConnected");

        CMPermissionSDK.getInstance().request(mApp,
                new int[]{CMPermissionIDs.PERMISSION_FLOAT_WINDOW, CMPermissionIDs.PERMISSION_AUTO_START},
                new CMPermissionSDK.ICallback() {
                    @Override
                    public void onCallback(int resultCode) {
                        mResults.add(resultCode);
                    }
                });
        ActivityController<OneKeyPermissionActivity> screen = Robolectric.buildActivity(
                OneKeyPermissionActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.go_to_open).performClick();
        screen.get().findViewById(R.id.go_to_repair_btn).performClick();
        PermissionTesting.idleFor(1100);

        // Overlay page: the switch is off; a click on its row turns it on.
        AccessibilityNodeInfo overlay = node("android.widget.FrameLayout", null);
        final AccessibilityNodeInfo overlayRow = row(overlay, "Allow display over other apps", "android.widget.Switch",
                new ShadowAccessibilityNodeInfo.OnPerformActionListener() {
                    @Override
                    public boolean onPerformAccessibilityAction(int action, android.os.Bundle arguments) {
                        overlayRowSwitch(overlay).setChecked(true);
                        ShadowSettings.setCanDrawOverlays(true);
                        return true;
                    }
                });
        showPage("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK),
                shadowOf(overlayRow).getPerformedActions());

        // App info: the battery row shows only after the list is scrolled.
        AccessibilityNodeInfo appInfo = node("android.widget.FrameLayout", null);
        final AccessibilityNodeInfo list = add(appInfo, node("androidx.recyclerview.widget.RecyclerView", null));
        row(list, "Storage", null, null);
        final List<AccessibilityNodeInfo> batteryRow = new ArrayList<>();
        shadowOf(list).setOnPerformActionListener(new ShadowAccessibilityNodeInfo.OnPerformActionListener() {
            @Override
            public boolean onPerformAccessibilityAction(int action, android.os.Bundle arguments) {
                batteryRow.add(row(list, "App battery usage", null, null));
                return true;
            }
        });
        showPage(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appInfo);
        PermissionTesting.idleFor(400);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK),
                shadowOf(batteryRow.get(0)).getPerformedActions());

        AccessibilityNodeInfo battery = node("android.widget.FrameLayout", null);
        AccessibilityNodeInfo unrestricted = row(battery, "Unrestricted", "android.widget.RadioButton", null);
        row(battery, "Optimized", "android.widget.RadioButton", null);
        shadowOf(mService).setRootInActiveWindow(battery);
        mService.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        PermissionTesting.idle();
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK),
                shadowOf(unrestricted).getPerformedActions());
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(mService).getGlobalActionsPerformed());
        // Auto start can't be read back, so the fix records it for the checkers.
        assertTrue(PreferencesUtils.getIns(mApp).getBoolean("cm_permission_auto_start", false));

        // The configured cover view goes up over the settings pages when the fix is done.
        assertTrue(coverShown());

        // Every permission now checks as on: the screen closes and reports success.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        PermissionTesting.idle();
        assertEquals(Collections.singletonList(CMPermissionSDK.ICallback.RESULT_SUCCESS), mResults);
        assertTrue(!coverShown());
    }

    @Test
    public void theSettingCrossesProcessesInsideABusEvent() {
        mApp = PermissionTesting.start();
        AccessibilitySetting setting = new AccessibilitySetting();
        assertTrue(setting.initSetting(40));
        KEvent event = new KEvent(AccessibilityDirectorInstance.ACTION_START);
        event.putParcelable(AccessibilityDirectorInstance.KEY_SETTING, setting.getInternalSetting());

        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AccessibilityInternalSetting received = (AccessibilityInternalSetting)
                KEvent.CREATOR.createFromParcel(parcel).getParcelable(AccessibilityDirectorInstance.KEY_SETTING);
        parcel.recycle();

        assertEquals(40, received.getScene());
        List<PermissionRuleBean> rules = received.getRequestPermissionRuleList();
        assertEquals(Arrays.asList(1, 3), Arrays.asList(rules.get(0).getType(), rules.get(1).getType()));
        assertEquals("Turn on the overlay switch", rules.get(0).getActionBeanList().get(0).getDescribe());
    }

    private boolean coverShown() {
        WindowManager wm = (WindowManager) mApp.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.tv_progress) != null) {
                return true;
            }
        }
        return false;
    }

    private static AccessibilityNodeInfo overlayRowSwitch(AccessibilityNodeInfo page) {
        return page.getChild(0).getChild(1);
    }
}
