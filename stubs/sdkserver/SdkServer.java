/*
 * Stand-in for the SDK server (sdk.gamesdk.example, real.gamesdk.example), which can't be had here.
 * A small HTTP server on the loopback address only. It decodes a request body the way BaseRequest
 * builds it (data=<url-encoded Base64 of a JSON object>) or as plain form fields, finds the route
 * by the ct/ac query ("ct/ac") or else by the path, and answers the route's object as JSON. Each
 * part of the SDK registers its routes from a class of its own, which keeps its state in memory.
 * Point the SDK at it with the system property soldavio.server (see HttpClient).
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {

    /** One server action: gets the decoded request fields, returns the object to answer as JSON (a String is sent as it is). */
    public interface Route {
        Object handle(Map<String, String> params) throws Exception;
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> tables = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Each part of the SDK adds one line here that registers its routes, e.g. new SystemRoutes().register(this). */
    public SdkServer() {
        new SystemRoutes().register(this);
        new UserRoutes().register(this);
        new UserCentreRoutes().register(this);
        new PayRoutes().register(this);
        new TapFriendsRoutes().register(this);
        new GameRoutes().register(this);
        new ThirdLoginRoutes().register(this);
        new AdRoutes().register(this);
    }

    /** Starts the server on the port given (or a free one) and prints its URL, for soldavio.server. */
    public static void main(String[] args) throws IOException {
        System.out.println(new SdkServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /**
     * The in-memory state that the route classes share: one table per kind of record (e.g.
     * "config", "activations", "accounts", "tokens"), keyed as its routes choose. A table is made
     * on first use; tests may read and change it.
     */
    @SuppressWarnings("unchecked")
    public <T> Map<String, T> table(String name) {
        return (Map<String, T>) (Map<String, ?>) tables.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    public void route(String key, Route route) {
        routes.put(key, route);
    }

    /** Starts on 127.0.0.1 with a free port (0) or the one given, and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String key = query.containsKey("ct") ? query.get("ct") + "/" + query.get("ac") : exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>(query);
        params.putAll(parseBody(readAll(exchange.getRequestBody())));
        Route route = routes.get(key);
        int status = 200;
        String answer;
        try {
            Object result = route == null ? null : route.handle(params);
            if (result == null) {
                status = 404;
                answer = "";
            } else {
                answer = result instanceof String ? (String) result : new Gson().toJson(result);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        System.out.println("[sdk server] " + key + " " + status);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A BaseRequest body (data=...) becomes its JSON fields; any other body is read as form fields. */
    static Map<String, String> parseBody(String body) {
        Map<String, String> form = parseForm(body);
        String data = form.get("data");
        if (data == null || form.size() != 1) {
            return form;
        }
        String json = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A success answer: {"code":0,"msg":"ok", key: value}; a route may add more keys. */
    public static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "ok");
        if (key != null) {
            answer.put(key, value);
        }
        return answer;
    }

    /** A refusal with the server's code and message. */
    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
