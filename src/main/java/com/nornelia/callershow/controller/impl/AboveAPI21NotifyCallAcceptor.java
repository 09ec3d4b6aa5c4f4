package com.nornelia.callershow.controller.impl;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;

import com.nornelia.callershow.controller.AboveAP121NotifyMonitorService;
import com.nornelia.callershow.controller.ICallAcceptor;
import com.cmcm.cmshow.base.AppEntry;

import java.util.List;

/**
 * Answers by sending a headset-hook key to the telecom media session. It needs notification
 * listener access; without it, getActiveSessions throws SecurityException and answer returns
 * false.
 */
class AboveAPI21NotifyCallAcceptor implements ICallAcceptor {

    private static final String TEL_PACKAGE_NAME = "com.android.server.telecom";

    @RequiresApi(21)
    @Override
    public boolean answer() {
        try {
            MediaSessionManager mediaManager = (MediaSessionManager) AppEntry.getContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
            List<MediaController> sessions = mediaManager.getActiveSessions(
                    new ComponentName(AppEntry.getContext(), AboveAP121NotifyMonitorService.class));
            for (MediaController controller : sessions) {
                // Only the telecom server's session accepts the hook press as an answer. Other
                // media sessions are skipped.
                if (TEL_PACKAGE_NAME.equals(controller.getPackageName())) {
                    // 模拟接听键
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_HEADSETHOOK);
                    controller.dispatchMediaButtonEvent(keyEvent);
                    // Returns after the first telecom session. If none is found, the result is
                    // false.
                    return true;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }
}
