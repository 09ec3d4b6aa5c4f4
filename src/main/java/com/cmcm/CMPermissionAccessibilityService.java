/*
 * Accessibility service that does no work of its own: it hands the connect callback and every
 * accessibility event to the AccessibilityBridge singleton, passing itself so the bridge can act
 * through this service.
 */
package com.cmcm;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityEvent;

import com.cmcm.permission.sdk.client.AccessibilityBridge;
import com.cmcm.permission.sdk.util.LogUtils;

public class CMPermissionAccessibilityService extends AccessibilityService {

    @Override
    public void onInterrupt() {

    }

    /**
     * Marked for API 21 and up; each event goes to the bridge unchanged, together with this
     * service.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityBridge.getInstance().onAccessibilityEvent(this, event);
    }

    @Override
    protected void onServiceConnected() {
        LogUtils.e("CMPermissionAccessibilityService", "--- onServiceConnected -- ");
        // The connection is logged first and then the service instance is handed to the bridge.
        AccessibilityBridge.getInstance().onAccessibilityServiceConnected(this);

    }
}
