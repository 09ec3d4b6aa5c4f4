/*
 * Downloads a URL to a local path on a job handed to MultiAsyncHandler and reports the outcome
 * only through ICallback. Before downloading, a HEAD request compares the server's Content-Length
 * with the size of any existing file and skips the transfer when they match. Otherwise a GET
 * streams the body into a ".part" file that is renamed onto the target only after the whole stream
 * has been read. Any exception thrown along that path is caught in download and turned into
 * onFailed.
 */
package com.cmcm.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SimpleDownloadUtils {

    public interface ICallback {
        void onSuccessful();

        void onFailed();
    }

    /**
     * Returns false at once for an empty url or path, with no callback. Otherwise it returns true
     * as soon as the job is handed over, so true means only that the request was accepted. One new
     * OkHttpClient is shared by the HEAD and GET calls of this request.
     */
    public static boolean download(final String url, final String path, final ICallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return false;
        }
        final File file = new File(path);
        final OkHttpClient okHttpClient = new OkHttpClient();
        MultiAsyncHandler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A match counts as already downloaded: onSuccessful fires with no GET. An
                    // IOException from the HEAD call skips the download entirely and ends in
                    // onFailed.
                    if (checkFileExists(okHttpClient, url, file)) {
                        if (callback != null) {
                            callback.onSuccessful();
                        }
                        return;
                    }
                    asyncDownload(okHttpClient, url, path, callback);
                } catch (Exception ignore) {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }
        });
        return true;
    }

    /**
     * Example: a Content-Length header of "2048" and a local file of 2048 bytes gives true. A
     * missing local file has length 0, and zero never matches, so an empty file always triggers a
     * download.
     */
    private static boolean checkFileExists(OkHttpClient okHttpClient, String url, File file) throws IOException {
        Call call = okHttpClient.newCall(new Request.Builder().url(url).head().build());
        if (call == null) {
            return false;
        }
        Response response = call.execute();
        if (!response.isSuccessful() || response.body() == null) {
            return false;
        }
        String length = response.header("Content-Length");
        if (TextUtils.isEmpty(length)) {
            return false;
        }
        // An unparsable header leaves 0 here, which the check below treats as no match.
        long fileLength = 0L;
        try {
            fileLength = Long.parseLong(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fileLength == file.length() && fileLength != 0) {
            return true;
        } else {
            return false;
        }
    }

    private static void asyncDownload(OkHttpClient okHttpClient, String url, String path, ICallback callback) throws Exception {
        Call call = okHttpClient.newCall(new Request.Builder().url(url).build());
        Response response = call.execute();
        if (response == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        if (!response.isSuccessful()) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        InputStream inputStream = responseBody.byteStream();
        // The body is copied in 8192-byte chunks.
        byte[] buffer = new byte[1024 * 8];
        int b = 0;
        // The body goes to a side file that replaces path only when complete, so a failed
        // transfer leaves no partial file behind.
        File part = new File(path + ".part");
        FileOutputStream fileOutputStream = new FileOutputStream(part);
        boolean complete = false;
        try {
            while ((b = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, b);
                // Each chunk is flushed as soon as it is written.
                fileOutputStream.flush();
            }
            // Reached only when read returns -1, so an exception mid-stream leaves this false.
            complete = true;
        } finally {
            fileOutputStream.close();
            if (!complete) {
                // The exception still propagates to download, which reports onFailed.
                part.delete();
            }
        }
        // If the rename fails, the side file is removed and the IOException reaches download's
        // catch, so the caller sees onFailed rather than a success.
        if (!part.renameTo(new File(path))) {
            part.delete();
            throw new IOException("cannot replace " + path);
        }
        if (callback != null) {
            callback.onSuccessful();
        }
    }
}
