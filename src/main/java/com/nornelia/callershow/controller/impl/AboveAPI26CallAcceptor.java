package com.nornelia.callershow.controller.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

import com.nornelia.callershow.controller.ICallAcceptor;
import com.cmcm.cmshow.base.AppEntry;

/**
 * Uses TelecomManager.acceptRingingCall, which exists from API 26 and needs the answer phone calls
 * permission.
 */
class AboveAPI26CallAcceptor implements ICallAcceptor {

    @SuppressLint("MissingPermission")
    @Override
    public boolean answer() {
        // Repeats the version check so that answer is safe on older devices and returns false
        // there.
        if (Build.VERSION.SDK_INT >= 26) {
            TelecomManager telephonyManager = (TelecomManager) AppEntry.getContext().getSystemService(Context.TELECOM_SERVICE);
            telephonyManager.acceptRingingCall();
            return true;
        }
        return false;
    }
}
