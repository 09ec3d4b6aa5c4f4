/*
 * Process-wide singleton that owns the PhoneStateDispatcher and attaches it to TelephonyManager
 * for call-state updates. initialize must run first. Before it, bindTelListener does nothing, and
 * registerHandler and removeHandler drop their calls because mDispatcher is still null.
 */
package com.nornelia.callershow.monitor;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateMonitor {

    private PhoneStateDispatcher mDispatcher;
    private TelephonyManager mTelManager;
    /**
     * Set once listen returns; while it is true, later bindTelListener calls skip registering
     * again.
     */
    private volatile boolean isBindSuccessful = false;

    public static PhoneStateMonitor getInstance() {
        return Holder.sInstance;
    }

    private static final class Holder {
        private static final PhoneStateMonitor sInstance = new PhoneStateMonitor();
    }

    public void initialize(Context context) {
        mTelManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mDispatcher = new PhoneStateDispatcher(context);
        bindTelListener();
    }

    public void bindTelListener() {
        try {
            if (mTelManager != null && !isBindSuccessful) {
                this.mTelManager.listen(this.mDispatcher, PhoneStateListener.LISTEN_CALL_STATE);
                isBindSuccessful = true;
            }
        } catch (Exception ignored) {
            // A failed listen leaves the flag false so a later bindTelListener call retries.
            isBindSuccessful = false;
        }
    }

    public boolean isBindSuccessful() {
        return isBindSuccessful;
    }

    public void registerHandler(IPhoneStateHandler callback) {
        if (mDispatcher != null) {
            mDispatcher.register(callback);
        }
    }

    public void removeHandler(IPhoneStateHandler callback) {
        if (mDispatcher != null) {
            mDispatcher.unRegister(callback);
        }
    }
}
