/*
 * Reports network reachability from ConnectivityManager state: whether mobile or Wi-Fi is
 * connected or connecting, whether the active network is roaming, and a two-part classification of
 * the active connection. IsMobileNetworkAvailable builds on IsNetworkAvailable and
 * IsWifiNetworkAvailable, treating any usable network that is not Wi-Fi as mobile. The type
 * constants double as result codes in getNetWorkInfoStatus.
 */
package com.cmcm.permission.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

public class KNetworkUtil {
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    /**
     * Marks "no network" in the first slot of getNetWorkInfoStatus. TYPE_MOBILE (0) doubles as the
     * unknown-generation value in the second slot.
     */
    public static final int TYPE_NO_NETWROK = -1;

    public static boolean IsMobileNetworkAvailable(Context context) {
        boolean bmobile = false;

        if (IsNetworkAvailable(context)) {
            // A CONNECTING Wi-Fi also counts as Wi-Fi here. A device with mobile data up while
            // Wi-Fi is still connecting therefore reports false.
            bmobile = !IsWifiNetworkAvailable(context);
        }

        return bmobile;
    }

    public static boolean IsWifiNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info == null) {
            return false;
        }

        State wstate = info.getState();
        return wstate == State.CONNECTED || wstate == State.CONNECTING;
    }

    public static boolean IsRoaming(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();

        return (info != null) && (info.isRoaming());
    }

    /**
     * Mobile is tried first and Wi-Fi second, each in its own try, so a failing mobile lookup
     * still lets Wi-Fi decide. CONNECTING counts as available, and other network kinds such as
     * ethernet are not considered.
     */
    public static boolean IsNetworkAvailable(Context context) {
        if (context == null) return false;

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        try {
            NetworkInfo infoMobile = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (infoMobile != null) {
                State stateMobile = infoMobile.getState();
                if (stateMobile == State.CONNECTED
                        || stateMobile == State.CONNECTING) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        try {
            NetworkInfo wifiNetwork = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetwork != null) {
                State stateWIFI = wifiNetwork.getState();
                return stateWIFI == State.CONNECTED
                        || stateWIFI == State.CONNECTING;

            }
        } catch (Exception e) {}
        return false;
    }

    public static int[] getNetWorkInfoStatus(Context context) {
        // Slot 0 is the connection kind (TYPE_WIFI, TYPE_MOBILE or TYPE_NO_NETWROK) and slot 1 is
        // the mobile generation. The defaults [-1, 0] are returned when there is no active network
        // or it is not fully CONNECTED. The context and its ConnectivityManager must be non-null.
        int type[] = new int[]{TYPE_NO_NETWROK, TYPE_MOBILE};
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.getState() != State.CONNECTED) {
                return type;
            }

            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    type[0] = TYPE_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    type[0] = TYPE_MOBILE;
                    // Maps radio subtypes to generations: LTE gives [0, 4], HSPA+ gives [0, 3],
                    // EDGE gives [0, 2], and any unlisted subtype leaves [0, 0].
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            type[1] = TYPE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            type[1] = TYPE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            type[1] = TYPE_4G;
                            break;
                        default:
                            type[1] = TYPE_MOBILE;
                    }
                    break;
                default:
                    // Active networks of other kinds, such as ethernet, report no network in slot
                    // 0 while slot 1 stays 0.
                    type[0] = TYPE_NO_NETWROK;
                    break;
            }
        }

        return type;
    }
}
