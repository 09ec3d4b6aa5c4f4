package com.cmcm.cn.loginsdk.cmcc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a JSON body on a worker thread and hands the reply text, or the failure, to a Response.
 */
public class HttpUtils {

    public interface Response {
        void onSuccess(String result);

        void onError(String resultCode, String desc);
    }

    /**
     * Returns at once. Both callbacks run on the new worker thread, not the caller's, so UI work
     * in them must be posted to the main thread.
     */
    public void requestHttp(final String url, final String json, final Response response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Only connecting is bounded here; reading the reply uses the connection's
                    // default timeout.
                    conn.setConnectTimeout(KHttpPoster.CONNECTION_TIMEOUT);
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(json.getBytes("UTF-8"));
                    out.close();
                    int code = conn.getResponseCode();
                    // Any status but 200 is an error with the status as resultCode, and the body
                    // of such replies is not read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        response.onError(String.valueOf(code), "http " + code);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        body.write(buffer, 0, len);
                    }
                    in.close();
                    response.onSuccess(body.toString("UTF-8"));
                } catch (Exception e) {
                    // Any exception, such as a bad URL or an I/O failure, reports "-1", which no
                    // HTTP status uses.
                    response.onError("-1", e.toString());
                } finally {
                    // In finally so the connection is released on every path, including the early
                    // non-200 return.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
