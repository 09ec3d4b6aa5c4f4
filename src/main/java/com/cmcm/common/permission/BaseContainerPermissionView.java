/*
 * A permission view that hosts one child permission view at a time inside a full-size FrameLayout.
 * onCreateView builds the empty container and keeps a copy of the permission rules. changUI then
 * swaps in a child of a given class, created through its no-argument constructor and given this
 * container as parent. Fix-progress callbacks arriving here go to the current child and are
 * dropped while no child has been set.
 */
package com.cmcm.common.permission;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cmcm.cmshow.base.log.MLog;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  此类完成了  @see {@link #onCreateView(ViewGroup, Context, List)} 此方法为了统一控制
 */
public class BaseContainerPermissionView extends BasePermissionView implements IContainerPermissionView {
    private final static String TAG = BasePermissionView.class.getSimpleName();
    protected FrameLayout mContainer;
    private BasePermissionView mCurPermissionView;
    protected final List<PermissionRuleBean> mAllPermissions = new ArrayList<>();

    @Override
    protected final View  onCreateView(ViewGroup parent, Context context, List<PermissionRuleBean> permissions) {
        mAllPermissions.clear();
        if (permissions != null) {
            mAllPermissions.addAll(permissions);
        }
        mContainer = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        mContainer.setLayoutParams(lp);
        return mContainer;
    }

    //----- 一些事件传递
    @Override
    public void onSinglePermissionFixed(PermissionRuleBean permissionRuleBean, boolean isSuccess, int currentIndex) {
        if (null != mCurPermissionView) {
            mCurPermissionView.onSinglePermissionFixed(permissionRuleBean, isSuccess, currentIndex);
        }
    }

    @Override
    public void onSinglePermissionFixStart(PermissionRuleBean permissionRuleBean) {
        if (null != mCurPermissionView) {
            mCurPermissionView.onSinglePermissionFixStart(permissionRuleBean);
        }
    }

    @Override
    public void onFixFinished(boolean isAll) {
        if (null != mCurPermissionView) {
            mCurPermissionView.onFixFinished(isAll);
        }
    }

    @Override
    public void onActionExecute(int permissionType) {
        if (null != mCurPermissionView) {
            mCurPermissionView.onActionExecute(permissionType);
        }
    }

    //----- 切换
    @Override
    public boolean changUI(Class<? extends BasePermissionView> cls) {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (null != mCurPermissionView) {
            mCurPermissionView.onDestroy();
        }
        BasePermissionView permissionView = instancePermissionView(cls);
        if (null == permissionView) {
           MLog.e(TAG, "[" + cls + "] 实例化失败");
            return false;
        }
        View view = permissionView.onCreateView(mContainer, getContext(), getActionController(), isAutoFix());
        if (view != null) {
            mContainer.addView(view);
        } else {
            MLog.w(TAG, "[" + cls + "]#onCreateView 没有返回view");
        }
        mCurPermissionView = permissionView;
        mCurPermissionView.onAttachedToWindow(getContext());
        return true;
    }

    /**
     * Requires an accessible no-argument constructor. Access or instantiation errors are logged
     * and give null, as does a null class.
     */
    private BasePermissionView instancePermissionView(Class<? extends BasePermissionView> cls) {
        if (null == cls) {
            return null;
        }
        BasePermissionView basePermissionView = null;
        try {
            final BasePermissionView instance = cls.newInstance();
            instance.assignParent(this);
            basePermissionView = instance;
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            MLog.e(TAG, "[" + cls + "] 实例化异常：" + e);
        }
        return basePermissionView;
    }
}
