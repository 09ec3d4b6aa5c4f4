/*
 * Shows the step-by-step guide for the current permission when the user has taken no action. The
 * constructor takes the application context and the requested-permission count, and onInitGuide
 * passes that count to PermissionGuideWindow. show records the permission type and finds it in
 * OneKeyPermissionController's request list to set the 1-based guide step. With float-window
 * permission it fills PermissionGuideWindow with the rule's guide texts on the main looper.
 * Otherwise it stores a FloatingData and opens FixToastTransparentActivity instead.
 */
package com.cmcm.permission.sdk.semiautomatic.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.permission.sdk.accessibilityopen.FixToastTransparentActivity;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.PermissionGuideModle;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.permissionguide.FloatingData;
import com.cmcm.permission.sdk.permissionguide.FloatingDataController;
import com.cmcm.permission.sdk.permissionguide.PermissionGuideCallback;
import com.cmcm.permission.sdk.ui.OneKeyPermissionController;
import com.cmcm.permission.sdk.ui.PermissionGuideWindow;
import com.cmcm.permission.sdk.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 无操作引导
 */
class SemiAutomaticNoActionGuide implements ISemiAutomaticGuide {

    private int mCount;
    private Context mContext;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mCurrentIndex;
    private int mPermissionType;


    /**
     * Without an application context every field keeps its default: the step count is 0 and show
     * does nothing.
     */
    public SemiAutomaticNoActionGuide() {
        mContext = ApplicationContextInstance.getInstance().getContext();
        if (mContext == null) {
            return;
        }
        OneKeyPermissionController oneKeyPermissionController = OneKeyPermissionController.createInstance(mContext);
        if (oneKeyPermissionController != null && oneKeyPermissionController.getRequestPermissionList() != null) {
            mCount = oneKeyPermissionController.getRequestPermissionList().size();
        }
    }

    @Override
    public void show(Rect rect, int type) {
        // Replaced on each call; showGuide uses it as the search key.
        if (mPermissionType != type) {
            mPermissionType = type;
        }
        showGuide();
    }

    @Override
    public void hide() {
        // hide and destroy act on the shared PermissionGuideWindow singleton, which
        // PermissionManualFixController also drives.
        PermissionGuideWindow.getInstance().hide();
    }

    @Override
    public void destroy() {
        PermissionGuideWindow.getInstance().release();
    }

    @Override
    public void onInitGuide(Context ctx) {
        PermissionGuideWindow.getInstance().setGuideStepCount(mCount);

    }

    private void showActivityGuide(PermissionRuleBean bean, boolean needSwitch) {
        if (mContext == null) {
            return;
        }
        // The data is stored under key 0, and the same 0 is sent as float_type for the launched
        // activity.
        FloatingData data = new FloatingData(0,
                new PermissionGuideCallback(mContext, bean));
        FloatingDataController.getInstance().putData(0, data);
        Intent intent = new Intent(mContext, FixToastTransparentActivity.class);
        // NEW_TASK is needed because mContext is the application context, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("need_switch", needSwitch);
        intent.putExtra("float_type", 0);

        mContext.startActivity(intent);
        // Skipped for the application context, so the transition override only applies when an
        // Activity was given.
        if (mContext instanceof Activity)
            ((Activity)mContext).overridePendingTransition(0, 0);

    }


    private void showGuide () {
        if (mContext == null) {
            return;
        }
        // true means float-window permission is granted, which selects the floating-window path
        // below.
        boolean showToast = PermissionHelper.checkFloatWindowPermission(mContext);
        if (OneKeyPermissionController.createInstance(mContext) == null) {
            return;
        }
        List<PermissionRuleBean> data = OneKeyPermissionController.createInstance(mContext).getRequestPermissionList() ;
        if (data == null) {
            return;
        }
        //根据type查找当前权限及其步骤序号
        PermissionRuleBean p = null;
        // Example: types [1, 3, 32] with mPermissionType 3 give index 2, so the guide step is 2.
        // With no match the method returns and the step is unchanged.
        mCurrentIndex = 0;
        for (PermissionRuleBean bean : data) {
            mCurrentIndex ++;
            if (bean.getType() == mPermissionType) {
                PermissionGuideWindow.getInstance().setCurrentGuideStep(mCurrentIndex);
                p = bean;
                break;
            }
        }
        if (p == null) {
            return;
        }
        if (showToast) {
            showFloatWindowGuide(p);
        } else {
            showActivityGuide(p, false);
        }
    }

    private void showFloatWindowGuide(final PermissionRuleBean bean) {
        if (bean == null) return;
        // Tips are copied into a fresh list on the main looper; a null text list gives an empty
        // list.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                PermissionGuideModle modle = new PermissionGuideModle();
                List<CharSequence> guideTips = new ArrayList<>();
                for (int i = 0; bean.getGuideTextList() != null && i < bean.getGuideTextList().size(); i++) {
                    guideTips.add(bean.getGuideTextList().get(i));
                }
                modle.setGuideTipsText(guideTips);
                PermissionGuideWindow.getInstance().setGuideTipsData(modle);
                PermissionGuideWindow.getInstance().show();
            }
        });

    }
}
