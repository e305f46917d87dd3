/*
 * A single instance holds the application context, the bound service and a queue of calls made
 * before the bind finished. Each call goes through withChat, which runs it at once when the
 * service is there and otherwise queues it and asks for the bind. Once the service connects, the
 * response handler is set first and the queue is then run in order. The service's connection
 * callbacks set a dropped flag that the next sendPacket reads and clears. connect stores the
 * server address for connectSaved, and disconnect undoes all of this: queue, service, bind and
 * stored address.
 */
package com.brirovio.yuyu.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.brirovio.yuyu.aidl.IChat;
import com.brirovio.yuyu.aidl.MessagePacket;
import com.brirovio.yuyu.aidl.MessageResponseHandler;
import com.brirovio.yuyu.socket.MyRoomService;
import com.brirovio.yuyu.util.ConfigStore;
import com.brirovio.yuyu.util.CryptoUtil;
import com.brirovio.yuyu.util.Logger;
import com.brirovio.yuyu.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the IM connection: it binds MyRoomService, connects it to the IM server as
 * the logged-in user, sends packets through it and hands each received packet to
 * MessageDispatcher by the packet's type (1 message, 2 notice, 3 room).
 */
public class ImClient {

    private static ImClient instance;
    private final Context context;
    /**
     * These calls are run in order once the service connects; disconnect drops them.
     */
    private final List<ChatCall> pending = new ArrayList<>();
    /**
     * This is null until the service connects, and again after it disconnects or disconnect runs;
     * while it is null, withChat queues calls.
     */
    private IChat chat;
    /**
     * True once bindService returned true, so later calls wait for that bind instead of asking
     * again; a false result lets the next withChat try again.
     */
    private boolean bound;
    /**
     * Set when the server connection dropped; the next send reconnects first.
     */
    private boolean dropped;

    private interface ChatCall {
        void run(IChat chat) throws RemoteException;
    }

    private ImClient(Context context) {
        this.context = context;
    }

    public static synchronized ImClient getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the long-lived singleton holds no activity.
            instance = new ImClient(context.getApplicationContext());
        }
        return instance;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            chat = IChat.IChatStub.asInterface(service);
            // The handler is set before the queued calls run, so replies to them already reach
            // MessageDispatcher.
            run(new ChatCall() {
                @Override
                public void run(IChat chat) throws RemoteException {
                    chat.setMainThreadHanler(responseHandler);
                }
            });
            // The queue is copied and cleared first, so it is empty while the calls run.
            List<ChatCall> calls = new ArrayList<>(pending);
            pending.clear();
            for (ChatCall call : calls) {
                run(call);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later calls are queued again, and since bound stays true they wait for the system to
            // reconnect the service.
            chat = null;
        }
    };

    private final MessageResponseHandler responseHandler = new MessageResponseHandler.MessageResponseHandlerStub() {
        @Override
        public void onMessage(MessagePacket message) {
            switch (message.type) {
                case 2:
                    MessageDispatcher.getInstance().dispatchNotice(message.packet);
                    break;
                case 3:
                    MessageDispatcher.getInstance().dispatchAnchorMessage(message.packet);
                    break;
                // Any type other than 2 or 3, for example 1, goes to dispatchMessage.
                default:
                    MessageDispatcher.getInstance().dispatchMessage(message.packet);
                    break;
            }
        }

        @Override
        public void onConnected() {
            dropped = false;
        }

        @Override
        public void onDisconnected() {
            dropped = true;
        }
    };

    private void run(ChatCall call) {
        try {
            // A remote failure is only logged, so the caller is not told that the call failed.
            call.run(chat);
        } catch (RemoteException e) {
            Logger.logError("IM service", e);
        }
    }

    /**
     * Runs the call on the service, binding it first when needed.
     */
    private void withChat(ChatCall call) {
        if (chat != null) {
            run(call);
            return;
        }
        pending.add(call);
        // With a bind already asked for, the call just waits in the queue.
        if (!bound) {
            bound = context.bindService(new Intent(context, MyRoomService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Connects to the IM server at the address, which is kept for connectSaved.
     */
    public void connect(final String ip, final int port) {
        // The address is stored at once, even when the call itself waits for the bind.
        ConfigStore.putString("im_ip", ip);
        ConfigStore.putInt("im_port", port);
        final String uid = UserSession.getUid();
        // The sign is the account id encrypted with the session key, so the session must be saved
        // in UserSession before connect is called.
        final String sign = CryptoUtil.encrypt(UserSession.getAccountId() + "", UserSession.getSessionKey());
        withChat(new ChatCall() {
            @Override
            public void run(IChat chat) throws RemoteException {
                chat.startConnect(ip, port, uid, sign);
            }
        });
    }

    /**
     * Connects again to the address of the last login, when there is one.
     */
    public void connectSaved() {
        String ip = ConfigStore.getString("im_ip");
        // disconnect removes im_ip, so after it this does nothing.
        if (ip != null) {
            connect(ip, ConfigStore.getInt("im_port"));
        }
    }

    /**
     * Sends the packet, reconnecting first when the connection dropped.
     */
    public void sendPacket(final MessagePacket packet) {
        // The flag is read and cleared at send time: if it was true, this packet checks the
        // connection before sending, and the next packet goes straight out unless another drop is
        // reported.
        final boolean reconnect = dropped;
        dropped = false;
        withChat(new ChatCall() {
            @Override
            public void run(IChat chat) throws RemoteException {
                if (reconnect) {
                    chat.checkConnection();
                }
                chat.sendMessage(packet);
            }
        });
    }

    public void disconnect() {
        // Calls still waiting for the bind, such as a pending connect, never run.
        pending.clear();
        if (chat != null) {
            run(new ChatCall() {
                @Override
                public void run(IChat chat) throws RemoteException {
                    chat.stop();
                }
            });
        }
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        chat = null;
        dropped = false;
        // Only the ip is removed; connectSaved tests the ip alone, so the stored port left behind
        // is never used.
        ConfigStore.remove("im_ip");
    }
}
