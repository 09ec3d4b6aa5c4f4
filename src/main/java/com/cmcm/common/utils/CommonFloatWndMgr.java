/*
 * Shows one child view at a time in a full-screen overlay window through the system WindowManager,
 * and tells registered observers when that window attaches or detaches. initialize must run first:
 * it stores the context, creates the single InternalWrapperLayout root and fetches the
 * WindowManager. Until then, addFloatView and removeFloatView do nothing. addFloatView builds or
 * takes layout params, wraps the child in the shared root and adds the root as a window, retrying
 * once with another window type when the first add is rejected. The root's own attach and detach
 * callbacks drive the observer notifications.
 */
package com.cmcm.common.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cmcm.common.utils.rom.HuaweiHelper;
import com.cmcm.common.utils.rom.MiuiUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonFloatWndMgr {

    /**
     * Both strings are matched as substrings of the add failure's text in addFloatView. The second
     * contains "this", so it does not match the first, which keeps the two fallback branches
     * apart.
     */
    private static final String ERROR_MSG_PERMISSION_DENIED_FOR_WINDOW_TYPE = "permission denied for window type";
    private static final String ERROR_MSG_PERMISSION_DENIED_FOR_THIS_WINDOW_TYPE = "permission denied for this window type";

    public interface IWindowObserver {
        void onAttachWindow(Context context, View wndRootView);
        void onDetachWindow(Context context, View wndRootView);
    }

    /**
     * Lazy holder: INSTANCE is built when Holder is first initialized, which the JVM does once, on
     * the first getInstance call.
     */
    static class Holder {
        static final CommonFloatWndMgr INSTANCE = new CommonFloatWndMgr();
    }

    public static CommonFloatWndMgr getInstance() { return Holder.INSTANCE; }

    private Context mContext;
    private WindowManager mWindowManager;
    /**
     * Params of the most recent add. The retry in addFloatView rewrites its type in place, so a
     * caller-supplied object is changed too.
     */
    private WindowManager.LayoutParams mWindowLayoutParams;

    /**
     * Guards initialize so that later calls keep the first context, and makes addFloatView a no-op
     * until it is set.
     */
    private volatile boolean isInited = false;

    /**
     * One wrapper reused for every add. It is the view actually given to the WindowManager, and
     * its attach and detach events trigger the observer notifications.
     */
    private InternalWrapperLayout mRootView;

    private final List<IWindowObserver> mWindowObservers = new ArrayList<>();

    public void initialize(Context pContext) {
        if (isInited)
            return;
        this.mContext = pContext;
        mRootView = new InternalWrapperLayout(mContext, this);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        isInited = true;
    }

    /**
     * A null observer is ignored, and duplicates are skipped by equals through contains.
     */
    public void registerObserver(IWindowObserver observer) {
        if (null == observer)
            return;
        synchronized (mWindowObservers) {
            if (!mWindowObservers.contains(observer)) {
                mWindowObservers.add(observer);
            }
        }
    }

    /**
     * Removes at most one entry, matched by reference rather than by equals. An unregistered or
     * null observer leaves the list unchanged.
     */
    public void unregisterObserver(IWindowObserver observer) {
        synchronized (mWindowObservers) {
            Iterator<IWindowObserver> iterator = mWindowObservers.iterator();
            while(iterator.hasNext()) {
                IWindowObserver item = iterator.next();
                if (item == observer) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private void notifyWindowAttach() {
        synchronized (mWindowObservers) {
            // Iterating a copy lets an observer unregister itself inside its callback on this
            // thread without a ConcurrentModificationException on the live list, because the lock
            // is reentrant.
            final List<IWindowObserver> copyList = new ArrayList<>(mWindowObservers.size());
            copyList.addAll(mWindowObservers);
            for (IWindowObserver item : copyList) {
                // Each callback is isolated, so one observer's exception does not stop the rest
                // from being notified.
                try {
                    item.onAttachWindow(mContext, mRootView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyWindowDetach() {
        synchronized (mWindowObservers) {
            final List<IWindowObserver> copyList = new ArrayList<>(mWindowObservers.size());
            copyList.addAll(mWindowObservers);
            for (IWindowObserver item : copyList) {
                try {
                    item.onDetachWindow(mContext, mRootView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the default full-screen overlay params. It returns null for a null context, which is
     * the case before initialize.
     */
    private WindowManager.LayoutParams getWindowLayoutParams(Context context) {
        if (context == null)
            return null;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = 1;
        if (DeviceUtils.isHuawei()) {
            // Devices passing isHuawei take their UI visibility from HuaweiHelper. All others get
            // sticky immersive full screen with the navigation bar hidden.
            params.systemUiVisibility = HuaweiHelper.getSystemUIVisibility(context);
        } else {
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // This is only the starting window type; addFloatView replaces it in place if the system
        // rejects it.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        // Lets the window show over the lock screen, dismiss the keyguard, wake the screen and
        // keep it on while shown.
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        //适配小米刘海屏
        if (MiuiUtils.isNotch()){
            try {
                // extraFlags is looked up by reflection as a public field. If it is absent or not
                // writable, the exception is printed and the params are used without it.
                Class layoutClass = params.getClass();
                Field extraFlagField = layoutClass.getField("extraFlags");

                extraFlagField.setAccessible(true);
                extraFlagField.setInt(params, 0x00000300);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        params.x = 0;
        params.y = 0;

        return params;
    }

    public void addFloatView(View childView) {
        addFloatView(childView, getWindowLayoutParams(mContext));
    }

    /**
     * Adding replaces any earlier child, so at most one float view is shown. Failures from adding
     * the window are caught and printed rather than thrown.
     */
    public void addFloatView(View childView, WindowManager.LayoutParams params) {
        if (!isInited)
            return;
        if (null == childView)
            return;
        // A null params falls back to the defaults instead of aborting.
        if (params == null) {
            this.mWindowLayoutParams = getWindowLayoutParams(mContext);
        } else {
            this.mWindowLayoutParams = params;
        }
        if (mWindowManager == null || mWindowLayoutParams == null) {
            return;
        }

        try {
            add2Window(childView);
        } catch (Exception e) {
            try {
                // A message containing "permission denied for window type" switches the type to
                // TYPE_APPLICATION_OVERLAY on API 26 and later, or to TYPE_SYSTEM_ALERT below
                // that. One containing "permission denied for this window type" switches it to
                // TYPE_TOAST. Any other failure keeps the type and is retried as is.
                if (e.toString().contains(ERROR_MSG_PERMISSION_DENIED_FOR_WINDOW_TYPE)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                } else if (e.toString().contains(ERROR_MSG_PERMISSION_DENIED_FOR_THIS_WINDOW_TYPE)) {
                    mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

                try {
                    // The failed add may or may not have attached the root. Removing it first, and
                    // ignoring the error when it is not attached, avoids adding the same view
                    // twice.
                    mWindowManager.removeView(mRootView);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // There is exactly one retry; a second failure is printed and the view is not
                // shown.
                add2Window(childView);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void add2Window(View childView) {
        if (mWindowLayoutParams == null || childView == null)
            return;

        // A leftover child means an earlier view is still wrapped. It is cleared and the root is
        // removed from the manager, so the root can be added again with the new params.
        if (mRootView.getChildCount() != 0) {
            mRootView.removeAllViews();
            removeFloatView();
        }
        mRootView.addView(childView);
        mWindowManager.addView(mRootView, mWindowLayoutParams);
    }

    /**
     * Does nothing before initialize. Removing the root fires the detach notifications. If the
     * root is not attached, the exception is printed and its children stay in place.
     */
    public void removeFloatView() {
        if (mWindowManager == null || mRootView == null) {
            return ;
        }

        try {
            mWindowManager.removeView(mRootView);
            if (mRootView.getChildCount() != 0) {
                mRootView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards its own attach and detach callbacks to the manager's observer notifications. super
     * runs first, so the FrameLayout's own bookkeeping completes before observers are called.
     */
    private static final class InternalWrapperLayout extends FrameLayout {

        private CommonFloatWndMgr mWndMgr;

        public InternalWrapperLayout(@NonNull Context context, CommonFloatWndMgr pMgr) {
            super(context);
            this.mWndMgr = pMgr;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            mWndMgr.notifyWindowDetach();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            mWndMgr.notifyWindowAttach();
        }
    }
}
