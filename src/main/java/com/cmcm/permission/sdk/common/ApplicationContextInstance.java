/*
 * Holds a Context in a lazily created singleton; getInstance is synchronized, and getContext
 * returns null until initContext supplies a context.
 */
package com.cmcm.permission.sdk.common;

import android.content.Context;

public class ApplicationContextInstance {

    private static ApplicationContextInstance mInstance = null;
    private Context mContext = null;

    public static synchronized ApplicationContextInstance getInstance() {
        if (mInstance == null) {
            mInstance = new ApplicationContextInstance();
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Once a non-null context is stored, later calls are ignored; passing null leaves the slot
     * open for a later call.
     */
    public void initContext(Context context) {
        if (mContext == null) {
            mContext = context;
        }
    }

}
