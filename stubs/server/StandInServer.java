/*
 * Stand-in for the app's backend (which can't be had here): a small HTTP server on this machine, built on the JDK's
 * own HTTP server and Gson. It routes on the path after "/manghe/" (the app's hosts are placeholders), keeps its data
 * in memory (Store, seeded from stubs/server/data.json) and answers each endpoint in the shape the client parses.
 * "user/..." paths need the access token of a logged-in user in the Authorization header, else 401.
 * Start: java -cp ... server.StandInServer [port] (see README).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One endpoint: gets the request's JSON body (never null) and the caller's uid ("" on notoken paths). */
    public interface Route {
        JsonObject handle(JsonObject body, String uid);
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public StandInServer(Store store) {
        this.store = store;
        ShellRoutes.register(this);
        HomeRoutes.register(this);
        ShopRoutes.register(this);
        OrderRoutes.register(this);
        MineRoutes.register(this);
        HdRoutes.register(this);
        PoolRoutes.register(this);
    }

    public void route(String path, Route route) {
        if (routes.put(path, route) != null) {
            System.out.println("[stand-in server] route registered twice, the later one answers: " + path);
        }
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(Store.load());
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            byte[] png = Placeholder.png(path);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        if (path.equals("/")) {
            // the messages list's load-more request (to www.baidu.com, rewritten here) must fail: no JSON answer
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int at = path.indexOf("/manghe/");
        String key = at >= 0 ? path.substring(at + "/manghe/".length()) : path.replaceFirst("^/", "");
        Route route = routes.get(key);
        int status = 200;
        JsonObject reply;
        if (route == null) {
            status = 404;
            reply = err(404);
        } else {
            JsonObject body = parse(ex.getRequestBody(), ex.getRequestHeaders().getFirst("Content-Type"));
            // one request at a time: the Store's lists are not thread-safe, and answers must not hang on timing
            synchronized (store) {
                String uid = "";
                // "user/..." of /manghe/ and ".../user/..." of other families (scapi/user/...) need the token
                if (key.startsWith("user/") || key.contains("/user/")) {
                    uid = store.uidOfToken(ex.getRequestHeaders().getFirst("Authorization"));
                }
                if (uid == null) {
                    status = 401;
                    reply = err(401);
                } else {
                    try {
                        reply = route.handle(body, uid);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        status = 500;
                        reply = err(500);
                    }
                }
            }
        }
        System.out.println("[stand-in server] " + status + " " + key);
        // pictures in the data are written "img:NAME"; they are served below as plain placeholders
        byte[] bytes = reply.toString().replace("\"img:", "\"" + baseUrl() + "/img/").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject parse(InputStream in, String contentType) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String text = buf.toString("UTF-8").trim();
        if (text.startsWith("{")) {
            return JsonParser.parseString(text).getAsJsonObject();
        }
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            // the text fields of a multipart form (upfile/uploadimg); file parts are not kept
            JsonObject form = new JsonObject();
            String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split > 0 && name.find() && !part.substring(0, split).contains("filename=")) {
                    form.addProperty(name.group(1), part.substring(split + 4).trim());
                }
            }
            return form;
        }
        JsonObject form = new JsonObject();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.addProperty(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    /** A reply with only the error code (0 = ok). */
    public static JsonObject err(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("err", code);
        return o;
    }

    public static JsonObject ok(String key, JsonElement value) {
        JsonObject o = err(0);
        o.add(key, value);
        return o;
    }

    public static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int num(JsonObject body, String key) {
        String s = str(body, key);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StandInServer server = start(port);
        System.out.println("[stand-in server] listening on " + server.baseUrl());
    }
}
