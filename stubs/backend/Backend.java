// Stand-in for the app's backend (all the hosts named in the code are this one server): the JDK's HTTP
// server on 127.0.0.1, its state held in memory and seeded from data.json beside this file.
// Each feature registers its endpoints from its own *Api class; answers are computed from the request and the state.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Backend {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A request: path, query, the JSON body (for multipart, the JSON part), the files, and the user its token names. */
    public static class Request {
        public String path;
        public Map<String, String> query = new HashMap<>();
        public JsonObject json = new JsonObject();
        public Map<String, byte[]> files = new HashMap<>();
        public JsonObject user;
        /** This server's own address as the client reached it, for the URLs it hands out. */
        public String self;

        public String get(String key) {
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    public static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int code, JsonElement body) {
            return new Reply(code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(JsonElement body) {
            return json(200, body);
        }

        public static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }
    }

    static final File DATA = new File(System.getProperty("addesam.data", "stubs/backend/data.json"));

    public JsonObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer server;

    public Backend(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        LoginApi.register(this);
        BeatApi.register(this);
        LeaveApi.register(this);
        StockApi.register(this);
        SellOutApi.register(this);
        DemoApi.register(this);
        SupportApi.register(this);
        WorkforceApi.register(this);
        AccountApi.register(this);
        ProductMixApi.register(this);
        server.start();
    }

    /** A path ending in "/" takes every path below it. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** As on(), for the calls that need a logged-in user: without one the answer is 401. */
    public void onUser(String path, Handler handler) {
        on(path, r -> r.user == null ? Reply.json(401, error("Session expired")) : handler.handle(r));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Back to the seeded state of data.json. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The user whose id the token names, or null. */
    public JsonObject userByToken(String token) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonElement t = u.getAsJsonObject().get("token");
            if (token != null && t != null && token.equals(t.getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    /** Today's date (and time) in the given format. */
    public static String today(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** The store with this retailer code, or null. */
    public JsonObject store(String code) {
        for (JsonElement s : data.getAsJsonArray("stores")) {
            if (s.getAsJsonObject().get("retailer_code").getAsString().equals(code)) return s.getAsJsonObject();
        }
        return null;
    }

    public JsonObject user(String id) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equalsIgnoreCase(id)) return u.getAsJsonObject();
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            Handler handler = handlers.get(request.path);
            for (Map.Entry<String, Handler> prefix : handlers.entrySet()) {
                if (handler == null && prefix.getKey().endsWith("/") && request.path.startsWith(prefix.getKey())) handler = prefix.getValue();
            }
            synchronized (this) {
                reply = handler == null ? Reply.json(404, error("no such endpoint " + request.path)) : handler.handle(request);
            }
        } catch (Exception e) {
            reply = Reply.json(500, error(String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** {"status": status, "message": message} */
    public static JsonObject answer(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** {"status": status, "message": message, "data": data} */
    public static JsonObject answer(String status, String message, JsonElement data) {
        JsonObject o = answer(status, message);
        o.add("data", data);
        return o;
    }

    public static JsonObject error(String message) {
        return answer("0", message);
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.path = exchange.getRequestURI().getPath();
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                r.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        r.self = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null) r.user = userByToken(auth.replaceFirst("^Bearer ", ""));
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            readParts(r, body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) r.json = e.getAsJsonObject();
        }
        return r;
    }

    /** multipart/form-data: text parts are JSON (merged into json), parts with a filename are files. */
    private static void readParts(Request r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                String text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) {
                        r.json = e.getAsJsonObject();
                        continue;
                    }
                } catch (RuntimeException notJson) {
                    // a plain field
                }
                r.json.addProperty(name, text);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the stand-in alone: java backend.Backend [port] (default 8090). */
    public static void main(String[] args) throws IOException {
        Backend b = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in on " + b.url());
    }
}
