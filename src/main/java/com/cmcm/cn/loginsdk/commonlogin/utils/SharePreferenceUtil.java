package com.cmcm.cn.loginsdk.commonlogin.utils;

import android.content.SharedPreferences;

/**
 * Saves an editor's changes without blocking the caller.
 */
public class SharePreferenceUtil {

    public static void applyToEditor(SharedPreferences.Editor editor) {
        // apply updates memory at once and writes to disk in the background, with no result. Use
        // commit where the caller must know the write succeeded.
        editor.apply();
    }
}
