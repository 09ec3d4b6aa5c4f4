/*
 * Frame layout that draws its children clipped to a rounded rectangle. The radius comes from the
 * cornerRadius attribute in pixels or from setCornerRadius. onLayout sizes the clip rectangle to
 * the view. draw paints a white rounded rectangle into an offscreen layer, then draws the children
 * in a second layer composited with SRC_IN, so only pixels inside the rounded shape remain.
 */
package com.zenvevan.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cmcm.loginsdk.R;

public class CornerFrameLayout extends FrameLayout {

    private float mRectRadius;
    private RectF mRoundRect;
    private Paint mMaskPaint;
    private Paint mZonePaint;

    public CornerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CornerFrameLayout);
        // Defaults to 0 when the attribute is absent, which gives square corners.
        mRectRadius = ta.getDimensionPixelSize(R.styleable.CornerFrameLayout_cornerRadius, 0);
        ta.recycle();

        init();
    }

    private void init() {
        mRoundRect = new RectF();
        mMaskPaint = new Paint();
        mZonePaint = new Paint();

        mMaskPaint.setAntiAlias(true);
        // SRC_IN keeps the children's pixels only where the layer beneath already holds the
        // rounded shape.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mZonePaint.setAntiAlias(true);
        mZonePaint.setColor(Color.WHITE);
    }

    public void setCornerRadius(float cornerRadius) {
        mRectRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();
        // Set in local coordinates and reset on every layout, so the mask follows size changes.
        mRoundRect.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // The order matters: the shape must be drawn before the SRC_IN layer is composited over
        // it, otherwise the children would have nothing to be clipped against.
        canvas.saveLayer(mRoundRect, mZonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(mRoundRect, mRectRadius, mRectRadius, mZonePaint);
        canvas.saveLayer(mRoundRect, mMaskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

}
