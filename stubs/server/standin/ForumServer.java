package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the forum's backend, which can't be had (not a copy of it): a small HTTP server on
 * a free loopback port (the JDK's com.sun.net.httpserver) with an in-memory store. It routes by
 * the paths that src/main/assets/groupspace.properties names, so a key such as
 * URL_RESTFUL_THREAD reaches the endpoint registered under that key. Each part registers the
 * endpoints of its jobs in a handler file of its own (HANDLERS). Answers use the envelope that
 * app.fragment.base.callback.OkHttpResponseCallback.isSuccess checks: {"code":"0",...} for
 * success, {"success":false,"status":N,"resultmsg":"..."} for an error. As a JUnit rule it runs
 * for one test, with the app's settings pointed at it.
 */
public final class ForumServer extends ExternalResource {

    /** One endpoint: answers a request with the whole JSON body (see ok and fail). */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** Thrown by an endpoint to answer with the error envelope. */
    public static final class Fail extends RuntimeException {
        public final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A request as an endpoint sees it. */
    public static final class Call {
        public String method;
        public String key;
        /** Path segments after the key's path (the objectList of OkHttpManager). */
        public List<String> rest = new ArrayList<>();
        /** Query and form parameters; a JSON body's fields too. */
        public Map<String, String> params = new LinkedHashMap<>();
        public String body = "";
        /** The body's bytes as sent (a file's, for an upload). */
        public byte[] bytes = new byte[0];
        /** The session id: the first part of the Cookie header, or "". */
        public String session = "";
        /** Headers of the answer (e.g. Set-Cookie). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        /** A multipart upload's file bytes: after its part's headers, up to the next boundary (the body's first line). */
        public byte[] file() {
            String raw = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
            int start = raw.indexOf("\r\n\r\n", raw.indexOf("filename=\"")) + 4;
            int end = raw.indexOf("\r\n" + raw.substring(0, Math.max(0, raw.indexOf("\r\n"))), start);
            return java.util.Arrays.copyOfRange(bytes, start, end < 0 ? bytes.length : end);
        }
    }

    /** The handler files of the parts; each has a static register(ForumServer). */
    static final String[] HANDLERS = {"standin.LoginHandlers", "standin.MainHandlers", "standin.HomeHandlers",
        "standin.GroupHandlers", "standin.TopicHandlers", "standin.DiscoveryHandlers", "standin.MessageHandlers",
        "standin.MypageHandlers"};

    public final Properties settings = new Properties();
    /** The in-memory store: named tables of rows. */
    public final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    /** Session id -> user id, filled by the sign-in endpoints. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> paths = new LinkedHashMap<>();
    private HttpServer http;

    public ForumServer() {
        try (InputStream in = new FileInputStream("src/main/assets/groupspace.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String restful = settings.getProperty("URL_RESTFUL").trim();
        for (String key : settings.stringPropertyNames()) {
            String value = settings.getProperty(key).trim();
            if (key.startsWith("URL_RESTFUL_")) {
                paths.put(key, restful + value);
            } else if (key.startsWith("URL_")) {
                paths.put(key, settings.getProperty("server").trim() + value);
            } else if (key.startsWith("MALL_") && value.startsWith("/")) {
                paths.put(key, URI.create(settings.getProperty("MALL_TEST").trim()).getPath() + value);
            } else if (value.startsWith("http")) {
                paths.put(key, URI.create(value).getPath());
            }
        }
        for (String handler : HANDLERS) {
            try {
                Class.forName(handler).getMethod("register", ForumServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that part has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(handler, e);
            }
        }
    }

    /**
     * Registers the endpoint of a groupspace.properties key, or of a path ("/...") that the app
     * builds from another setting (a Retrofit API, the sign-in assets).
     */
    public void on(String key, Endpoint endpoint) {
        if (key.startsWith("/")) {
            paths.put(key, key);
        }
        endpoints.put(key, endpoint);
    }

    /**
     * Signs a user in on both sides, as the sign-in endpoints do: a session here (with the user's
     * row in "users"), and its cookie and user id in the app. Returns the session id.
     */
    public String signIn(int uid, String name) throws Exception {
        String session = "JSESSIONID=s" + nextId();
        sessions.put(session, String.valueOf(uid));
        if (user(String.valueOf(uid)) == null) {
            table("users").add(new JSONObject().put("uid", uid).put("userName", name).put("userImageUrl", avatar(uid)));
        }
        android.content.Context context = com.huawei.huaweiconnect.jdc.GroupSpaceApplication.getCtx();
        com.huawei.huaweiconnect.jdc.library.session.SessionUtil.getInstanse(context).saveSessionId(session);
        com.huawei.huaweiconnect.jdc.GroupSpaceApplication.setCurrentUid(uid);
        com.huawei.huaweiconnect.jdc.GroupSpaceApplication.setCurrentUserName(name);
        return session;
    }

    /** A new user's avatar address, as the backend gives every user one: a plain picture (MypageHandlers). */
    public String avatar(Object uid) {
        return url() + "/avatar/" + uid + "_big.jpg";
    }

    /** A new unread system message to owner from the user from, in "notifications" (MessageHandlers lists them). */
    public JSONObject notify(String owner, String type, JSONObject from) throws Exception {
        String id = String.valueOf(nextId());
        JSONObject row = new JSONObject().put("id", id).put("nid", id).put("owner", owner).put("notifyType", type)
            .put("fromUserId", String.valueOf(from.opt("uid"))).put("fromUser", from.optString("nickname", from.optString("userName")))
            .put("isRead", "0").put("dateline", String.valueOf(System.currentTimeMillis() / 1000))
            .put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
        table("notifications").add(row);
        return row;
    }

    /** The signed-in user's row, or a Fail with status 2 (the app's "session expired"). */
    public JSONObject me(Call call) {
        String uid = sessions.get(call.session);
        JSONObject row = uid == null ? null : user(uid);
        if (row == null) {
            throw new Fail(2, "not signed in");
        }
        return row;
    }

    public JSONObject user(String uid) {
        for (JSONObject row : table("users")) {
            if (uid.equals(String.valueOf(row.opt("uid")))) {
                return row;
            }
        }
        return null;
    }

    /** Whether other is among uid's friends (the message part's "friends"). */
    public boolean friends(String uid, String other) {
        for (JSONObject row : table("friends")) {
            if (row.optString("uid").equals(uid) && row.optString("friendUid").equals(other)) {
                return true;
            }
        }
        return false;
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, n -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /**
     * Lets the app's main looper run until done holds (answers of this server, of the broker,
     * arrive on it), for up to 10 s; returns whether it holds.
     */
    public static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return done.getAsBoolean();
    }

    /**
     * The showing dialog whose view of that id shows the text, or null: the answer that a test
     * awaits, not merely the latest dialog (that may be a progress dialog, shown before or after).
     */
    public static android.app.Dialog dialog(int view, String text) {
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.view.View found = shown.isShowing() ? shown.findViewById(view) : null;
            if (found instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) found).getText())) {
                return shown;
            }
        }
        return null;
    }

    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", "0").put("data", data == null ? JSONObject.NULL : data);
    }

    /** Starts on a free loopback port; returns the base URL that pro_env should name. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return url();
    }

    @Override
    protected void before() throws IOException {
        start();
        serve(app.base.AppConfig.getContext());
    }

    @Override
    protected void after() {
        stop();
    }

    /** Points the app's settings (loaded from the same groupspace.properties) at this server. */
    public void serve(app.base.AppConfig config) {
        for (String key : config.pro.stringPropertyNames()) {
            config.pro.setProperty(key, config.pro.getProperty(key).replace("http://127.0.0.1:8090", url()));
        }
        config.loadAssets();
        config.uploadActionUrl = config.serverUrl + "?actionFlag=upload";
        com.huawei.cbg.phoenix.https.common.PhxCoreProperty.getInstance().setAppBaseUrlPro(url() + "/");
        com.huawei.cbg.phoenix.phoenixoauth.utils.PhxOauthUtils.MAP_UNIPORTAL
            .replaceAll((key, value) -> value.replaceFirst("^http://127\\.0\\.0\\.1:[0-9]+", url()));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws Exception {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.bytes = read(exchange.getRequestBody());
        call.body = new String(call.bytes, StandardCharsets.UTF_8);
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        call.session = cookie == null ? "" : cookie.split(";")[0].trim();
        String query = exchange.getRequestURI().getRawQuery();
        parseForm(query, call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (call.body.startsWith("{")) {
            JSONObject json = new JSONObject(call.body);
            for (java.util.Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                call.params.put(name, String.valueOf(json.get(name)));
            }
        } else if (type != null && type.contains("form-urlencoded")) {
            parseForm(call.body, call.params);
        }
        // the REST paths carry "/v<version>" after URL_RESTFUL, except the URL_RESTFUL_USER ones
        String path = exchange.getRequestURI().getPath()
            .replaceFirst("^(" + settings.getProperty("URL_RESTFUL").trim() + ")/v[0-9.]+", "$1");
        String key = route(path, call);
        int status = 200;
        String answer;
        byte[] file = null;
        try {
            Endpoint endpoint = key == null ? null : endpoints.get(key);
            if (endpoint == null) {
                throw new Fail(404, "no endpoint for " + path);
            }
            call.key = key;
            Object result = endpoint.answer(call);
            // an endpoint that answers bytes serves a file (an attachment, an image)
            file = result instanceof byte[] ? (byte[]) result : null;
            answer = String.valueOf(result);
        } catch (Fail fail) {
            answer = error(fail.status, fail.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        byte[] bytes = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        String fileType = file == null ? null : java.net.URLConnection.guessContentTypeFromName(path);
        exchange.getResponseHeaders().set("Content-Type", file != null ? (fileType == null ? "application/octet-stream" : fileType)
            : answer.startsWith("<") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        call.headers.forEach(exchange.getResponseHeaders()::add);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The key whose path is the longest prefix of the request's; old-style keys by their action. */
    private String route(String path, Call call) {
        String best = null;
        int length = -1;
        for (Map.Entry<String, String> entry : paths.entrySet()) {
            String target = entry.getValue();
            int query = target.indexOf('?');
            if (query >= 0) {
                Map<String, String> wanted = new HashMap<>();
                parseForm(target.substring(query + 1), wanted);
                if (path.equals(target.substring(0, query))
                    && call.params.entrySet().containsAll(wanted.entrySet()) && target.length() > length) {
                    best = entry.getKey();
                    length = target.length();
                }
            } else if ((path.equals(target) || path.startsWith(target + "/")) && target.length() > length) {
                best = entry.getKey();
                length = target.length();
            }
        }
        if (best != null && paths.get(best).indexOf('?') < 0) {
            String tail = path.substring(paths.get(best).length());
            if (tail.length() > 1) {
                call.rest.addAll(Arrays.asList(tail.substring(1).split("/")));
            }
        }
        return best;
    }

    private static String error(int status, String message) throws Exception {
        return new JSONObject().put("success", false).put("status", status)
            .put("resultmsg", message == null ? "" : message).toString();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(pair, "");
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
