package com.drarivik.cloudconfig.deepcloudconfig;

/**
 * Told how each config fetch ended.
 */
public interface SDKDataListener {
    void onSucceed();

    /**
     * code is the HTTP status, or -1 when no answer came. Both methods run on the fetching thread,
     * which in async mode is CubeSDK's worker.
     */
    void onFaild(int code, String message);
}
