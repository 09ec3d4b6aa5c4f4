/*
 * Draws its image scaled to fill the whole view while keeping its aspect ratio, cropping whatever
 * overflows. Each onDraw rebuilds the image matrix from the drawable's intrinsic size and the
 * view's measured size, so the crop follows later size or image changes. Both constructors set the
 * MATRIX scale type so ImageView draws with that matrix. The ScaleTypeEx attribute read into
 * mScaleType decides whether vertical overflow is cut from the bottom only or from both ends.
 */
package com.cmcm.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cmcm.common.R;

public class AutoScaleImageView extends ImageView {
    /**
     * Value 1 keeps the image's top edge visible; any other value, such as SCALE_CENTER, centres
     * the image vertically.
     */
    private final int SCALE_START = 1;
    private final int SCALE_CENTER = 2;

    /**
     * 裁剪方式,默认忽略顶部
     */
    private int mScaleType = SCALE_START;

    public AutoScaleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public AutoScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.AutoScaleImageView);
        mScaleType = a.getInt(R.styleable.AutoScaleImageView_ScaleTypeEx, SCALE_START);
        a.recycle();
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int imgW = drawable.getIntrinsicWidth();
        int imgH = drawable.getIntrinsicHeight();
        Matrix matrix = getCropMatrix(imgW, imgH);
        setImageMatrix(matrix);
        super.onDraw(canvas);
    }

    private Matrix getCropMatrix(int srcW, int srcH) {
        int viewW = getMeasuredWidth();
        int viewH = getMeasuredHeight();
        Matrix matrix = new Matrix();
        float srcRatioW = srcW * 1f / srcH;
        float viewRatioW = viewW * 1f / viewH;
        float scaleX;
        float scaleY;
        float translateX = 0;
        float translateY = 0;
        // The smaller of the two scales would leave a gap, so the image is scaled to fit the
        // shorter dimension. For example, a 200x100 image in a 100x100 view has ratio 2 >= 1, so
        // the scale is 1 and translateX is 50, which shows the middle 100 columns.
        if (srcRatioW >= viewRatioW) {
            //宽高比更宽,以viewH为基准
            scaleX = scaleY = viewH * 1f / srcH;
            //裁剪左右两侧
            translateX = (srcW * scaleX - viewW) * 1f / 2;
        } else {
            //以viewW为基准
            scaleX = scaleY = viewW * 1f / srcW;
            //裁剪上下两侧
            translateY = (srcH * scaleY - viewH) * 1f / 2;
        }
        matrix.postScale(scaleX, scaleY);
        // Horizontal overflow is always centred, but vertical overflow is not shifted for
        // SCALE_START, so the top rows stay visible and only the bottom is cut.
        matrix.postTranslate(-translateX, mScaleType == SCALE_START ? 0: -translateY);
        return matrix;
    }
}
