/*
 * Sends a one-shot HTTP POST on its own thread and delivers the response body to a Handler.
 * getPhoneNumber builds an OMPAUTH Authorization header and the target address, then starts the
 * thread; run calls post, which copies params into request headers, reads the body and, on HTTP
 * 200, posts a FETCH_FINISH message carrying the text under CmccLogin.MESSAGE. If post throws, run
 * posts FETCH_FINISH with no data.
 */
package com.cmcm.cn.loginsdk.cmcc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class KHttpPoster extends Thread {
    public final static int CONNECTION_TIMEOUT = 30000; //30秒,

    private Handler mHandler;
    private HashMap<String, String> params;
    private String url;
    private static String URL = "https://open.mmarket.com:443/omp/2.0/idmp/getUserInfo";

    /**
     * If getPhoneNumber was not called first, params and url are null and the thread ends without
     * posting anything.
     */
    @Override public void run() {
        try {
            if (params != null && url != null) {
                this.post(params, url);
            }
        } catch (Exception e) {
            // Tell the handler the fetch finished, with no result data.
            mHandler.obtainMessage(CmccLogin.FETCH_FINISH).sendToTarget();
            Log.d(CmccLogin.TAG, "post failed IOException is :" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * As a Thread subclass each instance can be started only once; a second call on the same
     * object makes start throw IllegalThreadStateException.
     */
    public void getPhoneNumber(String accessToken, String uniqueId, Handler handler) {
        params = new HashMap<>();
        // Each value is quoted, e.g. accessToken "t1" and uniqueId "u1" give OMPAUTH
        // realm="OMP",clientId="<APP_ID>",accessToken="t1",uniqueId="u1",apptype="1".
        String ompAuth =
            "OMPAUTH realm=\"OMP\",clientId=\"" + CmccLogin.APP_ID + "\",accessToken=\"" + accessToken
                + "\",uniqueId=\"" + uniqueId + "\",apptype=\"1\"";
        params.put("Authorization", ompAuth);
        url = URL + "?";
        mHandler = handler;
        this.start();
    }

    /**
     * Each params entry becomes a request header, not a form field; no request body is written.
     */
    public void post(HashMap<String, String> params, String spec) throws Exception {
        URL url = new URL(spec);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        //设置http头
        for (Iterator<String> iter = params.keySet().iterator(); iter.hasNext(); ) {
            String key = iter.next();
            String value = params.get(key);
            conn.setRequestProperty(key, value);
        }
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setConnectTimeout(CONNECTION_TIMEOUT);//连接超时 单位毫秒
        conn.setReadTimeout(20000);//读取超时
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("connection", "Keep-Alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.connect();
        Log.d(CmccLogin.TAG, "post now and connect success!");
        // getInputStream throws IOException for HTTP error statuses, so those end in run's catch
        // rather than in the else branch below.
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));

        int responseCode = conn.getResponseCode();
        if (HttpURLConnection.HTTP_OK == responseCode) {
            StringBuffer sb = new StringBuffer();
            String line = null;
            // readLine strips line breaks, so one "\n" is appended per line, which leaves a
            // trailing newline on the result.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            Log.d(CmccLogin.TAG, "sb = " + sb.toString());
            reader.close();
            Bundle data = new Bundle();
            data.putString(CmccLogin.MESSAGE, sb.toString());

            Message msg = mHandler.obtainMessage(CmccLogin.FETCH_FINISH);
            msg.setData(data);
            msg.sendToTarget();
        } else {
            // Other non-error codes are only logged; no message reaches the handler.
            Log.d(CmccLogin.TAG, "post failed cause responseCode is :" + responseCode);
        }
        conn.disconnect();
    }
}
