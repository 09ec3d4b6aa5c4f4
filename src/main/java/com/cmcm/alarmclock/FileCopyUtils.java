/*
 * Copies an asset into a file at most once: a destination that already exists with nonzero length
 * is left untouched. Otherwise the asset is streamed across in 1024-byte chunks.
 */
package com.cmcm.alarmclock;

import android.content.Context;

import com.cmcm.cmshow.base.AppEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileCopyUtils {
    public static void copyFileFromAssets(String assetFileName, File destFile) {
        Context context = AppEntry.getContext();
        // An existing but empty file, for example from an earlier failed copy, is written again.
        if (destFile.exists() && destFile.length() > 0) { return; }
        try {
            InputStream is = context.getAssets().open(assetFileName);
            FileOutputStream fos = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (Exception e) {
            // Errors are only printed; the caller gets no sign that the copy failed.
            e.printStackTrace();
        }
    }
}
