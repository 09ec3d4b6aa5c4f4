/*
 * Callbacks reporting when each permission fix starts and completes, plus overall finish or
 * timeout.
 */
package com.cmcm.permission.sdk.client;

public interface IPermissionFixedHandler {

    void onSinglePermissionFixStart(AccessibilityFixItem fixItem, int permissionType);

    void onSinglePermissionFixed(AccessibilityFixItem fixItem, int permissionType);

    void onFixFinished();

    void onFixTimeout();
}
