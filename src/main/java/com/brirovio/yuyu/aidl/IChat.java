/*
 * Defines the binder contract a client uses to drive a chat connection that may live in another
 * process. The calls register a callback handler, open a connection with an address and two key
 * strings, send a packet, check the connection, and stop it. On the serving side the stub checks
 * each transaction's interface token, reads the arguments in the order the proxy wrote them, and
 * calls the matching abstract method. On the calling side the proxy writes the token and arguments
 * into pooled Parcels, transacts synchronously, and rethrows any exception the stub reported.
 * asInterface returns the object itself when the binder is local, so in-process calls skip
 * parceling.
 */
package com.brirovio.yuyu.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface driving the chat connection. Codes 1 to 5 follow the method order, named by
 * the stub's TRANSACTION constants. A new method needs a new code, not a renumbering.
 */
public interface IChat extends IInterface {

    /**
     * Only the handler's binder crosses the boundary, so the receiver gets a handle it can call
     * back through MessageResponseHandler.
     */
    void setMainThreadHanler(MessageResponseHandler mainThreadHanler) throws RemoteException;

    /**
     * Proxy and stub both use the order string, int, string, string, so reordering these
     * parameters means changing both sides together.
     */
    void startConnect(String ip, int port, String masterKey, String masterSalt) throws RemoteException;

    void sendMessage(MessagePacket message) throws RemoteException;

    void checkConnection() throws RemoteException;

    void stop() throws RemoteException ;

    /**
     * Service-side base class: a subclass supplies the five methods and onTransact routes incoming
     * codes to them.
     */
    public static abstract class IChatStub extends Binder implements IChat {
        /**
         * Every token the proxy writes and the stub checks below is this same text, and
         * enforceInterface throws on a mismatch.
         */
        private static final String DESCRIPTOR = "com.brirovio.yuyu.aidl.IChat";
        static final int TRANSACTION_setMainThreadHanler = 1;
        static final int TRANSACTION_startConnect = 2;
        static final int TRANSACTION_sendMessage = 3;
        static final int TRANSACTION_checkConnection = 4;
        static final int TRANSACTION_stop = 5;

        public IChatStub() {
            // Registering under the descriptor lets queryLocalInterface hand this object back to
            // callers in the same process.
            this.attachInterface(this, "com.brirovio.yuyu.aidl.IChat");
        }

        public static IChat asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A non-null result means the binder is local, so callers get direct Java calls
                // instead of a proxy.
                IInterface iin = obj.queryLocalInterface("com.brirovio.yuyu.aidl.IChat");
                return iin != null && iin instanceof IChat ? (IChat) iin : new IChat.IChatStub.IChatProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each handled case checks the token, reads the arguments, calls the method, and writes
         * the no-exception header that the proxy's readException consumes. Unknown codes go to
         * Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            MessagePacket message;
            switch (code) {
                case TRANSACTION_setMainThreadHanler:
                    data.enforceInterface("com.brirovio.yuyu.aidl.IChat");
                    // When the proxy wrote a null binder, asInterface returns null, so the
                    // implementation can receive a null handler.
                    MessageResponseHandler handler = MessageResponseHandler.MessageResponseHandlerStub.asInterface(data.readStrongBinder());
                    this.setMainThreadHanler(handler);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startConnect:
                    data.enforceInterface("com.brirovio.yuyu.aidl.IChat");
                    String ip = data.readString();
                    int port = data.readInt();
                    String masterKey = data.readString();
                    String masterSalt = data.readString();
                    this.startConnect(ip, port, masterKey, masterSalt);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage:
                    data.enforceInterface("com.brirovio.yuyu.aidl.IChat");
                    // A leading int marks presence: for example, a null message makes the proxy
                    // write 0, this branch passes null on, and no packet body is read.
                    if (0 != data.readInt()) {
                        message = MessagePacket.CREATOR.createFromParcel(data);
                    } else {
                        message = null;
                    }

                    this.sendMessage(message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkConnection:
                    data.enforceInterface("com.brirovio.yuyu.aidl.IChat");
                    this.checkConnection();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    data.enforceInterface("com.brirovio.yuyu.aidl.IChat");
                    this.stop();
                    reply.writeNoException();
                    return true;
                // Answers descriptor queries without a token check, since such callers send no
                // token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.brirovio.yuyu.aidl.IChat");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation for a binder in another process. Every method follows the
         * same shape: obtain, write, transact, read exception, recycle.
         */
        private static class IChatProxy implements IChat {
            private IBinder remote;

            IChatProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void setMainThreadHanler(MessageResponseHandler mainThreadHanler) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Both parcels come from a pool, and the finally block returns them even when
                // transact or readException throws.
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brirovio.yuyu.aidl.IChat");
                    data.writeStrongBinder(mainThreadHanler != null ? mainThreadHanler.asBinder() : null);
                    // Flags 0 makes the call block until the stub has written its reply.
                    this.remote.transact(TRANSACTION_setMainThreadHanler, data, reply, 0);
                    // Rethrows any exception the stub recorded; after writeNoException it returns
                    // normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void startConnect(String ip, int port, String masterKey, String masterSalt) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brirovio.yuyu.aidl.IChat");
                    data.writeString(ip);
                    data.writeInt(port);
                    data.writeString(masterKey);
                    data.writeString(masterSalt);
                    this.remote.transact(TRANSACTION_startConnect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void sendMessage(MessagePacket message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brirovio.yuyu.aidl.IChat");
                    if (message != null) {
                        data.writeInt(1);
                        // The packet body follows the presence marker in the same Parcel, in the
                        // field order MessagePacket.CREATOR reads.
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void checkConnection() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brirovio.yuyu.aidl.IChat");
                    this.remote.transact(TRANSACTION_checkConnection, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brirovio.yuyu.aidl.IChat");
                    this.remote.transact(TRANSACTION_stop, data, reply, 0);
                    // Stop, like every other call here, waits for the remote side to finish before
                    // returning.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
