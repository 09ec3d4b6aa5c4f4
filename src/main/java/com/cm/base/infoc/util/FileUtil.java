package com.cm.base.infoc.util;

import android.content.Context;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The record cache: one file per record in a folder per kind ("urgent", "batch", "encrypt") under
 * the app's files folder, which all its processes share. A file is named
 * table_time_pid_sequence_tries; its last part counts the failed uploads.
 */
public final class FileUtil {
    /**
     * Long so that days * DAY in isExpired stays long; as an int it would overflow from 25 days
     * (25 * 86,400,000 > 2^31).
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Per process; with time and pid it keeps two records saved in the same millisecond apart.
     */
    private static final AtomicInteger sequence = new AtomicInteger();

    public static File getCacheFile(Context context, String kind) {
        File dir = new File(new File(context.getFilesDir(), "infoc"), kind);
        // The result is ignored; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the record aside and then renames it into the folder, so a flush in another process
     * never reads half a record.
     */
    public static void saveData(Context context, String kind, String table, byte[] data) {
        if (context == null || data == null || data.length == 0) {
            return;
        }
        // Ends in _0, meaning no failed upload yet, e.g. "t_1000_42_7_0".
        String name = table + "_" + System.currentTimeMillis() + "_" + Process.myPid() + "_"
                + sequence.incrementAndGet() + "_0";
        // tmp sits beside the kind folders under "infoc", so the rename stays inside one folder
        // tree.
        File tmp = new File(getCacheFile(context, "tmp"), name);
        try {
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if (!tmp.renameTo(new File(getCacheFile(context, kind), name))) {
                Logger.error("saveData: rename failed " + name);
                // A record that cannot be moved is dropped, not left behind in tmp.
                tmp.delete();
            }
        } catch (IOException e) {
            Logger.logException(e);
            tmp.delete();
        }
    }

    public static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // Sized to the file so a full read never grows the buffer; the loop stops when read
            // returns -1.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Older than days, or failed maxTries times. */
    public static boolean isExpired(File file, int days, int maxTries) {
        // e.g. days = 7: expired once the file is more than 604,800,000 ms old, or once tries
        // reaches maxTries.
        return System.currentTimeMillis() - file.lastModified() > days * DAY || tries(file) >= maxTries;
    }

    /** Counts one more failed upload; the rename keeps the file's time. */
    public static void markFailed(File file) {
        String name = file.getName();
        // Keeps everything up to the last '_', so "t_1000_42_7_2" becomes "t_1000_42_7_3".
        String base = name.substring(0, name.lastIndexOf('_') + 1);
        if (!file.renameTo(new File(file.getParentFile(), base + (tries(file) + 1)))) {
            Logger.error("markFailed: rename failed " + name);
        }
    }

    /**
     * The number after the last '_'; if that part is not a number, it counts as 0 tries.
     */
    private static int tries(File file) {
        String name = file.getName();
        try {
            return Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
