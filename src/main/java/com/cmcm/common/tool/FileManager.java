package com.cmcm.common.tool;

import android.content.Context;

import com.cmcm.cmshow.base.AppEntry;

import java.io.File;

/**
 * Where the app keeps its downloaded and unpacked media. Each getter gives null when the app's
 * storage can't be had; folders are created as needed.
 */
public class FileManager {

    private static final String PRE_LOAD_RESOURCES_ZIP = "pre_load_resources.zip";
    private static final String PRE_LOAD_DIR = "pre_load_resources";
    private static final String REMIND_VIDEO_ZIP = "pre_load_remind_video.zip";
    private static final String REMIND_VIDEO_DIR = "remind_video";
    private static final String ALARM_VIDEO = "alarm.mp4";
    private static final String CALLER_SHOW_VIDEO = "caller_show.mp4";

    private static File getRootDir() {
        Context context = AppEntry.getContext();
        if (context == null) {
            return null;
        }
        // Uses the external app folder when available, otherwise internal storage, so the same
        // name may resolve to a different place after storage changes.
        File root = context.getExternalFilesDir(null);
        return root != null ? root : context.getFilesDir();
    }

    /**
     * Builds the path only; the file may not exist.
     */
    private static File getFile(String name) {
        File root = getRootDir();
        return root == null ? null : new File(root, name);
    }

    private static File getDir(String name) {
        File dir = getFile(name);
        // Null when the folder can't be made, including when a plain file already has that name.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        return dir;
    }

    public static File getPreLoadResourcesZipFile() {
        return getFile(PRE_LOAD_RESOURCES_ZIP);
    }

    public static File getPreLoadDir() {
        return getDir(PRE_LOAD_DIR);
    }

    public static File getRemindVideoZipFile() {
        return getFile(REMIND_VIDEO_ZIP);
    }

    public static File getRemindVideoDir() {
        return getDir(REMIND_VIDEO_DIR);
    }

    /**
     * tag is used as the file name as given, with no extension added.
     */
    public static File getRemindVideoFile(String tag) {
        File dir = getRemindVideoDir();
        return dir == null ? null : new File(dir, tag);
    }

    /**
     * Null whenever the pre-load folder can't be made.
     */
    public static File getAlarmVideoFile() {
        File dir = getPreLoadDir();
        return dir == null ? null : new File(dir, ALARM_VIDEO);
    }

    public static File getCallerShowVideoFile() {
        File dir = getPreLoadDir();
        return dir == null ? null : new File(dir, CALLER_SHOW_VIDEO);
    }
}
