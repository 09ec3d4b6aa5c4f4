/*
 * ImageView that shows a frame drawable and, over it, animates between a ball bitmap and a pair of
 * exclamation and crack bitmaps. startSwitchAnim sets mNeedShow and runs a 500 ms ValueAnimator
 * from 0 to 1. Each frame stores the fraction in mFraction and redraws, and onDraw uses that value
 * to slide the chosen bitmaps toward their resting places while fading them in through the paint
 * alpha.
 */
package com.cmcm.permission.sdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.cmcm.permission.R;

public class LogoView extends ImageView {
    /**
     * Animation progress from 0 to 1: at 0 the bitmaps are offset and fully transparent, and at 1
     * they rest in place and are opaque; it stays 0 until the first animation runs.
     */
    private float mFraction = 0f;
    private boolean mInitStatus = true;
    private Paint mPaint = new Paint(Paint.DITHER_FLAG);

    private Matrix mMatrixOstiole = new Matrix();    // 透明圆球形状
    private Matrix mMatrixCrack = new Matrix();        // 裂痕形状
    private Matrix mMatrixExclamation = new Matrix();    // 感叹号形状


    // 透明状态下为圆球Bitmap
    private Bitmap mBitmapOstiole;
    // 切换后为非透明感叹号
    private Bitmap mBitmapExclamation;
    // 切换后为圆底白色裂痕
    private Bitmap mBitmapCrack;

    /**
     * Chooses which bitmaps onDraw paints: false, the initial value, draws the ball, and true
     * draws the exclamation and the crack.
     */
    private boolean mNeedShow;
    private RectF mRect = new RectF();

    /**
     * This constructor skips the drawable setup and init(), so the bitmaps stay null and onDraw
     * stops after super.onDraw.
     */
    public LogoView(Context context) {
        super(context);
    }

    public LogoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageResource(R.drawable.accessibility_super_one_key_logo_frame);
        init();
    }

    /**
     * Reads the bitmaps from the drawables; if a lookup or a cast throws, it decodes the same
     * resources with BitmapFactory instead.
     */
    private void init() {
        try {
            BitmapDrawable dr = (BitmapDrawable) getResources().getDrawable(R.drawable.accessibility_super_one_key_logo_ostiole);
            BitmapDrawable dr1 = (BitmapDrawable) getResources().getDrawable(R.drawable.accessibility_super_one_key_logo_exclamation);
            BitmapDrawable dr2 = (BitmapDrawable) getResources().getDrawable(R.drawable.accessibility_super_one_key_logo_circle);

            if (dr != null) {
                mBitmapOstiole = dr.getBitmap();
            }

            if (dr1 != null) {
                mBitmapExclamation = dr1.getBitmap();
            }
            if (dr2 != null) {
                mBitmapCrack = dr2.getBitmap();
            }
        } catch (Exception e) {
            mBitmapOstiole = BitmapFactory.decodeResource(getResources(), R.drawable.accessibility_super_one_key_logo_ostiole);
            mBitmapExclamation = BitmapFactory.decodeResource(getResources(), R.drawable.accessibility_super_one_key_logo_exclamation);
            mBitmapCrack = BitmapFactory.decodeResource(getResources(), R.drawable.accessibility_super_one_key_logo_circle);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmapExclamation == null || mBitmapExclamation.isRecycled()) {
            return;
        }

        if (mBitmapOstiole == null || mBitmapOstiole.isRecycled()) {
            return;
        }

        int containerHeight = getHeight();
        int containerWidth = getWidth();
        int ostioleBitmapHeight = mBitmapOstiole.getHeight();
        int exclamationBitmapHeight = mBitmapExclamation.getHeight();
        int crackBitmapHeight = mBitmapCrack.getHeight();

        // Example with a height of 200 and an 80-pixel ball: from = 60 and base = 100, so y goes
        // from -40 at fraction 0 (above the view) to 60 (centred) at fraction 1. The exclamation
        // instead starts base pixels below its centre. For a 60-pixel crack, from3 = 20 and the
        // integer step 200/7 = 28, so y3 goes from -8 to 20.
        int from = (containerHeight - ostioleBitmapHeight) / 2;
        int from2 = (containerHeight - exclamationBitmapHeight) / 2;
        int from3 = (containerHeight - crackBitmapHeight) / 7;

        float base = containerHeight / 2;
        float offset = (1 - mFraction);
        // 圆球形状上下滚动
        int y = (int) (from - base * offset);
        // 感叹号形状上下滚动
        int y2 = (int) (from2 + base * offset);
        // 裂痕形状上下滚动
        int y3 = (int) (from3 - containerHeight / 7 * (1 - mFraction));

        // Alpha follows the fraction; for example, 0.5 gives 127.
        mPaint.setAlpha((int) (mFraction * 255));

        // 裁剪显示区域
        mRect.set(0, 0, containerWidth, containerHeight);
        // The clip cuts off bitmaps that are still sliding in from beyond the top or bottom edge.
        canvas.clipRect(mRect);

        // The crack is shifted right by a quarter of the width; with a width of 200 and a 60-pixel
        // crack, x = 70 + 50 = 120.
        if (mNeedShow) {
            // 显示感叹号
            mMatrixExclamation.setTranslate((containerWidth - mBitmapExclamation.getWidth()) / 2, y2);
            canvas.drawBitmap(mBitmapExclamation, mMatrixExclamation, mPaint);

            // 显示裂痕，定位在中心点偏右
            mMatrixCrack.setTranslate((containerWidth - mBitmapCrack.getWidth()) / 2 + containerWidth / 4, y3);
            canvas.drawBitmap(mBitmapCrack, mMatrixCrack, mPaint);
        } else {
            // 显示圆球
            mMatrixOstiole.setTranslate((containerWidth - mBitmapOstiole.getWidth()) / 2, y);
            canvas.drawBitmap(mBitmapOstiole, mMatrixOstiole, mPaint);
        }

    }

    /**
     * Returns at once when the state is unchanged, so repeated calls do not restart the animation.
     * Showing the exclamation uses a decelerating curve, and going back to the ball uses an
     * accelerating one.
     */
    public void startSwitchAnim(boolean mNeedShow) {
        if (this.mNeedShow == mNeedShow) {
            return;
        }
        this.mNeedShow = mNeedShow;

        BaseInterpolator interpolator;
        if (mNeedShow) {
            interpolator = new DecelerateInterpolator();
        } else {
            interpolator = new AccelerateInterpolator();
        }
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(500);
        va.setInterpolator(interpolator);

        // Each frame stores the progress and calls postInvalidate, so onDraw repositions and fades
        // the bitmaps.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取动画完成度，这个完成度用于计算Y轴坐标偏移量
                mFraction = animation.getAnimatedFraction();
                // 刷新
                LogoView.this.postInvalidate();
            }
        });
        // A cancel is handled as an end, so mFraction jumps to 1 and the bitmaps settle in their
        // final place.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                this.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFraction = 1f;
                if (mInitStatus) {
                    mInitStatus = false;
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Reset to 0 so the newly chosen bitmaps start fully offset and transparent.
                mFraction = 0f;
            }
        });
        va.start();
    }
}
