/*
 * An ImageView that paints a vertical two-colour gradient over its full bounds. The gradient is
 * drawn after the normal image drawing, and both colours are opaque, so it covers any drawable set
 * on the view.
 */
package com.cmcm.permission.sdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MainBackBroundView extends ImageView {
    private Paint linearPaint = new Paint();
    private Rect mRect = new Rect();
    public MainBackBroundView(Context context) {
        super(context);
        init();
    }

    public MainBackBroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainBackBroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The gradient runs from y=0 to the display height in pixels, not to the view height.
        // MIRROR mode reflects it on views taller than the screen.
        LinearGradient LinearGradient = new LinearGradient(0, 0, 0, getResources().getDisplayMetrics().heightPixels,
                new int[] {Color.parseColor("#0383d0"), Color.parseColor("#0451bb")}, null, Shader.TileMode.MIRROR);
        linearPaint.setShader(LinearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is resized on each draw so it follows the view's current size.
        mRect.set(0,0, getWidth(),getHeight());
        canvas.drawRect(mRect, linearPaint);
    }
}
