/*
 * Draws an on/off switch as a pill-shaped track with a round thumb, all painted by hand in onDraw.
 * onSizeChanged caches the size and thumb travel, and the caller then drives the switch through
 * setFraction, where 0 is off and 1 is on. setFraction moves the thumb and schedules a redraw.
 * onDraw blends each colour pair by that fraction with an ArgbEvaluator, and init returns
 * everything to the off state.
 */
package com.cmcm.permission.sdk.ui.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 切换按钮
 */
public class ToggleButton extends View {

    /**
     * Share of the view height used by the track; the thumb keeps the full height, so 0.75 insets
     * the track by an eighth of the height at the top and at the bottom.
     */
    private static final float DEFAULT_SCALE = 0.75f;

    /**
     * Thumb radius, half the view height, set in onSizeChanged.
     */
    private float mRaidus;

    /**
     * In each colour pair, index 0 is shown at fraction 0 and index 1 at fraction 1; onDraw blends
     * between the two.
     */
    private int[] mOvalColors = {0xFF999999, 0xFF9AE5C7};
    private int[] mCircleColors = {0xFFFFFFFF, 0xFF00B973};
    private int[] mBorderColors = {0xFFD8D8D8, 0xFF00B973};
    private float mScale = DEFAULT_SCALE;
    private Paint mCirclePaint = new Paint();
    private Paint mOvalBgPaint;
    private RectF mOvalRect;
    private float mWidth;
    private float mHeight;
    /**
     * Current horizontal shift of the thumb, equal to mOffsetLength times the fraction.
     */
    private float mOffsetX;
    /**
     * Thumb travel, width minus height, so the thumb centre runs from h/2 to w - h/2.
     */
    private float mOffsetLength;
    private float mFraction;
    private Paint mBorderPaint;
    private ArgbEvaluator mArgbEvaluator;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclePaint.setColor(mCircleColors[0]);
        mCirclePaint.setAntiAlias(true);
        mOvalBgPaint = new Paint();
        mOvalBgPaint.setColor(mOvalColors[0]);
        mOvalBgPaint.setAntiAlias(true);
        mOvalRect = new RectF();
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(1);
        mBorderPaint.setColor(mBorderColors[0]);
        mArgbEvaluator = new ArgbEvaluator();
    }

    /**
     * setFraction reads mOffsetLength when it is called, so a fraction set before the first layout
     * leaves the thumb at the left until setFraction is called again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRaidus = h / 2f;
        mWidth = w;
        mHeight = h;
        mOffsetLength = w - h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // 椭圆
        mOvalBgPaint.setColor((Integer) mArgbEvaluator.evaluate(mFraction, mOvalColors[0], mOvalColors[1]));
        final float height = mHeight;
        // Example: h 40 gives a padding of 5 and an ovalWidth of 30, so the track spans y 5 to 35
        // with end caps of diameter 30.
        final float ovalPadding = (1 - mScale) * height / 2;
        final float ovalWidth = height * mScale;
        mOvalRect.top = ovalPadding;
        mOvalRect.bottom = height - ovalPadding;
        mOvalRect.left = 0;
        mOvalRect.right = ovalWidth;
        // Left cap: a 180 degree sweep from 90 degrees fills the left half of the circle in x 0 to
        // 30.
        canvas.drawArc(mOvalRect, 90, 180, true, mOvalBgPaint);


        mOvalRect.top = ovalPadding;
        mOvalRect.bottom = mHeight - ovalPadding;
        mOvalRect.left = mWidth - ovalWidth - 1;
        mOvalRect.right = mWidth;
        // Right cap: the sweep from -90 degrees fills the right half, flush with the right edge.
        canvas.drawArc(mOvalRect, -90, 180, true, mOvalBgPaint);

        mOvalRect.top = ovalPadding;
        mOvalRect.bottom = mHeight - ovalPadding;
        // The middle rectangle runs between the two cap centres (x 14.5 to w - 15.5 for h 40),
        // which closes the pill shape.
        mOvalRect.left = (ovalWidth - 1) / 2;
        mOvalRect.right = mWidth - (ovalWidth + 1) / 2;
        canvas.drawRect(mOvalRect, mOvalBgPaint);

        // 圆
        mCirclePaint.setColor((Integer) mArgbEvaluator.evaluate(mFraction, mCircleColors[0], mCircleColors[1]));
        canvas.drawCircle(mRaidus + mOffsetX, mRaidus, mRaidus, mCirclePaint);


        // 边框
        mBorderPaint.setColor((Integer) mArgbEvaluator.evaluate(mFraction, mBorderColors[0], mBorderColors[1]));
        // The same circle is drawn again with the stroke paint to outline the thumb.
        canvas.drawCircle(mRaidus + mOffsetX, mRaidus, mRaidus, mBorderPaint);

        canvas.restore();
    }

    /**
     * Moves and recolours the switch in one step; fraction 0.5 with w 80 and h 40 puts the thumb
     * centre at 20 + 20 = 40.
     */
    public void setFraction(float fraction) {
        mFraction = fraction;
        mOffsetX = mOffsetLength * fraction;
        ViewCompat.postInvalidateOnAnimation(this);
    }


    /**
     * 设置颜色
     *
     * @param colors 如果是点击变色 数组参数为(正常状态颜色,选中状态颜色)
     */
    public void setOvalColors(int[] colors) {
        // The array needs at least two entries, because onDraw reads indices 0 and 1.
        this.mOvalColors = colors;
    }

    public void setCirclePaint(int[] colors) {
        this.mCircleColors = colors;
    }

    /**
     * onDraw recomputes its colours from mFraction, so resetting the fraction is what restores the
     * index-0 colours.
     */
    public void init() {
        mFraction = 0;
        mOffsetX = 0;
        mCirclePaint.setColor(mCircleColors[0]);
        mOvalBgPaint.setColor(mOvalColors[0]);
        invalidate();
    }
}
