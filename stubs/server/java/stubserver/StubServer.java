// Stand-in for the app's backend (for local runs and tests): an HTTP server on 127.0.0.1 that
// answers the app's superapi/ calls and uaa/refresh from the data files and in-memory state, and
// serves the placeholder pictures the data names (img/).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String API = "/superapi/";
    private static final String[] SMS_WHITELIST = {"13800000000", "13900000000"};

    /** One reply: HTTP status, content type and body (empty body = no content). */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(UTF_8));
        }

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final Accounts accounts = new Accounts();
    private final JsonArray bounties;
    private final JsonArray banners;
    private final List<String> logs = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final AtomicInteger firstBussCalls = new AtomicInteger();
    private final ExecutorService pool;
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        bounties = load("bounties.json");
        banners = load("banners.json");
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/"; the app's base URL is host() + "superapi/". */
    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Makes the user's current access token invalid; the refresh token still works. */
    public void expireAccessToken(String mobile) {
        accounts.expire(mobile);
    }

    /** The bodies posted to collect/app/log, in order. */
    public List<String> logs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /** The last SMS code sent to the mobile, or null. */
    public String lastCode(String mobile) {
        return accounts.lastCode(mobile);
    }

    /** The path and query of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening on " + server.host());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            synchronized (requests) {
                requests.add(query == null ? path : path + "?" + query);
            }
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Reply reply;
            try {
                reply = route(ex.getRequestMethod(), path, parseQuery(query), body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain", "stub server error: " + e);
            }
            byte[] bytes = reply.body;
            ex.getResponseHeaders().set("Content-Type", reply.type.startsWith("image/") ? reply.type : reply.type + "; charset=utf-8");
            ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private Reply route(String method, String path, Map<String, String> q, String body) {
        if (!method.equals("POST") && !method.equals("GET")) return new Reply(405, "text/plain", "use POST");
        if (path.equals("/uaa/refresh")) return refresh(q.get("refresh_token"));
        if (path.startsWith("/img/")) return picture(path);
        if (!path.startsWith(API)) return notFound(path);
        switch (path.substring(API.length())) {
            case "ut/banner":
                return ok(banners.deepCopy(), "ok");
            case "ut/sendcode":
                return sendCode(q.get("mobile"));
            case "ut/codelogin":
                return codeLogin(q.get("mobile"), q.get("code"));
            case "s/bounty/list":
                return bountyPage(number(q.get("page"), 1), number(q.get("size"), 10));
            case "s/user/userinfo": {
                Accounts.User user = accounts.userFor(q.get("access_token"));
                return user == null ? new Reply(401, "text/plain", "") : ok(user.toJson(), "ok");
            }
            case "ut/first-buss":
                return ok(textData(String.valueOf(firstBussCalls.incrementAndGet())), "ok");
            case "ut/app-config": {
                JsonObject config = new JsonObject();
                config.addProperty("loginType", "sms");
                config.add("smsWhitelist", GSON.toJsonTree(SMS_WHITELIST));
                return ok(config, "ok");
            }
            case "collect/app/log":
                return collectLog(body);
            default:
                return notFound(path);
        }
    }

    /** A placeholder picture from data/img (a solid-colour PNG), as the data's picture links name it. */
    private static Reply picture(String path) {
        try (InputStream in = StubServer.class.getResourceAsStream("/server" + path)) {
            return in == null ? notFound(path) : new Reply(200, "image/png", in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Reply sendCode(String mobile) {
        if (!validMobile(mobile)) return fail(400, "手机号格式不正确");
        String code = accounts.newCode(mobile);
        System.out.println("[stub-server] SMS to " + mobile + ": code " + code);
        return ok(JsonNull.INSTANCE, "验证码已发送");
    }

    private Reply codeLogin(String mobile, String code) {
        if (!validMobile(mobile)) return fail(400, "手机号格式不正确");
        Accounts.Session session = accounts.login(mobile, code);
        if (session == null) return fail(400, "验证码错误");
        return ok(session.toLoginResult(), "登录成功");
    }

    private Reply bountyPage(int page, int size) {
        JsonArray items = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < bounties.size() && i < from + size; i++) {
            items.add(bounties.get((int) i).deepCopy());
        }
        return ok(items, "ok");
    }

    private Reply collectLog(String body) {
        if (body.isBlank()) return fail(400, "日志内容为空");
        int count;
        synchronized (logs) {
            logs.add(body);
            count = logs.size();
        }
        System.out.println("[stub-server] log #" + count + ": " + body);
        return ok(textData("received " + count), "ok");
    }

    /** The token endpoint answers with a plain LoginResult, no envelope. */
    private Reply refresh(String refreshToken) {
        Accounts.Session session = accounts.refresh(refreshToken);
        if (session == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            error.addProperty("error_description", "unknown refresh token");
            return new Reply(400, "application/json", GSON.toJson(error));
        }
        return new Reply(200, "application/json", GSON.toJson(session.toLoginResult()));
    }

    private static Reply ok(JsonElement data, String message) {
        return envelope(200, data, message);
    }

    private static Reply fail(int code, String message) {
        return envelope(code, JsonNull.INSTANCE, message);
    }

    private static Reply envelope(int code, JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", data);
        o.addProperty("message", message);
        return new Reply(200, "application/json", GSON.toJson(o));
    }

    private static Reply notFound(String path) {
        return new Reply(404, "text/plain", "not found: " + path);
    }

    /** For String-typed calls: the app takes data as text and parses it as JSON, so the text is itself quoted. */
    private static JsonElement textData(String text) {
        return new JsonPrimitive(GSON.toJson(text));
    }

    private static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("\\d{9,15}");
    }

    /** A positive whole number, else the fallback. */
    private static int number(String text, int fallback) {
        try {
            int n = Integer.parseInt(text == null ? "" : text.trim());
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return params;
    }

    /** A data file; its links to this machine name the host as ${host}, replaced by host(). */
    private JsonArray load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/" + name)) {
            if (in == null) throw new IllegalStateException("missing class path resource /server/" + name);
            return GSON.fromJson(new String(in.readAllBytes(), UTF_8).replace("${host}", host()), JsonArray.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
