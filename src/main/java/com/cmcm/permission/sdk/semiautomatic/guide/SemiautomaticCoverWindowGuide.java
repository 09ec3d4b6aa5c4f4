/*
 * Shows a centred floating window whose content comes from a permission view built by the factory
 * from the SDK config's cover-window setting. onInitGuide must run first, since it creates the
 * window and the view. Until then, show and hide return without doing anything, and show also
 * returns early when the config or the factory gave no view. destroy releases the permission view
 * and then dismisses the window.
 */
package com.cmcm.permission.sdk.semiautomatic.guide;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.cmcm.permission.sdk.semiautomatic.IPermissionView;
import com.cmcm.permission.sdk.semiautomatic.PermissionViewFactory;
import com.cmcm.permission.sdk.ui.view.FloatingWindow;
import com.cmcm.common.utils.UIUtils;
import com.cmcm.wrapper.CMPermissionConfig;
import com.cmcm.wrapper.CMPermissionSDK;

class SemiautomaticCoverWindowGuide implements ISemiAutomaticGuide {
    private FloatingWindow mWindow;
    private IPermissionView mPermissionView;
    private View mContentView;

    @Override
    public void show(Rect rect, int delayMs) {
        if (mWindow == null) {
            return;
        }
        if (mPermissionView == null) {
            return;
        }
        if (mContentView == null) {
            return;
        }
        mWindow.show(mContentView);
        // Attachment is reported only after the window shows the content view, and it passes that
        // view's own context.
        mPermissionView.onAttachedToWindow(mContentView.getContext());
    }

    @Override
    public void hide() {
        if (mWindow == null) {
            return;
        }
        mWindow.dismiss();
    }

    @Override
    public void destroy() {
        if (mPermissionView != null) {
            // The view is released and nulled before the window is dismissed, so a later show
            // returns early until onInitGuide runs again.
            mPermissionView.onDestroy();
            mPermissionView = null;
        }
        hide();
    }

    @Override
    public void onInitGuide(Context context) {
        if (context == null) {
            return;
        }
        mWindow = new FloatingWindow(context);
        mWindow.setWindowSize(UIUtils.getScreenHeight(context), UIUtils.getScreenWidth(context));
        mWindow.setGravity(Gravity.CENTER);

        initPermissionView(context);
    }

    private void initPermissionView(Context context) {
        CMPermissionConfig config = CMPermissionSDK.getInstance().getConfig();
        if (config == null) {
            return;
        }
        mPermissionView = PermissionViewFactory.instance(config.getCoverWindowView());
        if (mPermissionView == null) {
            return;
        }
        // The content view is built once here and reused by every later show.
        mContentView = mPermissionView.onCreateView(null, context, null, true);
    }
}
