/*
 * Steps the user through a list of permission rules one at a time, opening the settings screen for
 * each permission that is not yet granted and moving a guide window's step number along with it.
 * Granted state lives in the supplied PermissionStateUpdateListener: the FixPermissionTool created
 * here writes to it, and the stepping code reads from it. The shared mCurrentPermissionIndex is
 * the cursor that ties the steps together. openNextPermission picks an entry,
 * doManuallyFixPermission opens its screen, and moveToNextPermissionUtilEnd advances the cursor.
 * When the cursor reaches the list size, autoJumpToNextPermission closes the flow instead of
 * opening another screen.
 */
package com.cmcm.permission.sdk.onekeyfixpermissions;

import android.app.Activity;

import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.ui.OneKeyPermissionActivity;
import com.cmcm.permission.sdk.ui.PermissionGuideWindow;
import com.cmcm.permission.sdk.util.CommonUtils;
import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.PermissionHelper;
import com.cmcm.permission.sdk.util.manufacturer.VivoHelper;

import java.util.List;

public class NewFixProcessController {
    public static final int OPENED_ERROR = 0;
    public static final int OPENED_BEFORE = 1;
    public static final int OPENED_NOW = 2;

    // 当前权限的index索引
    private int mCurrentPermissionIndex = 0;
    private Activity mActivity;
    private List<PermissionRuleBean> mRequestPermissionList;
    private PermissionStateUpdateListener mPermissionStateUpdateListener;
    private IClickFixPermissionItem mOnClickFixPermissionItem;
    private int mSceneId;

    private int mOpenedUncheckablePermissionCount = 0;

    public NewFixProcessController(Activity context, List<PermissionRuleBean> permissionRuleBeanList, int sceneId, PermissionStateUpdateListener listener) {
        mActivity = context;
        mRequestPermissionList = permissionRuleBeanList;
        mSceneId = sceneId;
        // Maps the tool's raw result to a boolean: only a result of 3 is stored as granted, and
        // every other value is stored as not granted.
        FixPermissionTool.IFixPermissionListener permissionListener = new FixPermissionTool.IFixPermissionListener() {
            @Override
            public void onStatusChanged(int type, int permissionResult) {
                // The field is read when the callback fires, not when it is built; it is assigned
                // only after the tool is constructed, so a report arriving before then is dropped
                // by this check.
                if (mPermissionStateUpdateListener != null) {
                    // 3 表示权限已开启
                    mPermissionStateUpdateListener.put(type,permissionResult == 3);
                }
            }
        };
        mOnClickFixPermissionItem = new FixPermissionTool(mActivity, OneKeyPermissionActivity.class, permissionListener);
        mPermissionStateUpdateListener = listener;

    }

    /**
     * Hands the back action to the tool so it can close whatever it opened.
     */
    public void onDestroy() {
        if (mOnClickFixPermissionItem != null) {
            mOnClickFixPermissionItem.onBack();
        }
    }

    /**
     * The count is pre-incremented, so the first call sets guide step 1, the next step 2, and so
     * on; the return value is always 0.
     */
    private int setCurrentGuideStep() {
        PermissionGuideWindow.getInstance().setCurrentGuideStep(++mOpenedUncheckablePermissionCount);
        return 0;
    }

    /**
     * 判断该权限是否是不可检测的
     */
    private boolean isUnCheckable(PermissionRuleBean ruleBean) {
        // True only when the listener reports this type as granted and the type is not 3.
        if (ruleBean != null && mPermissionStateUpdateListener != null && mPermissionStateUpdateListener.get(ruleBean.getType())) {
            if (3 != ruleBean.getType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取下一个任务的 type
     */
    private PermissionRuleBean getNextPermissionType() {
        if (mRequestPermissionList == null) {
            return null;
        }
        // The cursor can sit at size after moveToNextPermissionUtilEnd reached the end, so it
        // wraps to 0 before indexing.
        if (mCurrentPermissionIndex == mRequestPermissionList.size()) {
            mCurrentPermissionIndex = 0;
        }
        if (mRequestPermissionList.size() == 0) {
            return null;
        }
        PermissionRuleBean taskItem = mRequestPermissionList.get(mCurrentPermissionIndex);

        // 跳过已经授予的权限
        int skipped = 0;
        // Walks the list circularly, skipping granted entries. The skipped counter stops the loop
        // after one full lap: with 3 entries all granted, skipped reaches 4 > 3 and null is
        // returned.
        while (mPermissionStateUpdateListener != null && mPermissionStateUpdateListener.get(taskItem.getType())) {
            // Every permission is granted: there is none left to open.
            if (++skipped > mRequestPermissionList.size()) {
                return null;
            }
            if (mCurrentPermissionIndex < mRequestPermissionList.size()) {
                mCurrentPermissionIndex++;
                //做了个简单的循环
                if (mCurrentPermissionIndex == mRequestPermissionList.size()) {
                    mCurrentPermissionIndex = 0;
                }
                taskItem = mRequestPermissionList.get(mCurrentPermissionIndex);
            } else {
                break;
            }
        }
        return taskItem;
    }

    /**
     * 开启下一个权限。<br></br>
     * 如果是跳转到下一个需要跳转的权限，<br></br>
     * 则要求修复页面已经进行过类似push 、fix(到需要修复的界面)、<br></br>
     * remove(移除自己)<br></br>
     * 则这里进行一次step引导<br></br>
     */
    public void openNextPermission(boolean autoJump) {

        //1. 设置当前引导是第几个
        // 当跳到下一个权限时，当前权限已经是下一个权限了，需要索引加一
        PermissionGuideWindow.getInstance().setCurrentGuideStep(mCurrentPermissionIndex + 1);
        //2. 判断当前场景是否需要展示step
        boolean showStep = checkScene();
        // Without step guidance, the first ungranted entry in list order is opened and the cursor
        // is left untouched.
        if (!showStep) {
            for (PermissionRuleBean task : mRequestPermissionList) {
                if (task != null) {
                    if (mPermissionStateUpdateListener != null && !mPermissionStateUpdateListener.get(task.getType())) {
                        doManuallyFixPermission(task.getType());
                        break;
                    }
                }
            }
        } else {
            PermissionRuleBean nextType = getNextPermissionType();
            if (nextType == null) {
                // Nothing left to open: the list is done.
                if (mRequestPermissionList != null && !mRequestPermissionList.isEmpty()) {
                    // Parking the cursor at size makes autoJumpToNextPermission take its finishing
                    // branch rather than calling back into openNextPermission.
                    mCurrentPermissionIndex = mRequestPermissionList.size();
                    autoJumpToNextPermission();
                }
                return;
            }
            // The cursor is advanced after the screen is opened, so it points past the entry just
            // handled.
            int fixedRet = doManuallyFixPermission(nextType.getType());
            moveToNextPermissionUtilEnd();

            // OPENED_BEFORE means no screen was opened, so the flow moves straight on. This
            // recursion through autoJumpToNextPermission ends once the cursor reaches the list
            // size. For OPENED_NOW the method returns, and the flow waits for the next call.
            if (fixedRet == OPENED_BEFORE) {
                autoJumpToNextPermission();
            }
        }
    }

    /**
     * mCurrentPermissionIndex在本次开启权限之后是不会变化的
     * 直到调用此方法 才允许跳过已经granted的权限
     */
    private void moveToNextPermissionUtilEnd() {
        // Unlike getNextPermissionType, this never wraps: it stops at size. For example, at index
        // 0 with entries 1 and 2 granted in a 3-entry list, the cursor ends at 3.
        mCurrentPermissionIndex++;
        if (mCurrentPermissionIndex == mRequestPermissionList.size()) {
            return;
        }
        PermissionRuleBean taskItem = mRequestPermissionList.get(mCurrentPermissionIndex);
        // 跳过已经授予的权限，到列表末尾为止
        while (mPermissionStateUpdateListener != null && mPermissionStateUpdateListener.get(taskItem.getType())) {
            if (mCurrentPermissionIndex < mRequestPermissionList.size()) {
                mCurrentPermissionIndex++;
            }
            if (mCurrentPermissionIndex == mRequestPermissionList.size()) {
                break;
            }
            taskItem = mRequestPermissionList.get(mCurrentPermissionIndex);
        }
    }

    private int doManuallyFixPermission(int type) {
        if (mOnClickFixPermissionItem == null) {
            return OPENED_ERROR;
        }
        // Takes the first entry with a matching type; ruleBean stays null if no entry has this
        // type.
        PermissionRuleBean ruleBean = null;
        for (PermissionRuleBean bean : mRequestPermissionList) {
            if (bean.getType() == type) {
                ruleBean = bean;
                break;
            }
        }
        //在这里检测一次，确保我们现在没有已经全部开启权限了，如果检测到了就不予执行，直接把修复的界面关掉
        int checkResult = PermissionHelper.checkPermissionStatus(mActivity.getApplicationContext(), type, 3);
        if (checkResult == 3) {
            // On vivo devices that need the background-popup permission, activities are left in
            // place. Elsewhere, everything above OneKeyPermissionActivity is cleared, tagged with
            // the permission type.
            if (!(DeviceUtils.isVivo() && VivoHelper.isNeedBackpopPermission())) {//vivo的后台弹出界面权限需要OneKeyPermissionActivity结束
                CommonUtils.clearActivitiesOverMe(mActivity.getApplication().getApplicationContext(), OneKeyPermissionActivity.class, type);
            }
            return OPENED_BEFORE;
        }
        // Dispatches on the numeric permission type. A type that matches no case opens nothing,
        // yet still returns OPENED_NOW.
        switch (type) {
            case 1:
                mOnClickFixPermissionItem.onClickFloatWindowPermission(ruleBean);
                break;
            case 2:
                mOnClickFixPermissionItem.onClickNotificationPermission(ruleBean);
                break;
            case 32:
                mOnClickFixPermissionItem.onClickScreenLockOverlayPermission(ruleBean);
                break;
            case 3://自启动
                mOnClickFixPermissionItem.onClickAutoStartPermission(ruleBean);
                break;
            case 4:
                mOnClickFixPermissionItem.onClickAppUsageInfoPermission(ruleBean);
                break;
            case 31:
                mOnClickFixPermissionItem.onClickWriteSettingPermission(ruleBean);
                break;
            case 10://通知监听权限标志
                mOnClickFixPermissionItem.onClickAllowNotificationPermission(ruleBean);
                break;
            case 11:
                mOnClickFixPermissionItem.onClickShortCutPermission(ruleBean);
                break;
            case 100:
                mOnClickFixPermissionItem.onClickStartBgActivityPermission(ruleBean);
                break;
            case 12:
                mOnClickFixPermissionItem.onClickAccessibilityPermission(ruleBean);
                break;
            case 101:
                mOnClickFixPermissionItem.onClickInsteadDefaultDialerApp(ruleBean);
                break;
            case 13:
                mOnClickFixPermissionItem.onClickOverlayWindowPermission(ruleBean);
                break;
        }
        return OPENED_NOW;
    }


    /**
     * 打开下一个要打开的权限界面
     */
    public void autoJumpToNextPermission() {
        if (mOnClickFixPermissionItem != null) {
            if (DeviceUtils.isVivo() && VivoHelper.isNeedBackpopPermission()) {//vivo的后台弹出界面权限需要OneKeyPermissionActivity结束
            }
        }
        // A cursor below size means entries remain to be opened; otherwise the flow finishes.
        if (mRequestPermissionList == null) return;
        //1。判断当前场景
        boolean nextExit = checkScene();
        //2。将当前的step切换到下一个 --- 设置当前应该引导
        if (nextExit) {
            if (mCurrentPermissionIndex < mRequestPermissionList.size()) {
                openNextPermission(true);
            } else {
                boolean showDataUsageDialog = false;
                // Flags whether any entry whose getCheckable() is false is still not granted by
                // the listener.
                for (PermissionRuleBean permissionRuleBean : mRequestPermissionList) {
                    if (!permissionRuleBean.getCheckable() && mPermissionStateUpdateListener != null && !mPermissionStateUpdateListener.get(permissionRuleBean.getType()))
                        showDataUsageDialog = true;
                }

                // The activity-clearing step runs only when the listener reports the manual fix as
                // finished and such an unverifiable entry remains.
                if (mPermissionStateUpdateListener.manuallyFixFinish()) {
                    if (showDataUsageDialog)
                        showUncertainDialog();
                }

                //3。执行上方强制结束之后，finish掉引导浮层
                PermissionGuideWindow.getInstance().hide();
                // Resets the counter used by setCurrentGuideStep, so a later pass starts again
                // from step 1.
                mOpenedUncheckablePermissionCount = 0;

                // The vivo background-popup case skipped the clearing step, so here the tool is
                // asked to go back instead.
                if (DeviceUtils.isVivo() && VivoHelper.isNeedBackpopPermission()) {
                    if (mOnClickFixPermissionItem != null) {
                        mOnClickFixPermissionItem.onBack();
                    }
                }
            }
        }
    }

    /**
     * 打开不确定权限
     */
    private void showUncertainDialog() {
        // Uses 1000 in place of a permission type when clearing activities above
        // OneKeyPermissionActivity, except in the vivo background-popup case.
        if (!(DeviceUtils.isVivo() && VivoHelper.isNeedBackpopPermission())) {//vivo的后台弹出界面权限需要OneKeyPermissionActivity结束
            CommonUtils.clearActivitiesOverMe(mActivity, OneKeyPermissionActivity.class, 1000);
        }
    }

    // 空壳方法，返回值恒为true
    public boolean checkScene() {
        return true;
    }
}
