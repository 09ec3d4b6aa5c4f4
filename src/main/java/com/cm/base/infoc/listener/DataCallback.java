/*
 * Receives byte arrays through onData and a separate no-argument onFinished call.
 */
package com.cm.base.infoc.listener;

public interface DataCallback {

    void onData(byte[] data);

    void onFinished();
}
