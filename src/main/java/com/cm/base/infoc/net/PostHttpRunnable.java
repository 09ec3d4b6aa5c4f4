/*
 * Runnable that posts its bytes to the uploader's server URL plus "/c/v2/" via Uploader.postHttp,
 * which reports success or failure to the callback.
 */
package com.cm.base.infoc.net;

import com.cm.base.infoc.listener.DataCallback;

public final class PostHttpRunnable implements Runnable {
    final DataCallback callback;
    final byte[] data;
    final Uploader uploader;

    public PostHttpRunnable(Uploader uploader, byte[] bytes, DataCallback callback) {
        this.uploader = uploader;
        this.data = bytes;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Uploader.postHttp(uploader.serverUrl + "/c/v2/", data, callback);
    }
}
