package com.nornelia.calltakeover.incall;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;

/**
 * The bound service behind IKTelephony: answers and ends the ringing call through
 * TelecomManager (answering from API 26, ending from API 28). A call it can't make, for want of
 * the API level or the permission, gives false so the caller tries its other ways.
 */
public class KTelephonyService extends Service {

    private final IKTelephony.Stub mBinder = new IKTelephony.Stub() {
        @SuppressLint("MissingPermission")
        @Override
        public boolean acceptCall() {
            // acceptRingingCall exists from API 26, so older devices get false here.
            if (Build.VERSION.SDK_INT < 26) {
                return false;
            }
            try {
                getTelecomManager().acceptRingingCall();
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public boolean rejectCall() {
            // endCall exists from API 28.
            if (Build.VERSION.SDK_INT < 28) {
                return false;
            }
            try {
                // Telecom's own result is passed on, so false also covers a call that was not
                // ended.
                return getTelecomManager().endCall();
            } catch (SecurityException e) {
                return false;
            }
        }
    };

    private TelecomManager getTelecomManager() {
        return (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
