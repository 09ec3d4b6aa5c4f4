/*
 * Picks a numeric guide style for a permission rule and shows the matching guide. showGuideView
 * runs three steps in order. First choseGuideViewStyle derives the style from the rule, the
 * permission type and the device ROM. Then fillGuideTips takes the rule's own text or asks
 * PermissionGuideTipsController for local tips. Finally showGuideViewImpl sends the style to the
 * floating PermissionGuideWindow, KPermissionGuideActivity or MIUIGuideActivity. Styles in the
 * 1000 range and the 2000 range reach their activity with 1000 or 2000 subtracted.
 */
package com.cmcm.permission.sdk.controller;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import com.cmcm.permission.sdk.modle.PermissionGuideModle;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.ui.KPermissionGuideActivity;
import com.cmcm.permission.sdk.ui.MIUIGuideActivity;
import com.cmcm.permission.sdk.ui.PermissionGuideWindow;
import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.PhoneModelUtils;
import com.cmcm.permission.sdk.util.manufacturer.MeiZuUtil;
import com.cmcm.permission.sdk.util.manufacturer.OppoHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuideController {
    public static final int GUIDE_STYLE_LOCAL_DECIDE = 0;
    public static final int GUIDE_STYLE_FLOAT_WINDOW = 1;
    //K组件引导界面
    public static final int GUIDE_STYLE_NOTIFICATION_GUIDE_RANGE = 1000;
    /**
     * The 1000-range styles go to KPermissionGuideActivity with 1000 subtracted, so 1001 arrives
     * as 1, 1002 as 2 and 1004 as 4.
     */
    public static final int GUIDE_STYLE_SYS_SET_LAYER_HEIGHT = 1001;
    public static final int GUIDE_STYLE_SYS_SET_LAYER_LOW = 1002;
    public static final int GUIDE_STYLE_TYPE_USAGE_ACCESS_ENABLE = 1004;
    //悬浮球界面引导
    public static final int GUIDE_STYLE_FLOATWINDOW_GUIDE_RANGE = 2000;
    //Miui5悬浮球权限引导
    public static final int GUIDE_STYLE_WINDOW_MIUI_V5 = 2000;
    public static final int GUIDE_STYLE_TRUST_MIUI_V5 = 2002;
    //MIUI6 悬浮球权限引导
    public static final int GUIDE_STYLE_WINDOW_MIUI_V6 = 2001;
    public static final int GUIDE_STYLE_TRUST_MIUI_V6 = 2003;
    public static final int GUIDE_STYLE_TRUST_MIUI_V6_BETTER = 2004;
    public static final int GUIDE_STYLE_TRUST_ERROR = 2005;

    //EMUI  悬浮球权限引导
    public static final int GUIDE_STYLE_WINDOW_EMUI_E2 = 2006;
    public static final int GUIDE_STYLE_WINDOW_EMUI_E3 = 2007;
    public static final int GUIDE_STYLE_WINDOW_EMUI_E3_BETTER = 2008;
    public static final int GUIDE_STYLE_WINDOW_QIKU_ = 2009;
    public static final int GUIDE_STYLE_WINDOW_EMUI_E4 = 2010;
    //魅族权限引导
    public static final int GUIDE_STYLE_WINDOW_MEIZU = 2011;
    //OppoV3 悬浮球权限引导
    public static final int GUIDE_STYLE_WINDOW_OPPO_V3 = 2012;

    public PermissionGuideController() {

    }

    /**
     * The style has to be chosen first, because both the tip lookup and the dispatch depend on it.
     */
    public void showGuideView(Context context, PermissionRuleBean ruleBean) {
        int guideStyle = choseGuideViewStyle(ruleBean);
        List<CharSequence> guideTips = fillGuideTips(context, guideStyle, ruleBean);
        showGuideViewImpl(context, guideStyle, guideTips, ruleBean);
    }

    /**
     * Server-supplied text wins whenever the list exists. Each non-null entry is parsed as HTML
     * and null entries are skipped, so an empty list gives no tips rather than the local defaults.
     * Without rule text, local tips are chosen by style and by the rule's type, and type 1 is
     * assumed when the rule is null.
     */
    public List<CharSequence> fillGuideTips(Context context, int guideStyle, PermissionRuleBean ruleBean) {
        //如果拉取到引导语，使用下发的引导语
        if (ruleBean != null && ruleBean.getGuideTextList() != null) {
            List<CharSequence> tips = new ArrayList<CharSequence>();
            for (String tip : ruleBean.getGuideTextList()) {
                if (tip != null) {
                    tips.add(Html.fromHtml(tip));
                }
            }
            return tips;
        }
        return PermissionGuideTipsController.fillGuideTips(context, guideStyle,
                ruleBean != null ? ruleBean.getType() : 1);
    }

    public int choseGuideViewStyle(PermissionRuleBean ruleBean) {
        int guideStyle = GUIDE_STYLE_FLOAT_WINDOW;
        //ruleBean为null时使用悬浮窗引导
        if (ruleBean == null) {
            guideStyle = GUIDE_STYLE_FLOAT_WINDOW;
            return guideStyle;
        }
        // A nonzero animation type from the rule is returned unchanged as the style and skips
        // every device check; 0 means the style is decided here.
        if (ruleBean.getGuideAnimationType() != 0) {
            guideStyle = ruleBean.getGuideAnimationType();
            return guideStyle;
        }
        //谷歌权限通过type来判断的
        int type = ruleBean.getType();
        // Any type other than 1, 2 and 4 keeps the float-window default.
        switch (type) {
            case 1:
                // Type 1 tests ROMs in a fixed order: EMUI2, EMUI3, EMUI4.x, MIUI or MIUI V5, MIUI
                // V8/V9, Meizu Flyme over 45, then ColorOS V3. A device matching none of these
                // stays on the float-window style.
                if (PhoneModelUtils.isEMUI2()) {
                    guideStyle = GUIDE_STYLE_WINDOW_EMUI_E2;
                } else if (!PhoneModelUtils.isEMUI3()) {
                    if (PhoneModelUtils.isEMUI4x()) {
                        guideStyle = GUIDE_STYLE_WINDOW_EMUI_E4;
                    } else if (!PhoneModelUtils.isMiui() && !PhoneModelUtils.isMiuiV5()) {
                        // This branch is reached only when isMiui and isMiuiV5 are both false, and
                        // it gives V8 and V9 the V6 window style.
                        if (PhoneModelUtils.isMiuiV8() || PhoneModelUtils.isMiuiV9()) {
                            guideStyle = GUIDE_STYLE_WINDOW_MIUI_V6;

                        } else if (MeiZuUtil.isMeizuFlymeOverVersion(45)) {
                            guideStyle = GUIDE_STYLE_WINDOW_MEIZU;

                            return guideStyle;

                        } else if (OppoHelper.isAboveColoerOSV3()) {
                            guideStyle = GUIDE_STYLE_WINDOW_OPPO_V3;
                        }
                    } else {
                        // Inside the MIUI branch, a single MIUI V6 or V7 gets the V6 window style
                        // and any other version falls back to V5.
                        if (PhoneModelUtils.isSingleMiuiV6or7()) {
                            guideStyle = GUIDE_STYLE_WINDOW_MIUI_V6;
                        } else {
                            guideStyle = GUIDE_STYLE_WINDOW_MIUI_V5;
                        }
                    }
                } else {
                    guideStyle = GUIDE_STYLE_WINDOW_EMUI_E3;

                }
                break;
            case 4:
                guideStyle = GUIDE_STYLE_TYPE_USAGE_ACCESS_ENABLE;
                break;
            case 2:
                // Type 2 uses the settings-layer guide only below API 19. API 18 gets the high
                // variant and lower levels get the low one, while API 19 and up keep the float
                // window.
                if (Build.VERSION.SDK_INT < 19) {
                    if (Build.VERSION.SDK_INT == 18) {
                        guideStyle = GUIDE_STYLE_SYS_SET_LAYER_HEIGHT;
                    } else {
                        guideStyle = GUIDE_STYLE_SYS_SET_LAYER_LOW;
                    }
                }
                break;
        }

        return guideStyle;
    }

    /**
     * Styles not listed, including 0 or any unknown value taken from the rule, fall to the default
     * case and show nothing.
     */
    public void showGuideViewImpl(Context context, int guideStyle, List<CharSequence> tips, PermissionRuleBean ruleBean) {
        switch (guideStyle) {
            case GUIDE_STYLE_FLOAT_WINDOW:
                PermissionGuideModle guideModle = new PermissionGuideModle();
                guideModle.setGuideTipsText(tips);
                // The tips are handed to the window before show is called, so the window displays
                // this call's tips.
                PermissionGuideWindow.getInstance().setGuideTipsData(guideModle);
                PermissionGuideWindow.getInstance().show();
                break;
            //1002  1001
            case GUIDE_STYLE_SYS_SET_LAYER_LOW:
            case GUIDE_STYLE_SYS_SET_LAYER_HEIGHT:
            case GUIDE_STYLE_TYPE_USAGE_ACCESS_ENABLE:
                // With the 1000 base removed, 1002 becomes 2 and 1004 becomes 4. The step window
                // is shown right after the activity launch is requested.
                KPermissionGuideActivity.toStart(context, guideStyle - GUIDE_STYLE_NOTIFICATION_GUIDE_RANGE, tips);
                PermissionGuideWindow.getInstance().showGuideStepWindow();
                break;
            // MIUI V5 equals the 2000 range base, so it reaches MIUIGuideActivity as 0.
            case GUIDE_STYLE_WINDOW_MIUI_V5:
            case GUIDE_STYLE_WINDOW_MIUI_V6:
            case GUIDE_STYLE_TRUST_MIUI_V5:
            case GUIDE_STYLE_TRUST_MIUI_V6:
            case GUIDE_STYLE_TRUST_MIUI_V6_BETTER:
            case GUIDE_STYLE_TRUST_ERROR:
            case GUIDE_STYLE_WINDOW_EMUI_E2:
            case GUIDE_STYLE_WINDOW_EMUI_E3:
            case GUIDE_STYLE_WINDOW_EMUI_E3_BETTER:
            case GUIDE_STYLE_WINDOW_QIKU_:
            case GUIDE_STYLE_WINDOW_EMUI_E4:
            case GUIDE_STYLE_WINDOW_MEIZU:
            case GUIDE_STYLE_WINDOW_OPPO_V3:
                // Computed the same way for every style in this group: it is true whenever
                // MeiZuUtil reports Flyme over version 45.
                boolean isNeedHelp = MeiZuUtil.isMeizuFlymeOverVersion(45);
                // On vivo devices no activity is started and only the floating window is shown.
                // The tips list is not passed to it on this path.
                if (!DeviceUtils.isVivo()) {
                    // With the 2000 base removed, EMUI E3 (2007) becomes 7, Meizu (2011) becomes
                    // 11 and Oppo V3 (2012) becomes 12.
                    MIUIGuideActivity.toStart(context, guideStyle - GUIDE_STYLE_FLOATWINDOW_GUIDE_RANGE, isNeedHelp);
                } else {
                    PermissionGuideWindow.getInstance().show();
                }
                break;
            default:
                break;
        }
    }

}
