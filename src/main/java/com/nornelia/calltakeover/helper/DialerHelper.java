/*
 * Static helpers for becoming or leaving the default dialer and for answering or rejecting calls
 * through a bound KTelephonyService. applyDefaultDialerApp checks CallReplaceData and the current
 * default, then stores the callback in DialerCallbackActivity and starts it with the enable flag.
 * requestDefaultDialer and requestSystemDialer build the system change-dialer intents for this app
 * or for a system dialer. acceptCall and rejectCall go through mKTelephony, which the
 * ServiceConnection sets asynchronously. bindTelephonyService only starts the bind, so a call made
 * before the connection arrives returns false.
 */
package com.nornelia.calltakeover.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Keep;
import android.telecom.TelecomManager;

import com.nornelia.calltakeover.incall.IKTelephony;
import com.nornelia.calltakeover.incall.KTelephonyService;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.common.utils.ActivityUtils;
import com.cmcm.common.utils.ReflectUtils;
import com.cmcm.permission.sdk.util.PermissionHelper;

import java.util.List;

@Keep
public class DialerHelper {
    private static final String COMMON_DIALER_PACKAGE = "com.android.contacts";
    private static final String VIVO_DIALER_PACKAGE = "com.android.dialer";

    private static ICallerShowConfigGetter sCallerShowConfigGetter;
    /**
     * Binder proxy, set on connect and cleared on disconnect; volatile because it is written by
     * connection callbacks and read by callers.
     */
    private static volatile IKTelephony mKTelephony;

    private static final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mKTelephony = IKTelephony.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mKTelephony = null;
        }
    };

    public static void setCallerShowConfig(ICallerShowConfigGetter callerShowConfig) {
        sCallerShowConfigGetter = callerShowConfig;
    }

    public static ICallerShowConfigGetter getCallerShowConfig() {
        return sCallerShowConfigGetter;
    }

    public interface ICallerShowConfigGetter {
        boolean isCallerShowEnabled();
    }

    public interface ICallback {
        void onFinished(boolean result);
    }

    /**
     * True only on API 23 and above, when the current default dialer package is com.nornelia.mate.
     */
    public static boolean checkDefaultDialer() {
        if (Build.VERSION.SDK_INT >= 23) {
            TelecomManager tm = (TelecomManager) AppEntry.getContext().getSystemService(Context.TELECOM_SERVICE);
            if (tm == null) {
                return false;
            }
            String dialerpkg = tm.getDefaultDialerPackage();

            return "com.nornelia.mate".equals(dialerpkg);
        }

        return false;
    }

    public static void applyDefaultDialerApp(Context context, boolean enable, ICallback callback) {
        // On a device that matches a rule, the method returns without invoking the callback.
        if (CallReplaceData.isInBackList()) {
            return;
        }
        // Already in the requested state, for example enable true while already the default, so
        // the callback reports success without showing any UI.
        if (checkDefaultDialer() == enable) {
            callback.onFinished(true);
            return;
        }

        Intent intent = new Intent(context, DialerCallbackActivity.class);
        intent.putExtra("extra_enable_dialer_app", enable);

        // Stored before launch so the activity can report the outcome.
        DialerCallbackActivity.setCallback(callback);

        ActivityUtils.startActivity(context, intent);
    }

    static void requestDefaultDialer(Activity activity, int requestCode) {
        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
        intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                "com.nornelia.mate");
        ActivityUtils.startActivityForResult(activity, intent, requestCode);
    }

    static void requestSystemDialer(Activity activity, int requestCode) {
        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
        // Hands the dialer role back to a system dialer chosen by getDefaultDialerPackage.
        String dialer = getDefaultDialerPackage(activity);
        intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, dialer);
        ActivityUtils.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Tries the TelecomManager method, then the installed-dialer list, and finally a fixed package
     * picked by manufacturer.
     */
    private static String getDefaultDialerPackage(Context context) {
        // get the system os installed dialer
        String ret = obtainSystemDialerPackage(context);
        if (ret != null) {
            return ret;
        }
        ret = obtainSystemDialerPackage2(context);
        if (ret != null) {
            return ret;
        }
        return Build.MANUFACTURER.equalsIgnoreCase("vivo")
                ? VIVO_DIALER_PACKAGE : COMMON_DIALER_PACKAGE;
    }

    private static String obtainSystemDialerPackage(Context context) {
        String pkg = null;
        if (Build.VERSION.SDK_INT < 21) {
            return pkg;
        }
        TelecomManager manager = (TelecomManager) AppEntry.getContext().getSystemService(Context.TELECOM_SERVICE);
        try {
            // Called by reflection; any failure leaves pkg null so the next strategy runs.
            pkg = (String) ReflectUtils.invokeMethod(manager, "getSystemDialerPackage", null);
        } catch (Exception e) {
            // ignore
        }
        return pkg;
    }

    private static String obtainSystemDialerPackage2(Context context) {
        List<String> packages = null;
        try {
            packages = (List<String>) ReflectUtils.invokeStaticMethod("android.telecom.DefaultDialerManager",
                    "getInstalledDialerApplications",
                    new Class[]{Context.class},
                    context);
        } catch (Exception e) {
            // ignore
        }
        // Prefers a package other than this app whose name contains "android" or "google", then
        // any other package; returns null if only this app is listed.
        if (packages == null || packages.isEmpty()) {
            return null;
        }

        // 如果没有系统自带的，选择第一个使用系统包名的.
        for (String pkg : packages) {
            if (pkg.equals("com.nornelia.mate")) {
                continue;
            }
            if (pkg.contains("android") || pkg.contains("google")) {
                return pkg;
            }
        }

        // 找不到 那就随便选一个 不是自己就行
        for (String pkg : packages) {
            if (pkg.equals("com.nornelia.mate")) {
                continue;
            }
            return pkg;
        }
        return null;
    }

    public static void gotoManualSetDefaultDialerApp() {
    }

    public static boolean acceptCall() {
        boolean succ = false;
        try {
            // Below API 23 the call is not attempted.
            if (Build.VERSION.SDK_INT < 23) {
                return false;
            }
            // If the service is not yet connected, a bind is started and false is returned; a
            // later call can succeed.
            if (!bindTelephonyService()) {
                return false;
            }
            succ = mKTelephony.acceptCall();
        } catch (Exception e) {
            // ignore
        }
        return succ;
    }

    public static boolean rejectCall() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        if (!bindTelephonyService()) {
            return false;
        }
        try {
            return mKTelephony.rejectCall();
        } catch (Exception e) {
            // ignore
        }

        return false;
    }

    public static boolean checkNecessaryPermission(Context context) {
        boolean needShowGuide = false;
        // The guide is needed when the first permission check fails or reports status 3. If the
        // second permission is held, it is needed only when that one also reports 3.
        if (!PermissionHelper.isHavePermission(context, 40, 100)
                || PermissionHelper.checkPermissionStatus(context, 100, 2) == 3) {
            needShowGuide = true;
        }
        if (PermissionHelper.isHavePermission(context, 40, 32)) {
            needShowGuide = needShowGuide && PermissionHelper.checkPermissionStatus(context, 32, 2) == 3;
        }
        return needShowGuide;
    }

    /**
     * Returns true only when already connected. Otherwise it starts a bind with BIND_AUTO_CREATE
     * and returns false, because onServiceConnected arrives later.
     */
    public static synchronized boolean bindTelephonyService() {
        if (mKTelephony != null) {
            return true;
        }

        Context context = AppEntry.getContext();

        Intent intent = new Intent(context, KTelephonyService.class);
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

        return false;
    }

    /**
     * True on API 23 and above unless the device matches a CallReplaceData rule.
     */
    public static boolean isNeedChangeDefaultDialer() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        } else if (!CallReplaceData.isInBackList()) {
            return true;
        }

        return false;
    }
}
