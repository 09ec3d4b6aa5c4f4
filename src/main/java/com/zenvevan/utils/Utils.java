/*
 * Collects stateless Android helpers: guarded starts of activities and services that report
 * success as a boolean instead of throwing, network classification from ConnectivityManager and
 * TelephonyManager, a carrier lookup from the subscriber ID, a fixed UTC+8 time-of-day window
 * check, and small string, cursor, window and keyboard helpers. The only shared state is
 * sNetworkProvider, which caches the carrier once a lookup finds a known one. isMobileType is
 * built on getNetworkType, which looks only at the active network, while isWifiType goes through
 * isWifiActive, which scans every network.
 */
package com.zenvevan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zenvevan.AppEntry;
import com.zenvevan.settings.SettingsWrapper;
import com.cmcm.cmshow.base.log.MLog;

/**
 * 通用工具类，放置通用且稳定的工具函数;
 * */
public class Utils {

    /** No network connection. */
    public static final int NETWORK_TYPE_NONE = 9;

    /** Unknown network class. */
    public static final int NETWORK_TYPE_UNKNOWN = 7;

    /** wifi network. */
    public static final int NETWORK_TYPE_WIFI = 1;

    /** bluetooth network. */
    public static final int NETWORK_TYPE_BT = 99;

    /** Class of broadly defined "2G" networks. */
    public static final int NETWORK_TYPE_2G = 2;

    /** Class of broadly defined "3G" networks. */
    public static final int NETWORK_TYPE_3G = 3;

    /** Class of broadly defined "4G" networks. */
    public static final int NETWORK_TYPE_4G = 4;

    /**
     * Returned for a mobile subtype the switch in getNetworkType does not list and whose subtype
     * name is not one of the three 3G names it checks.
     */
    public static final int NETWORK_TYPE_OTHER = 6;

    /**
     * Cache for getNetworkProvidersName, volatile so a value set on one thread is seen on others;
     * while it stays UNKNOWN every call queries TelephonyManager again.
     */
    private static volatile NetworkProvider sNetworkProvider = NetworkProvider.UNKNOWN;

    /**
     * Carrier matched from the subscriber ID prefix; getValue gives each constant's code, -1 for
     * UNKNOWN.
     */
    public enum NetworkProvider {
        CHINA_MOBILE(1),
        CHINA_UNICOM(2),
        CHINA_TELECOM(3),
        UNKNOWN(-1);

        int value;

        NetworkProvider(int v)
        {
            this.value = v;
        }

        public int getValue() {
            return value;
        }
    };


    /**
     * 检查该Intent是否存在
     *
     * @param context
     * @param intent
     * @return
     */
    public static boolean isIntentExist(Context context, Intent intent) {
        // A null intent is reported as not resolvable instead of reaching the package manager.
        if (intent == null)
            return false;

        // Flags 0 applies no match filtering; the intent counts as existing when any activity
        // resolves it.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Concatenates in order; a null element is appended as the text "null", and a null array or no
     * arguments gives "". Example: append("a", null, "b") returns "anullb".
     */
    public static String append(String... strings) {
        String result = "";
        if (strings == null) {
            return result;
        }

        for (String str : strings) {
            result += str;
        }

        return result;
    }

    /**
     * Takes milliseconds, truncates to whole seconds and prints minutes and seconds padded to two
     * digits. Example: 125999 gives sec 125, so "02:05"; minutes do not wrap at an hour, so
     * 3723000 gives "62:03".
     */
    public static String durationFormat(int duration) {
        int sec = duration / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    /**
     * Only IllegalStateException is caught and turned into false; any other exception from
     * startService propagates to the caller.
     */
    public static boolean startService(Context context, Intent intent) {
        try {
            context.startService(intent);

            return true;
        } catch (IllegalStateException e) {
            if (MLog.DEBUG) {
                e.printStackTrace();
            }

            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                String error = "Context: " + context.getClass().getName() + ", ClassName: "
                        + componentName.getClassName();
            }

        }

        return false;
    }

    /**
     * Any exception is caught; when its text mentions FLAG_ACTIVITY_NEW_TASK, which happens when a
     * non-Activity context starts an activity without that flag, the start is retried once with
     * the flag.
     */
    public static boolean startActivity(Context context, Intent intent) {

        try {
            context.startActivity(intent);
            return true;
        } catch(Exception ex)
        {
            String errorMsg = ex.toString();
            if (errorMsg.contains("FLAG_ACTIVITY_NEW_TASK")) {
                // setFlags replaces every flag already on the intent, so the retry runs with
                // FLAG_ACTIVITY_NEW_TASK alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                }
                catch (Exception ex1)
                {
                    MLog.e(ex1);
                }
            }

            // Reached when the message did not mention the flag or the retry also failed; the
            // original exception is logged in both cases.
            MLog.e(ex);
            return false;
        }
    }

    /**
     * Same single retry as startActivity, but through the Activity so the result returns to it
     * under requestCode.
     */
    public static boolean startActivityForResult(Activity activity,
                                                 Intent intent, int requestCode) {

        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception ex)
        {
            String errorMsg = ex.toString();
            if (errorMsg.contains("FLAG_ACTIVITY_NEW_TASK")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivityForResult(intent, requestCode);
                    return true;
                } catch (Exception ex1) {
                    MLog.e(ex1);
                }
            }
            MLog.e(ex);
        }
        return false;
    }

    /**
     * 权限申请后跳转设置界面
     */
    public static void startAppDetailActivity(Context context) {
        // 跳转到设置权限界面
        Intent i = new Intent();
        // Opens the system app details page for this app, addressed by a package: URI built from
        // the context's package name; startActivity supplies the new-task retry for non-Activity
        // contexts.
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        i.setData(Uri.fromParts("package", context.getPackageName(), null));

        startActivity(context, i);
    }


    /**
     * Prefers the third-party openid and falls back to the device openid; returns "", never null,
     * when both are null or empty.
     */
    public static String getUserId() {
        String userId = SettingsWrapper.getInstance().getUserThirdOpenid();
        if (!TextUtils.isEmpty(userId)){
            return userId;
        }

        userId = SettingsWrapper.getInstance().getUserDeviceOpenid();
        if (!TextUtils.isEmpty(userId)){
            return userId;
        }
        return "";
    }
    /**
     * 判断wifi网络是否连接。被{link isWifiType}调用。
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    private static Boolean isWifiActive(Context context) {
        // Checks every network ConnectivityManager reports, not just the active one, so a
        // connected Wi-Fi network counts even while another network is active; any exception gives
        // false.
        Boolean result = false;
        if(context == null) {
            return result;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info[] = manager.getAllNetworkInfo();
            for (NetworkInfo networkInfo : info) {
                if (networkInfo.isConnected()) {
                    if (networkInfo.getTypeName().equals("WIFI")) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Classifies only the active network: none, or one not connected, gives NETWORK_TYPE_NONE,
     * while a null context, an exception, or a connected type other than Wi-Fi, Bluetooth or
     * mobile gives NETWORK_TYPE_UNKNOWN.
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context){
        if(context == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if(info != null && info.isConnected()) {
                if (ConnectivityManager.TYPE_WIFI == info.getType() ) {
                    return NETWORK_TYPE_WIFI;
                }
                else if (ConnectivityManager.TYPE_BLUETOOTH == info.getType()) {
                    return NETWORK_TYPE_BT;
                }
                else if (info.getType() == ConnectivityManager.TYPE_MOBILE ) {
                    String subTypeName = info.getSubtypeName();
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            return NETWORK_TYPE_UNKNOWN;

                        // 2G
                        case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                        case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                        case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
                        case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                        case TelephonyManager.NETWORK_TYPE_IDEN: // ~25 kbps
                            return NETWORK_TYPE_2G;

                        // 3G
                        case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-7000 kbps
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                        case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                        case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
                        case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return NETWORK_TYPE_3G;

                        // 4G
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return NETWORK_TYPE_4G;
                        default:
                            // Unlisted subtypes still count as 3G when the reported subtype name
                            // is one of these three; for example an unlisted subtype named "WCDMA"
                            // returns NETWORK_TYPE_3G, while any other name returns
                            // NETWORK_TYPE_OTHER.
                            if ("TD-SCDMA".equals(subTypeName) || "WCDMA".equals(subTypeName)
                                    || "CDMA2000".equals(subTypeName)) {
                                return NETWORK_TYPE_3G;
                            }
                            return NETWORK_TYPE_OTHER;
                    }
                }
                else
                    return NETWORK_TYPE_UNKNOWN;
            } else {
                return NETWORK_TYPE_NONE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return NETWORK_TYPE_UNKNOWN;
    }

    /**
     * True only for 2G, 3G or 4G; OTHER, UNKNOWN and NONE all give false.
     */
    public static boolean isMobileType(Context context) {
        return (getNetworkType(context) == NETWORK_TYPE_2G
                || getNetworkType(context) == NETWORK_TYPE_3G
                || getNetworkType(context) == NETWORK_TYPE_4G);
    }

    /**
     * Can differ from getNetworkType, since a connected Wi-Fi network makes this true even when it
     * is not the active network.
     */
    public static boolean isWifiType(Context context) {
        return isWifiActive(context);
    }

    /**
     * Mobile and Wi-Fi count when CONNECTED or merely CONNECTING, so this can be true before
     * traffic flows; each type has its own try, so an exception on mobile still lets Wi-Fi be
     * checked.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        try {
            NetworkInfo info = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                NetworkInfo.State mobile = info.getState();
                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        } catch (Exception e) {

        }

        try {
            NetworkInfo info = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                NetworkInfo.State wifi = info.getState();
                if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Reads the DATA column from the first row of a MediaStore query; returns null when the query
     * gives no cursor or no rows, and getColumnIndexOrThrow throws IllegalArgumentException if the
     * column is absent.
     */
    public static String convertMediaContentUri2Path(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};

        final Cursor cursor = context.getContentResolver().query(uri,
                projection, null, null, null);

        if (cursor == null)
            return null;

        final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        if (!cursor.moveToFirst())
            return null;
        return cursor.getString(column_index);

    }

    /**
     * Any exception from setAttributes is ignored, so the caller gets no sign when the attributes
     * were not applied.
     */
    public static void setWindowAttributes(Window window, WindowManager.LayoutParams params){
        try{
            window.setAttributes(params);
        }catch(Exception e){

        }
    }

    /**
     * Both bounds are seconds since midnight in UTC+8, and both ends are exclusive. Example: start
     * 79200 (22:00), end 21600 (06:00), now 01:00 gives current 3600, which is outside the gap
     * 21600..79200, so the result is true.
     */
    public static boolean checkCurTimeInRange(int startSeconds, int endSeconds) {
        long now =  System.currentTimeMillis();

        // seconds since epoch
        int today = (int)(now / 1000);
        // The offset is a fixed eight hours, so the device time zone plays no part.
        long current = today + 8 * 60 * 60 ; //(local time, UTC+8)

        // Brings the value into 0..86399, the seconds elapsed in the UTC+8 day.
        current %= (24 * 60 * 60);

        // Window wraps past midnight: being outside the inclusive gap from endSeconds to
        // startSeconds means being inside the window.
        if (startSeconds > endSeconds) {
            return !(current <= startSeconds && current >= endSeconds);
        } else {
            // Same-day window; equal start and end makes this condition always true, so the method
            // returns false.
            return !(current <= startSeconds || current >= endSeconds);
        }
    }

    /**
     * Compares the current thread's id with the main looper's thread, so it needs no Looper on the
     * calling thread.
     */
    public static boolean isInUIThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * Returns the cached carrier when known, otherwise matches the leading digits of the
     * subscriber ID; a null manager or ID, an unmatched prefix, or any Throwable, such as a
     * SecurityException without phone-state permission, gives UNKNOWN.
     */
    public static NetworkProvider getNetworkProvidersName(Context context){
        if (sNetworkProvider != NetworkProvider.UNKNOWN)
            return sNetworkProvider;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null)
            {
                return NetworkProvider.UNKNOWN;
            }

            String operator = telephonyManager.getSubscriberId();
            if (operator == null)
            {
                return NetworkProvider.UNKNOWN;
            }

            NetworkProvider retProvider = NetworkProvider.UNKNOWN;
            if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
                retProvider = NetworkProvider.CHINA_MOBILE;
            } else if (operator.startsWith("46001") || operator.startsWith("46006")) {
                retProvider = NetworkProvider.CHINA_UNICOM;
            } else if (operator.startsWith("46003")  || operator.startsWith("46005")) {
                retProvider = NetworkProvider.CHINA_TELECOM;
            }

            // Also written when the result is UNKNOWN, which leaves the cache effectively unset so
            // the next call queries again.
            sNetworkProvider = retProvider;

            return retProvider;

        } catch (Throwable e)
        {
            e.printStackTrace();
        }

        return NetworkProvider.UNKNOWN;
    }

    /**
     * True while the keyguard restricts input; a null context gives false.
     */
    public static boolean isScreenLockerOn(Context context) {

        if (context == null)
            return false;

        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Uses the application context from AppEntry rather than the view's, passes flags 0 and
     * returns the boolean the input method service reports.
     */
    public static boolean hideSoftKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) AppEntry.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
