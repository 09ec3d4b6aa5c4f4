package com.cm.base.infoc.listener;

/**
 * Called when the batch it was handed to is done.
 */
public interface BatchCallback {

    void onComplete();
}
