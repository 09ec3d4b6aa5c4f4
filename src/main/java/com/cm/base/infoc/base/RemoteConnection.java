/*
 * Tracks the binding to the remote service. On connect it stores the interface in
 * ServiceHolder.remoteService and copies the remote session id into the local InfocClient. On
 * disconnect it clears the stored interface.
 */
package com.cm.base.infoc.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cm.base.infoc.util.Logger;

public final class RemoteConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ServiceHolder.remoteService = MyAidlInterface.Stub.asInterface(iBinder);
        Logger.debug("=======================onServiceBinded==================");
        try {
            // A failed remote call is only printed, and the local session id stays as it was.
            InfocClient.getInstance().setSessionId(ServiceHolder.remoteService.getSessionId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Logger.debug("=======================onServiceDisconnected==================");
        ServiceHolder.remoteService = null;
    }
}
