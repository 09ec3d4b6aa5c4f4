/*
 * Runs a looping hint animation. A list of views slides up, then a finger image moves onto a
 * toggle, presses it and the toggle switches. After a pause the whole sequence starts again.
 * setTargetViews must be called before startGuideAnim, because several steps use the finger,
 * toggle and list without null checks. Each start first resets the views' translations and drops
 * any queued restart. When the toggle step ends, it posts the next run on the toggle view unless
 * mIsEnded is set. clear sets that flag, ends the set and removes the queued restart, which stops
 * the loop.
 */
package com.cmcm.permission.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.ui.widget.ToggleButton;
import com.cmcm.common.utils.UIUtils;

import java.util.List;

public class FloatGuideTipsAnimHelper {

    private Context mContext;
    private AnimatorSet mAnimatorSet;
    private List<View> mMoveViews;
    private View mFingerView;
    private ToggleButton mToggleView;
    /**
     * Cleared by every start and set by clear; read when the toggle step ends to decide whether
     * another loop is scheduled.
     */
    private boolean mIsEnded;

    /**
     * Posted on the toggle view 1500 ms after the toggle step ends; it reruns the sequence, which
     * builds a new AnimatorSet each time.
     */
    private Runnable mRepeatAnimRunnable = new Runnable() {
        @Override
        public void run() {
            startGuideAnim();
        }
    };

    /**
     * Upward slide for the moving views, -48 dp converted with the application context; the
     * finger's path also starts at this Y.
     */
    final float mOffsetY = UIUtils.dp2px(ApplicationContextInstance.getInstance().getContext(), -48);
    /**
     * Finger's end offset from its laid-out position: 101 dp right and 5 dp down.
     */
    float mFingerOffsetX = UIUtils.dp2px(ApplicationContextInstance.getInstance().getContext(), 101);
    float mFingerOffsetY = UIUtils.dp2px(ApplicationContextInstance.getInstance().getContext(), 5);

    public FloatGuideTipsAnimHelper(Context context) {
        mContext = context;
    }

    public void setTargetViews(List<View> moveViews, View fingerView, ToggleButton toggleView) {
        mMoveViews = moveViews;
        mFingerView = fingerView;
        mToggleView = toggleView;
    }

    public void startGuideAnim() {
        // Resetting first keeps a queued restart from starting a second loop on top of this one.
        reset();

        ValueAnimator press1 = fingerPressAnim();
        ValueAnimator tran1 = moveViewsAnim();
        ValueAnimator press2 = fingerUnPressAnim();
        ValueAnimator tran2 = fingerTransAnim();
        ValueAnimator press3 = fingerPressAnim();
        ValueAnimator trans4 = toggleAnim();
        ValueAnimator press4 = fingerUnPressAnim();

        mAnimatorSet = new AnimatorSet();
        // With the 500 ms start delay, the steps run 10 + 500 + 10 + 500 + 10 + 500 + 10 ms, so
        // one pass lasts about 2040 ms. The restart is posted when the toggle step ends, at about
        // 2030 ms.
        mAnimatorSet.playSequentially(press1, tran1, press2, tran2, press3, trans4, press4);
        mAnimatorSet.setStartDelay(500);
        mAnimatorSet.start();
    }

    public void clear() {
        // The flag is set before end() because ending the set fires the toggle step's end
        // listener, which would otherwise post another restart.
        mIsEnded = true;
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
        if (mToggleView != null) {
            mToggleView.removeCallbacks(mRepeatAnimRunnable);
        }
    }

    private ValueAnimator fingerPressAnim() {
        // A 10 ms animator used only as a timed step: its end switches the finger to the pressed
        // image, and a cancel does the same.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mFingerView != null) {
                    ((ImageView) mFingerView).setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.accessibility_super_finger_click));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(10);
        return animator;
    }

    private ValueAnimator fingerUnPressAnim() {
        // Same 10 ms step as fingerPressAnim, but it restores the normal finger image.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mFingerView != null) {
                    ((ImageView) mFingerView).setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.accessibility_super_finger_normal));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(10);
        return animator;
    }

    private ValueAnimator moveViewsAnim() {
        // The value runs from 0 to mOffsetY and is applied as translationY to each non-null view;
        // mMoveViews itself must be set.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mOffsetY);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (View view : mMoveViews) {
                    if (view != null) {
                        view.setTranslationY((Float) animation.getAnimatedValue());
                    }
                }
            }
        });
        valueAnimator.setDuration(500);
        return valueAnimator;
    }

    private ValueAnimator fingerTransAnim() {
        // X moves from 0 and Y from mOffsetY, so the finger follows on from the views' slide and
        // ends at the 101 dp, 5 dp offset.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat(View.
                TRANSLATION_X, 0, mFingerOffsetX);

        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat(View.
                TRANSLATION_Y, mOffsetY, mFingerOffsetY);

        ObjectAnimator transAnim = ObjectAnimator.ofPropertyValuesHolder(mFingerView, holderX, holderY);

        transAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

                // The toggle is re-initialised and the finger made visible as it starts to move,
                // so each loop flips the toggle from its initial state.
                mToggleView.init();

                mFingerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The final offsets are applied directly, so an ended or cancelled move still
                // leaves the finger on the toggle.
                mFingerView.setTranslationX(mFingerOffsetX);
                mFingerView.setTranslationY(mFingerOffsetY);

            }
        });

        transAnim.setDuration(500);

        return transAnim;
    }

    private ValueAnimator toggleAnim() {
        // The 0-to-1 fraction over 500 ms, with an accelerating interpolator, drives the toggle's
        // switch position.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);

        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new AccelerateInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();

                mToggleView.setFraction(fraction);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (!mIsEnded) {
                    // Posting on the same toggle view lets reset and clear cancel the restart with
                    // removeCallbacks.
                    mToggleView.postDelayed(mRepeatAnimRunnable, 1500);
                }
            }
        });
        return valueAnimator;
    }

    private void reset() {
        // Only the moving views are reset here; the finger is placed again by fingerTransAnim when
        // it starts.
        if (mMoveViews != null) {
            for (View view : mMoveViews) {
                view.setTranslationX(0);
                view.setTranslationY(0);
            }
        }

        if (mToggleView != null) {
            mToggleView.removeCallbacks(mRepeatAnimRunnable);
        }

        mIsEnded = false;
    }
}
