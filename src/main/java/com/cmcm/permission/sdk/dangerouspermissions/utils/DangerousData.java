/*
 * Keeps a single AccessibilityClient.IResultCallback in a static field, so one part of the process
 * can store it and another read it later; it stays until replaced.
 */
package com.cmcm.permission.sdk.dangerouspermissions.utils;

import com.cmcm.permission.sdk.client.AccessibilityClient;

public class DangerousData {

    private static AccessibilityClient.IResultCallback mCallback;

    protected DangerousData(){

    }

    public static AccessibilityClient.IResultCallback getCallback() {
        return mCallback;
    }

    public static void setCallback(AccessibilityClient.IResultCallback callback) {
        mCallback = callback;
    }
}
