package com.cmcm.permission.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.ui.widget.TickView;
import com.cmcm.permission.sdk.ui.widget.ToggleView;

/**
 * Loops the guide's hint: the finger presses, the tick (or switch) turns on, the finger lifts,
 * and after 1.5 s it starts again, until clear is called.
 */
public class PermissionGuideAnimHelper {
    private final Context mContext;
    private final boolean mShowTick;
    private View mFinger;
    private TickView mTick;
    private ToggleView mToggle;
    private AnimatorSet mAnimatorSet;
    private boolean mIsEnded;

    /**
     * Posted on mFinger so it runs on the UI thread and removeCallbacks on the same view can
     * withdraw it.
     */
    private final Runnable mRepeat = new Runnable() {
        @Override
        public void run() {
            startGuideAnim();
        }
    };

    public PermissionGuideAnimHelper(Context context, boolean showTick) {
        mContext = context;
        mShowTick = showTick;
    }

    public void setTargetViews(View finger, TickView tick, ToggleView toggle) {
        mFinger = finger;
        mTick = tick;
        mToggle = toggle;
    }

    /**
     * Does nothing until setTargetViews has given a finger. A restart drops any pending repeat and
     * resets the tick or switch to 0.
     */
    public void startGuideAnim() {
        if (mFinger == null) {
            return;
        }
        // Undoes an earlier clear so the loop can repeat again.
        mIsEnded = false;
        mFinger.removeCallbacks(mRepeat);
        setFraction(0);
        mAnimatorSet = new AnimatorSet();
        // One cycle is a 500 ms start delay, the pressed finger (10 ms), the switch from 0 to 1
        // (500 ms) and the normal finger (10 ms). That is about 1020 ms, followed by a 1500 ms
        // pause.
        mAnimatorSet.playSequentially(fingerAnim(R.drawable.accessibility_super_finger_click), switchAnim(),
                fingerAnim(R.drawable.accessibility_super_finger_normal));
        mAnimatorSet.setStartDelay(500);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // end() in clear also lands here. Without the flag, clearing would schedule one
                // more cycle.
                if (!mIsEnded) {
                    mFinger.postDelayed(mRepeat, 1500);
                }
            }
        });
        mAnimatorSet.start();
    }

    public void clear() {
        // Set before end() so the end listener that end() fires sees it.
        mIsEnded = true;
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
        if (mFinger != null) {
            mFinger.removeCallbacks(mRepeat);
        }
    }

    private ValueAnimator fingerAnim(final int drawable) {
        // The animated value is unused. This is only a 10 ms step whose end swaps the finger
        // image.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(10);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an ImageView finger changes image. Any other view just keeps the timing.
                if (mFinger instanceof ImageView) {
                    ((ImageView) mFinger).setImageDrawable(mContext.getResources().getDrawable(drawable));
                }
            }
        });
        return animator;
    }

    private ValueAnimator switchAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFraction(animation.getAnimatedFraction());
            }
        });
        return animator;
    }

    private void setFraction(float fraction) {
        // mShowTick picks the target, and the other view is never touched. A null target is
        // skipped.
        if (mShowTick) {
            if (mTick != null) {
                mTick.setFraction(fraction);
            }
        } else if (mToggle != null) {
            mToggle.setFraction(fraction);
        }
    }
}
