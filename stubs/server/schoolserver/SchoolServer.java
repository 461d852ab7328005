// Stands in for the school's REST server that the app's RetrofitService calls (state in memory, seeded from seed.json).
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SchoolServer {
    private static final String[] WEEKS = {"oneWeek", "twoWeek", "threeWeek", "fourWeek"};
    private static final String JSON = "application/json;charset=utf-8";
    private static final Set<String> CALLS = new HashSet<>(Arrays.asList("getCode", "login", "logout", "checkUpdate",
            "getBannerList", "getAllClass", "getStudentInfoList", "addStudentClock", "addAppraise", "getMessageHistoryList",
            "getChatList", "addChatMessage", "getWeekInfoList", "addWeekInfo", "addCollect", "cancelCollect",
            "getCollectionList", "getIntegralRankingList", "getUserScoreRank", "uploadImg", "uploadMedia", "uploadAvatar"));

    private final JsonObject state;
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer http;
    private final byte[] apk;
    private long nextId = 1000;

    private SchoolServer(int port, String seedPath) throws IOException {
        state = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String k : new String[]{"codes", "tokens"}) if (!state.has(k)) state.add(k, new JsonObject());
        for (String k : new String[]{"teachers", "classes", "students", "banners", "messages", "collections"})
            if (!state.has(k)) state.add(k, new JsonArray());
        for (String k : new String[]{"teachers", "classes", "students", "banners"})
            for (JsonObject o : all(k)) {
                String url = str(o, "imgUrl");
                if (url != null && url.startsWith("upload/") && !files.containsKey(url)) files.put(url, png(url));
            }
        apk = packageFile(state.get("version").getAsInt());
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on port (0: any free port) with the state read from seedPath. */
    public static SchoolServer start(int port, String seedPath) {
        try {
            return new SchoolServer(port, seedPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last auth code made for phone (kept after login uses it up), or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            return lastCodes.get(phone);
        }
    }

    /** The live state tree (teachers, classes, students with isClock/clock/isAppraise/appraise, messages, collections, tokens); lock on it while reading. */
    public JsonObject state() {
        return state;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        SchoolServer server = start(port, seed);
        System.out.println("[school-server] listening on http://localhost:" + server.port() + "/ (seed " + seed + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            boolean get = "GET".equals(ex.getRequestMethod());
            if (path.equals("/api/download/teacher")) {
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"teacher.apk\"");
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            if (get && path.startsWith("/upload/")) {
                byte[] file;
                synchronized (state) {
                    file = files.get(path.substring(1));
                }
                if (file != null) {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type == null ? "application/octet-stream" : type, file);
                    return;
                }
            } else if (get && path.startsWith("/page/")) {
                String html = null;
                synchronized (state) {
                    for (JsonObject b : all("banners"))
                        if (String.valueOf(str(b, "url")).endsWith(path))
                            html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(b, "title")) + "</title></head><body><h1>"
                                    + esc(str(b, "title")) + "</h1><p>" + esc(str(b, "content")) + "</p></body></html>";
                }
                if (html != null) {
                    send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/api/")) {
                JsonObject answer;
                synchronized (state) {
                    answer = api(path.substring(5), ex, body);
                }
                if (answer != null) {
                    send(ex, 200, JSON, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 404, JSON, meta("接口不存在"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, JSON, meta("服务器出错"));
        } finally {
            ex.close();
        }
    }

    /** Answers POST api/name as BaseBean JSON, or null when there is no such call. */
    private JsonObject api(String name, HttpExchange ex, byte[] body) {
        if (!CALLS.contains(name)) return null;
        boolean upload = name.equals("uploadImg") || name.equals("uploadMedia") || name.equals("uploadAvatar");
        JsonObject in = new JsonObject();
        if (upload) {
            String token = query(ex.getRequestURI().getRawQuery(), "token");
            if (token != null) in.addProperty("token", token);
        } else if (body.length > 0) {
            try {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) in = e.getAsJsonObject();
            } catch (RuntimeException e) {
                return bean(400, "请求格式错误", null, 0, 0);
            }
        }
        String account = str(in, "account");
        if (name.equals("getCode") || name.equals("login")) {
            JsonObject t = null;
            for (JsonObject o : all("teachers")) if (account != null && account.trim().equals(str(o, "telphone"))) t = o;
            if (t == null) return fail("手机号未注册");
            JsonObject codes = state.getAsJsonObject("codes");
            String phone = str(t, "telphone"), code = str(in, "code");
            if (name.equals("getCode")) {
                code = String.valueOf(10000 + random.nextInt(90000));
                codes.addProperty(phone, code);
                lastCodes.put(phone, code);
                System.out.println("[school-server] code for " + phone + ": " + code);
                return ok("验证码已发送");
            }
            if (code == null || !code.trim().equals(str(codes, phone))) return fail("验证码错误");
            codes.remove(phone);
            String token = UUID.randomUUID().toString();
            state.getAsJsonObject("tokens").addProperty(token, str(t, "id"));
            JsonObject user = pick(t, "id", "userName", "telphone", "imgUrl", "score", "age", "birthday", "sex", "school");
            user.addProperty("appToken", token);
            return ok(user);
        }
        String token = str(in, "token");
        JsonObject me = token == null ? null : find("teachers", str(state.getAsJsonObject("tokens"), token));
        if (me == null) return bean(300, "登录已过期", null, 0, 0);
        String myId = str(me, "id");
        switch (name) {
            case "logout":
                state.getAsJsonObject("tokens").remove(token);
                return ok("退出成功");
            case "checkUpdate": {
                JsonObject v = new JsonObject();
                v.add("value", state.get("version"));
                return list(Collections.singletonList(v), o -> o);
            }
            case "getBannerList":
                return list(all("banners"), b -> pick(b, "id", "title", "content", "url", "imgUrl"));
            case "getAllClass":
                return paged(in, where("classes", "teacherId", myId), num(in, "size", 10), this::classOut);
            case "getStudentInfoList": {
                String classId = str(in, "departmentId");
                if (find("classes", classId) == null) return fail("班级不存在");
                return paged(in, where("students", "classId", classId), num(in, "size", 10),
                        s -> pick(s, "id", "userName", "imgUrl", "isClock", "isAppraise"));
            }
            case "addStudentClock": {
                JsonObject s = find("students", str(in, "userId"));
                if (s == null) return fail("学生不存在");
                String month = str(in, "clockTime"), week = null;
                for (String w : WEEKS) if (in.has(w)) week = w;
                if (month == null || week == null) return fail("考勤参数不完整");
                if (!s.has("clock")) s.add("clock", new JsonObject());
                JsonObject clock = s.getAsJsonObject("clock");
                if (!clock.has(month)) clock.add(month, new JsonObject());
                clock.getAsJsonObject(month).addProperty(week, num(in, week, 0));
                s.addProperty("isClock", 1);
                return ok("考勤成功");
            }
            case "addAppraise": {
                JsonObject s = find("students", str(in, "userId"));
                if (s == null) return fail("学生不存在");
                JsonObject a = pick(in, "attendRemark", "attendStar", "jobRemark", "jobStar");
                a.addProperty("teacherId", myId);
                s.add("appraise", a);
                s.addProperty("isAppraise", 1);
                return ok("评价成功");
            }
            case "getMessageHistoryList": {
                String classId = str(in, "classId");
                if (find("classes", classId) == null) return fail("班级不存在");
                Map<String, JsonObject> rows = new LinkedHashMap<>();
                for (JsonObject m : messages(classId, num(in, "msgType", 1), null)) {
                    JsonObject student = find("students", str(m, "sendUserId"));
                    boolean fromStudent = student != null;
                    if (student == null) student = find("students", str(m, "toUserId"));
                    if (student == null) continue;
                    JsonObject row = rows.get(str(student, "id"));
                    if (row == null) {
                        rows.put(str(student, "id"), row = pick(student, "userName", "imgUrl"));
                        row.addProperty("sendUserId", str(student, "id"));
                        row.addProperty("createdAt", format(parse(str(m, "createdAt")), "yyyy-MM-dd HH:mm", TimeZone.getDefault()));
                        row.addProperty("count", 0);
                    }
                    if (fromStudent && !m.has("read")) row.addProperty("count", row.get("count").getAsInt() + 1);
                }
                return paged(in, new ArrayList<>(rows.values()), num(in, "size", 10), r -> r);
            }
            case "getChatList": {
                String classId = str(in, "departmentId");
                if (find("classes", classId) == null) return fail("班级不存在");
                return paged(in, messages(classId, num(in, "msgType", 1), str(in, "userId")), 10, m -> {
                    if (find("students", str(m, "sendUserId")) != null) m.addProperty("read", true);
                    return messageOut(m);
                });
            }
            case "getWeekInfoList": {
                String classId = str(in, "classId");
                if (find("classes", classId) == null) return fail("班级不存在");
                return paged(in, messages(classId, 3, null), 10, this::messageOut);
            }
            case "addChatMessage":
            case "addWeekInfo": {
                boolean week = name.equals("addWeekInfo");
                String classId = str(in, "classId"), content = str(in, "content");
                if (find("classes", classId) == null) return fail("班级不存在");
                if (content == null || content.trim().isEmpty()) return fail("消息内容不能为空");
                int msgType = week ? 3 : num(in, "msgType", 0);
                if (msgType != 1 && msgType != 2 && msgType != 3) return fail("消息类型错误");
                JsonObject m = pick(in, "classId", "content", "toUserId", "isTeacher", "type", "length");
                String id = String.valueOf(nextId++);
                m.addProperty("id", id);
                m.addProperty("msgType", msgType);
                String sender = str(in, week ? "teacherId" : "sendUserId");
                m.addProperty("sendUserId", sender == null ? myId : sender);
                if (!m.has("type")) m.addProperty("type", 1);
                m.addProperty("createdAt", format(new Date(), "yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC")));
                state.getAsJsonArray("messages").add(m);
                return ok(id);
            }
            case "addCollect": {
                String collectId = str(in, "collectId");
                if (collectId == null) return fail("收藏内容不存在");
                for (JsonObject c : where("collections", "userId", myId))
                    if (collectId.equals(str(c, "collectId"))) return ok(str(c, "id"));
                JsonObject c = pick(in, "collectId", "source");
                c.addProperty("id", String.valueOf(nextId++));
                c.addProperty("userId", myId);
                state.getAsJsonArray("collections").add(c);
                return ok(str(c, "id"));
            }
            case "cancelCollect": {
                JsonObject c = null; // the app names the collection by its own id or by the collected item's id (collectId)
                for (JsonObject o : where("collections", "userId", myId))
                    if (str(in, "id") != null && (str(in, "id").equals(str(o, "id")) || str(in, "id").equals(str(o, "collectId")))) c = o;
                if (c == null) return fail("收藏不存在");
                state.getAsJsonArray("collections").remove(c);
                return ok("已取消收藏");
            }
            case "getCollectionList":
                return paged(in, where("collections", "userId", myId), num(in, "size", 10), c -> {
                    JsonObject out = pick(c, "id", "collectId", "source");
                    JsonObject m = find("messages", str(c, "collectId"));
                    if (m != null && num(m, "type", 0) == 4) {
                        out.addProperty("url", str(m, "content"));
                        String who = str(person(str(m, "sendUserId")), "userName");
                        out.addProperty("title", (who == null ? "" : who) + "的视频");
                    }
                    return out;
                });
            case "getIntegralRankingList":
                if (num(in, "userType", 0) != 3) return fail("用户类型错误");
                return paged(in, ranking(), num(in, "size", 10), t -> pick(t, "id", "userName", "imgUrl", "score"));
            case "getUserScoreRank":
                return ok(String.valueOf(ranking().indexOf(me) + 1));
            case "uploadImg":
            case "uploadMedia":
            case "uploadAvatar": {
                Multipart.Part file = Multipart.part(body, ex.getRequestHeaders().getFirst("Content-Type"), "file");
                if (file == null) return fail("未收到文件");
                String url = "upload/" + UUID.randomUUID() + "-" + file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(url, file.data);
                if (name.equals("uploadAvatar")) me.addProperty("imgUrl", url);
                JsonObject out = new JsonObject();
                out.addProperty("url", url);
                return ok(out);
            }
            default:
                return null;
        }
    }

    private JsonObject classOut(JsonObject c) {
        JsonObject out = pick(c, "id", "gradeName", "className", "imgUrl");
        out.addProperty("studentNum", where("students", "classId", str(c, "id")).size());
        int unread = 0;
        for (JsonObject m : where("messages", "classId", str(c, "id")))
            if (!m.has("read") && find("students", str(m, "sendUserId")) != null) unread++;
        out.addProperty("newMsgNum", unread);
        return out;
    }

    private JsonObject messageOut(JsonObject m) {
        JsonObject out = pick(m, "id", "classId", "content", "sendUserId", "toUserId", "isTeacher", "msgType", "type", "length", "createdAt");
        JsonObject sender = person(str(m, "sendUserId"));
        if (sender != null) {
            out.addProperty("userName", str(sender, "userName"));
            out.addProperty("imgUrl", str(sender, "imgUrl"));
        }
        return out;
    }

    /** Messages of classId and msgType (involving userId if given), newest first. */
    private List<JsonObject> messages(String classId, int msgType, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : where("messages", "classId", classId))
            if (num(m, "msgType", 0) == msgType && (userId == null || userId.equals(str(m, "sendUserId")) || userId.equals(str(m, "toUserId"))))
                out.add(m);
        Collections.reverse(out);
        out.sort((a, b) -> str(b, "createdAt").compareTo(str(a, "createdAt")));
        return out;
    }

    /** Teachers with coins, most first. */
    private List<JsonObject> ranking() {
        List<JsonObject> out = all("teachers");
        out.removeIf(t -> num(t, "score", 0) <= 0);
        out.sort((a, b) -> num(b, "score", 0) - num(a, "score", 0));
        return out;
    }

    private JsonObject person(String id) {
        JsonObject p = find("teachers", id);
        return p != null ? p : find("students", id);
    }

    private List<JsonObject> all(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> where(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(key)) if (value != null && value.equals(str(o, field))) out.add(o);
        return out;
    }

    private JsonObject find(String key, String id) {
        List<JsonObject> found = where(key, "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (src.has(k) && !src.get(k).isJsonNull()) out.add(k, src.get(k));
        return out;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || key == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int def) {
        try {
            String s = str(o, key);
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject bean(int code, String message, JsonElement data, int count, int page) {
        JsonObject b = new JsonObject();
        b.addProperty("code", code);
        b.addProperty("message", message);
        b.add("data", data);
        b.addProperty("count", count);
        b.addProperty("page", page);
        return b;
    }

    private static JsonObject ok(JsonElement data) {
        return bean(200, "操作成功", data, 0, 0);
    }

    private static JsonObject ok(String data) {
        return ok(new JsonPrimitive(data));
    }

    private static JsonObject fail(String message) {
        return bean(400, message, null, 0, 0);
    }

    private static JsonObject list(List<JsonObject> items, Function<JsonObject, JsonObject> fn) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(fn.apply(o));
        return bean(200, "操作成功", a, items.size(), 1);
    }

    private static JsonObject paged(JsonObject in, List<JsonObject> items, int size, Function<JsonObject, JsonObject> fn) {
        int page = Math.max(1, num(in, "page", 1));
        if (size <= 0) size = 10;
        int from = (int) Math.min(items.size(), (long) (page - 1) * size), to = Math.min(items.size(), from + size);
        JsonArray a = new JsonArray();
        for (JsonObject o : items.subList(from, to)) a.add(fn.apply(o));
        return bean(200, "操作成功", a, items.size(), page);
    }

    private static Date parse(String iso) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(iso);
        } catch (ParseException e) {
            throw new IllegalStateException("bad createdAt " + iso, e);
        }
    }

    private static String format(Date d, String pattern, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone);
        return f.format(d);
    }

    private static String query(String raw, String key) {
        if (raw == null) return null;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(key)) return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] meta(String message) {
        return ("{\"meta\":{\"message\":\"" + message + "\"}}").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 48x48 one-colour PNG (colour from the name) for the seed's picture urls. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** A small zip standing in for the app package, naming the version it carries. */
    private static byte[] packageFile(int version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.txt"));
            zip.write(("package=com.peltevia.teacher\nversionCode=" + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
