/*
 * Base for the permission-fix screens. The public onCreateView stores the context, action
 * controller and one-key flag. It then calls the abstract onCreateView with the requested rule
 * list from SpecialPermission's settings, or null when there are none. Every fix and lifecycle
 * callback is an empty default that subclasses override as needed.
 */
package com.cmcm.common.permission;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.cmshow.base.log.MLog;
import com.cmcm.permission.sdk.client.AccessibilitySetting;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.semiautomatic.IActionController;
import com.cmcm.permission.sdk.semiautomatic.IPermissionView;
import com.cmcm.wrapper.SpecialPermission;

import java.util.List;

public abstract class BasePermissionView implements IPermissionView {
    private IActionController mActionController;
    private Context mContext;

    private boolean isAutoFix;
    protected IContainerPermissionView mParent;

    @Override
    public View onCreateView(ViewGroup parent, Context context, IActionController actionController, boolean isOneKeyClick) {
        mActionController = actionController;
        mContext = context;
        isAutoFix = isOneKeyClick;
        final AccessibilitySetting accessibilitySetting = SpecialPermission.getInstance().getSettings();
        // Subclasses can rely on getContext, getActionController and isAutoFix in their own
        // onCreateView, because those are assigned above first.
        return onCreateView(parent, context, accessibilitySetting != null ? accessibilitySetting.mRequestPermissionRuleList : null);
    }

    protected abstract View onCreateView(ViewGroup parent, Context context, List<PermissionRuleBean> permissions);


    /**
     * A parent is set only once: a second non-null parent is logged and ignored, while passing
     * null clears the current one.
     */
    void assignParent(IContainerPermissionView parent) {
        if (null == mParent) {
            mParent = parent;
        } else if (null == parent) {
            mParent = null;
        } else {
            MLog.e("[" + this + "] it already has a parent");
        }
    }

    /**
     * Null until the public onCreateView has run.
     */
    protected Context getContext() {
        return mContext;
    }

    protected IActionController getActionController() {
        return mActionController;
    }

    protected boolean isAutoFix(){
        return isAutoFix;
    }

    @Override
    public void onSinglePermissionFixed(PermissionRuleBean currentFixPermission, boolean isSuccess, int currentIndex) {
    }

    @Override
    public void onSinglePermissionFixStart(PermissionRuleBean permissionRuleBean) {

    }

    @Override
    public void onFixFinished(boolean isAll) {

    }

    @Override
    public void onActionExecute(int permissionType) {

    }

    @Override
    public void onAttachedToWindow(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
