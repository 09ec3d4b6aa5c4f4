/*
 * Builds the local guide tips used when a rule supplies no text of its own. fillGuideTips forwards
 * to fillGuideTipsImpl, which switches on the guide style. The usage-access and settings-layer
 * styles get lines built from OneKeyPermissionController's product name and manual guide text. The
 * float-window style, the ROM window styles and any unlisted style all use fillTipsForFloatGuide,
 * which picks string resources by permission type and device vendor. Each call returns a newly
 * built list of HTML-parsed text.
 */
package com.cmcm.permission.sdk.controller;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.ui.OneKeyPermissionController;
import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.manufacturer.MeiZuUtil;
import com.cmcm.permission.sdk.util.manufacturer.VivoHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuideTipsController {

    /**
     * The result is never null, because every style branch below assigns a list.
     */
    public static List<CharSequence> fillGuideTips(Context context, int guideStyle, int type) {
        return fillGuideTipsImpl(context, guideStyle, type);
    }

    private static List<CharSequence> fillGuideTipsImpl(Context context, int guideStyle, int type) {
        List<CharSequence> guideTips = null;
        switch (guideStyle) {
            case PermissionGuideController.GUIDE_STYLE_FLOAT_WINDOW:
                guideTips = fillTipsForFloatGuide(context,type);
                break;
            // The usage-access and high settings-layer styles put the product name first. They add
            // the manual guide text for this type only when it is non-empty, so they give one or
            // two lines.
            case PermissionGuideController.GUIDE_STYLE_TYPE_USAGE_ACCESS_ENABLE:
            case PermissionGuideController.GUIDE_STYLE_SYS_SET_LAYER_HEIGHT:
                guideTips = new ArrayList<CharSequence>();
                // A new OneKeyPermissionController instance is created for each lookup here and in
                // the next lines, rather than one being kept.
                guideTips.add(Html.fromHtml(OneKeyPermissionController.createInstance(context).getProductName()));
                String message = OneKeyPermissionController.createInstance(context).getManuallyGuideText(type);
                if(!TextUtils.isEmpty(message)) {
                    guideTips.add(Html.fromHtml(message));
                }
                break;
            // The low settings-layer style always gives two lines: the accessibility title
            // formatted with the product name, then the product name alone.
            case PermissionGuideController.GUIDE_STYLE_SYS_SET_LAYER_LOW:
                guideTips = new ArrayList<CharSequence>();
                guideTips.add(Html.fromHtml(context.getString(R.string.accessibility_tip_title, OneKeyPermissionController.createInstance(context).getProductName())));
                guideTips.add(Html.fromHtml(OneKeyPermissionController.createInstance(context).getProductName()));
                break;
            // These ROM window styles, like any unlisted style, get the float-window tips. Within
            // this method the style picks which tips appear, not their wording.
            case PermissionGuideController.GUIDE_STYLE_WINDOW_MIUI_V5:
            case PermissionGuideController.GUIDE_STYLE_WINDOW_MIUI_V6:
            case PermissionGuideController.GUIDE_STYLE_WINDOW_QIKU_:
            case PermissionGuideController.GUIDE_STYLE_WINDOW_EMUI_E2:
            case PermissionGuideController.GUIDE_STYLE_WINDOW_EMUI_E3:
            case PermissionGuideController.GUIDE_STYLE_WINDOW_EMUI_E3_BETTER:
            case PermissionGuideController.GUIDE_STYLE_WINDOW_EMUI_E4:
            case PermissionGuideController.GUIDE_STYLE_WINDOW_MEIZU:
            case PermissionGuideController.GUIDE_STYLE_WINDOW_OPPO_V3:
                guideTips = fillTipsForFloatGuide(context,type);
                break;
            default:
                guideTips = fillTipsForFloatGuide(context,type);
                break;
        }
        return guideTips;
    }

    private static List<CharSequence> fillTipsForFloatGuide(Context context, int type){
        List<CharSequence> guideTips = new ArrayList<CharSequence>();
        // Type 1 adds one vivo step only when VivoHelper.isAboveFunTouchOSV2_5 holds. On any other
        // device the list comes back empty.
        switch (type) {
            case 1:
                if(VivoHelper.isAboveFunTouchOSV2_5()){
                    guideTips.add(Html.fromHtml(context.getResources().getString(R.string.vivo__detail_permission_guide_tips_step_one)));
                }
                break;
            case 3:
                // Samsung is checked first, so a Samsung device on API 23 (M) or later gets the
                // Samsung steps even if the vivo check would also pass.
                if(DeviceUtils.isSamsung() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    guideTips.add(Html.fromHtml(context.getResources().getString(R.string.samsung_permission_guide_tips_step_one)));
                    guideTips.add(Html.fromHtml(context.getResources().getString(R.string.common_permission_guide_tips_step_two)));
                }  else if(VivoHelper.isAboveFunTouchOSV2_5()) {
                    guideTips.add(Html.fromHtml(context.getResources().getString(R.string.vivo_permission_guide_tips_step_one)));
                    guideTips.add(Html.fromHtml(context.getResources().getString(R.string.common_permission_guide_tips_step_two)));
                } else {
                    guideTips.add(Html.fromHtml(context.getResources().getString(R.string.permission_guide_tips)));
                }
                break;
            // Type 12 gives the two Meizu steps on Meizu devices and the single generic tip
            // everywhere else.
            case 12:
                if(MeiZuUtil.isMeizu()) {
                    guideTips.add(Html.fromHtml(context.getResources().getString(R.string.meizu_permission_guide_tips_step_one)));
                    guideTips.add(Html.fromHtml(context.getResources().getString(R.string.common_permission_guide_tips_step_two)));
                } else {
                    guideTips.add(Html.fromHtml(context.getResources().getString(R.string.permission_guide_tips)));
                }
                break;
            // Any other type, for example 2 or 4, gets only the single generic tip.
            default:
                guideTips.add(Html.fromHtml(context.getResources().getString(R.string.permission_guide_tips)));
                break;
        }
        return guideTips;
    }

}
