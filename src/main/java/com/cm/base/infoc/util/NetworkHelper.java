package com.cm.base.infoc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cm.base.infoc.InfocSDK;
import com.cm.base.infoc.bean.NetworkState;

public final class NetworkHelper {

    /**
     * Any connected network counts; the batch network setting is not checked here.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Batch uploads go over any network, or only Wi-Fi when the SDK is set to ONLY_WIFI. */
    public static boolean isUploadAllowed(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any setting other than ONLY_WIFI lets mobile data upload too.
        return InfocSDK.getBatchReportNetState() != NetworkState.ONLY_WIFI
                || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Null with no context, no service or no active network; both callers read that as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
