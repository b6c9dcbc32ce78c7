// Stand-in for the app's web back end (the back end's replacement, compiled with the tests):
// the class that starts the HTTP server on 127.0.0.1 and points the app's addresses at it.
package quaveza.giant.com.fit_hi_way_tv.server;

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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import quaveza.giant.com.fit_hi_way_tv.GamepadSocketServer;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.Session;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADMapUtility;

/**
 * Stand-in for the app's web back end (not part of the app): a small HTTP server on 127.0.0.1 with
 * an ephemeral port, started in-process by the start class and by tests. It answers the endpoints
 * the code calls from the memory {@link Store} and the data file stubs/server/data.json.
 * {@link #start()} starts it once and points the app's address settings at it.
 */
public class BackEnd {

    /** One endpoint: gets the request, returns a JSONArray/JSONObject (JSON), a String (HTML) or byte[] (PNG). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A form POST (url-encoded or multipart) or a GET with a query. */
    public static class Request {
        public final String path;
        public final Map<String, String> form = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Request(String path) {
            this.path = path;
        }

        /** The form value, or "" when it was not sent. */
        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }
    }

    /** The last request each path got, for tests to check what the app sent. */
    public static final Map<String, Request> received = new java.util.concurrent.ConcurrentHashMap<String, Request>();

    private static BackEnd running;
    private static String base;

    /** The memory store with the data file loaded. */
    public static final Store store = new Store();

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    private BackEnd() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        routes();
    }

    /** Every part registers its endpoints here, one line each. */
    private void routes() {
        AppApi.register(this);
        MemberApi.register(this);
        // the pages the app's web views open and its share links name
        WebPages.register(this);
        // race rooms
        RaceApi.register(this);
        // Google directions, elevation, street view
        GoogleMapsApi.register(this);
    }

    /** Starts the other services that run beside the HTTP server, one line each. */
    private void services() {
        // race relay
        RaceRelay.start();
    }

    /** Registers a handler for a path, e.g. "/app/NewsList.asp"; a path ending in "/" takes all below it. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Starts the server once (later calls return the same one), points the app at it, returns its base URL. */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new BackEnd();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            running.server.start();
            base = "http://127.0.0.1:" + running.server.getAddress().getPort();
            running.services();
        }
        point(base);
        return base;
    }

    /** The base URL of the running server, e.g. "http://127.0.0.1:40123". */
    public static String base() {
        return base;
    }

    /** Points each address setting of the app at the given base; each part adds its line. */
    public static void point(String base) {
        MainActivity.fithiwayUrl = base;
        Session.BaseUrl = base + "/api/svs";
        Session.LoginUrl = base + "/api/login";
        GamepadSocketServer.relayIp = "127.0.0.1";
        // members login host
        quaveza.giant.com.fit_hi_way_tv.Activity_login.loginUrl = base + "/service/svs";
        quaveza.giant.com.fit_hi_way_tv.Fragment_membership_profile.svsUrl = base + "/app/svs";
        quaveza.giant.com.fit_hi_way_tv.Activity_registered.url = base + "/register";
        quaveza.giant.com.fit_hi_way_tv.Activity_forgetpassword.url = base + "/forgetpassword";
        // Google maps web API
        ADMapUtility.googleMapsUrl = base;
        // Baidu map elevation service
        quaveza.giant.com.fit_hi_way_tv.baidu.ADMapUtility.elevationHost = base.substring(base.indexOf("//") + 2);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = handlers.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : handlers.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) handler = e.getValue();
                }
            }
            if (handler == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = read(exchange, path);
            received.put(path, request);
            Object answer;
            synchronized (store) {
                answer = handler.handle(request);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Request read(HttpExchange exchange, String path) throws IOException {
        Request request = new Request(path);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, request.form);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        byte[] body = buffer.toByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), request.form);
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> form) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body into text fields and files (a part with a filename). */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            int at = headers.indexOf("name=\"");
            if (at < 0) continue;
            String name = headers.substring(at + 6, headers.indexOf('"', at + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                request.files.put(name, bytes);
            } else {
                request.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A JSON array holding the given objects. */
    public static JSONArray array(JSONObject... items) {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) array.put(item);
        return array;
    }
}
