/*
 * Builds the permission guide view for one PermissionRuleBean. getView inflates a layout into a
 * new RelativeLayout, sets the app logo from the SDK config, sets up a tips animation over the tip
 * items and the finger, and fills in step text chosen by PermissionGuideController. onCreate
 * starts that animation and onDestroy clears it, so getView must run first. getLayoutParams
 * returns centred frame params for the activity show type, or window-manager params whose window
 * type depends on the ROM and the API level.
 */
package com.cmcm.permission.sdk.permissionguide;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.controller.PermissionGuideController;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.ui.FloatGuideTipsAnimHelper;
import com.cmcm.permission.sdk.ui.widget.ToggleButton;
import com.cmcm.permission.sdk.util.PhoneModelUtils;
import com.cmcm.wrapper.CMPermissionConfig;
import com.cmcm.wrapper.CMPermissionSDK;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuideCallback implements FloatingCallback {
    private Context mContext;
    private PermissionRuleBean mPermissionRuleBean;
    private View mView;
    private FloatGuideTipsAnimHelper mAnimHelper;


    public PermissionGuideCallback(Context context, PermissionRuleBean permissionRuleBean) {
        mContext = context;
        mPermissionRuleBean = permissionRuleBean;
    }

    /**
     * The helper is created even when the items group is missing, but its targets are then never
     * set. The targets are each child of guide_tips_items in order, with the finger last. The
     * finger is also passed on its own, together with the toggle button.
     */
    private void initFloatTipsAnim() {
        mAnimHelper = new FloatGuideTipsAnimHelper(mContext);
        List<View> targetViews = new ArrayList<>();
        ViewGroup itemViewGroup = (ViewGroup) mView.findViewById(R.id.guide_tips_items);
        if (itemViewGroup == null) {
            return;
        }
        View finger = mView.findViewById(R.id.finger);
        for (int i = 0; i < itemViewGroup.getChildCount(); i++) {
            targetViews.add(itemViewGroup.getChildAt(i));
        }
        targetViews.add(finger);
        ToggleButton toggleButton = (ToggleButton) mView.findViewById(R.id.toggle_view);
        mAnimHelper.setTargetViews(targetViews, finger, toggleButton);
    }

    /**
     * PermissionGuideController first picks a view style from the rule, then builds the tips for
     * that style. A null list leaves the layout's default text untouched.
     */
    private void fillGuideData() {
        int guideViewStyle;
        List<CharSequence> fillTips;
        PermissionGuideController permissionGuideController = new PermissionGuideController();
        guideViewStyle = permissionGuideController.choseGuideViewStyle(mPermissionRuleBean);
        fillTips = permissionGuideController.fillGuideTips(mContext, guideViewStyle, mPermissionRuleBean);

        if (fillTips == null) {
            return;
        }

        TextView textView = (TextView) mView.findViewById(R.id.oper_step_tips_style_one);
        LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.oper_step_tips_style_two);
        // An empty list also lands here and shows the default permission_guide_tips string in the
        // single-text view. A one-item list shows that item instead.
        if (fillTips == null || fillTips.size() <= 1) {

            if (fillTips.size() == 1) {
                String tips = setColor(fillTips.get(0).toString());
                textView.setText(Html.fromHtml(tips));
            } else {
                String tips = setColor(mContext.getString(R.string.permission_guide_tips));
                textView.setText(Html.fromHtml(tips));
            }
            textView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        } else if (fillTips.size() >= 2) {
            textView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            // The row count is matched to the number of tips. For example, 3 tips and 1 existing
            // row inflates 2 more rows, while 2 tips and 4 rows calls removeViews(2, 2) to drop
            // the last two.
            if (linearLayout.getChildCount() < fillTips.size()) {
                for (int i = linearLayout.getChildCount(); i < fillTips.size(); i++) {
                    LayoutInflater.from(mContext).inflate(R.layout.accessibility_super_guide_tips_item, linearLayout);
                }
            } else {
                linearLayout.removeViews(fillTips.size(), linearLayout.getChildCount() - fillTips.size());
            }

            // Rows are numbered from 1 in order. Each row is cast to RelativeLayout, so the root
            // of the tips item layout must be one.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                ViewGroup view = (RelativeLayout) linearLayout.getChildAt(i);
                TextView step = (TextView) view.findViewById(R.id.step_one_number);
                step.setText("" + (i + 1));
                step.setBackgroundResource(R.drawable.accessibility_super_guide_text_bg);
                step.setTextColor(Color.parseColor("#FFFFFF"));

                TextView tips = (TextView) view.findViewById(R.id.oper_step_tips_one);
                tips.setTextColor(Color.parseColor("#5A5A5A"));
                tips.setText(Html.fromHtml(setColor(fillTips.get(i).toString())));
            }
        }

    }

    /**
     * Every 【 and 】 is replaced with the accessibility_super_blue_left and _right resource
     * strings. Callers pass the result to Html.fromHtml, so any HTML in those resources takes
     * effect.
     */
    private String setColor(String data) {
        return data.replace("【", mContext.getResources().getString(R.string.accessibility_super_blue_left))
                .replace("】", mContext.getResources().getString(R.string.accessibility_super_blue_right));
    }

    @Override
    public View getView() {
        // initView must come first, because the other two steps look up child views inside mView.
        // Each call replaces the previous view and animation helper.
        initView();
        initFloatTipsAnim();
        fillGuideData();
        return mView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams(int showType) {
        ViewGroup.LayoutParams layoutParams;
        // Any value other than the activity type, such as FLOATING_SHOW_TYPE_TOAST (0), falls to
        // the WindowManager branch.
        if (showType == FloatingWindowManager.FLOATING_SHOW_TYPE_ACTIVITY) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            params.gravity = Gravity.CENTER;
        } else {
            layoutParams = new WindowManager.LayoutParams();
            // Below Android N, new MIUI gets TYPE_SYSTEM_ALERT and other ROMs get TYPE_TOAST. From
            // N onward both get TYPE_PHONE. Only the window type is set, and every other field
            // keeps its default.
            if (PhoneModelUtils.isMiuiNew()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    ((WindowManager.LayoutParams) layoutParams).type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    ((WindowManager.LayoutParams) layoutParams).type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    ((WindowManager.LayoutParams) layoutParams).type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    ((WindowManager.LayoutParams) layoutParams).type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
        }


        return layoutParams;
    }

    private void initView() {
        mView = new RelativeLayout(mContext);
        LayoutInflater.from(mContext).inflate(R.layout.accessibility_super_permissin_guide_big_view, (ViewGroup) mView);
        showLogo(mView);
    }

    private void showLogo(View view) {
        // Without an SDK config the logo view keeps whatever the layout defines.
        CMPermissionConfig config = CMPermissionSDK.getInstance().getConfig();
        if (config == null) {
            return;
        }

        ImageView logo = (ImageView) view.findViewById(R.id.product_logo);
        logo.setImageResource(config.getAppIcon());

    }

    /**
     * mAnimHelper exists only after getView has run. FloatingActivity triggers getView through
     * initData before calling this.
     */
    @Override
    public void onCreate() {
        if (mAnimHelper != null) {
            mAnimHelper.startGuideAnim();
        }
    }

    @Override
    public void onDestroy() {
        if (mAnimHelper != null) {
            mAnimHelper.clear();
        }
    }

    @Override
    public void onClick(int viewId) {

    }
}
