/*
 * Contract for a permission-fix controller bound to an Activity: init, start, stop, release,
 * running check and result callback.
 */
package com.cmcm.permission.sdk.semiautomatic.control;

import android.app.Activity;

import com.cmcm.permission.sdk.client.AccessibilityClient;

public interface IPermissionController {

    void onInit(Activity cxt);

    void start();

    void stop();

    void release();

    boolean isRunning();

    void setResultCallback(AccessibilityClient.IResultCallback cb);
}
