/*
 * Dialog that shows a view supplied by the caller in a centred container at the bottom of the
 * screen, spanning its full width. The constructor sets the cancel behaviour, then the window
 * (translucent black decor, bottom gravity, transparent background), then the content container.
 * show may be called from any thread: off the main thread it posts the real show to the main
 * handler, and failures are swallowed.
 */
package com.zenvevan.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cmcm.common.utils.HandlerUtils;
import com.zenvevan.utils.Utils;

public class LoginDialog extends Dialog {

    private Context mContext;
    private WindowManager.LayoutParams mParams;
    private View mContentView;

    public LoginDialog(Context context, View view) {
        super(context);

        mContentView = view;
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        initWindow();
        initView();
    }

    private void initWindow() {

        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#99000000"));

        // Gravity and width are set on the window's current attributes before they are passed to
        // Utils.setWindowAttributes.
        mParams = getWindow().getAttributes();
        mParams.gravity = Gravity.BOTTOM;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        Utils.setWindowAttributes(getWindow(), mParams);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initView() {

        RelativeLayout layout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams;

        // Below Lollipop the container fills the dialog, and the platform title divider, found by
        // its resource name, is made transparent if present; from Lollipop on the container wraps
        // its content.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layout.setGravity(Gravity.CENTER);

            int resId = mContext.getResources().getIdentifier("android:id/titleDivider", null, null);
            View v = findViewById(resId);
            if (v != null) {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        layout.addView(mContentView);

        setContentView(layout);
    }

    @Override
    public void show() {
        try {

            // Compares the current thread with the main handler's looper thread; from any other
            // thread the show is posted.
            if (Thread.currentThread().getId() == HandlerUtils.getMainHandler().getLooper().getThread().getId()) {
                super.show();
            } else {
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // LoginDialog.super.show calls Dialog.show directly, skipping this
                            // override, so the posted task neither rechecks the thread nor posts
                            // again.
                            LoginDialog.super.show();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
