/*
 * Shows one view as an overlay window through the system WindowManager and removes it again. show
 * builds fresh LayoutParams from the size, flag and gravity values held in fields, then _show adds
 * the view. If adding fails with a known permission message, _show retries once with a different
 * window type. The isWindowDismiss flag pairs show with dismiss, so repeated calls to either do
 * nothing, and the setters only take effect on the next show.
 */
package com.cmcm.permission.sdk.ui.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatingWindow {
    /**
     * Searched for inside the exception's toString(). It is not a substring of the next message,
     * because that one has "this" between "for" and "window".
     */
    private static final String ERROR_MSG_PERMISSION_DENIED_FOR_WINDOW_TYPE ="permission denied for window type";

    private static final String ERROR_MSG_PERMISSION_DENIED_FOR_THIS_WINDOW_TYPE ="permission denied for this window type";

    private Context mContext;

    /**
     * True while no view is attached. It starts true so the first show goes ahead, and only show
     * and dismiss flip it.
     */
    private boolean isWindowDismiss = true;

    private View mView;

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams mParams = null;

    private int mWindowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mWindowWidth = WindowManager.LayoutParams.WRAP_CONTENT;

    /**
     * Default flags: the window takes neither focus nor touches, so input goes to the windows
     * below it, and the screen is kept on.
     */
    private int mParamsFlags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    private int mGravity = Gravity.CENTER;

    public FloatingWindow(Context context) {
        mContext = context;
    }

    public void show(View view){
        if (!isWindowDismiss)
            return ;

        this.mView = view;
        // Set before the add is tried, so a failed add still counts as shown. A later show is then
        // ignored until dismiss runs.
        isWindowDismiss = false;
        // Fetched once from the application context and reused by later shows and by dismiss.
        if(windowManager == null)
            windowManager = (WindowManager)mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);

        // A new params object on every show, so values passed to the setters since the last show
        // are picked up here.
        mParams = new WindowManager.LayoutParams();

        mParams.packageName = mContext.getPackageName();
        mParams.flags = mParamsFlags;
        // First attempt only; _show may replace this type after a failure.
        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mParams.format = PixelFormat.TRANSPARENT;
        mParams.gravity = mGravity;
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        mParams.width = mWindowWidth;
        mParams.height = mWindowHeight;
        _show();
    }

    private void _show() {
        try {
            windowManager.addView(mView, mParams);
        }catch (Exception e) {
            try {
                // The first message switches to TYPE_APPLICATION_OVERLAY on API 26 and up, or
                // TYPE_SYSTEM_ALERT below that. The second message switches to TYPE_TOAST. Any
                // other failure is retried with the type unchanged.
                if (e.toString().contains(ERROR_MSG_PERMISSION_DENIED_FOR_WINDOW_TYPE)) {
                    if (Build.VERSION.SDK_INT >= 26)
                        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    else
                        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else if (e.toString().contains(ERROR_MSG_PERMISSION_DENIED_FOR_THIS_WINDOW_TYPE))
                    mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                try {
                    // Detaches the view in case the failed add left it attached; a failure here is
                    // only printed.
                    windowManager.removeView(mView);
                }catch (Exception ex) {
                    ex.printStackTrace(System.err);
                }
                // The only retry. If it throws, the error is printed and isWindowDismiss stays
                // false.
                windowManager.addView(mView, mParams);
            }catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
        }
    }

    public void dismiss(){
        try {
            if (isWindowDismiss)
                 return ;
            isWindowDismiss = true;
            // Removes the view synchronously; any exception from it is swallowed.
            if (windowManager != null && mView != null)
                windowManager.removeViewImmediate(mView);
        } catch (Exception e) {
        }
    }

    /**
     * Height comes first, then width; both are used from the next show on.
     */
    public void setWindowSize(int height,int width){
        mWindowHeight = height;
        mWindowWidth = width;
    }

    public void setWindowLayoutParamsFlag(int flags) {
        mParamsFlags = flags;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }
}
