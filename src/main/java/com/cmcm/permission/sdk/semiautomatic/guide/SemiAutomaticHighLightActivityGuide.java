/*
 * Highlights by launching ToastGuideActivity with the rectangle's top and bottom, and hides by
 * closing that activity. The context comes from onInitGuide and destroy drops it.
 */
package com.cmcm.permission.sdk.semiautomatic.guide;

import android.content.Context;
import android.graphics.Rect;

/**
 * 用activity直接高亮处理
 */
class SemiAutomaticHighLightActivityGuide implements ISemiAutomaticGuide {

    private Context mContext;

    @Override
    public void show(Rect rect, int type) {

        // show does nothing for a null rectangle, before onInitGuide, or after destroy.
        if (rect == null)
            return;

        if (mContext == null)
            return;

        ToastGuideActivity.startToastGuideActivity(mContext, rect.top, rect.bottom);
    }

    @Override
    public void hide() {
        if (mContext == null)
            return;

        ToastGuideActivity.killToastGuideActivity(mContext);
    }

    @Override
    public void destroy() {
        hide();
        mContext = null;
    }

    @Override
    public void onInitGuide(Context ctx) {
        mContext = ctx;
    }
}
