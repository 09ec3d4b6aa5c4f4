/*
 * Writes to Android Log under a shared tag or a caller-given tag, and drops each call while DEBUG
 * is false. DEBUG can be switched at runtime by an event on KEventBus. The one-argument w and e
 * overloads instead derive the tag and a method-and-line prefix from the calling frame, using
 * getTag and getMsg.
 */
package com.cmcm.cmshow.base.log;

import android.util.Log;

import com.cmcm.cmshow.base.event.KEvent;
import com.cmcm.cmshow.base.event.KEventBus;
import com.cmcm.cmshow.base.event.KEventObserver;

/**
 * 用于输出log
 */
public class MLog {
    private static final String TAG = "CMShow";
    public static boolean DEBUG;

    static {
        // The observer sets DEBUG to true only when the event's arg1 is exactly 1; any other value
        // turns logging off.
        KEventBus.get().register("com.cmcm.cmshow.common.tools.MLDBAction", new KEventObserver() {
            @Override
            public void onEventNotified(KEvent event) {
                DEBUG = event.getArg1() == 1;
            }
        });
        // Assigned after the registration, so DEBUG is true when class initialisation ends,
        // whatever the bus did during register.
        DEBUG = true;
    }


    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!DEBUG) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void i(Throwable e) {
        i(TAG, e);
    }

    /**
     * Logs only e.toString() at info level; unlike e(String, Throwable), no stack trace is
     * printed.
     */
    public static void i(String tag, Throwable e) {
        i(tag, e.toString());
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (!DEBUG) {
            return;
        }

        Log.i(tag, msg);
    }

    public static void e(Throwable e) {
        e(TAG, e);
    }

    public static void e(String tag, Throwable e) {
        if (!DEBUG) {
            return;
        }

        Log.e(tag, e.toString());
        // Also writes the full trace to standard error, beside the one-line Log.e entry.
        e.printStackTrace();
    }

    public static void e(String tag, String msg) {
        if (!DEBUG) {
            return;
        }

        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (!DEBUG) {
            return;
        }

        Log.w(tag, msg);
    }

    public static void w(String msg) {
        if (!DEBUG) {
            return;
        }
        // The new Throwable's trace starts at this method, so its element 1 is the caller whose
        // class and line go into the output.
        Throwable e = new Throwable();
        Log.w(getTag(e), getMsg(e, msg));
    }

    /**
     * DEBUG is not checked here; e(String, String) checks it after the tag and message are built.
     */
    public static void e(String msg) {
        Throwable e = new Throwable();
        e(getTag(e), getMsg(e, msg));
    }

    /**
     * Returns the simple class name of the frame just above the one that created e, e.g.
     * "com.cmcm.Foo" gives "Foo"; with no dot, lastIndexOf gives -1 and the whole name is kept.
     */
    private static String getTag(Throwable e) {
        StackTraceElement elements[] = e.getStackTrace();
        String callerClazzName = elements[1].getClassName();
        callerClazzName = callerClazzName + "";
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1, callerClazzName.length());
        return callerClazzName;
    }

    /**
     * Builds "[method:line] tail" from that same frame, e.g. "[onClick:42] clicked"; e must be
     * created in the method that calls w or e, or a different frame is named.
     */
    public static String getMsg(Throwable e, String tail) {
        StackTraceElement elements[] = e.getStackTrace();
        String callerMethodName = elements[1].getMethodName() + ":" + elements[1].getLineNumber();
        String msg = "[" + callerMethodName + "] " + tail;
        return msg;
    }
}
