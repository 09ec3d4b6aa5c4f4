package com.cmcm.permission.sdk.semiautomatic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.wrapper.CMPermissionConfig;
import com.cmcm.wrapper.CMPermissionSDK;

/**
 * Shows the app's activity view (CMPermissionConfig.getActivityView) in the fix screen.
 */
public class PermissionViewAgentImpl implements IPermissionViewAgent {
    private IPermissionView mView;

    /**
     * Each call builds a fresh agent with no view. onCreate must run first, or every other call
     * does nothing.
     */
    public static IPermissionViewAgent get() {
        return new PermissionViewAgentImpl();
    }

    @Override
    public void onCreate(Activity activity) {
        CMPermissionConfig config = CMPermissionSDK.getInstance().getConfig();
        if (config != null) {
            // mView stays null when there is no config or the view class can't be made, and then
            // every later callback is a no-op.
            mView = PermissionViewFactory.instance(config.getActivityView());
        }
    }

    @Override
    public void onAttachToActivity(ViewGroup root, Activity activity, IActionController actionController, boolean isAuto) {
        if (mView == null) {
            return;
        }
        // onCreateView may return null. Then nothing is added to root, but onAttachedToWindow
        // still runs.
        View view = mView.onCreateView(root, activity, actionController, isAuto);
        if (view != null) {
            root.addView(view);
        }
        mView.onAttachedToWindow(activity);
    }

    @Override
    public void onSinglePermissionFixStart(PermissionRuleBean item) {
        if (mView != null) {
            mView.onSinglePermissionFixStart(item);
        }
    }

    @Override
    public void onSinglePermissionFixed(PermissionRuleBean item, boolean success, int type) {
        if (mView != null) {
            mView.onSinglePermissionFixed(item, success, type);
        }
    }

    @Override
    public void onFixFinished(boolean isAll) {
        if (mView != null) {
            mView.onFixFinished(isAll);
        }
    }

    @Override
    public void onActionExecute(int actionCode) {
        if (mView != null) {
            mView.onActionExecute(actionCode);
        }
    }

    @Override
    public void onDestroy() {
        if (mView != null) {
            mView.onDestroy();
            // Clearing mView turns any callback that arrives after onDestroy into a no-op.
            mView = null;
        }
    }
}
