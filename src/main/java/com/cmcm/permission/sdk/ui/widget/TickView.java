package com.cmcm.permission.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check box the permission guide shows being ticked: an outlined square whose tick is drawn
 * as far as the fraction (0 empty, 1 ticked).
 */
public class TickView extends View {
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private final Path mDrawn = new Path();
    private float mFraction;

    public TickView(Context context) {
        this(context, null);
    }

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The box uses a 2 dp stroke and the tick is 1.5 times thicker, i.e. 3 dp.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(stroke);
        mBoxPaint.setColor(0xFF999999);
        mTickPaint.setStyle(Paint.Style.STROKE);
        mTickPaint.setStrokeWidth(stroke * 1.5f);
        mTickPaint.setColor(0xFF00B973);
    }

    public void setFraction(float fraction) {
        mFraction = fraction;
        invalidate();
    }

    public void init() {
        setFraction(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTick.reset();
        // Points are fractions of the size, so the tick scales and is rebuilt on every size
        // change. Before the first layout the path is empty and no tick is drawn.
        mTick.moveTo(w * 0.2f, h * 0.5f);
        mTick.lineTo(w * 0.42f, h * 0.72f);
        mTick.lineTo(w * 0.8f, h * 0.3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mBoxPaint.getStrokeWidth();
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mBoxPaint);
        PathMeasure measure = new PathMeasure(mTick, false);
        mDrawn.reset();
        float length = 0;
        // Sums the length over all contours. This path has one, but the loop handles more.
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        // setPath rewinds the measure to the first contour after the summing pass.
        measure.setPath(mTick, false);
        // Example: fraction 0.5 draws the first half of the tick's total length. Values above 1
        // are capped by the min below.
        float left = length * mFraction;
        do {
            float segment = Math.min(left, measure.getLength());
            // startWithMoveTo begins each piece as its own subpath, so contours aren't joined.
            measure.getSegment(0, segment, mDrawn, true);
            left -= segment;
        } while (left > 0 && measure.nextContour());
        canvas.drawPath(mDrawn, mTickPaint);
    }
}
