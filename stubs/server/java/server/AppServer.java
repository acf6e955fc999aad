// Stand-in for the app's own backend, which can't be had: a small server on the JDK's HTTP server
// with in-memory state seeded from seed.json. The app posts each service call to
// /api/SERVICE/METHOD with its arguments as a JSON array; each handler here does that call's
// work. Pushes wait in a queue per user for the app's long poll on /comet. Uploads are kept and
// served back under /files; /images serves plain placeholder PNGs, /audio plain tones.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class AppServer {

    /**
     * One endpoint's work: the caller's session (null when not logged in) and the call's
     * arguments; the answer, with error 0 unless it failed.
     */
    public interface Handler {
        JSONObject handle(Session session, JSONArray args);
    }

    public static class Session {
        public final String sid;
        public final JSONObject user;

        public Session(String sid, JSONObject user) {
            this.sid = sid;
            this.user = user;
        }

        public int userId() {
            return user.getIntValue("id");
        }
    }

    public static class Event {
        final long id;
        final String type;
        final JSONArray data;

        Event(long id, String type, JSONArray data) {
            this.id = id;
            this.type = type;
            this.data = data;
        }
    }

    public final Map<Integer, JSONObject> users = new HashMap<>();
    public final Map<Integer, JSONObject> groups = new HashMap<>();
    public final Map<Integer, JSONObject> groupRooms = new HashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<Integer, List<Event>> events = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, Handler> handlers = new HashMap<>();
    public final Map<String, JSONObject> calls = new java.util.LinkedHashMap<>();
    public JSONArray mainMenus;
    public JSONArray commonWords;
    public int lastWordId = 1000;
    /**
     * The gift types with their gifts, prices in diamonds.
     */
    public JSONArray giftTypes;
    /**
     * The dynamics by author id, newest first; the seed's cover videos by user id.
     */
    public JSONObject dynamics;
    public JSONObject videos;
    public int lastDynamicId = 1000;
    /**
     * The login codes sent by SMS, by mobile; a test reads the one it had sent here.
     */
    public final Map<String, String> smsCodes = new HashMap<>();
    /**
     * The reports of users sent, oldest first.
     */
    public final JSONArray reports = new JSONArray();
    /**
     * Chat messages by id, and each pair of users' conversation ("a_b", lower id first), oldest
     * first; the system user's notices every user gets.
     */
    public final Map<String, JSONObject> messages = new HashMap<>();
    public final Map<String, List<JSONObject>> conversations = new HashMap<>();
    public long lastMessageId;
    /**
     * The WeChat id offered with each open WeChat exchange, by "requester_receiver".
     */
    public final Map<String, String> wechatRequests = new HashMap<>();
    public JSONArray notices;
    /**
     * The client events reported, as their arguments.
     */
    public final List<JSONArray> clientEvents = new ArrayList<>();
    public long lastEventId;
    public long pollMillis = 20000;
    public HttpServer http;

    public AppServer() {
        JSONObject seed;
        try (InputStream in = AppServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Object user : seed.getJSONArray("users")) {
            users.put(((JSONObject) user).getIntValue("id"), (JSONObject) user);
        }
        mainMenus = seed.getJSONArray("main_menus");
        commonWords = seed.getJSONArray("common_words");
        giftTypes = seed.getJSONArray("gift_types");
        notices = seed.getJSONArray("notices");
        dynamics = seed.getJSONObject("dynamics");
        videos = seed.getJSONObject("videos");
        for (Object group : seed.getJSONArray("groups")) {
            groups.put(((JSONObject) group).getIntValue("id"), (JSONObject) group);
        }
        Handlers.register(this);
        CallHandlers.register(this);
        GroupHandlers.register(this, seed.getJSONArray("group_messages"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8377;
        AppServer server = new AppServer();
        server.start(port);
        System.out.println("App server on http://127.0.0.1:" + server.port());
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/comet", this::comet);
        http.createContext("/upload", this::upload);
        http.createContext("/files/", this::file);
        http.createContext("/images/", this::image);
        http.createContext("/audio/", this::audio);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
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

    public static JSONObject ok() {
        return new JSONObject().fluentPut("error", 0);
    }

    public static JSONObject error(String reason) {
        return new JSONObject().fluentPut("error", -1).fluentPut("error_reason", reason);
    }

    /**
     * A new login token for the user.
     */
    public synchronized String login(int userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        tokens.put(sid, userId);
        return sid;
    }

    /**
     * Queues one pushed message of type for the user and wakes its long poll.
     */
    public synchronized void push(int userId, String type, Object message) {
        events.computeIfAbsent(userId, k -> new ArrayList<>()).add(new Event(++lastEventId, type, new JSONArray().fluentAdd(message)));
        notifyAll();
    }

    synchronized Session session(HttpExchange exchange) {
        String sid = exchange.getRequestHeaders().getFirst("sid");
        if (sid == null) {
            sid = query(exchange).get("sid");
        }
        Integer userId = sid == null ? null : tokens.get(sid);
        return userId == null ? null : new Session(sid, users.get(userId));
    }

    void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Handler handler = handlers.get(name);
        JSONObject answer;
        if (handler == null) {
            send(exchange, 404, error("unknown endpoint " + name));
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONArray args = body.isEmpty() ? new JSONArray() : JSON.parseArray(body);
        synchronized (this) {
            answer = handler.handle(session(exchange), args);
        }
        send(exchange, 200, answer);
    }

    void comet(HttpExchange exchange) throws IOException {
        Session session = session(exchange);
        if (session == null) {
            send(exchange, 200, error("not logged in").fluentPut("error_code", -100));
            return;
        }
        String since = query(exchange).get("since");
        long after = since == null ? 0 : Long.parseLong(since);
        JSONArray out = new JSONArray();
        long last = after;
        synchronized (this) {
            long deadline = System.currentTimeMillis() + pollMillis;
            while (true) {
                for (Event event : events.getOrDefault(session.userId(), new ArrayList<>())) {
                    if (event.id > after) {
                        out.add(new JSONObject().fluentPut("type", event.type).fluentPut("data", event.data));
                        last = event.id;
                    }
                }
                long wait = deadline - System.currentTimeMillis();
                if (!out.isEmpty() || wait <= 0) {
                    break;
                }
                try {
                    wait(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        send(exchange, 200, ok().fluentPut("last_id", last).fluentPut("events", out));
    }

    void upload(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String name = query.getOrDefault("name", "file");
        String key = UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "/" + name;
        byte[] data = exchange.getRequestBody().readAllBytes();
        synchronized (this) {
            files.put(key, data);
        }
        send(exchange, 200, ok().fluentPut("url", baseUrl() + "/files/" + key));
    }

    void file(HttpExchange exchange) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (data == null) {
            send(exchange, 404, error("no such file"));
        } else {
            sendBytes(exchange, 200, "application/octet-stream", data);
        }
    }

    /**
     * A plain square PNG whose colour comes from the image's name.
     */
    void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        sendBytes(exchange, 200, "image/png", out.toByteArray());
    }

    /**
     * A voice note: one second of a plain tone, as 8 kHz 8-bit mono WAV.
     */
    void audio(HttpExchange exchange) throws IOException {
        int rate = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        out.write(le(36 + rate, 4));
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        out.write(le(16, 4));
        out.write(le(1, 2));
        out.write(le(1, 2));
        out.write(le(rate, 4));
        out.write(le(rate, 4));
        out.write(le(1, 2));
        out.write(le(8, 2));
        out.write("data".getBytes(StandardCharsets.US_ASCII));
        out.write(le(rate, 4));
        for (int i = 0; i < rate; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        sendBytes(exchange, 200, "audio/wav", out.toByteArray());
    }

    static byte[] le(int value, int bytes) {
        byte[] out = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            out[i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /**
     * Sends the answer with the server's own paths (images, audio, files) as absolute URLs, as a
     * real server gives them.
     */
    void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        String json = answer.toJSONString().replaceAll("\"/(images|audio|files)/", "\"" + baseUrl() + "/$1/");
        sendBytes(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
