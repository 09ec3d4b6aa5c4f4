/*
 * Builds token-validation requests and reports their outcome through a RequestCallback.
 * tokenValidate fills a header with a fresh 32-character nonce, a millisecond timestamp and the
 * app id, puts the token from the Bundle in the body, and passes it to doCommonRequest, which
 * sends the JSON through HttpUtils. Successful responses are parsed and forwarded with their
 * resultCode and desc; failures are wrapped in a JSON object with the same two keys.
 */
package com.cmcm.cn.loginsdk.cmcc;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private final static String TAG = "Request";
    private static Request mInstance;
    private Context mContext;

    protected Request() {

    }

    protected Request(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy creation locked on the context passed in; the first context given is the
     * one kept.
     */
    public static Request getInstance(Context context) {
        if (mInstance == null) {
            synchronized (context) {
                if (mInstance == null) {
                    mInstance = new Request(context);
                }
            }
        }
        return mInstance;
    }

    public void tokenValidate(Bundle bundle, RequestCallback requestCallback) {
        TokenValidateParameter parameter = new TokenValidateParameter();
        TokenValidateParameter.BodyBean bean = new TokenValidateParameter.BodyBean();
        TokenValidateParameter.HeaderBean headerBean = new TokenValidateParameter.HeaderBean();
        headerBean.setStrictcheck("0");
        headerBean.setVersion("1.0");
        headerBean.setMsgid(generateNonce32());
        headerBean.setSystemtime(getCurrentTime());
        headerBean.setAppid(CmccLogin.APP_ID);
        headerBean.setApptype("5");
        bean.setToken(bundle.getString("token"));
        parameter.setBody(bean);
        parameter.setHeader(headerBean);
        doCommonRequest("https://www.cmpassport.com/unisdk/rsapi/tokenValidate", parameter, requestCallback);
    }

    /**
     * A random UUID is 36 characters with four hyphens; removing them leaves 32 hex digits.
     */
    public static String generateNonce32() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Produces 17 digits: four-digit year, then month, day, 24-hour hour, minute, second and
     * three-digit millisecond, in the device's local time zone.
     */
    public static String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = simpleDateFormat.format(date);
        return timeStr;
    }

    public void doCommonRequest(final String url, final TokenValidateParameter parameter,
        final RequestCallback callback) {
        // the request body carries the login token, so it is not logged
        Log.e(TAG, "request https url : " + url);
        new HttpUtils().requestHttp(url, parameter.toJson().toString(), new HttpUtils.Response() {
            @Override public void onSuccess(String result) {
                Log.e(TAG, "request success , url : " + url + ">>>>result : " + result);
                // Any exception here, from parsing or from the callback itself, is rerouted to
                // this object's onError with code "102223".
                try {
                    JSONObject json = new JSONObject(result);
                    callback.onRequestComplete(json.optString("resultCode"), json.optString("desc"), json);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.onError("102223", "数据解析异常");
                }
            }

            // Packs resultCode and desc into a JSON object so callers get the same three-argument
            // shape on error as on success.
            @Override public void onError(String resultCode, String desc) {
                JSONObject errorMsg = new JSONObject();

                try {
                    errorMsg.put("resultCode", resultCode);
                    errorMsg.put("desc", desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "request failed , url : " + url + ">>>>>errorMsg : " + errorMsg.toString());
                // A null callback is tolerated only on this path.
                if (callback != null) {
                    callback.onRequestComplete(resultCode, desc, errorMsg);
                }
            }
        });
    }
}
