/*
 * Adds and removes views through a WindowManager while swallowing its exceptions. When an add
 * fails, the text of the exception picks a replacement window type. The view is then removed and
 * the add is retried once, and the boolean result tells whether either attempt succeeded.
 */
package com.cmcm.common.utils;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class WindowManagerUtil {


    public static boolean wmAddViewSafely(WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
        if (windowManager == null || view == null || layoutParams == null) {
            return false;
        }
        try {
            windowManager.addView(view, layoutParams);
            return true;
        } catch (Exception e) {
            try {
                // The second message is not a substring of the first, because of the word "this",
                // so the two branches match different failures. With any other message the type
                // stays unchanged and the retry reuses it.
                if (e.toString().contains(ERROR_MSG_PERMISSION_DENIED_FOR_WINDOW_TYPE)) {
                    if (Build.VERSION.SDK_INT >= 26) {//8：Android标准系统把类型修改为TYPE_APPLICATION_OVERLAY
                        // The caller's layoutParams object is changed in place and keeps the new
                        // type afterwards.
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                } else if (e.toString().contains(ERROR_MSG_PERMISSION_DENIED_FOR_THIS_WINDOW_TYPE)) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

                try {
                    // A failed removal is ignored, so the retry runs either way.
                    wmRemoveViewSafely(windowManager, view);
                } catch (Exception ex) {
                    // ignore exception
                }

                windowManager.addView(view, layoutParams);
                return true;
            } catch (Exception e1) {
                // Only one retry is made. Its failure returns false without any further attempt.
                return false;
            }

        }
    }


    public static void wmRemoveViewSafely(WindowManager windowManager, View view) {
        if (windowManager == null || view == null) {
            return;
        }
        try {
            // Removes the view synchronously. Errors such as a view that was never attached are
            // ignored.
            windowManager.removeViewImmediate(view);
        } catch (Exception e) {
            //ignore exception
        }
    }

    private static final String ERROR_MSG_PERMISSION_DENIED_FOR_WINDOW_TYPE = "permission denied for window type";
    private static final String ERROR_MSG_PERMISSION_DENIED_FOR_THIS_WINDOW_TYPE = "permission denied for this window type";
}
