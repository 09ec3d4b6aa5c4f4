/*
 * Stand-in for the Android support library's NotificationManagerCompat (not served here): only
 * the members the app calls, forwarding to the framework.
 */
package android.support.v4.app;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationManagerCompat {

    private final Context mContext;

    private NotificationManagerCompat(Context context) {
        mContext = context;
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            return manager == null || manager.areNotificationsEnabled();
        }
        // Skips the support library's app-ops check on API 19–23.
        return true;
    }
}
