/*
 * Stand-in for the app's servers (the API on port 8800 and the content hosts on port 80), which
 * can't be had. One JDK HTTP server answers on 127.0.0.1:80 and 127.0.0.1:8800; stubs/hosts maps
 * every host the app names to 127.0.0.1. API answers are computed from the request and the data in
 * stubs/data/api, more and hanzi, in the app's envelope {code, msg, msgDetail, result,
 * serverTime}; `result` is encrypted with the app's own CipherUtil/KeyUtil/CryptoConfig where the
 * app decrypts it. Users, feedback, messages and counts are kept in <state dir>/state.json.
 * Any other GET http://<host>/<path> is served from stubs/data/www/<host>/<path>.
 * Run by itself: java -cp <classes>:<test-classes>:<gson> stubserver.StubServer [idle seconds]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lanrivel.pub.util.sign.CipherUtil;
import com.lanrivel.pub.util.sign.KeyUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import privacy.CryptoConfig;

public class StubServer {
    public static final int API_PORT = 8800;
    public static final int STATIC_PORT = 80;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    static final int IDLE_EXIT_SECONDS = 300;

    private final File dataDir;
    private final File stateFile;
    private JsonObject state;
    private volatile long lastRequest = System.currentTimeMillis();

    StubServer(File dataDir, File stateDir) {
        this.dataDir = dataDir;
        this.stateFile = new File(stateDir, "state.json");
    }

    /** The folder of the servers' data: -Dstub.data, else stubs/data of the working directory. */
    public static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/data"));
    }

    /** Where the server keeps what it was sent: -Dstub.state, else <tmp>/initiation-stub. */
    public static File stateDir() {
        return new File(System.getProperty("stub.state", new File(System.getProperty("java.io.tmpdir"), "initiation-stub").getPath()));
    }

    /** What the server has kept (users, feedback, messages, counts), read from its state file. */
    public static JsonObject readState() throws IOException {
        File f = new File(stateDir(), "state.json");
        return f.exists() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
    }

    /**
     * Makes sure both ports answer. When they don't, starts the stand-in as a process of its own
     * (shared by every test JVM, so none loses it when another ends; it exits after
     * IDLE_EXIT_SECONDS without requests) and waits for it. Safe to call before every test.
     */
    public static synchronized void ensureStarted() throws IOException {
        if (answers(API_PORT) && answers(STATIC_PORT)) {
            return;
        }
        File log = new File(stateDir(), "server.log");
        log.getParentFile().mkdirs();
        String classPath = root("stubserver/StubServer.class") + File.pathSeparator
                + root("com/lanrivel/pub/util/sign/CipherUtil.class") + File.pathSeparator + root("com/google/gson/Gson.class");
        new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dstub.data=" + dataDir().getAbsolutePath(), "-Dstub.state=" + stateDir().getAbsolutePath(),
                "-cp", classPath, StubServer.class.getName(), String.valueOf(IDLE_EXIT_SECONDS))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        long end = System.currentTimeMillis() + 20000;
        while (!(answers(API_PORT) && answers(STATIC_PORT))) {
            if (System.currentTimeMillis() > end) throw new IOException("the stand-in did not start, see " + log);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    /** The class-path entry (folder or jar) that holds a class file. */
    private static String root(String classFile) throws IOException {
        String url = URLDecoder.decode(ClassLoader.getSystemResource(classFile).toString(), "UTF-8");
        return url.startsWith("jar:file:") ? url.substring(9, url.indexOf("!/")) : url.substring(5, url.length() - classFile.length());
    }

    private static boolean answers(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Serves on each of the two ports that is free; with an argument, exits after that many
     * seconds without a request.
     */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(dataDir(), stateDir());
        int bound = 0;
        for (int port : new int[]{API_PORT, STATIC_PORT}) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                server.createContext("/", stub::handle);
                server.setExecutor(Executors.newFixedThreadPool(4));
                server.start();
                bound++;
            } catch (BindException e) {
                System.out.println("port " + port + " is already served");
            }
        }
        if (bound == 0) System.exit(0);
        System.out.println("stand-in servers on 127.0.0.1:" + API_PORT + " and :" + STATIC_PORT
                + ", data " + dataDir().getAbsolutePath() + ", state " + stateDir().getAbsolutePath());
        if (args.length > 0) {
            long idle = Long.parseLong(args[0]) * 1000;
            while (System.currentTimeMillis() - stub.lastRequest < idle) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
            }
            System.exit(0);
        }
    }

    // ------------------------------------------------------------------ dispatch

    void handle(HttpExchange ex) throws IOException {
        lastRequest = System.currentTimeMillis();
        try {
            // the path as the request line gives it, repeated slashes read as one ("//common/x" comes
            // parsed as host "common" and path "/x")
            URI uri = ex.getRequestURI();
            String path = ((uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "")
                    + uri.getPath()).replaceAll("/+", "/");
            Map<String, String> p = params(ex);
            JsonObject reply = api(ex.getRequestMethod(), path, p);
            if (reply != null) {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The API answer for a request, or null when the path is no API path. */
    synchronized JsonObject api(String method, String path, Map<String, String> p) throws IOException {
        boolean post = "POST".equals(method);
        if (post && path.equals("/")) return start(decrypt(p, CryptoConfig.signKey));
        if (post && path.equals("/shizi/user/register")) return register(decrypt(p, CryptoConfig.moreKey));
        if (post && path.equals("/shizi/user/info/otherId")) return user("deviceId", decrypt(p, CryptoConfig.moreKey).get("deviceId"));
        if (path.startsWith("/shizi/user/info/id/")) return user("uuid", new JsonPrimitive(path.substring(20)));
        if (path.startsWith("/shizi/user/info/openId/")) return user("weiXinOpenID", new JsonPrimitive(path.substring(24)));
        if (post && path.equals("/shizi/user/bind/openId")) return bind(p);
        if (post && path.equals("/common/coupleBack/v2")) return keep("feedback", decrypt(p, CryptoConfig.signKey));
        if (post && path.equals("/common/sendMessage/v2")) return keep("messages", decrypt(p, CryptoConfig.signKey));
        if (post && path.equals("/common/adInfo")) return ok(readData("api/adInfo.json"));
        if (post && path.equals("/common/permission")) return permission(decrypt(p, CryptoConfig.signKey));
        if (post && path.equals("/shizi/category/info")) return more(readData("more/categories.json"));
        if (post && path.equals("/shizi/category/addNumber")) return count("category", p.get("categoryId"), known(p.get("categoryId"), "more/categories.json"));
        if (post && path.equals("/shizi/audio/albums/info")) return albums(p.get("categoryId"));
        if (post && path.equals("/shizi/audio/res/info")) return audioPage(p.get("albumsId"), p.get("page"));
        if (post && path.equals("/shizi/audio/res/listen")) return count("listen", p.get("resId"), knownAudio(p.get("resId")));
        if (post && path.equals("/shizi/hanZi")) return hanZi(p.get("id"));
        return null;
    }

    // ------------------------------------------------------------------ API answers

    private JsonObject start(JsonObject req) throws IOException {
        if (!CryptoConfig.appKey.equals(str(req, "appKey"))) return fail(403, "unknown appKey");
        JsonObject result = readData("api/start.json").getAsJsonObject();
        JsonObject update = result.getAsJsonObject("updateInfo");
        int versionCode = req.has("versionCode") ? req.get("versionCode").getAsInt() : 0;
        update.addProperty("update", versionCode < update.get("version").getAsInt());
        result.addProperty("serverTime", System.currentTimeMillis());
        return encrypted(result, CryptoConfig.signKey);
    }

    private JsonObject register(JsonObject req) throws IOException {
        String deviceId = str(req, "deviceId");
        if (deviceId == null || deviceId.isEmpty()) return fail(1101, "deviceId missing");
        JsonObject user = find("deviceId", new JsonPrimitive(deviceId));
        boolean created = user == null;
        if (created) {
            JsonArray users = list("users");
            user = new JsonObject();
            user.addProperty("uuid", String.valueOf(100001 + users.size()));
            user.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            user.addProperty("deviceId", deviceId);
            user.addProperty("loginDay", 1);
            users.add(user);
            save();
        }
        JsonObject op = new JsonObject();
        op.addProperty("operationRst", created);
        op.add("userInfo", user);
        return encrypted(op, CryptoConfig.moreKey);
    }

    private JsonObject user(String field, JsonElement value) throws IOException {
        JsonObject user = value == null ? null : find(field, value);
        return user == null ? fail(404, "user not found") : encrypted(user, CryptoConfig.moreKey);
    }

    private JsonObject bind(Map<String, String> p) throws IOException {
        JsonObject user = find("uuid", new JsonPrimitive(String.valueOf(p.get("userId"))));
        if (user == null) return fail(404, "user not found");
        user.addProperty("weiXinOpenID", p.get("weiXinOpenID"));
        save();
        JsonObject op = new JsonObject();
        op.addProperty("operationRst", true);
        op.add("userInfo", user);
        return encrypted(op, CryptoConfig.moreKey);
    }

    private JsonObject keep(String name, JsonObject item) throws IOException {
        if (name.equals("feedback") && (str(item, "description") == null || str(item, "description").isEmpty())) {
            return fail(1101, "description missing");
        }
        item.addProperty("time", System.currentTimeMillis());
        list(name).add(item);
        save();
        return ok(new JsonPrimitive(true));
    }

    private JsonObject permission(JsonObject req) throws IOException {
        String deviceId = str(req, "deviceId");
        JsonObject first = obj("permission");
        if (!first.has(deviceId)) {
            first.addProperty(deviceId, System.currentTimeMillis());
            save();
        }
        JsonObject result = new JsonObject();
        result.addProperty("deviceId", deviceId);
        result.add("time", first.get(deviceId));
        return ok(result);
    }

    private JsonObject count(String kind, String id, boolean known) throws IOException {
        if (id == null) return fail(1101, "id missing");
        if (!known) return ok(new JsonPrimitive(false));
        JsonObject counts = obj(kind);
        counts.addProperty(id, (counts.has(id) ? counts.get(id).getAsLong() : 0) + 1);
        save();
        return ok(new JsonPrimitive(true));
    }

    private boolean known(String id, String dataFile) throws IOException {
        return findIn(readData(dataFile).getAsJsonArray(), "id", id) != null;
    }

    private boolean knownAudio(String resId) throws IOException {
        File[] files = new File(dataDir, "more/audio").listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (findIn(readData("more/audio/" + f.getName()).getAsJsonObject().getAsJsonArray("list"), "id", resId) != null) return true;
        }
        return false;
    }

    /** The albums of a category; an album's watchNumber grows with the listens of its audio. */
    private JsonObject albums(String categoryId) throws IOException {
        if (!new File(dataDir, "more/albums/" + categoryId + ".json").exists()) return fail(404, "no such category");
        JsonArray albums = readData("more/albums/" + categoryId + ".json").getAsJsonArray();
        for (JsonElement e : albums) {
            JsonObject album = e.getAsJsonObject();
            long listens = 0;
            for (JsonElement a : audios(album.get("id").getAsString())) {
                listens += a.getAsJsonObject().get("watchNumber").getAsLong();
            }
            long base = album.has("watchNumber") ? album.get("watchNumber").getAsLong() : 0;
            album.addProperty("watchNumber", base + listens);
        }
        return more(albums);
    }

    /** All audio items of an album, each watchNumber raised by the listens reported. */
    private JsonArray audios(String albumsId) throws IOException {
        File f = new File(dataDir, "more/audio/" + albumsId + ".json");
        JsonArray items = f.exists() ? readData("more/audio/" + albumsId + ".json").getAsJsonObject().getAsJsonArray("list") : new JsonArray();
        JsonObject listens = obj("listen");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String id = item.get("id").getAsString();
            long base = item.has("watchNumber") ? item.get("watchNumber").getAsLong() : 0;
            item.addProperty("watchNumber", base + (listens.has(id) ? listens.get(id).getAsLong() : 0));
        }
        return items;
    }

    private JsonObject audioPage(String albumsId, String pageText) throws IOException {
        if (!new File(dataDir, "more/audio/" + albumsId + ".json").exists()) return fail(404, "no such album");
        JsonArray all = audios(albumsId);
        int pageSize = readData("more/audio/" + albumsId + ".json").getAsJsonObject().get("pageSize").getAsInt();
        int page = pageText == null ? 1 : Integer.parseInt(pageText.trim());
        if (page < 1) return fail(1101, "page starts at 1");
        JsonArray cut = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            cut.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("currentPage", page);
        result.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        result.addProperty("count", all.size());
        result.add("resInfoList", cut);
        return more(result);
    }

    private JsonObject hanZi(String id) throws IOException {
        File f = new File(dataDir, "hanzi/" + id + ".json");
        if (id == null || !f.exists()) return fail(404, "no such character");
        return encrypted(readData("hanzi/" + id + ".json"), CryptoConfig.hanZiKey);
    }

    // ------------------------------------------------------------------ envelope and state

    private JsonObject more(JsonElement result) {
        return encrypted(result, CryptoConfig.moreKey);
    }

    private JsonObject encrypted(JsonElement result, String configKey) {
        return ok(new JsonPrimitive(CipherUtil.encrypt(result.toString(), KeyUtil.getKey(configKey))));
    }

    static JsonObject ok(JsonElement result) {
        return envelope(200, "success", "", result);
    }

    static JsonObject fail(int code, String msg) {
        return envelope(code, msg, msg, JsonNull.INSTANCE);
    }

    private static JsonObject envelope(int code, String msg, String msgDetail, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("msgDetail", msgDetail);
        o.add("result", result);
        o.addProperty("serverTime", System.currentTimeMillis());
        return o;
    }

    private JsonObject decrypt(Map<String, String> p, String configKey) {
        String plain = CipherUtil.decrypt(p.get("parameters"), KeyUtil.getKey(configKey));
        return plain.isEmpty() ? new JsonObject() : JsonParser.parseString(plain).getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private JsonElement readData(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private JsonObject state() throws IOException {
        if (state == null) {
            state = stateFile.exists() ? JsonParser.parseString(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        }
        return state;
    }

    private JsonArray list(String name) throws IOException {
        if (!state().has(name)) state().add(name, new JsonArray());
        return state().getAsJsonArray(name);
    }

    private JsonObject obj(String name) throws IOException {
        if (!state().has(name)) state().add(name, new JsonObject());
        return state().getAsJsonObject(name);
    }

    private JsonObject find(String field, JsonElement value) throws IOException {
        return findIn(list("users"), field, value.getAsString());
    }

    private static JsonObject findIn(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    private void save() throws IOException {
        stateFile.getParentFile().mkdirs();
        File tmp = new File(stateFile.getPath() + ".tmp");
        Files.write(tmp.toPath(), GSON.toJson(state()).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), stateFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    // ------------------------------------------------------------------ HTTP

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        File root = new File(dataDir, "www/" + host).getCanonicalFile();
        File f = new File(root, path).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(f.toPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
