/*
 * Sends the login module's HTTP requests with HttpURLConnection and reports each outcome to the
 * one CloudCallBack given at construction. doPostRequest first checks the URL, the context and the
 * network. It may then append the stored account's token to the form body, posts the body with
 * appid, sid and sig headers, and retries once after WAIT_DURATION when the status reads -1. The
 * two doGetRequest variants send a GET with headers only and report just the status code, with an
 * empty body and tag. Every call does its network I/O and its callback on the calling thread, so
 * callers must run it off the main thread.
 */
package com.cmcm.cn.loginsdk.login.cloud;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.newstorage.AccountUserProxy;
import com.cmcm.cn.loginsdk.util.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CloudRequest implements IConnect {

    /**
     * Set only by the constructor and left null when it is given null; each method checks it
     * before reporting, so with a null callback requests still go out but no result is delivered.
     */
    private CloudCallBack mCloudCallBack;

    /**
     * 对 http 和 https 协议的 url 执行 POST 方式的操作
     *
     * @param code       整个 login 模块唯一标识的事件 code
     * @param url        完整的接口地址
     * @param postStr    需要和接口方确认后，进行post方式拼装
     * @param appIdValue HTTP 协议头中的 appid 字段，和接口方确认的必须的信息
     * @param tag        发起请求时候的唯一标识，用于用户标识请求，CallBack 之后返回的。
     */
    @Override
    public void doPostRequest(Context context, final int code, String url,
                              String postStr, String appIdValue, String tag) {

        // A missing URL or context ends the call silently: no callback fires for this tag.
        if(TextUtils.isEmpty(url) || context == null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        // Without an active network the request is skipped, again with no callback.
        if (!Utils.isNetworkActive(context)) {
            return;
        }
        // The body is built once, before the loop, so a retry resends the same bytes; for code 2
        // it also carries the stored account's token.
        String entry = postTokenForBind(context, postStr, code);
        HttpURLConnection httpURLConnection =  null;
        // Stays 0 if an exception happens before any status is read, so the failure callback then
        // reports status 0.
        int httpResCode = 0;
        try {
            byte[] result = null;
            // 响应码为 -1 时等待后重试，最多请求两次
            for(int i = 0; i < 2; i++) {
                // Each attempt opens a new connection, since a HttpURLConnection serves only one
                // request.
                URL localURL = new URL(url);
                httpURLConnection = (HttpURLConnection) localURL
                        .openConnection();
                // getBytes() uses the platform default charset, which is UTF-8 on Android and
                // matches the charset declared in Content-Type; the same byte count is sent as
                // Content-Length.
                byte[] contentBytes = entry.getBytes();
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                httpURLConnection.setRequestProperty("Content-Length",
                        String.valueOf(contentBytes.length));
                httpURLConnection.setRequestProperty("appid", appIdValue);
                // sid and sig are fetched from Utils again on each attempt rather than cached in
                // this class.
                httpURLConnection.setRequestProperty("sid", Utils.getSidHeader());
                httpURLConnection.setRequestProperty("sig", Utils.getSigHeader());
                // Writing and closing the body sends the request; only after that is the response
                // read.
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(contentBytes);
                outputStream.flush();
                outputStream.close();
                // The body is read before the status, so an error status that makes getInputStream
                // throw lands in the catch block and is reported as EVENT_FAILED, with status
                // still 0 on the first attempt.
                result = Utils.getBytesByInputStream(httpURLConnection.getInputStream());
                httpResCode = httpURLConnection.getResponseCode();
                // Only -1, which HttpURLConnection returns when the response is not valid HTTP,
                // triggers the 2000 ms wait and a second try; any real status, 200 or 500 alike,
                // ends the loop. After two -1 results the loop ends and -1 is reported with the
                // last body read.
                if(httpResCode != -1) {
                    break;
                } else {
                    SystemClock.sleep(WAIT_DURATION);
                }
            }
            // The normal path reports the caller's own code, the final status and the body decoded
            // by Utils, and passes the tag back unchanged.
            if (mCloudCallBack != null) {
                mCloudCallBack.CallBackRequest(code, httpResCode, Utils.getStringByBytes(result),
                        tag);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the caller's code is replaced by EVENT_FAILED (1099), so only the tag
            // tells the caller which request failed.
            if (mCloudCallBack != null) {
                mCloudCallBack.CallBackRequest(EVENT_FAILED, httpResCode, "",
                        tag);
            }
        } finally {
            // Disconnect runs after the callback has fired, on success and on exception alike.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * http 绑定 post 请求内容添加 token 字段
     */
    private String postTokenForBind(Context context, String entry, int code) {
        // Only event code 2 gets the token. For entry "a=1" and token "t" the result is
        // "a=1&sso_token=t". This reads the stored login account outside any try block, so a login
        // account must exist whenever code 2 is used.
        if(2 == code) {
            String bindToken = AccountUserProxy.getAccountUserProxy(context).getLoginAccount().getToken();
            return entry + "&" + String.format(IConnect.BIND_SSO_TOKEN, bindToken);
        }
        return entry;
    }

    /**
     * 类初始化
     *
     * @param obj 请求结束后的回调
     */
    public CloudRequest(CloudCallBack obj) {
        // A null argument leaves the field null rather than failing.
        if (obj != null) {
            mCloudCallBack = obj;
        }
    }

    /**
     * 提供给请求执行完毕后的返回调用
     */
    public interface CloudCallBack {

        /**
         * @param eventCode    用于区分是什么类型的事件
         * @param eventStatus  http 的状态值，用于业务方判断返回 json 数据是否有效
         * @param responseStr  服务器返回的相关JSON字符串
         * @param connectedTag 请求时的 tag，用于请求后的回调以区分是哪个请求的回调
         */
        void CallBackRequest(int eventCode, int eventStatus, String responseStr,
                             String connectedTag);
    }

    /**
     * 对 http 或 https 执行 GET 方式的操作
     *
     * @param appIdValue HTTP 协议头中的 appid 字段，和接口方确认的必须的信息
     * @param url        接口地址
     */
    @Override
    public void doGetRequest(String appIdValue, String url, final UserInfoBean userInfo) {
        // Returns without any callback when the URL is empty.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        HttpURLConnection httpURLConnection = null;
        try {
            URL localURL = new URL(url);
            httpURLConnection = (HttpURLConnection) localURL.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("appid", appIdValue);
            httpURLConnection.setRequestProperty("sid", Utils.getSidHeader());
            httpURLConnection.setRequestProperty("sig", Utils.getSigHeader());
            // getResponseCode sends the request and waits for the status; the body is never read.
            int connectedCode = httpURLConnection.getResponseCode();
            // Reports EVENT_SUCCESS (1100) with whatever status came back, including a non-200
            // one, and with an empty body and tag; an exception is only printed and produces no
            // callback.
            if (mCloudCallBack != null) {
                mCloudCallBack.CallBackRequest(EVENT_SUCCESS, connectedCode, "",
                        "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * 对 http 或 https 执行 GET 方式的操作
     *
     * @param appIdValue HTTP 协议头中的 appid 字段，和接口方确认的必须的信息
     * @param url        接口地址
     */
    @Override
    public void doGetRequest(String appIdValue, final int code, String url, final UserInfoBean userInfo) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        HttpURLConnection httpURLConnection = null;
        int connectedCode = 0;
        try {
            URL localURL = new URL(url);
            httpURLConnection = (HttpURLConnection) localURL.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("appid", appIdValue);
            httpURLConnection.setRequestProperty("sid", Utils.getSidHeader());
            httpURLConnection.setRequestProperty("sig", Utils.getSigHeader());
            // Unlike the other GET, this one passes the caller's code through on success.
            connectedCode = httpURLConnection.getResponseCode();
            if (mCloudCallBack != null) {
                mCloudCallBack.CallBackRequest(code, connectedCode, "",
                        "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On an exception it reports EVENT_FAILED, with status 0 unless a status had already
            // been read.
            if (mCloudCallBack != null) {
                mCloudCallBack.CallBackRequest(EVENT_FAILED, connectedCode, "", "");
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
