package com.nornelia.calltakeover.incall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for answering and ending the ringing call from another process. Each call
 * waits for the service's answer: true when the call was handled there.
 */
public interface IKTelephony extends IInterface {
    boolean acceptCall() throws RemoteException;

    boolean rejectCall() throws RemoteException;

    /**
     * Server side. The transaction codes are the wire contract between the two processes.
     */
    public static abstract class Stub extends Binder implements IKTelephony {

        private static final String DESCRIPTOR = "com.nornelia.calltakeover.incall.IKTelephony";
        /**
         * Proxy and stub must agree on these codes. A new method takes the next offset. Reordering
         * the codes breaks a client built against the old numbering.
         */
        static final int TRANSACTION_acceptCall = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_rejectCall = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The stub itself in the same process, a Proxy over the binder otherwise; null for null.
         */
        public static IKTelephony asInterface(IBinder obj) {
            if (obj == null) return null;

            // queryLocalInterface finds the stub only in the process that created it, so calls
            // within that process skip parceling.
            IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iinterface instanceof IKTelephony) {
                return (IKTelephony) iinterface;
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
                // The framework's descriptor query is answered without checking any interface
                // token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_acceptCall: {
                    // Throws SecurityException when the client wrote a different descriptor, so a
                    // mismatched client fails instead of reaching the wrong method.
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.acceptCall();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false. The proxy reads any
                    // non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_rejectCall: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.rejectCall();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IKTelephony {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean acceptCall() throws RemoteException {
                return call(TRANSACTION_acceptCall);
            }

            @Override
            public boolean rejectCall() throws RemoteException {
                return call(TRANSACTION_rejectCall);
            }

            private boolean call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a two-way call that blocks until the service replies.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the service wrote. It must come before readInt, which
                    // would otherwise read the exception header as the result.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels are recycled on every path, including a RemoteException from
                    // transact.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
