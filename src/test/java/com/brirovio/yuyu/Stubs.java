package com.brirovio.yuyu;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.brirovio.yuyu.helper.LoginHelper;
import com.brirovio.yuyu.socket.MyRoomService;

import com.brirovio.yuyu.util.ConfigStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in with the app pointed at it, and waiting for the app's
 * asynchronous calls.
 */
public class Stubs {

    /**
     * The stand-in, with the app pointed at it and the chat service bound as Android binds it.
     */
    public static BackendStub startBackend() throws Exception {
        BackendStub stub = new BackendStub().start();
        ConfigStore.putString("server_url", stub.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyRoomService.class),
                Robolectric.setupService(MyRoomService.class).onBind(null));
        return stub;
    }

    /**
     * Logs the user in through the app's LoginHelper and waits for the session.
     */
    public static void login(String account, String password) {
        final boolean[] done = new boolean[1];
        new LoginHelper(RuntimeEnvironment.getApplication()).login(4, account, password, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> done[0]);
    }

    /**
     * Calls the stand-in as another user's app would, and gives its JSON answer.
     */
    public static JsonObject call(BackendStub backend, String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /**
     * Runs the main looper for half a second, for the answers to calls that have reached the
     * stand-in.
     */
    public static void settle() {
        long end = System.nanoTime() + 500_000_000L;
        waitFor(() -> System.nanoTime() > end);
    }

    /**
     * Runs the main looper, its clock going on as real time does, until the condition holds;
     * fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
