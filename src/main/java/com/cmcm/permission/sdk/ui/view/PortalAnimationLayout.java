/*
 * Inflates a layout holding a wave, a circle and a logo view, and drives the entrance sequence and
 * state changes of those three. startEnterAnim makes the layout visible and starts the circle.
 * After 666 ms it fades the logo in while sliding it up by mTransY and starts the wave spread;
 * when the fade ends it calls stopRotationAnim, which reports onEnd to the listener once. The
 * listener's onStartChecking is called right away with 333. The other public methods switch the
 * logo between result states, fade the circle, or start and stop the wave.
 */
package com.cmcm.permission.sdk.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.ui.widget.CircleView;
import com.cmcm.permission.sdk.ui.widget.LogoView;
import com.cmcm.permission.sdk.ui.widget.WaveView;
import com.cmcm.common.utils.UIUtils;

public class PortalAnimationLayout extends RelativeLayout {

    /**
     * onStartChecking is called synchronously from startEnterAnim with 333; onEnd is called when
     * the logo fade ends.
     */
    public interface OnPortalAnimationListener {
        void onStartChecking(long delayTime);
        void onEnd();
    }

    private OnPortalAnimationListener mOnPortalAnimationListener;

    private LogoView mLogoView;
    private CircleView mCircleView;
    private WaveView mWaveView;

    /**
     * Set by the first stopRotationAnim and never cleared here, so onEnd fires at most once per
     * instance.
     */
    private boolean mIsStoped;
    /**
     * Runs after the superclass constructor, so getContext() is already set. Gives 10 dp in
     * pixels, e.g. 30 at density 3.
     */
    private int mTransY = UIUtils.dp2px(getContext(), 10);

    private Context mContext;

    public PortalAnimationLayout(Context context) {
        this(context, null);
    }

    public PortalAnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public PortalAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){

        // Inflating with this as the root attaches the layout's children to this view and returns
        // this, which is why the cast succeeds.
        RelativeLayout v = (RelativeLayout) View.inflate(mContext, R.layout.accessibility_super_portal_animation_layout, this);

        mWaveView = (WaveView) v.findViewById(R.id.one_key_wave);
        mCircleView = (CircleView) v.findViewById(R.id.one_key_circle);
        mLogoView = (LogoView) v.findViewById(R.id.one_key_logo_new);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);

        // Starts hidden, with the logo transparent and shifted down, so the entrance fade begins
        // from that state.
        hide();
        mLogoView.setAlpha(0.0f);
        mLogoView.setTranslationY(mTransY);

    }

    private void hide() {
        setVisibility(INVISIBLE);
    }

    public void showSlidUp(int duration) {
        // Fades the circle from opaque to clear over duration ms; its visibility is left
        // unchanged.
        ValueAnimator va = ObjectAnimator.ofFloat(mCircleView, "alpha",
                1, 0);
        va.setDuration(duration);
        va.start();
    }

    public void showSucceed() {
        stopRunning();
        mLogoView.setVisibility(View.VISIBLE);
        mLogoView.startSwitchAnim(false);
    }

    public void showRunning() {
    }

    /**
     * Jumps the logo straight to the end state of the entrance fade, without animating.
     */
    public void showLockerIconVisible() {
        setVisibility(VISIBLE);
        mLogoView.setVisibility(View.VISIBLE);
        mLogoView.setAlpha(1f);
        mLogoView.setTranslationY(0);
    }

    public void showUnSucceed() {
        mLogoView.setVisibility(View.VISIBLE);
        mLogoView.setAlpha(1f);
        mLogoView.setTranslationY(0);
        mLogoView.startSwitchAnim(true);
    }

    public void showFullSucceed() {
        mLogoView.setVisibility(View.GONE);
    }

    public void startRunning() {
        stopRunning();
    }
    /**
     * 动作结束时重置视图
     */
    public void stopRunning() {

        // Clears only View animations set through startAnimation; property animators are not
        // stopped here.
        if (mCircleView.getAnimation() != null) {
            mCircleView.clearAnimation();
        }

        if (mLogoView.getAnimation() != null) {
            mLogoView.clearAnimation();
        }

    }

    public void setOnInnerClickListener(OnClickListener ls) {
        mLogoView.setOnClickListener(ls);
    }

    /**
     * Fixed dp sizes converted to pixels, e.g. at density 2: 201 → 402 and 140 → 280.
     */
    public int getInnerHeight() {
        return dip2px(getContext(), 201);
    }

    public int getInnerWidth() {
        return dip2px(getContext(), 140);
    }

    public int getLogoWidth() {
        return mLogoView.getWidth();
    }

    public int getLogoHeight() {
        return mLogoView.getHeight();
    }

    public void setClip(boolean isClip) {
        setClipChildren(isClip);
        // Every direct child must be a ViewGroup, or this cast throws ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            ((ViewGroup) getChildAt(i)).setClipChildren(isClip);
        }
    }

    /**
     * 入场动画：圆圈开始转动，延迟后 logo 渐显上移并启动波纹动画。
     */
    public void startEnterAnim(OnPortalAnimationListener l) {
        mOnPortalAnimationListener = l;

        setVisibility(VISIBLE);

        // One value from 0 to 1 drives both properties. At 0.5 the logo is half opaque and sits at
        // mTransY/2, e.g. 15 px when mTransY is 30.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(666);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();
                mLogoView.setAlpha(value);
                mLogoView.setTranslationY(mTransY * (1 - value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs on cancel, so the logo always ends fully opaque and
                // visible before onEnd is reported.
                mLogoView.setAlpha(1.0f);
                mLogoView.setVisibility(VISIBLE);
                stopRotationAnim();
            }
        });

        mCircleView.startCircle(false);

        // The logo fade starts 666 ms after the circle and lasts 666 ms, so onEnd arrives about
        // 1332 ms after this call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.start();
                mWaveView.startSpreadAnim();
            }
        }, 666);

        // Called before the delayed fade has even started.
        if (mOnPortalAnimationListener != null)
            mOnPortalAnimationListener.onStartChecking(333);
    }
    public void startRotationAnim() {
        // Resets the circle, then fades it in from 0 with the ViewPropertyAnimator default
        // duration while it turns.
        mCircleView.reset();

        mCircleView.setAlpha(0.0f);
        mCircleView.animate().alpha(1.0f).start();
        mCircleView.startCircle(true);
    }

    /**
     * Does not touch the circle; it only marks the sequence as stopped and notifies the listener
     * once.
     */
    public void stopRotationAnim() {
        if(mIsStoped)
            return ;

        mIsStoped = true;
        if (mOnPortalAnimationListener != null)
            mOnPortalAnimationListener.onEnd();
    }

    public void hideRotationAnim() {
        // Fades the circle out and stops its motion.
        mCircleView.animate().alpha(0.0f).start();
        mCircleView.stopCircle();
    }

    public void startWaveAnim() {
        mWaveView.startSpreadAnim();
    }

    public void stopWaveAnim() {
        mWaveView.stopSpreadAnim();
    }

    public static int  dip2px(Context context, float dipValue)
    {
        float scale =context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel, e.g. 10 dp at density 2.75 →
        // 27.5 + 0.5 → 28.
        return (int)(dipValue * scale + 0.5f);
    }
}
