package com.cmcm.permission.sdk.semiautomatic;

import android.app.Activity;
import android.os.Bundle;

import com.cmcm.permission.sdk.client.AccessibilityClient;
import com.cmcm.permission.sdk.semiautomatic.control.IPermissionController;
import com.cmcm.permission.sdk.semiautomatic.control.PermissionManualFixController;
import com.cmcm.permission.sdk.ui.OneKeyPermissionController;

/**
 * Hosts the manual fix: the controller opens each permission's page in turn and brings this page
 * back when done; the result then goes to the fix's caller.
 */
public class PermissionFixControlActivity extends Activity {
    private IPermissionController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = new PermissionManualFixController();
        // The callback is set before onInit and start, so a result reported while starting has
        // somewhere to go.
        mController.setResultCallback(new AccessibilityClient.IResultCallback() {
            @Override
            public void onFinish(int result) {
                // The result is relayed through the shared controller built from the application
                // context, not this activity, before the page closes.
                OneKeyPermissionController.createInstance(getApplicationContext()).callBackMsg(result);
                finish();
            }
        });
        mController.onInit(this);
        mController.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released whenever the page goes away, including when the user leaves
        // before the fix ends.
        mController.release();
    }
}
