package com.cmcm.permission.sdk.semiautomatic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;

/**
 * A view the app gives the SDK (CMPermissionConfig's activity or cover-window view); it shows the
 * fix and its progress.
 */
public interface IPermissionView {

    /**
     * The returned view is what the screen shows. The actionController is its way back to start,
     * cancel or close the fix.
     */
    View onCreateView(ViewGroup parent, Context context, IActionController actionController, boolean isOneKeyClick);

    void onSinglePermissionFixed(PermissionRuleBean permissionRuleBean, boolean isSuccess, int currentIndex);

    void onSinglePermissionFixStart(PermissionRuleBean permissionRuleBean);

    void onFixFinished(boolean isAll);

    void onActionExecute(int permissionType);

    void onAttachedToWindow(Context context);

    void onDestroy();
}
