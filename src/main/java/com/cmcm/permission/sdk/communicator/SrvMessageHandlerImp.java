/*
 * Process-wide singleton that turns service-side notifications into messages on its own Handler.
 * notifyAccessibilityBgServiceStart wraps an AccessibilityInternalSetting in a Bundle. When that
 * message is handled, the setting is unpacked and AccessibilityDirectorInstance starts the
 * auto-click accessibility service with it. Only the start message has a case in the handler;
 * state and refresh messages, which carry their value in arg1, fall through to the base
 * Handler.handleMessage.
 */
package com.cmcm.permission.sdk.communicator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cmcm.permission.sdk.AccessibilityDirectorInstance;
import com.cmcm.permission.sdk.modle.AccessibilityInternalSetting;

public class SrvMessageHandlerImp extends MessageHandlerImp {

    private static final String KEY_START_INTERNAL_SETTING = "action_start_internal_setting";
    private static final String KEY_START_PERMISSION_LIST = "action_start_permission_list";
    public static final int SRV_MSG_START_SERVICE = 1;
    public static final int SRV_MSG_STATE = 2;
    public static final int SRV_MSG_REFRESH_MODLIST = 3;
    private static SrvMessageHandlerImp instance = null;
    private Context mContext = null;
    private boolean isDuringOpenPermisson = false;

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * that thread needs a Looper, and messages are handled there.
     */
    private SrvMessageHandlerImp(Context context) {
        mContext = context;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SRV_MSG_START_SERVICE:
                        Bundle bundle = msg.getData();
                        // Reads the setting under the same key notifyAccessibilityBgServiceStart
                        // stored it with; if the keys differ, the setting comes back null.
                        AccessibilityInternalSetting internalSetting = bundle.getParcelable(KEY_START_INTERNAL_SETTING);
                        AccessibilityDirectorInstance.getInstance(mContext).startAutoClickAccessibilityService(mContext, internalSetting);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    /**
     * Only the first caller's context is kept; later calls return the same instance with that
     * context.
     */
    public static synchronized SrvMessageHandlerImp getInstance(Context context) {
        if (instance == null) {
            instance = new SrvMessageHandlerImp(context);
        }
        return instance;
    }

    public void notifyAccessibilityEventState(boolean state) {
        // A true state becomes arg1 = 1 and false becomes 0.
        dispatchMessage(SRV_MSG_STATE, state ? 1: 0);
    }

    public void notifyAccessibilityBgServiceStart(AccessibilityInternalSetting internalSetting) {
        Bundle dataBundle = new Bundle();
        dataBundle.putParcelable(KEY_START_INTERNAL_SETTING, internalSetting);
        dispatchMessage(SRV_MSG_START_SERVICE, dataBundle);
    }

    public void notifyAccessibilityRefreshMouldList() {
        // arg1 is fixed at 0 because this message carries no value.
        dispatchMessage(SRV_MSG_REFRESH_MODLIST, 0);
    }

}
