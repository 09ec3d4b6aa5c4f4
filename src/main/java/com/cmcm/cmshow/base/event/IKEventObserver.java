/*
 * Binder callback through which an event bus hands a KEvent to an observer, possibly in another
 * process, using the same Stub and Proxy pattern as IKEventBus. Stub.onTransact unpacks the
 * optional event and calls the observer's onEventNotified. Proxy packs the event behind a presence
 * flag and sends it one-way, so delivery does not block the sender.
 */
package com.cmcm.cmshow.base.event;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKEventObserver extends IInterface {
    void onEventNotified(KEvent event) throws RemoteException;

    public static abstract class Stub extends Binder implements IKEventObserver {

        private static final String DESCRIPTOR = "com.cmcm.cmshow.base.event.IKEventObserver";
        static final int TRANSACTION_onEventNotified = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IKEventObserver asInterface(IBinder obj) {
            if (obj == null) return null;

            // Returns the local Stub when the binder is in this process, otherwise a Proxy that
            // forwards calls over Binder.
            IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && iinterface instanceof IKEventObserver) {
                return (IKEventObserver) iinterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEventNotified: {
                    data.enforceInterface(DESCRIPTOR);
                    KEvent _arg0;
                    // Reads the presence flag written by Proxy: nonzero means a KEvent follows in
                    // the parcel, 0 stands for null.
                    if (0 != data.readInt()) {
                        _arg0 = KEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onEventNotified(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IKEventObserver {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onEventNotified(KEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != event) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way delivery: the call returns without waiting for the observer, so no
                    // reply parcel is used.
                    mRemote.transact(TRANSACTION_onEventNotified, _data, null, IBinder.FLAG_ONEWAY);
                } finally {

                    _data.recycle();
                }
            }
        }
    }
}
