// Stands in for the app's REST server (api/ApiService.java): a small working replacement on a loopback port.
package com.norvario.kintouch.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the app's REST calls from data held in memory, seeded from server-seed.json (on the class
 * path, else stubs/server-data/). Every path is relative to url(), the value for pref_key_api_url.
 * Calls carry "Authorization: Bearer &lt;token&gt;" from POST /signin; routes not marked open answer
 * 401 without it. An area's endpoints live in one XxxRoutes class whose register(FakeServer) declares
 * its relations and routes; the constructor calls each.
 */
public class FakeServer {

    static final String BASE_PATH = "/api/v4";
    static final String SEED = "server-seed.json";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * One endpoint, or one area's endpoints told apart by Request.route ("POST /signin").
     * Returns a JsonElement, or a Request.Part to send a stored file.
     */
    public interface Handler {
        Object handle(Request request);
    }

    private static class Route {
        String method;
        String[] segments;
        boolean open;
        Handler handler;
        String name;
    }

    private final HttpServer http;
    private final ExecutorService executor;
    /** Calls answered so far, for a test to tell when the app's calls have come back. */
    public final AtomicInteger answered = new AtomicInteger();
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private FakeServer(HttpServer http, ExecutorService executor) throws IOException {
        this.http = http;
        this.executor = executor;
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
        this.store = new Store(readSeed().replace("{base}", url), url);
        store.saveFile("default-avatar.png", "image/png", Store.png(96, 96, 0x8fb8de));
        store.saveFile("sample-photo.png", "image/png", Store.png(160, 120, 0xf2c572));
        for (String collection : new String[]{"users", "students", "sections", "providers"}) {
            for (JsonObject item : store.all(collection)) {
                if (!item.has("avatar")) {
                    item.add("avatar", store.defaultAvatar());
                }
            }
        }
        AccountRoutes.register(this);
        SchoolRoutes.register(this);
        TimelineRoutes.register(this);
        MarketRoutes.register(this);
        ChatRoutes.register(this);
        RecordRoutes.register(this);
        ApplicationRoutes.register(this);
        ContentRoutes.register(this);
        EventRoutes.register(this);
        PaymentRoutes.register(this);
        ParentRoutes.register(this);
    }

    /**
     * Starts on 127.0.0.1; port 0 takes any free port.
     */
    public static FakeServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One call at a time, in the order they arrive, as the app's answers are applied in order.
        ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "fake-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        final FakeServer server = new FakeServer(http, executor);
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    server.answer(exchange);
                } finally {
                    server.answered.incrementAndGet();
                }
            }
        });
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        FakeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Server stand-in listening at " + server.url());
    }

    /**
     * Base URL to store in pref_key_api_url, e.g. http://127.0.0.1:41234/api/v4.
     */
    public String url() {
        return store.baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The data, for tests to read what a job stored.
     */
    public Store store() {
        return store;
    }

    /**
     * pattern is "METHOD /path/{param}"; open routes need no token.
     */
    public void route(String pattern, boolean open, Handler handler) {
        Route route = new Route();
        String[] parts = pattern.split(" ", 2);
        route.method = parts[0];
        route.segments = parts[1].split("/");
        route.open = open;
        route.handler = handler;
        route.name = pattern;
        routes.add(route);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(BASE_PATH)) {
                throw notFound("Path");
            }
            Request request = new Request(exchange, path.substring(BASE_PATH.length()));
            synchronized (store) {
                result = dispatch(request);
            }
        } catch (ApiError e) {
            status = e.status;
            result = e.body();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            result = new ApiError(500, "server_error", "500", String.valueOf(e)).body();
        }
        byte[] bytes;
        String type;
        if (result instanceof Request.Part) {
            bytes = ((Request.Part) result).bytes;
            type = ((Request.Part) result).contentType;
        } else {
            bytes = GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream body = exchange.getResponseBody();
        body.write(bytes);
        body.close();
    }

    private Object dispatch(Request request) {
        String[] segments = request.path.split("/");
        boolean pathFound = false;
        for (Route route : routes) {
            Map<String, String> params = match(route.segments, segments);
            if (params == null) {
                continue;
            }
            pathFound = true;
            if (!route.method.equals(request.method)) {
                continue;
            }
            request.params.putAll(params);
            request.route = route.name;
            JsonObject session = request.token == null ? null : store.get("sessions", request.token);
            request.user = session == null ? null : store.get("users", Store.str(session, "userId"));
            if (!route.open && request.user == null) {
                throw notAuthorized("Not authorized");
            }
            return route.handler.handle(request);
        }
        throw pathFound ? new ApiError(405, "method_not_allowed", "405", "Method not allowed") : notFound("Path");
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
            } else if (!pattern[i].equals(segments[i])) {
                return null;
            }
        }
        return params;
    }

    private static String readSeed() throws IOException {
        InputStream in = FakeServer.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            return new String(Files.readAllBytes(new File("stubs/server-data/" + SEED).toPath()), StandardCharsets.UTF_8);
        }
        try {
            return new String(Request.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    // Envelopes read by BaseDataResponse and BaseListDataResponse.

    public static JsonObject data(JsonElement element) {
        JsonObject envelope = new JsonObject();
        envelope.add("data", element);
        return envelope;
    }

    public static JsonObject list(List<JsonObject> items) {
        JsonObject envelope = data(array(items));
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", items.size());
        envelope.add("meta", meta);
        return envelope;
    }

    /**
     * A page of size items after the item whose id is cursor (from the start when cursor is null).
     * next is always set, so the app asks again and stops on an empty page.
     */
    public static JsonObject page(List<JsonObject> items, String cursor, int size) {
        int from = 0;
        if (cursor != null) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (cursor.equals(Store.str(items.get(i), "id"))) {
                    from = i + 1;
                }
            }
        }
        List<JsonObject> page = items.subList(from, Math.min(items.size(), from + size));
        JsonObject envelope = data(array(page));
        JsonObject paging = new JsonObject();
        paging.addProperty("current", cursor);
        paging.addProperty("next", page.isEmpty() ? cursor : Store.str(page.get(page.size() - 1), "id"));
        paging.addProperty("count", page.size());
        JsonObject meta = new JsonObject();
        meta.add("cursor", paging);
        meta.addProperty("totalCount", items.size());
        envelope.add("meta", meta);
        return envelope;
    }

    /**
     * StatusResponse's body: status "OK".
     */
    public static JsonObject ok(String message) {
        JsonObject status = new JsonObject();
        status.addProperty("status", "OK");
        status.addProperty("message", message);
        return data(status);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    // Errors in the body form BaseDataResponse reads: error, code, message.

    public static class ApiError extends RuntimeException {
        final int status;
        final String error;
        final String code;

        public ApiError(int status, String error, String code, String message) {
            super(message);
            this.status = status;
            this.error = error;
            this.code = code;
        }

        JsonObject body() {
            JsonObject body = new JsonObject();
            body.addProperty("error", error);
            body.addProperty("code", code);
            body.addProperty("message", getMessage());
            return body;
        }
    }

    /**
     * HTTP 401 with code "11" (ErrorCodes.NOT_AUTHORIZED_ERROR_CODE).
     */
    public static ApiError notAuthorized(String message) {
        return new ApiError(401, "not_authorized", "11", message);
    }

    public static ApiError notFound(String what) {
        return new ApiError(404, "not_found", "404", what + " not found");
    }

    public static ApiError forbidden() {
        return new ApiError(403, "forbidden", "403", "Not allowed");
    }

    /**
     * A refused request answers 200 with the error in the body, which the app's success callbacks
     * check with hasError() and show with getErrorMessage().
     */
    public static ApiError invalid(String message) {
        return new ApiError(200, "invalid_data", "422", message);
    }
}
