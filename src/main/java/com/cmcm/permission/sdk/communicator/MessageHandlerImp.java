/*
 * Implements IMessageHandler by packing each overload's arguments into an android.os.Message and
 * sending it to mHandler, which subclasses create in their constructors. Until mHandler is set,
 * every dispatch is silently dropped. Delivery happens later on the handler's looper thread, not
 * in the caller's stack.
 */
package com.cmcm.permission.sdk.communicator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MessageHandlerImp implements IMessageHandler {

    /**
     * Null until a subclass assigns it, which is why every dispatch checks it first.
     */
    protected Handler mHandler = null;

    @Override
    public void dispatchMessage(final int msgId, final int param) {
        if (mHandler == null) {
            return;
        }
        // obtainMessage takes a pooled Message already targeted at this handler; fields not set
        // here keep their defaults, such as arg1 = 0.
        Message msg = mHandler.obtainMessage();
        msg.what = msgId;
        msg.arg1 = param;
        mHandler.sendMessage(msg);
    }

    @Override
    public void dispatchMessage(int msgId, Object obj) {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @Override
    public void dispatchMessage(final int msgId, final int param, final Object obj) {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = msgId;
        msg.arg1 = param;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @Override
    public void dispatchMessage(final int msgId, final Bundle data) {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = msgId;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

}
