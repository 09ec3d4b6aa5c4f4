/*
 * Shows two white ripple circles that grow out of the view centre and fade in and out.
 * startSpreadAnim builds two staggered repeating animators in an AnimatorSet. Their update
 * listeners only store each progress value in mFractions. onDraw paints from those values and
 * calls postInvalidate again while mIsAnimStarted is set, which keeps the redraw loop going. The
 * set's listener turns that flag on and off, switches to a hardware layer for the run and puts the
 * old layer type back. stopSpreadAnim ends the animators and hides the view.
 */
package com.cmcm.permission.sdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cmcm.common.utils.UIUtils;

public class WaveView extends View {

    /**
     * Largest ripple radius, 130dp converted to pixels at construction.
     */
    private int MAX_LENGTH;
    /**
     * Alpha scale; the drawn alpha never goes above half of it.
     */
    private int MAX_ALPHA;
    private Paint mPaint;
    private ValueAnimator[] mAnimators;
    /**
     * Latest progress for each ripple, written by that ripple's update listener and read by
     * onDraw.
     */
    private float[] mFractions;
    private boolean mIsAnimStarted;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MAX_LENGTH = UIUtils.dp2px(context, 130f);
        MAX_ALPHA = 145;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mAnimators = new ValueAnimator[2];
        mFractions = new float[mAnimators.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int cx = getWidth() / 2;
        final int cy = getHeight() / 2;

        for (final float fraction : mFractions) {
            // Alpha rises and then falls: it is 0 at fractions 0 and 1 and peaks at 0.5, giving
            // (int)(145 * 0.5) = 72. The radius grows linearly to MAX_LENGTH.
            mPaint.setAlpha((int) (MAX_ALPHA * Math.min(fraction, 1.0f - fraction)));
            canvas.drawCircle(cx, cy, MAX_LENGTH * fraction, mPaint);
        }
        // Update listeners do not invalidate, so this self-scheduled redraw is what moves the
        // ripples while the set runs.
        if (mIsAnimStarted) {
            postInvalidate();
        }

    }

    private ValueAnimator generateSpreadAnim() {
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(1500);
        // 20 repeats means 21 passes, about 31.5 s for each ripple.
        animator.setRepeatCount(20);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        return animator;
    }

    public void startSpreadAnim() {
        setVisibility(View.VISIBLE);
        // New arrays are made on each start, so stopSpreadAnim only reaches the animators from the
        // latest call.
        mAnimators = new ValueAnimator[2];
        mFractions = new float[mAnimators.length];
        ValueAnimator animator = null;
        for (int i = 0; i < mAnimators.length; ++i) {
            animator = generateSpreadAnim();
            // The second ripple starts 400 ms after the first, so the two stay out of phase.
            animator.setStartDelay(i * 400);
            final int index = i;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    mFractions[index] = (float) animation.getAnimatedValue();
                }
            });
            mAnimators[i] = animator;
        }
        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(mAnimators);
        animSet.addListener(new AnimatorListenerAdapter() {
            private int savedLayerType;

            @Override
            public void onAnimationCancel(final Animator animator) {
                mIsAnimStarted = false;
                setLayerType(savedLayerType, null);
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                mIsAnimStarted = false;
                setLayerType(savedLayerType, null);
            }

            @Override
            public void onAnimationStart(final Animator animator) {
                mIsAnimStarted = true;
                // Saves the layer type, which cancel and end restore, so the hardware layer is
                // used only during the animation.
                savedLayerType = getLayerType();
                setLayerType(LAYER_TYPE_HARDWARE, null);
                WaveView.this.postInvalidate();
            }
        });
        animSet.start();

    }

    /**
     * Clearing the flag stops the redraw loop; end() moves each running animator to its final
     * value before the view is hidden.
     */
    public void stopSpreadAnim() {
        mIsAnimStarted = false;
        if (mAnimators.length > 0) {
            for (final ValueAnimator va : mAnimators) {
                if (va != null) {
                    if (va.isRunning()) {
                        va.end();
                    }
                }
            }
            setVisibility(View.INVISIBLE);
        }
    }
}
