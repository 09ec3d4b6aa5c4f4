/*
 * Wraps an AlarmSecncePermissionView created in onCreateView and passes view creation and every
 * callback to it. Because the public onCreateView is overridden, the base fields stay unset here,
 * and isAutoFix reads the delegate's value instead.
 */
package com.cmcm.common.permission;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.common.permission.sence.AlarmSecncePermissionView;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.semiautomatic.IActionController;

import java.util.List;

/**
 * 所有回调都转交给内部的代理View处理
 */
@Keep
public class SpecialPermissionView extends BasePermissionView {

    private BasePermissionView mDelegate = null;
    private IActionController mActionController;


    @Override
    public View onCreateView(ViewGroup parent, Context context, IActionController actionController, boolean isOneKeyClick) {
        mActionController = actionController;
        mDelegate = new AlarmSecncePermissionView();
        return mDelegate.onCreateView(parent, context, actionController,isOneKeyClick);
    }

    @Override
    protected View onCreateView(ViewGroup parent, Context context, List<PermissionRuleBean> permissions) {
        return null;
    }

    @Override
    public void onFixFinished(boolean isAll) {
        mDelegate.onFixFinished(isAll);
    }

    @Override
    protected boolean isAutoFix() {
        return mDelegate.isAutoFix();
    }

    @Override
    public void onAttachedToWindow(Context context) {
        mDelegate.onAttachedToWindow(context);
    }

    @Override
    public void onDestroy() {
        mDelegate.onDestroy();
    }

    @Override
    public void onSinglePermissionFixed(PermissionRuleBean permissionRuleBean, boolean isSuccess, int currentIndex) {
        mDelegate.onSinglePermissionFixed(permissionRuleBean, isSuccess, currentIndex);
    }

    @Override
    public void onSinglePermissionFixStart(PermissionRuleBean permissionRuleBean) {
        mDelegate.onSinglePermissionFixStart(permissionRuleBean);
    }

    @Override
    public void onActionExecute(int permissionType) {
        mDelegate.onActionExecute(permissionType);
    }
}
