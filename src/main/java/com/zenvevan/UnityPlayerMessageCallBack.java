/*
 * Holds a Unity GameObject name and a method name, and forwards string messages to that method
 * through UnityPlayer.UnitySendMessage.
 */
package com.zenvevan;

import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerMessageCallBack {

    public final String mObjectName;
    public final String mMethodName;

    public UnityPlayerMessageCallBack(String objectName, String methodName) {
        this.mObjectName = objectName;
        this.mMethodName = methodName;
    }

    public void invoke(String message) {
        // An empty message or an empty target name drops the call silently.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(mObjectName) || TextUtils.isEmpty(mMethodName)) {
            return;
        }

        UnityPlayer.UnitySendMessage(mObjectName, mMethodName, message);
    }
}
