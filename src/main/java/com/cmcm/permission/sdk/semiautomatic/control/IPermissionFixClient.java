/*
 * Contract for a fix client: it is initialised with a context and a guide view, then started and
 * stopped, and it reports its fix type and result code.
 */
package com.cmcm.permission.sdk.semiautomatic.control;

import android.content.Context;

import com.cmcm.permission.sdk.client.AccessibilityClient;
import com.cmcm.permission.sdk.semiautomatic.IPermissionView;

public interface IPermissionFixClient {

    void setResultCallback(AccessibilityClient.IResultCallback cb);

    int getFixType();

    int getResultCode();

    void onInit(Context cxt, IPermissionView view);

    void start();

    void stop();

}
