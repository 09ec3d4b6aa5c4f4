package com.cmcm.permission.sdk.semiautomatic.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cmcm.common.utils.UIUtils;
import com.cmcm.permission.R;

/**
 * Full-screen dimmed guide that leaves the band between top and bottom clear, so the user sees
 * which row of the settings page to tap. Any touch closes it.
 */
public class ToastGuideActivity extends Activity {
    private static final String EXTRA_TOP = "top";
    private static final String EXTRA_BOTTOM = "bottom";

    /**
     * Holds the guide on screen so killToastGuideActivity can close it from elsewhere. Only that
     * same instance clears it, in onDestroy.
     */
    private static ToastGuideActivity sShowing;

    public static void startToastGuideActivity(Context context, int top, int bottom) {
        Intent intent = new Intent(context, ToastGuideActivity.class);
        // NEW_TASK lets a non-Activity context start it. With SINGLE_TOP, a second start while the
        // guide is on top goes to onNewIntent, which moves the band instead of stacking another
        // guide.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_TOP, top);
        intent.putExtra(EXTRA_BOTTOM, bottom);
        context.startActivity(intent);
    }

    public static void killToastGuideActivity(Context context) {
        if (sShowing != null) {
            sShowing.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sShowing = this;
        setContentView(R.layout.accessibility_super_vivo_guide_view);
        showBand(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showBand(intent);
    }

    private void showBand(Intent intent) {
        // Missing extras read as 0.
        int top = intent.getIntExtra(EXTRA_TOP, 0);
        int bottom = intent.getIntExtra(EXTRA_BOTTOM, 0);
        View bottomRe = findViewById(R.id.guide_bottom_re);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomRe.getLayoutParams();
        // Example: screen 1920 px, top 400, bottom 520, 25 dp = 75 px gives height 1920 - 520 + 75
        // = 1475 and topMargin 120, the band's height.
        params.height = UIUtils.getScreenHeight(this) - bottom + UIUtils.dp2px(this, 25);
        params.topMargin = bottom - top;
        bottomRe.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event closes it, not only a press.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer guide may already have replaced sShowing, so it is cleared only if it still
        // points here.
        if (sShowing == this) {
            sShowing = null;
        }
    }
}
