/*
 * Contract for a floating view's provider: it supplies the view and its layout params and receives
 * lifecycle and click events.
 */
package com.cmcm.permission.sdk.permissionguide;

import android.view.View;
import android.view.ViewGroup;

public interface FloatingCallback {

    View getView();

    ViewGroup.LayoutParams getLayoutParams(int showType);

    void onCreate();

    void onDestroy();

    void onClick(int viewId);
}
