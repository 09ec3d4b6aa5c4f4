/*
 * Stand-in for the Android support library's ViewCompat (not served here): forwards to the
 * framework.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
