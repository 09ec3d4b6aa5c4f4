/*
 * Checks whether the app may show system-alert overlay windows by repeatedly adding this view
 * through the WindowManager and waiting for a window focus change. start() clears the stop flag
 * and counter, and initTimer then runs a Timer task after 1000 ms and every 200 ms after that;
 * each run posts hide() and then show() to a main-looper Handler, so the view is removed and added
 * again. The first focus change after start() ends the check: it stops the timer, hides the view
 * and reports true to the listener. cancel() ends the check the same way but does not report.
 * mIsShown records whether the view is attached, so addView and removeView each run once per
 * change of state.
 */
package com.cmcm.permission.sdk.ui.widget;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cmcm.permission.sdk.util.LogUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CheckFloatWindowPermissionView
        extends LinearLayout {

    /**
     * Single shared instance, built with the context from the first getInstance call; the contexts
     * passed to later calls are ignored.
     */
    private static CheckFloatWindowPermissionView sInstance;
    private final String TAG = CheckFloatWindowPermissionView.class.getSimpleName();

    private OnFloatWindowPermissionCheckStateListener mOnFloatWindowPermissionCheckStateListener = null;
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams mWinParams = null;

    /**
     * True while the view is treated as attached; read and written only inside the Runnables that
     * show() and hide() post to the main looper.
     */
    private Boolean mIsShown = false;
    /**
     * Starts false, the same value as mIsShown; it becomes true once cancel() or a focus change
     * ends the check, and after that the timer task and show() stop early.
     */
    private Boolean mIsDestroy = mIsShown;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Timer mTimer = null;

    /**
     * The timer stops on this limit only when mCurCheckCount equals it exactly; at five runs a
     * second, reaching 2147483647 would take about 13.6 years, so the check ends through a focus
     * change or cancel().
     */
    private int MAX_CHECK_COUNT = Integer.MAX_VALUE;
    /**
     * 当前检查次数
     */
    private int mCurCheckCount = 0;


    /**
     * The first timer run comes after 1000 ms, and a run follows every 200 ms after that.
     */
    private final long TIMER_START_DELAY = 1000;
    private final long TIMER_PERIOD = 200;

    private CheckFloatWindowPermissionView(Context context) {
        super(context);
        init();
    }

    public static synchronized CheckFloatWindowPermissionView getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CheckFloatWindowPermissionView.class) {
                if (sInstance == null) {
                    sInstance = new CheckFloatWindowPermissionView(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The layout params are built once and reused for every addView; a tap on the overlay removes
     * it.
     */
    private void init() {
        initWindowManger();

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * 判断栈顶Activity
     */
    private boolean isTaskTop() {
        // getRunningTasks(1) asks only for the top task; the method returns true when that task's
        // top activity belongs to this app's package.
        ActivityManager am = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> alltasks = am.getRunningTasks(1);
        if (!alltasks.isEmpty()) {
            ComponentName topActivity = alltasks.get(0).topActivity;
            LogUtils.e(TAG, "======================================topActivity:" + topActivity.getPackageName());
            if (topActivity.getPackageName().equals(getContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A focus change of either kind, gained or lost, counts as proof that the overlay window was
     * shown, so the listener gets true without hasFocus being checked.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 窗口焦点发生变化从而停止检测
        synchronized (mIsDestroy) {
            LogUtils.e(TAG, "======================================onWindowFocusChanged:" + mIsDestroy);
            if (mIsDestroy) {
                return;
            }
            // The flag is set before cleanup, so later timer runs and repeated focus events return
            // early and the listener fires once per start().
            mIsDestroy = true;

            cancelTimer();
            hide();
            if (mOnFloatWindowPermissionCheckStateListener != null) {
                mOnFloatWindowPermissionCheckStateListener.onCheckState(true);
            }
        }
    }

    /**
     * Any earlier Timer is cancelled first, so only one timer thread keeps re-adding the view.
     */
    private void initTimer() {
        cancelTimer();

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, and this count check is made outside the lock.
                if (mCurCheckCount == MAX_CHECK_COUNT) {
                    LogUtils.e(TAG, "======================check max return");
                    cancelTimer();
                    hide();
                    return;
                }
                synchronized (mIsDestroy) {
                    if (mIsDestroy) {
                        cancelTimer();
                        hide();
                        return;
                    }

                    // Both calls post to the main Handler in this order, so the view is first
                    // removed and then added again; each fresh addView gives the window another
                    // chance to gain focus.
                    hide();
                    show();
                    mCurCheckCount++;

                    LogUtils.e(TAG, "======================check count :" + mCurCheckCount);
                }
            }
        }, TIMER_START_DELAY, TIMER_PERIOD);
    }

    /**
     * Clearing the Handler drops every pending show/hide Runnable, so a show queued by an earlier
     * timer run cannot attach the view after a stop.
     */
    private void cancelTimer() {


        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void initWindowManger() {
        mWindowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        mWinParams = getWmParams();
    }

    /**
     * TYPE_SYSTEM_ALERT can be added only when overlay permission is granted; otherwise addView
     * throws, and show() catches the error. The window is centred, sized to its content and uses
     * an RGBA_8888 format.
     */
    private WindowManager.LayoutParams getWmParams() {
        WindowManager.LayoutParams ret = new WindowManager.LayoutParams();
        ret.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        ret.gravity = Gravity.CENTER;

        ret.x = 0;
        ret.y = 0;

        ret.width = WindowManager.LayoutParams.WRAP_CONTENT;
        ret.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ret.format = PixelFormat.RGBA_8888;

        return ret;
    }

    /**
     * mIsShown is set before addView, so a failed add still counts as shown; the next hide() then
     * calls removeView, and its exception is caught.
     */
    private void show() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (mIsShown) {
                    if (mIsDestroy) {
                        hide();
                        return;
                    }
                    if (mIsShown) {
                        return;
                    }

                    mIsShown = true;
                    try {
                        mWindowManager.addView(CheckFloatWindowPermissionView.this, mWinParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtils.e(TAG, "=======================================show");
                }

            }
        });
    }

    /**
     * Does nothing unless the view is marked as shown, so repeated hide() calls remove it only
     * once.
     */
    private void hide() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (mIsShown) {
                    if (!mIsShown) {
                        return;
                    }
                    mIsShown = false;

                    try {
                        mWindowManager.removeView(CheckFloatWindowPermissionView.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogUtils.e(TAG, "=======================================hide");
                }
            }
        });
    }

    /**
     * Order: clear the flag, reset the count, drop the old timer and pending posts, hide, then
     * schedule a new timer.
     */
    public void start() {
        LogUtils.e(TAG, "======================================start");
        synchronized (mIsDestroy) {
            mIsDestroy = false;
            mCurCheckCount = 0;
            cancelTimer();

            hide();

            initTimer();
        }
    }

    /**
     * hide() is posted after cancelTimer() has cleared the Handler, so this removal is not thrown
     * away.
     */
    public void cancel() {
        LogUtils.e(TAG, "======================================cancel");
        synchronized (mIsDestroy) {
            mIsDestroy = true;
            cancelTimer();

            hide();
        }
    }

    /**
     * Counts completed timer runs since the last start(); read without holding the lock.
     */
    public int getCurCheckCount() {
        return mCurCheckCount;
    }

    public CheckFloatWindowPermissionView setOnFloatWindowPermissionCheckStateListener(OnFloatWindowPermissionCheckStateListener onFloatWindowPermissionCheckStateListener) {
        this.mOnFloatWindowPermissionCheckStateListener = onFloatWindowPermissionCheckStateListener;
        return this;
    }

    /**
     * In this class onCheckState is called only from onWindowFocusChanged, and always with true.
     */
    public interface OnFloatWindowPermissionCheckStateListener {
        public void onCheckState(boolean hasPermission);
    }

}
