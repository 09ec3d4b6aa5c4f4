/*
 * Static factory points for objects the in-call UI takes from other modules: a proximity helper,
 * an emergency-call listener, contact utilities, a phone number service, and two broadcast
 * intents, one for call state buttons and one for the UI having finished loading. Every method
 * here returns null, so each caller receives null and has to cope with it.
 */
package com.nornelia.calltakeover.incalluibind;

import android.content.Context;
import android.content.Intent;

import com.nornelia.calltakeover.incallui.CallCardPresenter;
import com.nornelia.calltakeover.incallui.ContactUtils;
import com.nornelia.calltakeover.incallui.DistanceHelper;
import com.nornelia.calltakeover.incallui.service.PhoneNumberService;

/**
 * 获得外部模块的Object对象的工具类
 */
public class ObjectFactory {
    //构造DistanceHelper对象
    public static DistanceHelper newDistanceHelper(Context context, DistanceHelper.Listener proximityListener) {
        return null;
    }

    //构造EmergencyCallListener对象
    public static CallCardPresenter.EmergencyCallListener newEmergencyCallListener() {
        return null;
    }

    //获得ContactUtils实例
    public static ContactUtils getContactUtilsInstance(Context context) {
        return null;
    }

    //初始化PhoneNumberService
    public static PhoneNumberService newPhoneNumberService(Context context) {
        return null;
    }

    //获得通话状态按钮的广播intent
    public static Intent getCallStateButtonBroadcastIntent(Context context) {
        return null;
    }

    //获得界面UI控件加载完成后发送的广播intent
    public static Intent getUiReadyBroadcastIntent(Context context) {
        return null;
    }
}
