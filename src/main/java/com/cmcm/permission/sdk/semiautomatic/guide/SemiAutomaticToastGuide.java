/*
 * Shows a custom long-duration toast near the highlight rectangle, with a text naming the
 * permission type. onInitGuide builds the toast once from the context; show positions it, shows it
 * and then sets the text; hide and destroy cancel it.
 */
package com.cmcm.permission.sdk.semiautomatic.guide;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.permission.R;
import com.cmcm.common.utils.UIUtils;

/**
 * vivo 聚集显示提示toast
 */
class SemiAutomaticToastGuide implements ISemiAutomaticGuide {

    private View mContentView;
    private Toast mToast;
    private TextView mTvShowTips;

    @Override
    public void show(Rect rect, int type) {

        if (rect == null)
            return;

        if (mToast == null)
            return;
        // Offset from the vertical centre: with screen height 2000 and rect bottom 700, y = −(1000
        // − 700) = −300, centring the toast on y 700.
        int y = - (UIUtils.getScreenHeight(mContentView.getContext()) / 2 - rect.bottom);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, y);
        mToast.show();
        if (mTvShowTips != null) {
            // The text is set after show(); an unknown type (−1) leaves the previous text.
            int stringId = getPermissionDescByType(type);
            if (stringId == -1)
                return;

            mTvShowTips.setText(mContentView.getContext().getString(stringId));
        }
    }

    @Override
    public void hide() {
        if (mToast != null)
            mToast.cancel();
    }

    @Override
    public void destroy() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
            mContentView = null;
        }
    }

    @Override
    public void onInitGuide(Context ctx) {

        // Repeated calls keep the first toast; a null context leaves it unbuilt, and show then
        // does nothing.
        if (mToast != null)
            return;

        if (ctx == null)
            return;

        mToast = new Toast(ctx);
        mContentView = LayoutInflater.from(ctx).inflate(R.layout.vivo_bg_permission_tutorail_toast_layout_new, null);
        mToast.setView(mContentView);
        mTvShowTips = (TextView) mContentView.findViewById(R.id.show_tips);
        mToast.setDuration(Toast.LENGTH_LONG);
    }

    @StringRes
    private static int getPermissionDescByType(int permissionId) {
        @StringRes int res;
        // Maps permission types 1, 2, 3, 31 and 32 to string resources; any other id gives −1.
        switch (permissionId) {
            case 1:
                res = R.string.float_window_desc;
                break;
            case 2:
                res = R.string.notification;
                break;
            case 3:
                res = R.string.auto_start;
                break;
            case 32:
                res = R.string.lock_screen_display;
                break;
            case 31:
                res = R.string.write_settings;
                break;
            default:
                res = -1;
        }
        return res;
    }
}
