/*
 * Shows a full-screen floating window whose bottom panel sits just below the highlight rectangle,
 * and closes it on the first touch. onInitGuide must run first: it builds the window and inflates
 * the content view that show resizes.
 */
package com.cmcm.permission.sdk.semiautomatic.guide;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.ui.view.FloatingWindow;
import com.cmcm.common.utils.UIUtils;

/**
 * 聚集引导
 * 针对vivo高级浮窗蒙层处理
 */
class SemiAutomaticHighLightWindowGuide implements ISemiAutomaticGuide, View.OnTouchListener {

    private View mContentView;
    private FloatingWindow mWindow;

    @Override
    public void show(Rect rect, int type) {

        if (rect == null)
            return;

        // After destroy the window is null, so the layout below is still adjusted but nothing
        // appears.
        if (mWindow != null) {
            mWindow.show(mContentView);
            mContentView.setOnTouchListener(this);
        }
        View bottomRe = mContentView.findViewById(R.id.guide_bottom_re);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomRe.getLayoutParams();
        if (params != null) {
            // Example: screen height 2000, rect top 600 and bottom 700, 25 dp = 75 px at 3x
            // density; height = 2000 − 700 + 75 = 1375 and topMargin = 700 − 600 = 100.
            int parent = UIUtils.getScreenHeight(mContentView.getContext());
            params.height = parent - rect.bottom + UIUtils.dp2px(mContentView.getContext(), 25);
            params.topMargin = rect.bottom - rect.top;
            bottomRe.setLayoutParams(params);
        }
    }

    @Override
    public void hide() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    @Override
    public void destroy() {
        if (mWindow != null) {
            mWindow.dismiss();
            mWindow = null;
        }
    }

    @Override
    public void onInitGuide(Context context) {

        mWindow = new FloatingWindow(context);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setWindowLayoutParamsFlag(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mWindow.setWindowSize(UIUtils.getScreenHeight(context), UIUtils.getScreenWidth(context));
        mContentView = LayoutInflater.from(context).inflate(R.layout.accessibility_super_vivo_guide_view, null, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch hides the window; returning false lets the event continue to other handlers.
        hide();
        return false;
    }
}
