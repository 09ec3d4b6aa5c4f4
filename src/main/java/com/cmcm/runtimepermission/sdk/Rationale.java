package com.cmcm.runtimepermission.sdk;

import android.content.Context;

/**
 * The argument passed to the incoming {@link Rationale}, using this you can continue or discontinue to operate.
 */
public interface Rationale<T> {
    /**
     * Execution or cancel operation.
     *
     * @param context         context.
     * @param permissions     deny permissions.
     * @param requestExecutor executor.
     */
    void showRationale(Context context, T permissions, final RequestExecutor requestExecutor);
}
