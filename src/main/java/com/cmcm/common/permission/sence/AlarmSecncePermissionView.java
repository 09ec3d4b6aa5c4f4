/*
 * Builds a full-screen permission repair scene and drives its automatic fix. onCreateView stacks
 * the base container view over a background image, and onAttachedToWindow then inflates the guide
 * layout into mContainer, wires its buttons and fills that background, so onCreateView must run
 * first. The repair button starts a progress animation and doFix, which either starts the
 * controller's automatic fix or switches to RepairPermissionFailureView. The fix callbacks lock
 * the repair button while one permission is being fixed and, when fixing ends, finish the action
 * or show the failure view.
 */
package com.cmcm.common.permission.sence;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmshow.base.utils.DimenUtils;
import com.cmcm.common.R;
import com.cmcm.common.permission.BaseContainerPermissionView;
import com.cmcm.common.tool.ViewUtil;
import com.cmcm.common.widget.AutoScaleImageView;
import com.cmcm.common.widget.RepairPermissionHeaderView;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.semiautomatic.IActionController;
import com.cmcm.permission.sdk.util.PermissionHelper;
import com.cmcm.wrapper.SpecialPermission;

@Keep
public class AlarmSecncePermissionView extends BaseContainerPermissionView {
    private RepairPermissionHeaderView mRepairHeaderView;
    private View mProgressLayout;
    private TextView mTvProgress;
    private TextView mTvRepairBottomTip;
    private View mRepairBtnBgView;
    private View mBtnRepair;
    private ImageView mIvBg;

    /**
     * The image is left empty here; ViewUtil.setFakeBg fills it in onAttachedToWindow.
     */
    private ImageView createMockBgView() {
        ImageView imageView = new AutoScaleImageView(getContext());
        return imageView;
    }

    @Override
    public View onCreateView(ViewGroup parent, final Context context, IActionController actionController, boolean checkAll) {
        View root = super.onCreateView(parent, context, actionController, checkAll);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));


        // The background is added before root because a FrameLayout draws children in the order
        // they were added, so root stays on top of the image.
        mIvBg = createMockBgView();
        frameLayout.addView(mIvBg, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        frameLayout.addView(root);

        return frameLayout;
    }

    @Override
    public void onAttachedToWindow(final Context context) {
        super.onAttachedToWindow(context);
        // Hides both the status bar and the navigation bar; the sticky immersive flag lets a swipe
        // show them briefly before they hide again.
        mContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Inflating with a null parent means the layout's own root layout_ attributes are ignored,
        // and mContainer's default params apply when the view is added.
        final View view = View.inflate(context, R.layout.view_repair_permission_guide_lite, null);
        mContainer.addView(view);

        // This click only swaps visibility, from the open button and normal person view to the
        // repair layout and person layout; no permission action starts here.
        view.findViewById(R.id.go_to_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.go_to_open).setVisibility(View.GONE);
                view.findViewById(R.id.go_to_repair_layout).setVisibility(View.VISIBLE);

                view.findViewById(R.id.normal_person_view).setVisibility(View.GONE);
                view.findViewById(R.id.person_layout).setVisibility(View.VISIBLE);
            }
        });

        // These fields stay null until the window attach, which is why the fix callbacks check
        // mBtnRepair before using it.
        mRepairHeaderView = view.findViewById(R.id.repair_header_view);
        mProgressLayout = view.findViewById(R.id.progress_layout);
        mTvProgress = view.findViewById(R.id.tv_progress);
        mTvRepairBottomTip = view.findViewById(R.id.tv_repair_bottom_tip);
        mRepairBtnBgView = view.findViewById(R.id.iv_go_to_repair_bg);
        mBtnRepair = view.findViewById(R.id.go_to_repair_btn);
        mBtnRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The repairing UI is shown before doFix, so it is visible even when doFix goes
                // straight to the failure view.
                showFakeRepairing();
                doFix();
            }
        });

        ViewUtil.setFakeBg(getContext(), mIvBg);
    }

    private void doFix() {
        // The automatic path needs both a positive answer from SpecialPermission for
        // mAllPermissions and a controller; the return skips the switch to the failure view.
        final boolean isCanAutoFix = SpecialPermission.getInstance().isCanAutoFixed(mAllPermissions);
        if (isCanAutoFix) {
            IActionController actionController = getActionController();
            if (actionController != null) {
                actionController.start(true);
                return;
            }
        }
        // Reached when automatic fixing is not possible or no controller is set.
        changUI(RepairPermissionFailureView.class);


    }

    private void showFakeRepairing() {
        mRepairHeaderView.setStatus(RepairPermissionHeaderView.Status.REPAIRING);
        mRepairBtnBgView.setBackgroundResource(R.drawable.permission_fix_button_manual_pic_bg);
        mTvRepairBottomTip.setText(R.string.auto_fixing);
        Drawable drawable = getContext().getDrawable(R.drawable.permission_fix_ico_loading);
        // setCompoundDrawables draws a drawable at its own bounds, so the loading icon needs
        // explicit bounds, here a square 20 dp on each side.
        int SIZE = DimenUtils.dp2px(20);
        drawable.setBounds(0, 0, SIZE, SIZE);
        mTvRepairBottomTip.setCompoundDrawables(drawable, null, null, null);
        mProgressLayout.setVisibility(View.VISIBLE);

        // The animation runs through 0, 5 and 10 over 800 ms with easing, so the text rises to 10
        // whatever the real fix is doing.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 5, 10);
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator can outlive the view, so the text is only updated while it is still
                // attached.
                if (mTvProgress != null && mTvProgress.isAttachedToWindow()) {
                    mTvProgress.setText(String.valueOf(animation.getAnimatedValue()));
                }

            }
        });
        valueAnimator.start();

    }


    @Override
    public void onSinglePermissionFixStart(PermissionRuleBean item) {
        super.onSinglePermissionFixStart(item);
        // The button stays disabled while a fix runs, so a repeated tap cannot start a second fix.
        if (mBtnRepair != null) {
            mBtnRepair.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IActionController actionController = getActionController();
        if (actionController != null) {
            // Leaving the scene ends the controller's action with false.
            actionController.finishAction(false);
        }
    }

    @Override
    public void onFixFinished(boolean isSuccess) {
        super.onFixFinished(isSuccess);
        if (mBtnRepair != null) {
            mBtnRepair.setEnabled(true);
        }

        // An empty permission list counts as success, as does a list that PermissionHelper reports
        // as all granted; anything else leads to the failure view.
        if (mAllPermissions.isEmpty()) {
            if (getActionController() != null) {
                getActionController().finishAction(true);
            }
        } else if (PermissionHelper.checkPermission(getContext(), mAllPermissions)) {
            if (getActionController() != null) {
                getActionController().finishAction(true);
            }
        } else {
            changUI(RepairPermissionFailureView.class);
        }


    }
}
