/*
 * Callback contract that PhoneStateDispatcher drives for each call transition: onStateChanged gets
 * a PhoneState code, the others get the reported number.
 */
package com.nornelia.callershow.monitor;

import android.content.Context;

public interface IPhoneStateHandler {
    void onStateChanged(Context context, int state);
    void onInCall(Context context, String phoneNumber);// 来电
    void onOutCall(Context context, String phoneNumber);// 去电
    void onAnswerCall(Context context, String phoneNumber);// 接听
    void onEndCall(Context context, String phoneNumber);// 电话挂断
}
