/*
 * Stand-in for the app's backend server, which can't be had here: a JDK HttpServer on a free
 * loopback port that answers each call ActiveApi makes from StubState (seeded from seed.json), so
 * that what one call changes is what the next one reads, with the IM server (ImServer) beside it
 * on the same state. Point the app at it with the "server_url" setting (ConfigStore), as the tests
 * and the README's start do.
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
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStub {

    /**
     * One call's answer from its request; the map becomes the JSON answer.
     */
    interface Route {
        Map<String, Object> answer(Request request) throws IOException;
    }

    /**
     * A call's form fields and files, and the user whose uid and token it carries.
     */
    public class Request {
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Request(Map<String, String> params, Map<String, byte[]> files) {
            this.params = params;
            this.files = files;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        }

        /**
         * The calling user, or null when its uid and token are not a session of the server.
         */
        public StubState.User caller() {
            Long uid = state.tokens.get(String.valueOf(params.get("token")));
            return uid != null && String.valueOf(uid).equals(params.get("uid")) ? state.user(uid) : null;
        }
    }

    public final StubState state = StubState.seeded();
    public final ImServer im = new ImServer(state);
    final Map<String, Route> routes = new HashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer server;

    public BackendStub() {
        routes.put(ConstantUrls.REPORT_STATISTICS, request -> {
            state.statistics.add(request.params);
            return answer(1, "ok");
        });
        routes.put(ConstantUrls.REPORT_PUSH, request -> {
            state.pushReports.add(request.params);
            return state.pushes.contains(request.param("pushid")) ? answer(1, "ok") : answer(-1, "unknown push");
        });
        routes.put(ConstantUrls.CHANGE_ICON, request -> iconSet());
        UserRoutes.register(this);
        RegisterRoutes.register(this);
        ZoneRoutes.register(this);
        RoomRoutes.register(this);
        RoomViewRoutes.register(this);
        LiveRoutes.register(this);
    }

    public BackendStub start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        im.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        im.stop();
    }

    /**
     * The address the app's "server_url" setting takes.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The address of one of the server's files.
     */
    public String fileUrl(String name) {
        return url() + "/files/" + name;
    }

    /**
     * Keeps the file under a new name, and gives the name.
     */
    String storeFile(byte[] content, String suffix) {
        String name = UUID.randomUUID() + suffix;
        state.files.put(name, content);
        return name;
    }

    /**
     * The answer to a call whose uid and token are not a session of the server.
     */
    static Map<String, Object> loginExpired() {
        return answer(-100, "登录已失效，请重新登录");
    }

    static Map<String, Object> answer(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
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
            byte[] raw = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Request request = type.startsWith("multipart/form-data")
                    ? parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9))
                    : new Request(parseForm(raw), new HashMap<>());
            Map<String, Object> answer;
            synchronized (state) {
                answer = route.answer(request);
            }
            body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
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

    /**
     * The fields and files of a multipart/form-data body.
     */
    private Request parseMultipart(byte[] body, String boundary) {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = new String(delimiter, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(mark))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return new Request(params, files);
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
