/*
 * Defines a three-method binder interface for reading a session id and passing strings between
 * processes. Stub runs in the serving process and turns incoming transactions into calls on its
 * own methods. Proxy2 runs in the caller and packs each call into a Parcel that it sends through
 * the remote IBinder. Both sides must agree on the descriptor, the transaction codes and the order
 * in which arguments and results are written and read. asInterface returns the local object when
 * caller and service share a process, and otherwise wraps the binder in Proxy2.
 */
package com.cm.base.infoc.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MyAidlInterface extends IInterface {

    String getSessionId() throws RemoteException;

    void setSessionId(String sessionId) throws RemoteException;

    void setAppKey(String appKey) throws RemoteException;

    abstract class Stub extends Binder implements MyAidlInterface {

        /**
         * Registering the descriptor lets queryLocalInterface find this object, which is how
         * asInterface skips the proxy within one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder.
         */
        public static MyAidlInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MyAidlInterface))) {
                return (MyAidlInterface) iin;
            }
            return new Proxy2(obj);
        }

        /**
         * Dispatches by code. Each method case checks the interface token, reads arguments in the
         * order the proxy wrote them, calls the method, and writes the no-exception marker before
         * any result. Unknown codes go to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query that identifies the interface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getSessionId: {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getSessionId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setSessionId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.setSessionId(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAppKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.setAppKey(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy2 implements MyAidlInterface {

            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getSessionId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    // The token must be written first because the stub's enforceInterface reads it
                    // before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Flag 0 makes this a blocking call that waits for the reply.
                    remote.transact(Stub.TRANSACTION_getSessionId, _data, _reply, 0);
                    // Rethrows an exception reported by the remote side; otherwise it consumes the
                    // no-exception marker before the result is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final void setSessionId(String sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sessionId);

                    remote.transact(Stub.TRANSACTION_setSessionId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void setAppKey(String appKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appKey);

                    remote.transact(Stub.TRANSACTION_setAppKey, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and are matched by value in onTransact, so
         * renumbering only one side breaks the calls.
         */
        static final int TRANSACTION_getSessionId = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_setSessionId = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setAppKey = (IBinder.FIRST_CALL_TRANSACTION + 2);

        private static final String DESCRIPTOR = "com.cm.base.infoc.base.IMyAidlInterface";
    }
}
