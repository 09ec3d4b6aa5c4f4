package com.drarivik.cloudconfig.callback;

/**
 * The app's environment, which the SDK sends with each config request and each report.
 */
public interface InnerExtendCallBack {
    /**
     * For the getters InnerExtendCallBackHelper wraps, a null return is read as "".
     */
    String getRealChannelId();

    String getMCC();

    String getMNC();

    String getApkVersion();

    String getChannelId();

    String getGaid();

    String getPkgName();

    String getLanParams();

    String getMinSdk();

    String getOs();

    String getPicksVersion();

    String getProduct();
}
