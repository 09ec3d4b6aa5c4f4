package com.nornelia.calltakeover.incallui;

import android.telecom.PhoneAccountHandle;

/**
 * A call as the in-call screens see it: a telecom call of API 23 on.
 */
public class Call {
    /**
     * The telecom call is wrapped, not copied, so each getter reads telecom's current state.
     */
    private final android.telecom.Call mTelecomCall;

    public Call(android.telecom.Call telecomCall) {
        mTelecomCall = telecomCall;
    }

    /**
     * The phone account (SIM) the call goes through; null before telecom gives its details.
     */
    public PhoneAccountHandle getAccountHandle() {
        android.telecom.Call.Details details = mTelecomCall.getDetails();
        return details == null ? null : details.getAccountHandle();
    }
}
