/*
 * Forwards fixing-progress messages to a registered IPermissionFixedHandler through a Handler
 * bound to the constructing thread's looper. Each message carries a permission type in arg1, which
 * the OneKeyPermissionController resolves to an AccessibilityFixItem before the switch. A ROM-info
 * message instead passes its string obj to the controller. Per-permission start and fixed
 * callbacks fire only while mIsFinished is false, whereas finish and timeout go through whenever a
 * callback is registered.
 */
package com.cmcm.permission.sdk.communicator;

import android.os.Handler;
import android.os.Message;

import com.cmcm.permission.sdk.client.AccessibilityFixItem;
import com.cmcm.permission.sdk.client.IPermissionFixedHandler;
import com.cmcm.permission.sdk.ui.OneKeyPermissionController;

public class UiMessageHandlerImp extends MessageHandlerImp {

    public final static int UI_MSG_REPORT_ROM_INFO = 1;
    public final static int UI_MSG_SINGLE_PERM_FIXED = 2;
    public final static int UI_MSG_SINGLE_PERM_START = 3;
    public final static int UI_MSG_FIX_FINISHED = 4;
    public final static int UI_MSG_FIX_TIMEOUT = 5;
    private OneKeyPermissionController mController = null;
    private boolean mIsFinished = false;
    protected IPermissionFixedHandler mCallback = null;

    /**
     * The controller is used on every message, so a null controller makes each message end in the
     * catch below.
     */
    public UiMessageHandlerImp(OneKeyPermissionController controller) {
        mController = controller;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any exception while handling, including one thrown by the callback, is caught
                // and printed, so one bad message does not stop later ones.
                try {
                    // The lookup runs for every message type; the finish and timeout branches
                    // simply ignore the resolved item.
                    int permType = msg.arg1;
                    AccessibilityFixItem fixedItem = mController.getItemByType(permType);
                    switch (msg.what) {
                        case UI_MSG_SINGLE_PERM_FIXED: {
                            if (mCallback != null && !mIsFinished) {
                                mCallback.onSinglePermissionFixed(fixedItem, permType);
                            }
                            break;
                        }
                        case UI_MSG_REPORT_ROM_INFO: {
                            // A non-String obj throws ClassCastException here, which the
                            // surrounding catch absorbs.
                            String romCfg = (String) msg.obj;
                            mController.setRomCfgValue(romCfg);
                            break;
                        }
                        case UI_MSG_SINGLE_PERM_START: {
                            if (mCallback != null && !mIsFinished) {
                                mCallback.onSinglePermissionFixStart(fixedItem, permType);
                            }
                            break;
                        }
                        case UI_MSG_FIX_FINISHED: {
                            if (mCallback != null) {
                                mCallback.onFixFinished();
                            }
                            break;
                        }
                        case UI_MSG_FIX_TIMEOUT: {
                            if (mCallback != null) {
                                mCallback.onFixTimeout();
                            }
                            break;
                        }
                    }
                    super.handleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Replaces any earlier callback; null disables forwarding because each callback branch checks
     * it, while ROM-info messages still reach the controller.
     */
    public void registerCallback(IPermissionFixedHandler callback) {
        mCallback = callback;
    }
}
