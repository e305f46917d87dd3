/*
 * Bound clients drive the connection through the IChat binder. Connect, send and stop all run on
 * one single-thread executor, so they happen in the order they were called. Each connection gets
 * its own reader thread, which blocks on lines and posts each parsed packet to the main thread.
 * The volatile socket field is replaced on every connect. A reader tears down and reports a drop
 * only if its socket is still the current one, so a reader left over from an earlier connection
 * ends quietly.
 */
package com.brirovio.yuyu.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.brirovio.yuyu.aidl.IChat;
import com.brirovio.yuyu.aidl.MessagePacket;
import com.brirovio.yuyu.aidl.MessageResponseHandler;
import com.brirovio.yuyu.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to the IM server. Each packet is one line of JSON each way: the app's first line
 * names the user ("uid") with its signature ("sign"); then it sends touid, type, time, content,
 * cid and json, and receives type (1 message, 2 notice, 3 room), uid, time, cid, extend1, timer
 * and json. Received packets go to the handler on the main thread.
 */
public class MyRoomService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread keeps connects, writes and closes in call order, so a send queued after
     * startConnect goes out after the login line.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Set from a binder thread and read on the main thread, hence volatile.
     */
    private volatile MessageResponseHandler handler;
    /**
     * Read by binder threads, the executor and reader threads; null means not connected.
     */
    private volatile Socket socket;
    /**
     * Kept so that checkConnection can reconnect with the same values; ip stays null until
     * startConnect is called.
     */
    private String ip;
    private int port;
    private String masterKey;
    private String masterSalt;

    private final IChat.IChatStub binder = new IChat.IChatStub() {
        @Override
        public void setMainThreadHanler(MessageResponseHandler mainThreadHanler) {
            // Register the handler before startConnect; report and read drop any event that
            // arrives while the handler is null.
            handler = mainThreadHanler;
        }

        @Override
        public void startConnect(String ip, int port, String masterKey, String masterSalt) {
            MyRoomService.this.ip = ip;
            MyRoomService.this.port = port;
            MyRoomService.this.masterKey = masterKey;
            MyRoomService.this.masterSalt = masterSalt;
            connect();
        }

        @Override
        public void sendMessage(final MessagePacket message) {
            io.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The packet's uid goes out as "touid"; cid and json come from the wrapped
                        // message.
                        write(new JSONObject().put("touid", message.uid).put("type", message.type)
                                .put("time", message.time).put("content", message.content)
                                .put("cid", message.packet.getCid()).put("json", message.packet.getJson()));
                    } catch (JSONException | IOException e) {
                        // A send while disconnected fails in write with "not connected" and is
                        // only logged, so the packet is lost.
                        Logger.logError("IM send", e);
                    }
                }
            });
        }

        @Override
        public void checkConnection() {
            Socket current = socket;
            // Reconnects only after startConnect has been called and when there is no open socket,
            // which is the case after read or stop has closed it.
            if (ip != null && (current == null || current.isClosed())) {
                connect();
            }
        }

        @Override
        public void stop() {
            io.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor so that sends already queued go out first; the reader
                    // then fails, sees its socket is no longer current and reports nothing.
                    close();
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Closes directly on the main thread; shutdownNow then discards any queued sends or
        // connects.
        close();
        io.shutdownNow();
        super.onDestroy();
    }

    private void connect() {
        io.execute(new Runnable() {
            @Override
            public void run() {
                // Drops any previous connection first; its reader then finds its socket is no
                // longer current and exits without reporting.
                close();
                try {
                    final Socket opened = new Socket(ip, port);
                    // Must be set before the login line, because write reads the field.
                    socket = opened;
                    // The login line must be the first line on the connection: masterKey goes as
                    // "uid" and masterSalt as "sign".
                    write(new JSONObject().put("uid", masterKey).put("sign", masterSalt));
                    // The reader gets this socket, not the field, so it can later tell whether it
                    // has been replaced.
                    new Thread("im-reader") {
                        @Override
                        public void run() {
                            read(opened);
                        }
                    }.start();
                    // Connected is reported once the login line is written, without waiting for
                    // any reply from the server.
                    report(true);
                } catch (IOException | JSONException e) {
                    Logger.logError("IM connect " + ip + ":" + port, e);
                    report(false);
                }
            }
        });
    }

    private void read(Socket from) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(from.getInputStream(), StandardCharsets.UTF_8));
            // readLine returns null when the server closes the stream, which ends the loop.
            for (String line; (line = reader.readLine()) != null; ) {
                JSONObject wire = new JSONObject(line);
                // cid and type are required, and getInt throws for a missing one, ending the
                // connection; the other fields default to 0 or "{}". A timer of 0 is replaced with
                // the local time by build.
                YzMessage message = new YzMessage.Builder().setCid(wire.getInt("cid")).setUid(wire.optLong("uid"))
                        .setExtend1(wire.optInt("extend1")).setTimer(wire.optLong("timer"))
                        .setJson(wire.optString("json", "{}")).build();
                final MessagePacket packet = new MessagePacket.MessagePacketBuilder().setUid(wire.optLong("uid"))
                        .setMessage(message).build();
                packet.type = wire.getInt("type");
                packet.time = wire.optLong("time");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Packets that arrive before a handler is registered are dropped.
                            if (handler != null) {
                                handler.onMessage(packet);
                            }
                        } catch (RemoteException e) {
                            Logger.logError("IM handler", e);
                        }
                    }
                });
            }
        } catch (IOException | JSONException e) {
            Logger.logError("IM read", e);
        }
        // Only the reader of the current socket closes it and reports the drop; after stop or a
        // reconnect, socket differs from this one and the reader ends silently.
        if (from == socket) {
            close();
            report(false);
        }
    }

    private void write(JSONObject line) throws IOException {
        Socket current = socket;
        if (current == null) {
            throw new IOException("not connected");
        }
        OutputStream out = current.getOutputStream();
        // Each packet is one newline-terminated UTF-8 line, matching the readLine framing on the
        // receiving side.
        out.write((line.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void close() {
        Socket current = socket;
        // Cleared before closing, so the reader whose read fails because of this close sees its
        // socket is no longer current.
        socket = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException e) {
                Logger.logError("IM close", e);
            }
        }
    }

    private void report(final boolean connected) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (handler == null) {
                        return;
                    }
                    if (connected) {
                        handler.onConnected();
                    } else {
                        handler.onDisconnected();
                    }
                } catch (RemoteException e) {
                    Logger.logError("IM handler", e);
                }
            }
        });
    }
}
