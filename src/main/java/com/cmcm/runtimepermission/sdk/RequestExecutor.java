package com.cmcm.runtimepermission.sdk;

/**
 * Provide incoming user selection to proceed.
 */
public interface RequestExecutor {

    /**
     * Execution to request.
     */
    void execute();

    /**
     * Cancel request.
     */
    void cancel();

}
