/*
 * Stand-in for the Android support library's MotionEventCompat (not served here): forwards to
 * the framework.
 */
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }
}
