/*
 * Works out and caches where the user info file is stored, trying a mounted external volume first
 * and the app's internal files directory last. getSavePath calls creatRoot, which calls
 * getSdcardPath, which asks checkSDCardMount about each volume. creatRoot creates the chosen
 * directory if it is missing, and getSavePath then appends the file name. The results are kept in
 * static fields, so once a path has been resolved it is reused for the rest of the process.
 */
package com.cmcm.cn.loginsdk.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;

/**
 * 存储辅助类
 *
 */
public class StorageUtils {

    /**
     * Appended to the internal files directory when getSdcardPath returns an empty path.
     */
    public static final String SAVEPATH_DATAPART =
            File.separator + "usercache";
    /**
     * Appended to an external storage root to form the app's own subfolder on that volume.
     */
    private static final String SAVEPATH_SDPART =
            File.separator + "cleanmaster_cn" + File.separator + "usercache";

    public static final String USER_FILE =
            File.separator + "userinfo.xml";

    /**
     * getSdcardPath returns this value as soon as it is non-empty. creatRoot then overwrites it
     * with the full directory path, suffix included.
     */
    private static String mSdcardPath = "";
    /**
     * Result of the first successful getSavePath call; later calls return it without checking
     * storage again.
     */
    private static File pathFile;

    private StorageUtils() {
    }

    /**
     * Returns null for a null context. Any Throwable during resolution is printed and pathFile
     * stays null, so callers must handle null. For example, a root of "/mnt/sdcard" gives
     * "/mnt/sdcard" + SAVEPATH_SDPART + USER_FILE.
     */
    public static File getSavePath(Context con) {

        if (con == null) {
            return null;
        }

        if (pathFile != null) {
            return pathFile;
        }

        try {
            String rootPath = creatRoot(con).getPath();
            pathFile = new File(rootPath + USER_FILE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return pathFile;
    }

    /**
     * An empty external path falls back to the files directory plus SAVEPATH_DATAPART. Otherwise
     * SAVEPATH_SDPART is appended. mkdirs also creates any missing parent directories.
     */
    private static File creatRoot(Context con) {
        mSdcardPath = getSdcardPath(con);
        if (TextUtils.isEmpty(mSdcardPath)) {
            mSdcardPath = getFilesDir(con).getPath() + SAVEPATH_DATAPART;

        } else {
            mSdcardPath += SAVEPATH_SDPART;
        }
        File fileRoot = new File(mSdcardPath);
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }

        return fileRoot;
    }

    /**
     * The volume list comes from StorageManager.getVolumePaths, called through reflection. The
     * first volume wins if it is mounted, and the second is tried only when the first left the
     * path empty.
     */
    private static String getSdcardPath(Context con) {
        if (!TextUtils.isEmpty(mSdcardPath)) {
            return mSdcardPath;
        }

        try {
            if (getSdkVersion() >= 14) {
                StorageManager mStorageManager = (StorageManager) con
                        .getSystemService(Context.STORAGE_SERVICE);
                String[] paths = ReflectUtil.invoke("getVolumePaths",
                        mStorageManager, String[].class, null, null);
                // With fewer than two volume paths, neither is checked and the finally block
                // supplies the primary external storage directory.
                if (paths != null && paths.length >= 2) {
                    if (checkSDCardMount(con, paths[0])) {
                        mSdcardPath = paths[0];
                    }

                    if (TextUtils.isEmpty(mSdcardPath)
                            && checkSDCardMount(con, paths[1])) {
                        mSdcardPath = paths[1];
                    }
                }
            }

        } finally {
            // This runs even when the reflective call throws, so a fallback path is stored first.
            // Because there is no catch, the exception still propagates afterwards, and
            // getSavePath catches it.
            if (TextUtils.isEmpty(mSdcardPath)) {
                mSdcardPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
            }
        }

        return mSdcardPath;
    }

    /**
     * @param context 环境参数
     * @param path    路径
     * @return true 当前传递的SD卡已经挂载<br>false 当前传递的SD卡 未曾挂载
     */
    private static boolean checkSDCardMount(Context context, String path) {

        if (path == null)
            return false;

        // From API 14, the state of this particular path is read through reflection. An
        // IllegalArgumentException from that call counts as not mounted.
        if (getSdkVersion() >= 14) {
            StorageManager mStorageManager = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);

            String state = null;
            try {
                state = ReflectUtil.invoke("getVolumeState", mStorageManager,
                        String.class, new Class[]{String.class},
                        new Object[]{path});
            } catch (IllegalArgumentException e) {
                return false;
            }

            // Putting the constant first means a null state gives false instead of throwing.
            return Environment.MEDIA_MOUNTED.equals(state);
        } else {
            // Below API 14 the path argument is ignored and only the primary external storage
            // state is checked.
            String state = Environment.getExternalStorageState();
            return state.equals(Environment.MEDIA_MOUNTED);
        }
    }

    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * If getFilesDir throws, or returns null so that getAbsoluteFile throws, the conventional
     * /data/data/<package>/files path is built by hand.
     */
    private static File getFilesDir(final Context mContext) {
        File filesDir = null;
        try {
            filesDir = mContext.getFilesDir().getAbsoluteFile();
        } catch (Throwable e) {
        }
        if (filesDir == null) {
            filesDir = new File(File.separator + "data" + File.separator
                    + "data" + File.separator + mContext.getPackageName()
                    + File.separator + "files");

        }
        return filesDir;
    }
}
