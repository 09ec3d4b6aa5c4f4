/*
 * Defines the callbacks a permission-fix screen uses: one method per permission item, each taking
 * the PermissionRuleBean that describes how to reach that item's settings page, plus onBack for
 * leaving the screen. FixPermissionTool implements it by giving each item its own fix-type code
 * and polling until that permission is granted.
 */
package com.cmcm.permission.sdk.onekeyfixpermissions;

import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;

public interface IClickFixPermissionItem {
    // 点击悬浮窗权限
    void onClickFloatWindowPermission(PermissionRuleBean manualRuleInfo);

    void onClickNotificationPermission(PermissionRuleBean manualRuleInfo);

    void onClickAppUsageInfoPermission(PermissionRuleBean manualRuleInfo);

    void onClickShortCutPermission(PermissionRuleBean manualRuleInfo);

    void onClickAutoStartPermission(PermissionRuleBean manualRuleInfo);

    void onClickOverlayWindowPermission(PermissionRuleBean manualRuleInfo);

    void onClickAccessibilityPermission(PermissionRuleBean manualRuleInfo);

    void onClickWriteSettingPermission(PermissionRuleBean manualRuleInfo);

    void onClickScreenLockOverlayPermission(PermissionRuleBean manualRuleInfo);

    void onClickStartBgActivityPermission(PermissionRuleBean manualRuleInfo);

    void onClickAllowNotificationPermission(PermissionRuleBean manualRuleInfo);

    void onClickInsteadDefaultDialerApp(PermissionRuleBean manualRuleInfo);

    // 点击返回按钮
    void onBack();
}
