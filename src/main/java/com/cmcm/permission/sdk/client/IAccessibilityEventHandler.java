/*
 * Callback contract for receiving an accessibility event along with the service that raised it.
 */
package com.cmcm.permission.sdk.client;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public interface IAccessibilityEventHandler {
    void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event);
}
