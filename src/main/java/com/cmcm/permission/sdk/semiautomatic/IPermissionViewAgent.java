package com.cmcm.permission.sdk.semiautomatic;

import android.app.Activity;
import android.view.ViewGroup;

import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;

/**
 * Stands between the fix screen and the configured view: creates it, attaches it and passes it
 * the fix's progress.
 */
public interface IPermissionViewAgent {

    void onCreate(Activity activity);

    /**
     * isAuto chooses between the accessibility fix and guided pages, as in
     * IActionController.start.
     */
    void onAttachToActivity(ViewGroup root, Activity activity, IActionController actionController, boolean isAuto);

    void onSinglePermissionFixStart(PermissionRuleBean item);

    void onSinglePermissionFixed(PermissionRuleBean item, boolean success, int type);

    void onFixFinished(boolean isAll);

    void onActionExecute(int actionCode);

    void onDestroy();
}
