/*
 * No-op implementation of every IPhoneStateHandler callback, so a subclass can override only the
 * call events it needs and then be registered through PhoneStateMonitor.
 */
package com.nornelia.callershow.monitor;

import android.content.Context;

public class BasePhoneStateHandler implements IPhoneStateHandler {
    @Override
    public void onStateChanged(Context context, int state) {

    }

    @Override
    public void onInCall(Context context, String phoneNumber) {

    }

    @Override
    public void onOutCall(Context context, String phoneNumber) {

    }

    @Override
    public void onAnswerCall(Context context, String phoneNumber) {

    }

    @Override
    public void onEndCall(Context context, String phoneNumber) {

    }
}
