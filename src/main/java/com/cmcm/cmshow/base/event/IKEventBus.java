/*
 * Defines a Binder interface through which processes register observers and publish KEvents, laid
 * out like AIDL-generated code. Stub is the receiving side: asInterface hands back the local
 * object when the binder lives in the same process and otherwise wraps it in Proxy. Proxy marshals
 * each call into a Parcel headed by the interface token and sends it with a transaction code.
 * Stub.onTransact checks the token, unmarshals the arguments and calls the matching method on the
 * concrete subclass. All three calls are sent one-way, so the caller does not wait and gets no
 * reply back.
 */
package com.cmcm.cmshow.base.event;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for delivering KEvents between processes
 *
 */
public interface IKEventBus extends IInterface {
    void register(IKEventObserver observer) throws RemoteException;

    void unregister(IKEventObserver observer) throws RemoteException;

    void notify(KEvent event) throws RemoteException;

    public static abstract class Stub extends Binder implements IKEventBus {

        /**
         * Must match on both sides: writeInterfaceToken puts it in each request and
         * enforceInterface rejects a parcel whose token differs.
         */
        private static final String DESCRIPTOR = "com.cmcm.cmshow.base.event.IKEventBus";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and both processes must use the same
         * numbering for a call to reach the right case in onTransact.
         */
        static final int TRANSACTION_notify = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKEventBus asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the Stub itself, so calls become direct Java calls and the
            // KEvent is passed by reference instead of through a Parcel.
            if (iinterface != null && iinterface instanceof IKEventBus) {
                return (IKEventBus) iinterface;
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
                case TRANSACTION_notify: {
                    data.enforceInterface(DESCRIPTOR);
                    KEvent _arg0;
                    // A leading int says whether an event follows: nonzero means present, 0 means
                    // null, mirroring Proxy.notify.
                    if (0 != data.readInt()) {
                        _arg0 = KEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.notify(_arg0);
                    return true;
                }
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder in the parcel becomes a null observer, because asInterface
                    // returns null for it.
                    this.register(IKEventObserver.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregister(IKEventObserver.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IKEventBus {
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

            @Override
            public void notify(KEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != event) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // No reply parcel is passed because with FLAG_ONEWAY the call returns once the
                    // transaction is sent.
                    mRemote.transact(TRANSACTION_notify, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel is released even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void register(IKEventObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((observer != null) ? observer.asBinder() : null);
                    mRemote.transact(TRANSACTION_register, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregister(IKEventObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((observer != null) ? observer.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregister, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
