/*
 * Stand-in for the app's backend server, which can't be had here: a JDK HttpServer on a free
 * loopback port that answers each call ActiveApi makes from StubState (seeded from seed.json), so
 * that what one call changes is what the next one reads. Point the app at it with the
 * "server_url" setting (ConfigStore), as the tests and the README's start do.
 */
package backend;

import com.brirovio.yuyu.net.ConstantUrls;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStub {

    /**
     * One call's answer from its form fields; the map becomes the JSON answer.
     */
    interface Route {
        Map<String, Object> answer(Map<String, String> params) throws IOException;
    }

    public final StubState state = StubState.seeded();
    private final Map<String, Route> routes = new HashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer server;

    public BackendStub() {
        routes.put(ConstantUrls.REPORT_STATISTICS, params -> {
            state.statistics.add(params);
            return answer(1, "ok");
        });
        routes.put(ConstantUrls.REPORT_PUSH, params -> {
            state.pushReports.add(params);
            return state.pushes.contains(params.get("pushid")) ? answer(1, "ok") : answer(-1, "unknown push");
        });
        routes.put(ConstantUrls.CHANGE_ICON, params -> iconSet());
    }

    /**
     * The address of one of the server's files.
     */
    public String fileUrl(String name) {
        return url() + "/files/" + name;
    }

    private Map<String, Object> iconSet() {
        StubState.IconSet set = state.changeIcon;
        List<Map<String, Object>> info = new ArrayList<>();
        for (StubState.IconEntry entry : set.info) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("btntype", entry.btntype);
            item.put("defaultres", entry.defaultres == null ? null : fileUrl(entry.defaultres));
            item.put("selres", entry.selres == null ? null : fileUrl(entry.selres));
            if (entry.bubble != null) {
                List<String> bubble = new ArrayList<>();
                for (String name : entry.bubble) {
                    bubble.add(fileUrl(name));
                }
                item.put("bubble", bubble);
            }
            info.add(item);
        }
        Map<String, Object> answer = answer(1, "ok");
        answer.put("state", set.state);
        answer.put("md5", set.md5);
        answer.put("info", info);
        return answer;
    }

    public BackendStub start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The address the app's "server_url" setting takes.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static Map<String, Object> answer(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        byte[] body;
        int status = 200;
        if (path.startsWith("/files/")) {
            body = state.files.get(path.substring("/files/".length()));
            status = body == null ? 404 : 200;
            body = body == null ? new byte[0] : body;
        } else if (route == null) {
            status = 404;
            body = new byte[0];
        } else {
            body = new Gson().toJson(route.answer(parseForm(readAll(exchange.getRequestBody()))))
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
