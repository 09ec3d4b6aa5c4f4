/*
 * Contract for a UI driver that exposes its AccessibilitySetting and start, finish and destroy
 * hooks.
 */
package com.cmcm.permission.sdk.client;

import android.content.Context;

public interface IAccessibilityUIAction {

    AccessibilitySetting getAccessibilitySetting();

    void onStartAccessibilityUIReady(Context context);

    void onAccessibilityUIFinished();

    void destroy();
}
