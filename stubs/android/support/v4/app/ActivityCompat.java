/*
 * Stand-in for the Android support library's ActivityCompat (not served here): only the member
 * the app calls, forwarding to the framework.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }
}
