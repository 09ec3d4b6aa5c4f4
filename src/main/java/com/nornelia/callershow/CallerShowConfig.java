package com.nornelia.callershow;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.nornelia.calltakeover.helper.DialerHelper;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.common.tool.FileManager;

import java.io.File;

@Keep
public class CallerShowConfig {
    private static final String KEY_CALLERSHOW_STATE = "key_callershow_state";
    private static final String KEY_CALLERSHOW_VOICE_SWITCH = "key_callershow_voice_switch";

    /**
     * Turning the feature on broadcasts the bind action first, so the phone state monitor is asked
     * to start before the stored state flips to true.
     */
    public static void setCallerShowState(boolean on) {
        if (on) {
            bindPhoneStateMonitor(AppEntry.getContext());
        }
        Settings.get().setBooleanValue(KEY_CALLERSHOW_STATE, on);
    }

    /**
     * Defaults to false, so caller show stays off until it is explicitly enabled.
     */
    public static boolean getCallerShowState() {
        return Settings.get().getBooleanValue(KEY_CALLERSHOW_STATE, false);
    }

    public static void setCallerShowVoiceState(boolean on) {
        Settings.get().setBooleanValue(KEY_CALLERSHOW_VOICE_SWITCH, on);
    }

    /**
     * Defaults to false, so the video plays muted unless sound was turned on.
     */
    public static boolean getCallerShowVoiceState() {
        return Settings.get().getBooleanValue(KEY_CALLERSHOW_VOICE_SWITCH, false);
    }

    /**
     * Returns null when the file manager has no video file. Callers must handle null as well as a
     * path that no longer exists.
     */
    public static String getCallerShowVideoPath() {
        File callerShowFile = FileManager.getCallerShowVideoFile();
        if (callerShowFile == null) {
            return null;
        }
        return callerShowFile.getAbsolutePath();
    }

    public static final String ACTION_BIND_PHONE_STATE_MONITOR = "com.nornelia.mate.action.BIND_PHONE_STATE_MONITOR";

    /**
     * A null context skips the broadcast silently. The setting is still saved by the caller.
     */
    private static void bindPhoneStateMonitor(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BIND_PHONE_STATE_MONITOR);
        context.sendBroadcast(intent);
    }


    /**
     * Whether the app becomes the default dialer is decided asynchronously, and the result is
     * reported through the callback.
     */
    public static void changeCallTakeOverState(boolean open, final DialerHelper.ICallback callback) {
        DialerHelper.applyDefaultDialerApp(AppEntry.getContext(), open, callback);
    }

    public static boolean getCallTakeOverState() {
        return DialerHelper.checkDefaultDialer();
    }

    public static boolean isNeedShowCallTakeOver() {
        return DialerHelper.isNeedChangeDefaultDialer();
    }

}
