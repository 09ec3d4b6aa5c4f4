package com.drarivik.cloudconfig.deepcloudconfig;

import android.content.Context;

import com.drarivik.cloudconfig.callback.InnerExtendCallBack;
import com.drarivik.cloudconfig.callback.InnerExtendCallBackHelper;
import com.drarivik.cloudconfig.init.CloudConfigEnv;
import com.drarivik.cloudconfig.util.MagicReportUtil;
import com.drarivik.cloudconfig.util.MyHostnameVerifier;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches this app's config document from the config server and keeps it in a file, which
 * CloudConfigExtra reads, so values hold offline and after a restart. A failed fetch keeps the
 * document fetched before.
 */
public class CubeSDK {
    /**
     * The system property, when set, replaces the built-in address.
     */
    private static final String CONFIG_URL = System.getProperty("mate.cube.url", "https://cloudconfig.example/GetCloudMsgAdv");
    private static final int TIMEOUT_MS = 15000;

    private static final CubeSDK INSTANCE = new CubeSDK();

    // One fetch at a time, so two fetches never write the kept file together; the thread ends
    // when idle.
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private InnerExtendCallBack mCallBack;
    private SDKDataListener mListener;
    private boolean mAsync;
    private boolean mReport;

    private CubeSDK() {
        // The single thread ends after 30 s idle, and a later fetch starts a new one.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static CubeSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps what updateData fetches with. fetchNow fetches at once, async fetches off the calling
     * thread, report reports each fetch through MagicReportUtil.
     */
    public void invoke(Context context, boolean fetchNow, boolean async, boolean report,
                       InnerExtendCallBack callBack, SDKDataListener listener) {
        CloudConfigEnv.init(context);
        InnerExtendCallBackHelper.init(callBack);
        mCallBack = callBack;
        mListener = listener;
        mAsync = async;
        mReport = report;
        if (fetchNow) {
            updateData();
        }
    }

    /**
     * Fetches again with what invoke was given; does nothing before invoke.
     */
    public void updateData() {
        if (mCallBack == null) {
            return;
        }
        // Sync mode fetches on the caller's thread. On the Android main thread the network call is
        // refused, and the fetch ends as a failure.
        if (!mAsync) {
            fetch();
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        });
    }

    private void fetch() {
        Context context = CloudConfigEnv.getApplicationContext();
        String url = CONFIG_URL;
        // Stays -1 until a response code is read, so fail() can tell no answer from an HTTP error.
        int httpCode = -1;
        try {
            // Product comes straight from the callback, the rest through the helper. A null
            // anywhere becomes an empty parameter, e.g. "&mcc=".
            url = CONFIG_URL + "?product=" + encode(mCallBack.getProduct())
                    + "&pkg=" + encode(InnerExtendCallBackHelper.getPkgName())
                    + "&channel=" + encode(InnerExtendCallBackHelper.getChannelId())
                    + "&ver=" + encode(InnerExtendCallBackHelper.getApkVersion())
                    + "&mcc=" + encode(InnerExtendCallBackHelper.getMCC())
                    + "&mnc=" + encode(InnerExtendCallBackHelper.getMNC());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(new MyHostnameVerifier());
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            String document;
            try {
                httpCode = connection.getResponseCode();
                // Any code but 200 fails the fetch, and fail() gets that code.
                if (httpCode != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + httpCode);
                }
                document = CloudConfigExtra.read(connection.getInputStream());
            } finally {
                // The connection is closed on both success and error.
                connection.disconnect();
            }
            if (mReport) {
                // This marks the HTTP exchange only. A later parse or write error still goes
                // through fail().
                MagicReportUtil.getInstance().reportSuccess(url, httpCode);
            }
            // A document that does not parse is not kept.
            new JSONObject(document);
            // Written only after the text parses, so a bad body never replaces the kept document.
            keep(CloudConfigExtra.getDataFile(context), document);
        } catch (Exception e) {
            // Returning here skips onSucceed, so the listener hears exactly one outcome per fetch.
            fail(url, httpCode, String.valueOf(e));
            return;
        }
        if (mListener != null) {
            mListener.onSucceed();
        }
    }

    /**
     * httpCode is -1 when no answer came.
     */
    private void fail(String url, int httpCode, String message) {
        if (mReport) {
            MagicReportUtil.getInstance().reportFail(url, -1, httpCode, message);
        }
        if (mListener != null) {
            mListener.onFaild(httpCode, message);
        }
    }

    /**
     * Writes a side file first and renames it over the kept one, so a reader never sees half a
     * document.
     */
    private static void keep(File file, String document) throws IOException {
        // The side file sits next to the kept one, so the rename stays on one file system.
        File part = new File(file.getPath() + ".part");
        FileOutputStream out = new FileOutputStream(part);
        try {
            out.write(document.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // On Android a rename replaces an existing target in one step.
        if (!part.renameTo(file)) {
            // After a failed rename the side file is removed and the error reaches fetch(), so the
            // earlier document stays.
            part.delete();
            throw new IOException("cannot replace " + file);
        }
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
