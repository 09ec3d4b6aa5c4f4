package com.cmcm.permission.sdk.modle.rulebean.download;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.config.CommonConfig;
import com.cmcm.permission.sdk.modle.PermissionRuleModel;
import com.cmcm.permission.sdk.rom.RomInfoManager;
import com.cmcm.permission.sdk.util.CommonUtils;
import com.cmcm.permission.sdk.util.LogUtils;
import com.cmcm.permission.sdk.util.preference.PreferencesUtils;
import com.cmcm.wrapper.CMPermissionConfig;
import com.cmcm.wrapper.CMPermissionSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 拉去规则json文件
 */
public class RuleJsonDownloader {

    private static final String RULEJSON_NAME = "permission_open_rule.json";

    //请求超时时间
    private static final int TIME_OUT = 3 * 1000;

    private final String KEY_LAST_DOWNLOAD_TIMES = "key_last_download_times";//上次下载时间key
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, i.e. one hour between successful downloads.
     */
    final long MAX_PER_DOWNLOAD_TIMES = 1 * 60 * 60 * 1000;//文件规则下载间隔
    final int REPORT_TYPE_REJECT = 1;//去重指定为拒绝
    final int REPORT_TYPE_ACCESS = 2;//去重指定为接受


    public RuleJsonDownloader() {
    }

    /**
     * 开始下载相关json规则文件
     */

    public void startDownload() {
        Context context = ApplicationContextInstance.getInstance().getContext();
        // With no application context the preferences cannot be read, so the call does nothing.
        if (null == context) {
            return;
        }
        //如果不是第一次下载，判断时间上次时间间隔
        long lastDownloadTime = PreferencesUtils.getIns(context).getLong(KEY_LAST_DOWNLOAD_TIMES, 0L);
        String processName = CommonUtils.getProcessName();
        // A missing key reads as 0, so a first run always passes. Example: if the last success was
        // 30 minutes ago, 1,800,000 < 3,600,000 and the call is rejected. A clock moved backwards
        // gives a negative difference, which is also rejected.
        if (System.currentTimeMillis() - lastDownloadTime < MAX_PER_DOWNLOAD_TIMES) {
            LogUtils.e("RuleJsonDownloader", "--- rule download time limit --- " + lastDownloadTime);
            reportInfo("reject - " + processName, lastDownloadTime, REPORT_TYPE_REJECT);
            return;
        }

        // Network I/O runs off the calling thread, because Android refuses network access on the
        // main thread and the caller is not blocked.
        new Thread() {
            @Override
            public void run() {
                super.run();
                new RuleJsonDownloader().startDownloadImp();
            }
        }.start();
    }


    /**
     * Only logs the action string; the timestamp and type arguments are not read in this body.
     */
    private void reportInfo(final String action, final long lastDownloadTime, final int type) {
        LogUtils.e("RuleJsonDownloader", "report = " + "" + action);
    }


    private void startDownloadImp() {
        // Builds a JSON body by hand with both values as strings, e.g. {"rom_id": "<matched id>",
        // "ver": "0"} until a version has been saved by getData.
        String request = "{\"rom_id\": \"" + RomInfoManager.getInstance(ApplicationContextInstance.getInstance().getContext()).getMatchedRomId(true) + "\", \"ver\": \"" + CommonConfig.getInstance(ApplicationContextInstance.getInstance().getContext()).getIntValue("version", 0) + "\"}";

        String result;
        CMPermissionConfig cmPermissionConfig = CMPermissionSDK.getInstance().getConfig();
        // A null config means the SDK was not initialised; nothing is sent and the timestamp is
        // unchanged, so a later startDownload can try again.
        if (cmPermissionConfig == null) {
            return;//未初始化
        }
        String url = cmPermissionConfig.getRuleUrl();
        // httpPost returns whatever it read before any failure, so a network error usually
        // surfaces here as an empty string.
        result = httpPost(url, request, null, TIME_OUT);

        if (result == null || result.equals("")) {
            return;
        }
        try {

            // Unescaping runs before parsing so getData sees real characters. An exception is
            // logged and result keeps its last assigned value.
            result = convert(result);

            result = getData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != null && !result.isEmpty()) {
            // The time is recorded before the file is written, so a failed write still starts the
            // one-hour wait.
            markDownloadSuccessful();
            writeToFile(result);
            LogUtils.e("CMShow", "-----permission config download ---- \n" + result);
        }
    }

    private void markDownloadSuccessful() {
        Context context = ApplicationContextInstance.getInstance().getContext();
        if (null == context) {
            return;
        }
        String processName = CommonUtils.getProcessName();
        //下载成功,记录下载时间
        long lastDownloadTime = PreferencesUtils.getIns(context).getLong(KEY_LAST_DOWNLOAD_TIMES, 0L);
        PreferencesUtils.getIns(context).putLong(KEY_LAST_DOWNLOAD_TIMES, System.currentTimeMillis());
        reportInfo("access - " + processName, lastDownloadTime, REPORT_TYPE_ACCESS);
        LogUtils.e("RuleJsonDownloader", "--- rule download --- " + lastDownloadTime);
    }

    /**
     * 过滤json内容
     */
    private String getData(String str) {
        // Returns "" unless ret equals 1 and a data key exists; a missing ret stays -1. Example:
        // {"ret":1,"data":"{\"version\":5}"} returns the inner string and saves 5, which the next
        // request sends as ver.
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(str);
            int ret = -1;
            if (jsonObject.has("ret")) {
                ret = jsonObject.getInt("ret");
            }
            if (ret == 1) {
                if (jsonObject.has("data")) {
                    // data is assigned before it is parsed, so a value that is not a JSON object
                    // skips the version update but is still returned.
                    data = jsonObject.getString("data");
                    //记录最新version值
                    JSONObject dataJsonObject = new JSONObject(data);
                    if (dataJsonObject.has("version")) {
                        int version = dataJsonObject.getInt("version");
                        CommonConfig.getInstance(ApplicationContextInstance.getInstance().getContext()).setIntValue("version", version);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    // 将 \\uXXXX 转义序列还原为字符
    private String convert(String utfString) {
        String s = utfString;
        String utfStringM = utfString;

        Pattern p = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");

        Matcher m = p.matcher(utfStringM);

        while (m.find()) {
            char value = (char) Integer.parseInt(m.group(2), 16);
            // String.replace swaps every copy of this escape at once; the matcher scans the
            // unchanged input, so a later repeat of the same escape finds nothing left to replace.
            s = s.replace(m.group(1), value + "");
        }
        return s;
    }


    /**
     * Sends postContent as the request body and joins the response lines. Any exception is logged,
     * and whatever was read so far is returned, or "" if nothing was read.
     */
    private String httpPost(String url, String postContent, Proxy proxy, int timeOut) {
        URL httpUrl = null;
        HttpURLConnection conn = null;
        String result = "";
        PrintWriter out = null;
        BufferedReader reader = null;
        try {
            httpUrl = new URL(url);
            if (proxy == null) {
                conn = (HttpURLConnection) httpUrl.openConnection();
            } else {
                conn = (HttpURLConnection) httpUrl.openConnection(proxy);
            }

            // These setters must run before the connection opens; requesting the input stream
            // sends the written body and reads the reply.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setReadTimeout(timeOut);
            conn.setConnectTimeout(timeOut);
            conn.setRequestMethod("POST");
            out = new PrintWriter(conn.getOutputStream());
            out.print(postContent);
            out.flush();

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so a multi-line reply is joined into one line,
                // which the JSON parser still accepts.
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * data is joined with "&", so it extends a link that already has a query part. The body is
     * returned only for HTTP 200, with "\n" after each line; any other code or an exception gives
     * null.
     */
    private String httpGet(String link, String data, Proxy proxy, int timeout) {
        URL url = null;
        try {
            if (TextUtils.isEmpty(data)) {
                url = new URL(link);
            } else {
                url = new URL(link + "&" + data);
            }

            HttpURLConnection conn = null;

            if (proxy == null) {
                conn = (HttpURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection(proxy);
            }
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod("GET");
            conn.connect();

            if (conn.getResponseCode() == 200) {
                StringBuffer sb = new StringBuffer();
                String readLine;
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 10240);
                // Reading also stops at the first empty line, so content after a blank line is
                // dropped.
                while ((readLine = responseReader.readLine()) != null && !TextUtils.isEmpty(readLine)) {
                    sb.append(readLine).append("\n");
                }
                responseReader.close();
                conn.disconnect();
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    private void writeToFile(String writeString) {
        FileOutputStream fileOutputStream = null;
        File jsonFile = getJsonFile();
        if (jsonFile == null)
            return;

        try {
            // FileOutputStream truncates an existing file, so each successful download replaces
            // the previous rules; getBytes uses the platform default charset.
            fileOutputStream = new FileOutputStream(jsonFile);
            fileOutputStream.write(writeString.getBytes());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private File getJsonFile() {
        String jsonPath = PermissionRuleModel.getJsonRulePath();
        File cacheFile = null;
        try {
            // new File throws NullPointerException for a null path; the empty catch then leaves
            // null, and writeToFile skips writing.
            cacheFile = new File(jsonPath);
        } catch (Exception ex) {
        }

        return cacheFile;
    }

}
