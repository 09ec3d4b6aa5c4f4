/*
 * Implements FloatingCallback with empty create, click and destroy handlers; getView and
 * getLayoutParams return null for every position, so this class supplies no view or layout of its
 * own.
 */
package com.cmcm.permission.sdk.permissionguide;

import android.view.View;
import android.view.ViewGroup;

public class CustomPermissionGuideCallback implements FloatingCallback {
    @Override
    public void onCreate() {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams(int position) {
        return null;
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onDestroy() {

    }
}
