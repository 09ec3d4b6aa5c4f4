package com.cmcm.permission.sdk.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring with an arc that turns around it while checking.
 */
public class CircleView extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private ValueAnimator mAnimator;
    private float mAngle;
    private boolean mShowArc;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3 dp stroke in pixels, e.g. 6 px at density 2.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        // The ring is translucent white (alpha 0x55 of 0xFF). The turning arc is opaque white.
        mRingPaint.setColor(0x55FFFFFF);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Shows the ring; with rotate the arc starts turning.
     */
    public void startCircle(boolean rotate) {
        // Set before stopCircle. startCircle(false) shows the ring without the arc and stops any
        // turning, but keeps mAngle.
        mShowArc = rotate;
        // Stops the previous animator so repeated calls never run two at once.
        stopCircle();
        if (rotate) {
            // Goes 0 to 360 in 1000 ms, linear and endless: one turn per second until stopCircle
            // or reset.
            mAnimator = ValueAnimator.ofFloat(0, 360);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAngle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        }
        invalidate();
    }

    public void stopCircle() {
        if (mAnimator != null) {
            // cancel leaves the arc at its last angle. Only reset puts it back at 0 and hides it.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public void reset() {
        stopCircle();
        mAngle = 0;
        mShowArc = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by the whole stroke width so the centred stroke stays inside the view. A 100 px
        // view with a 6 px stroke gets an oval from 6 to 94.
        float inset = mRingPaint.getStrokeWidth();
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(mBounds, mRingPaint);
        if (mShowArc) {
            // Subtracting 90 puts angle 0 at the top. The arc spans a quarter turn clockwise from
            // mAngle.
            canvas.drawArc(mBounds, mAngle - 90, 90, false, mArcPaint);
        }
    }
}
