/*
 * Static slots for the remote binder interface and its service connection.
 */
package com.cm.base.infoc.base;

import android.content.ServiceConnection;

public final class ServiceHolder {

    public static MyAidlInterface remoteService;
    public static ServiceConnection connection;
}
