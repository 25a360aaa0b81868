/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * An HTTP server on 127.0.0.1. The app keeps its real URLs; the JVM's HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>) sends every request here, so the request URI
 * is absolute (http://api.service.example:8080/xianshi/user.do?act=...). Plain /xianshi/...
 * paths work the same. A path ending in .do is an API call, dispatched on the file (user.do,
 * skill.do, ...) and the act parameter; any other GET is served from the stored images. Uploads
 * are stored there too: a PUT on any other path (the OSS objects of task.UploadTask) and the
 * multipart POST to upload.do (utils.UploadUtil), which answers {"status":"1","images":[name...]}.
 * Static pages are stored the same way (WebApi); one stored under "file.do?query" answers that .do address.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class Backend {

    /** The groups of endpoints: a new group is a new class plus one line here. */
    static List<Api> groups() {
        return Arrays.asList(
                new UserApi(),
                new HomeApi(),
                new HuntApi(),
                new AccountApi(),
                new WalletApi(),
                new ProfileApi(),
                new AddressApi(),
                new ShopApi(),
                new WebApi(),
                new CommunityApi(),
                new SellApi(),
                new QrApi(),
                new MemberApi(),
                new SocialApi(),
                new OrderApi(),
                new SellerOrderApi());
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Api.Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<Request> log = Collections.synchronizedList(new ArrayList<>());
    private boolean registering = true;

    /** A server with a fresh store from the seed, bound to 127.0.0.1:port (0 = a free port). */
    public Backend(int port) throws IOException {
        this(port, Store.seed());
    }

    public Backend(int port, Store store) throws IOException {
        this.store = store;
        for (Api api : groups()) {
            api.register(this);
        }
        registering = false;
        for (Map<String, Object> img : store.table("images")) {
            putImage(Store.str(img, "name"), png(Store.num(img, "width", 16),
                    Store.num(img, "height", 16), Store.str(img, "color")));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /**
     * Registers a handler for file ("user.do") and act. Each act belongs to one group; a test's
     * later registration replaces the group's.
     */
    public void on(String file, String act, Api.Handler handler) {
        if (handlers.put(file + "?act=" + act, handler) != null && registering) {
            throw new IllegalStateException(file + " act=" + act + " is registered twice");
        }
    }

    /** Stores an image; GET http://<any host>/<...>/<name> serves it. */
    public void putImage(String name, byte[] bytes) {
        images.put(name, bytes);
    }

    public byte[] image(String name) {
        return images.get(name);
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The requests for one file and act, oldest first. */
    public List<Request> requests(String file, String act) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests()) {
            if (file.equals(r.file()) && act.equals(r.act())) {
                out.add(r);
            }
        }
        return out;
    }

    public void clearRequests() {
        log.clear();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            String file = decode(path.substring(path.lastIndexOf('/') + 1));
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            if (body.length > 0 && contentType != null) {
                String ct = contentType.toLowerCase();
                if (ct.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                } else if (ct.startsWith("application/json")) {
                    parseJson(new String(body, StandardCharsets.UTF_8), params);
                }
            }
            Request req = new Request(ex.getRequestMethod(), uri.toString(), file, params,
                    contentType, body);
            log.add(req);
            if ("upload.do".equals(file)) {
                upload(ex, req);
            } else if ("PUT".equals(ex.getRequestMethod())) {
                putImage(decode(path).substring(1), body);
                send(ex, 200, Reply.ok());
            } else if (file.endsWith(".do") && images.containsKey(file + "?" + uri.getRawQuery())) {
                image(ex, "/" + file + "?" + uri.getRawQuery());
            } else if (file.endsWith(".do")) {
                api(ex, req);
            } else {
                image(ex, path);
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Request req) throws IOException {
        if (req.act() == null || req.act().isEmpty()) {
            send(ex, 400, Reply.fail(400, "缺少参数act"));
            return;
        }
        Api.Handler h = handlers.get(req.file() + "?act=" + req.act());
        if (h == null) {
            send(ex, 404, Reply.fail(404, "未知接口: " + req.file() + " act=" + req.act()));
            return;
        }
        Map<String, Object> reply;
        try {
            synchronized (store) {
                reply = h.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, Reply.fail(500, "服务器错误: " + e));
            return;
        }
        send(ex, 200, reply);
    }

    /** Stores each file part of the multipart form under a new name; the app reads the names. */
    private void upload(HttpExchange ex, Request req) throws IOException {
        String ct = req.contentType() == null ? "" : req.contentType();
        int at = ct.indexOf("boundary=");
        if (at < 0) {
            send(ex, 400, Reply.fail(400, "不是文件上传"));
            return;
        }
        byte[] boundary = ("--" + ct.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body();
        List<String> names = new ArrayList<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int fn = head.indexOf("filename=\"");
            if (fn >= 0) {
                String original = head.substring(fn + 10, head.indexOf('"', fn + 10));
                String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
                String name = "upload_" + (images.size() + 1) + "_" + System.nanoTime() + ext;
                putImage(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
                names.add(name);
            }
            start = next;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", names.isEmpty() ? "0" : "1");
        reply.put("images", names);
        send(ex, 200, reply);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void image(HttpExchange ex, String rawPath) throws IOException {
        String path = decode(rawPath);
        String key = path.startsWith("/") ? path.substring(1) : path;
        byte[] bytes = images.get(key);
        if (bytes == null) {
            bytes = images.get(key.substring(key.lastIndexOf('/') + 1));
        }
        if (bytes == null || !("GET".equals(ex.getRequestMethod())
                || "HEAD".equals(ex.getRequestMethod()))) {
            send(ex, 404, Reply.fail(404, "图片不存在"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", imageType(key, bytes));
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int code, Map<String, Object> reply)
            throws IOException {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String imageType(String name, byte[] b) {
        String n = name.toLowerCase();
        if (n.endsWith(".html") || n.contains(".do?")) {
            return "text/html;charset=UTF-8";
        }
        if (n.endsWith(".js")) {
            return "application/javascript";
        }
        if (n.endsWith(".png") || (b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")
                || (b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** A JSON object body: its top-level values become parameters (as text). */
    private static void parseJson(String raw, Map<String, String> into) {
        try {
            JsonElement el = JsonParser.parseString(raw);
            if (!el.isJsonObject()) {
                return;
            }
            JsonObject o = el.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) {
                    continue;
                }
                into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            // not JSON after all: the body stays available as Request.body()
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return Store.readAll(in);
    }

    /** A small one-colour PNG (color "#RRGGBB"; null = grey), drawn in code. */
    public static byte[] png(int width, int height, String color) {
        Color c = color == null ? Color.GRAY : Color.decode(color);
        int fill = c.getRGB();
        int edge = c.darker().getRGB();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean border = x == 0 || y == 0 || x == width - 1 || y == height - 1;
                img.setRGB(x, y, border ? edge : fill);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Manual runs: java backend.Backend [port (default 8089)] [seed.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Store store = args.length > 1 ? Store.fromFile(java.nio.file.Paths.get(args[1]))
                : Store.seed();
        Backend b = new Backend(port, store).start();
        System.out.println("backend stand-in on 127.0.0.1:" + b.port()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + b.port() + ")");
    }
}
