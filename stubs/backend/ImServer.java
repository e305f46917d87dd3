/*
 * Stand-in for the app's IM server, which can't be had here: a loopback socket server on the
 * backend stand-in's state. Each packet is a line of JSON. A connection first names its user
 * ({"uid", "sign"}: the account id encrypted under the user's session key); each chat packet
 * (cid 2001 to 2004) whose content is the sender's signature goes on to its touid when that user
 * is connected. push() is the operator's call that sends any packet to a user, for the messages
 * no app action causes.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ImServer {

    private final StubState state;
    private final Map<Long, Socket> connections = new ConcurrentHashMap<>();
    private ServerSocket server;

    /**
     * Every chat packet the server took, as {"from", "touid", "cid", "json"}.
     */
    public final List<Map<String, Object>> received = new CopyOnWriteArrayList<>();

    ImServer(StubState state) {
        this.state = state;
    }

    void start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread("im-accept") {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        new Thread("im-conn") {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }.start();
                    }
                } catch (IOException e) {
                    // The server was stopped.
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    void stop() {
        try {
            server.close();
            for (Socket socket : connections.values()) {
                socket.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public boolean isConnected(long uid) {
        return connections.containsKey(uid);
    }

    /**
     * Sends a packet of the given server time to the user when connected: type 1 message, 2 notice,
     * 3 room. A repeat carries the time of the first.
     */
    public boolean push(long toUid, int type, long fromUid, int cid, int extend1, String json, long timer) {
        Socket socket = connections.get(toUid);
        if (socket == null) {
            return false;
        }
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("type", type);
        line.put("uid", fromUid);
        line.put("time", System.currentTimeMillis());
        line.put("cid", cid);
        line.put("extend1", extend1);
        line.put("timer", timer);
        line.put("json", json);
        try {
            synchronized (socket) {
                OutputStream out = socket.getOutputStream();
                out.write((new Gson().toJson(line) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            connections.remove(toUid, socket);
            return false;
        }
    }

    private void serve(Socket socket) {
        long uid = -1;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            JsonObject hello = JsonParser.parseString(reader.readLine()).getAsJsonObject();
            StubState.User user = state.user(hello.get("uid").getAsLong());
            if (user == null || !signedBy(user, hello.get("sign").getAsString())) {
                socket.close();
                return;
            }
            uid = user.uid;
            connections.put(uid, socket);
            for (String line; (line = reader.readLine()) != null; ) {
                JsonObject packet = JsonParser.parseString(line).getAsJsonObject();
                int cid = packet.get("cid").getAsInt();
                if (!signedBy(user, packet.get("content").getAsString()) || cid < 2001 || cid > 2004) {
                    continue;
                }
                long touid = packet.get("touid").getAsLong();
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("from", uid);
                record.put("touid", touid);
                record.put("cid", cid);
                record.put("json", packet.get("json").getAsString());
                received.add(record);
                push(touid, 1, uid, cid, 0, packet.get("json").getAsString(), System.currentTimeMillis());
            }
        } catch (IOException | RuntimeException e) {
            // The connection ended.
        }
        if (uid >= 0) {
            connections.remove(uid, socket);
        }
    }

    /**
     * Whether the text is the user's account id encrypted under the user's session key.
     */
    private static boolean signedBy(StubState.User user, String sign) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(user.sessionkey.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            String text = new String(cipher.doFinal(Base64.getDecoder().decode(sign)), StandardCharsets.UTF_8);
            return text.equals(String.valueOf(user.accountid));
        } catch (Exception e) {
            return false;
        }
    }
}
