package com.nornelia.calltakeover.incallui;

import com.cmcm.cmshow.base.log.MLog;

/**
 * Debug log of the in-call screens, tagged with the class of the object that logs.
 */
public class Log {
    private static final String TAG = "InCall";

    public static void d(Object obj, String msg) {
        MLog.d(TAG, getPrefix(obj) + msg);
    }

    public static void d(Object obj, String msg, Object msg2) {
        MLog.d(TAG, getPrefix(obj) + msg + msg2);
    }

    private static String getPrefix(Object obj) {
        // A null object logs with no prefix, e.g. "onDecline" instead of "AnswerFragment -
        // onDecline".
        return obj == null ? "" : obj.getClass().getSimpleName() + " - ";
    }
}
