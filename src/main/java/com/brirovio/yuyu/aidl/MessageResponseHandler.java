/*
 * Callback contract the chat service uses to report incoming packets and connection changes to a
 * registered handler, whose binder arrives through IChat.setMainThreadHanler. The stub decodes
 * transaction codes 1, 2 and 3 as onMessage, onConnected and onDisconnected. The proxy writes the
 * same literal codes, so the two must stay in step. A null packet crosses as a 0 marker with no
 * body, and each call blocks the caller until the handler returns.
 */
package com.brirovio.yuyu.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 消息回调的异步接口
 */

public interface MessageResponseHandler extends IInterface {

    void onMessage(MessagePacket message) throws RemoteException;

    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;

    /**
     * Receiving side extends this and implements the three callbacks; the service holds a proxy
     * or, in-process, this object itself.
     */
    public static abstract class MessageResponseHandlerStub extends Binder implements MessageResponseHandler {

        public MessageResponseHandlerStub() {
            this.attachInterface(this, "com.brirovio.yuyu.aidl.MessageResponseHandler");
        }

        public static MessageResponseHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.brirovio.yuyu.aidl.MessageResponseHandler");
                // A local binder is returned directly; otherwise calls go through a proxy that
                // parcels each callback.
                return iin != null && iin instanceof MessageResponseHandler ? (MessageResponseHandler) iin : new MessageResponseHandlerStub.MessageResponseHandlerProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 to 3 follow the method order. A new callback needs a new code in both this
         * switch and the proxy.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            MessagePacket message;
            switch (code) {
                case 1:
                    data.enforceInterface("com.brirovio.yuyu.aidl.MessageResponseHandler");
                    // Presence marker: 0 yields a null packet with no body read; any other value
                    // means a MessagePacket follows.
                    if (0 != data.readInt()) {
                        message = MessagePacket.CREATOR.createFromParcel(data);
                    } else {
                        message = null;
                    }

                    this.onMessage(message);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.brirovio.yuyu.aidl.MessageResponseHandler");
                    this.onConnected();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.brirovio.yuyu.aidl.MessageResponseHandler");
                    this.onDisconnected();
                    reply.writeNoException();
                    return true;
                // Answers descriptor queries without a token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.brirovio.yuyu.aidl.MessageResponseHandler");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used by the service side to call back into the handler's process.
         */
        private static class MessageResponseHandlerProxy implements MessageResponseHandler {
            private IBinder remote;

            MessageResponseHandlerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onMessage(MessagePacket message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brirovio.yuyu.aidl.MessageResponseHandler");
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 makes this synchronous, so the service thread waits until onMessage
                    // finishes on the handler side.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the handler's stub recorded; after writeNoException
                    // it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    // Recycling in finally returns both pooled parcels even when transact throws.
                    data.recycle();
                }

            }

            public void onConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brirovio.yuyu.aidl.MessageResponseHandler");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void onDisconnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.brirovio.yuyu.aidl.MessageResponseHandler");
                    // Like onConnected, this sends only the token, and the stub reads no arguments
                    // for it.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
