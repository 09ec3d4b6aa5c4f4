/*
 * Reports the outcome of cloud config HTTP requests to a reporting class loaded by reflection,
 * choosing which report to send by a substring of the request URL. reportFail and reportSuccess
 * filter calls and route them to one of two reporting methods. Each of those looks up the class by
 * name, creates an instance and invokes a six-argument method, appending a lazily built and cached
 * description of the app and device. Exceptions raised inside the reflective calls are swallowed,
 * so a missing class simply means nothing is reported.
 */
package com.drarivik.cloudconfig.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.drarivik.cloudconfig.callback.InnerExtendCallBackHelper;
import com.drarivik.cloudconfig.init.CloudConfigEnv;

import java.lang.reflect.Method;

public class MagicReportUtil {
    private static MagicReportUtil mInstance;
    private String publicData;

    /**
     * Lazily creates the one shared instance, taking the class lock only while it is still null.
     */
    public static MagicReportUtil getInstance() {
        if (mInstance == null) {
            synchronized (MagicReportUtil.class) {
                if (mInstance == null) {
                    mInstance = new MagicReportUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reports only when the HTTP code is not 200 and errorCode is zero or negative. For example,
     * (errorCode 0, httpcode 500) is reported, while (errorCode 3, httpcode 500) or any call with
     * 200 is dropped.
     */
    public void reportFail(String url, int errorCode, int httpcode, String msg) {
        Context mContext = CloudConfigEnv.getApplicationContext();
        if (httpcode == 200) {
            return;
        }
        if (errorCode > 0) {
            return;
        }

        // url must be non-null. URLs matching neither substring are not reported. The package name
        // goes first, then status "-1", then the HTTP code and network type as strings, then msg.
        if (url.contains("getversions")) {
            MagicReportUtil.getInstance().reportGetVersionStatu(UtilsHelper.getPkgNameFromCallBack(mContext), "-1", "" + httpcode,
                    "" + CloudConfigEnv.getNetworkType(mContext), msg);
        } else if (url.contains("GetCloudMsgAdv")) {
            MagicReportUtil.getInstance().reportGetCloudMsgStatu(UtilsHelper.getPkgNameFromCallBack(CloudConfigEnv.getApplicationContext()), "-1", "" + httpcode,
                    "" + CloudConfigEnv.getNetworkType(mContext), msg);
        }
    }

    /**
     * Unlike reportFail, this reports every matching URL whatever httpcode is, with status "0" and
     * an empty message.
     */
    public void reportSuccess(String url, int httpcode) {
        Context mContext = CloudConfigEnv.getApplicationContext();
        if (url.contains("getversions")) {
            MagicReportUtil.getInstance().reportGetVersionStatu(UtilsHelper.getPkgNameFromCallBack(CloudConfigEnv.getApplicationContext()), "0", "" + httpcode,
                    "" + CloudConfigEnv.getNetworkType(mContext), "");
        } else if (url.contains("GetCloudMsgAdv")) {
            MagicReportUtil.getInstance().reportGetCloudMsgStatu(UtilsHelper.getPkgNameFromCallBack(CloudConfigEnv.getApplicationContext()), "0", "" + httpcode,
                    "" + CloudConfigEnv.getNetworkType(mContext), "");
        }
    }

    /**
     * Resolves the class and method on every call and creates a fresh instance through its
     * no-argument constructor. The five arguments are passed with the cached public data as the
     * sixth.
     */
    public void reportGetVersionStatu(String errorcode, String status, String http_error_code,
                                      String network_type, String mag) {
        try {
            Class<?> clazz = Class.forName("com.cm.base.infoc.CubeSupport");
            Method method = clazz.getMethod("reportGetVersionStatu", String.class, String.class, String.class, String.class, String.class, String.class);
            Object object = clazz.newInstance();
            method.invoke(object, errorcode, status, http_error_code, network_type, mag, getPublicData());
        } catch (Exception e) {

        }
    }

    /**
     * Same reflective path as reportGetVersionStatu, but it targets the cloud message reporting
     * method.
     */
    public void reportGetCloudMsgStatu(String errorcode, String status, String http_error_code,
                                       String network_type, String msg) {
        try {
            Class<?> clazz = Class.forName("com.cm.base.infoc.CubeSupport");
            Method method = clazz.getMethod("reportGetCloudMsgStatu", String.class, String.class, String.class, String.class, String.class, String.class);
            Object object = clazz.newInstance();
            method.invoke(object, errorcode, status, http_error_code, network_type, msg, getPublicData());
        } catch (Exception e) {

        }
    }

    /**
     * Builds the key/value set once and caches the serialized string. Because the cache check uses
     * isEmpty, an empty serialization is rebuilt on every call.
     */
    private String getPublicData() {
        if (TextUtils.isEmpty(publicData)) {
            ContentValues values = new ContentValues();
            //xaid
            values.put("xaid", InnerExtendCallBackHelper.getGaid());
            //ver
            values.put("ver", InnerExtendCallBackHelper.getApkVersion());
            //channel
            values.put("channel", InnerExtendCallBackHelper.getChannelId());
            //pkg_name
            values.put("pkg_name", InnerExtendCallBackHelper.getPkgName());
            //mcc
            values.put("mcc", InnerExtendCallBackHelper.getMCC());
            //mnc
            values.put("mnc", InnerExtendCallBackHelper.getMNC());
            //brand
            values.put("brand", UtilsHelper.getBrand());
            //model
            values.put("model", UtilsHelper.getModel());
            //language_setting
            values.put("language_setting", UtilsHelper.getLanguage(CloudConfigEnv.getApplicationContext()));
            //country_setting
            values.put("country_setting", UtilsHelper.getCountry(CloudConfigEnv.getApplicationContext()));
            //osver
            values.put("osver", UtilsHelper.getAppVersionCode(CloudConfigEnv.getApplicationContext()));
            //api_level
            values.put("api_level", UtilsHelper.GetSDKLevel());
            publicData = UtilsHelper.ContentValues2Str(values);
        }
        return publicData;
    }
}
