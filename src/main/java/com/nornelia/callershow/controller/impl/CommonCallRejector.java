package com.nornelia.callershow.controller.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.nornelia.callershow.controller.ICallRejector;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.common.utils.ReflectUtils;

/**
 * Ends the ringing call without holding the dialer role: TelecomManager.endCall from API 28 (it
 * needs the answer phone calls permission), the telephony service's endCall by reflection below.
 */
class CommonCallRejector implements ICallRejector {

    @SuppressLint("MissingPermission")
    @Override
    public boolean endCall() {
        Context context = AppEntry.getContext();
        // 28 is Android P, the first level with TelecomManager.endCall.
        if (Build.VERSION.SDK_INT >= 28) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            // The lint suppression grants nothing. Without the answer phone calls permission this
            // throws SecurityException.
            return telecomManager.endCall();
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Object telephony = ReflectUtils.invokeMethod(telephonyManager, "getITelephony", null);
        // Only a Boolean true counts as ended. Any other result, null included, gives false.
        return Boolean.TRUE.equals(ReflectUtils.invokeMethod(telephony, "endCall", null));
    }
}
