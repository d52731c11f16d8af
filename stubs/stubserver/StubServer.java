/*
 * Stand-in for the app's HTTP API server, which can't be had here. It serves the endpoints the app's models call
 * (Config.apiUrl + path, envelope {success, code, message, data}) from memory on 127.0.0.1, and files uploaded to
 * file/oss under /media/. Dictionaries, form selects, report texts, agreements and VIP products come from data.json
 * beside this file. Nothing here completes a payment: isVip changes only through setVip, called by a test.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static final Logger LOG = Logger.getLogger("stubserver");
    private static final Gson GSON = new Gson();
    private static final SecureRandom RND = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("u.M.d"), MONTH = DateTimeFormatter.ofPattern("u.M");

    private static HttpServer server;
    private static JsonObject data;
    private static Map<String, Device> devices, tokens;
    private static Map<String, User> users;
    private static Map<String, Code> codes;
    private static Map<String, Object[]> media;
    private static List<Map<String, Object>> feedback;
    private static long seq;
    private static String lastOrder;

    private static final class Device { String uuid, token, deviceToken, pushToken; User user; }

    private static final class User {
        String id, phone, wx, nickName, avatar, gender, birthday, password, remindTime;
        boolean vip, passwordOpen, remindOpen;
        final List<JsonObject> records = new ArrayList<>();
        final Set<LocalDate> confirmed = new HashSet<>();
        final Map<String, Map<String, Object>> diyTypes = new LinkedHashMap<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    private record Code(String code, long until) { }

    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
        Fail(String message) { this(500, message); }
    }

    /** Starts on 127.0.0.1 with an empty store (port 0: any free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        devices = new HashMap<>(); tokens = new HashMap<>(); users = new LinkedHashMap<>(); codes = new HashMap<>();
        media = new HashMap<>(); feedback = new ArrayList<>(); seq = 0; lastOrder = null;
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseString(in != null ? new String(in.readAllBytes(), UTF_8)
                    : Files.readString(Path.of(System.getProperty("bodyknows.server.data", "stubs/stubserver/data.json")))).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static void stop() {
        HttpServer s;
        synchronized (StubServer.class) { s = server; server = null; }
        if (s != null) s.stop(0);
    }

    /** Port from -Dbodyknows.server.port or BODYKNOWS_SERVER_PORT, default 8089. */
    public static void main(String[] args) throws IOException {
        String port = System.getProperty("bodyknows.server.port", System.getenv().getOrDefault("BODYKNOWS_SERVER_PORT", "8089"));
        LOG.info("Stand-in server: api http://127.0.0.1:" + start(Integer.parseInt(port)) + "/ , media under /media/");
    }

    /** The only way to change a user's VIP state; user is a user id, phone or WeChat code. */
    public static synchronized void setVip(String user, boolean vip) { user(user).vip = vip; }

    /** Adds an unread message for the user (id, phone or WeChat code); returns its linkId. */
    public static synchronized String addMessage(String user, String title, String content, String target) {
        String id = next();
        user(user).messages.add(0, obj("linkId", id, "title", title, "content", content, "goto", target == null ? "" : target,
                "publishTime", LocalDate.now().format(DAY), "type", 1, "isRead", 0));
        return id;
    }

    /** The order string last made for a payment, or null. */
    public static synchronized String lastOrder() { return lastOrder; }

    /** The SMS code last sent to phone and not yet used, or null. */
    public static synchronized String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    private static User user(String key) {
        return users.values().stream().filter(u -> key.equals(u.id) || key.equals(u.phone) || key.equals(u.wx)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no user " + key));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath().substring(1);
            if (path.startsWith("media/")) {
                Object[] f;
                synchronized (StubServer.class) { f = media.get(dec(path.substring(6))); }
                if (f == null) { ex.sendResponseHeaders(404, -1); return; }
                send(ex, (String) f[0], (byte[]) f[1]);
                return;
            }
            Map<String, Object> env;
            try {
                Map<String, String> p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
                JsonObject json = null;
                Object[] file = null;
                if (type.startsWith("multipart/")) file = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
                else if (type.contains("x-www-form-urlencoded")) form(new String(body, UTF_8), p);
                else if (body.length > 0 && JsonParser.parseString(new String(body, UTF_8)) instanceof JsonObject o) {
                    json = o;
                    o.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString()); });
                }
                Object result;
                synchronized (StubServer.class) {
                    result = route(ex.getRequestMethod(), path, p, json, file, ex.getRequestHeaders().getFirst("Authorization"));
                }
                env = obj("success", true, "code", 0, "message", "ok", "data", result);
            } catch (Fail f) {
                env = obj("success", false, "code", f.code, "message", f.getMessage());
            } catch (RuntimeException e) {
                LOG.warning("request " + path + " failed: " + e);
                env = obj("success", false, "code", 500, "message", "服务器错误");
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(env).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Object route(String m, String path, Map<String, String> p, JsonObject json, Object[] file, String token) {
        switch (path) {
            case "notcheck/autoLogin": {
                String uuid = p.getOrDefault("uuid", "");
                if (uuid.isBlank()) throw new Fail("设备标识为空");
                Device d = devices.computeIfAbsent(uuid, k -> {
                    Device n = new Device();
                    n.uuid = k;
                    n.token = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(n.token, n);
                    return n;
                });
                d.deviceToken = p.get("deviceToken");
                return userEntity(d);
            }
            case "notcheck/sms/code": {
                String phone = p.getOrDefault("account", "");
                if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
                String code = String.format("%06d", RND.nextInt(1_000_000));
                codes.put(phone, new Code(code, System.currentTimeMillis() + 300_000));
                // The code is only logged and kept in codes for five minutes, where lastCode can
                // read it. No SMS is sent, unlike a real verification service, which texts the
                // code to the phone.
                LOG.info("SMS code for " + phone + ": " + code);
                return true;
            }
            case "notcheck/about": return data.get("about");
            case "notcheck/runtime-config/redeem-entry": return obj("enabled", true);
            default:
        }
        Device d = token == null ? null : tokens.get(token);
        if (d == null) throw new Fail(401, "登录已失效，请重新登录");
        switch (m + " " + path) {
            case "POST logout": d.user = null; return true;
            case "POST updateDeviceToken": devices.getOrDefault(p.get("uuid"), d).pushToken = p.get("deviceToken"); return true;
            case "POST sms/login": {
                String phone = p.get("account");
                useCode(phone, p.get("code"));
                User u = find(x -> phone.equals(x.phone));
                if (u == null) (u = newUser()).phone = phone;
                d.user = u;
                return userEntity(d);
            }
            case "POST wx/login": {
                String wx = p.getOrDefault("code", "");
                // The WeChat code is used as the account identity just as it arrives. It is never
                // exchanged with WeChat for an openid, as a real WeChat login does with its
                // one-time codes, so a test must send the same code again to reach the same user.
                if (wx.isBlank()) throw new Fail("微信授权失败");
                User u = find(x -> wx.equals(x.wx));
                if (u == null) (u = newUser()).wx = wx;
                d.user = u;
                return userEntity(d);
            }
            case "POST sms/usedCheck": {
                String phone = p.getOrDefault("account", "");
                if (find(x -> phone.equals(x.phone)) != null) throw new Fail("该手机号已被使用");
                return true;
            }
            case "GET dict/sel/arr": {
                Map<String, Object> dict = new LinkedHashMap<>();
                for (String c : p.getOrDefault("codes", "").split(",")) if (data.has(c)) dict.put(c, data.get(c));
                return dict;
            }
            case "GET select": {
                JsonElement s = data.getAsJsonObject("select").get(p.getOrDefault("category", ""));
                return s != null ? s : List.of();
            }
            case "POST feedback": {
                if (p.getOrDefault("content", "").isBlank()) throw new Fail("反馈内容不能为空");
                feedback.add(obj("userId", d.user == null ? null : d.user.id, "contact", p.get("contact"), "content", p.get("content"),
                        "contentImg", p.get("contentImg")));
                LOG.info("feedback: " + p.get("content"));
                return true;
            }
            // Uploads live only in this process's memory under a bodyKnow/ key. They are lost on
            // stop or on the next start, rather than kept in object storage.
            case "POST file/oss": {
                if (file == null) throw new Fail("文件为空");
                String name = (String) file[0];
                String key = "bodyKnow/" + UUID.randomUUID().toString().replace("-", "")
                        + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                media.put(key, new Object[]{file[1], file[2]});
                return key;
            }
            case "GET vip/product": return obj("page", obj("records", data.get("products")));
            default:
        }
        User u = d.user;
        if (u == null) throw new Fail(401, "当前用户未登录");
        switch (m + " " + path) {
            case "GET getLoginInfo": return userEntity(d);
            case "POST profile":
                u.nickName = p.get("nickName");
                u.gender = p.get("gender");
                u.birthday = p.get("birthday");
                if (!p.getOrDefault("avatar", "").isBlank()) u.avatar = p.get("avatar");
                return true;
            case "POST userInfo": return obj("account", bind(u.phone, u.phone), "wx", bind(u.wx, wxName(u)), "apple", bind(null, null));
            case "POST sms/change": {
                String phone = p.getOrDefault("account", "");
                if (find(x -> phone.equals(x.phone)) != null) throw new Fail("该手机号已被使用");
                useCode(phone, p.get("code"));
                u.phone = phone;
                return true;
            }
            case "POST wx/bind": {
                String wx = p.getOrDefault("code", "");
                if (wx.isBlank()) throw new Fail("微信授权失败");
                if (find(x -> wx.equals(x.wx) && x != u) != null) throw new Fail("该微信已绑定其他账号");
                u.wx = wx;
                return true;
            }
            case "POST wx/unbind":
                if (u.phone == null) throw new Fail("请先绑定手机号");
                u.wx = null;
                return true;
            case "POST writeoff":
                users.remove(u.id);
                devices.values().forEach(x -> { if (x.user == u) x.user = null; });
                return true;
            case "POST record": u.records.add(record(u, json, next())); return true;
            case "PUT record": {
                JsonObject old = recordOf(u, json == null ? "" : str(json, "id"));
                u.records.set(u.records.indexOf(old), record(u, json, str(old, "id")));
                return true;
            }
            case "DELETE record": u.records.remove(recordOf(u, p.getOrDefault("recordId", ""))); return true;
            case "GET record/date": {
                String date = p.getOrDefault("date", "");
                return u.records.stream()
                        .filter(r -> (date.isBlank() || day(date).equals(day(str(r, "occurrenceDate"))))
                                && Stream.of("bodyPart", "category", "isDiy", "diyTypeId").allMatch(k -> p.getOrDefault(k, "").isEmpty() || p.get(k).equals(str(r, k))))
                        .sorted(Comparator.comparing((JsonObject r) -> day(str(r, "occurrenceDate"))).thenComparing(r -> str(r, "occurrenceTime")).reversed())
                        .map(r -> out(u, r)).collect(Collectors.toList());
            }
            case "POST record/date": u.confirmed.add(day(p.getOrDefault("recordDate", ""))); return true;
            case "GET record/calendar": {
                String from = p.getOrDefault("startTime", ""), to = p.getOrDefault("endTime", "");
                Predicate<LocalDate> in = x -> (from.isBlank() || !x.isBefore(day(from))) && (to.isBlank() || !x.isAfter(day(to)));
                Map<LocalDate, Long> count = u.records.stream().map(r -> day(str(r, "occurrenceDate"))).filter(in)
                        .collect(Collectors.groupingBy(x -> x, Collectors.counting()));
                Set<LocalDate> days = new TreeSet<>(count.keySet());
                u.confirmed.stream().filter(in).forEach(days::add);
                Map<String, Object> cal = new LinkedHashMap<>();
                for (LocalDate x : days) cal.put(x.format(DAY), obj("count", count.getOrDefault(x, 0L), "haveConfirm", u.confirmed.contains(x) ? 1 : 0));
                return cal;
            }
            case "GET record/firstOccurrenceDate":
                return u.records.stream().map(r -> day(str(r, "occurrenceDate"))).min(Comparator.naturalOrder()).map(x -> x.format(DAY)).orElse(null);
            case "GET month-report/allInfo": return report(u, p.getOrDefault("month", ""));
            case "GET diy-type": return new ArrayList<>(u.diyTypes.values());
            case "POST diy-type": {
                Map<String, Object> t = u.diyTypes.get(p.getOrDefault("id", ""));
                if (t == null) throw new Fail("自定义类型不存在");
                if (p.getOrDefault("title", "").isBlank()) throw new Fail("名称不能为空");
                t.put("title", p.get("title"));
                t.put("icon", p.get("icon"));
                return true;
            }
            case "DELETE diy-type":
                if (u.diyTypes.remove(p.getOrDefault("diyTypeId", "")) == null) throw new Fail("自定义类型不存在");
                return true;
            case "POST remind/open": u.remindOpen = Boolean.parseBoolean(p.get("open")); return true;
            case "POST remind/edit": {
                String time = p.getOrDefault("remindTime", "");
                if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d")) throw new Fail("提醒时间格式不正确");
                u.remindTime = time;
                return true;
            }
            case "POST second-password/new":
                if (u.password != null) throw new Fail("已设置二级密码");
                u.password = newPassword(p);
                return true;
            case "POST second-password/edit":
                checkPassword(u, p.get("oldSecondPassword"));
                u.password = newPassword(p);
                return true;
            case "POST second-password/check": checkPassword(u, p.get("secondPassword")); return true;
            case "POST second-password/open": {
                boolean open = Boolean.parseBoolean(p.get("open"));
                if (open && u.password == null) throw new Fail("请先设置二级密码");
                if (!open && u.password != null) checkPassword(u, p.get("secondPassword"));
                u.passwordOpen = open;
                return true;
            }
            case "POST second-password/reset": {
                if (u.phone == null || !u.phone.equals(p.get("phone"))) throw new Fail("手机号与当前账号不一致");
                useCode(u.phone, p.get("code"));
                u.password = newPassword(p);
                return true;
            }
            case "GET message/notread": return u.messages.stream().filter(x -> Objects.equals(x.get("isRead"), 0)).count();
            case "GET message": {
                int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1"))), limit = Math.max(1, Integer.parseInt(p.getOrDefault("limit", "20")));
                int n = u.messages.size();
                return obj("records", new ArrayList<>(u.messages.subList(Math.min((page - 1) * limit, n), Math.min(page * limit, n))),
                        "total", n, "size", limit, "current", page, "page", page);
            }
            case "GET message/readAll": u.messages.forEach(x -> x.put("isRead", 1)); return true;
            case "POST vip/alipay": case "POST vip/alipay2": {
                String id = p.getOrDefault("productId", "");
                JsonObject pr = null;
                for (JsonElement e : data.getAsJsonArray("products")) if (id.equals(str(e.getAsJsonObject(), "id"))) pr = e.getAsJsonObject();
                if (pr == null) throw new Fail("商品不存在");
                // The order string is plain key=value pairs with no app id and no signature, so
                // the Alipay SDK cannot pay it. It only lets a test read back the product, the
                // amount, and whether vip/alipay (recurring=true) or vip/alipay2 was called.
                return lastOrder = "out_trade_no=BK" + System.currentTimeMillis() + next() + "&product_id=" + id + "&subject=" + str(pr, "name")
                        + "&total_amount=" + str(pr, "price") + "&recurring=" + path.equals("vip/alipay");
            }
            // Every redeem code is rejected here, even though notcheck/runtime-config/redeem-entry
            // reports the entry as enabled.
            case "POST vip/redeem": throw new Fail("兑换码无效");
            default:
        }
        if (m.equals("GET") && path.startsWith("record/")) return out(u, recordOf(u, dec(path.substring(7))));
        if (m.equals("GET") && path.startsWith("message/read/")) {
            String id = dec(path.substring(13));
            Map<String, Object> msg = u.messages.stream().filter(x -> id.equals(x.get("linkId"))).findFirst().orElseThrow(() -> new Fail("消息不存在"));
            msg.put("isRead", 1);
            return true;
        }
        throw new Fail(404, "接口不存在：" + m + " " + path);
    }

    private static User newUser() {
        User u = new User();
        u.id = next();
        users.put(u.id, u);
        return u;
    }

    private static User find(Predicate<User> test) { return users.values().stream().filter(test).findFirst().orElse(null); }

    private static String next() { return String.valueOf(++seq); }

    private static void useCode(String phone, String code) {
        Code c = phone == null ? null : codes.get(phone);
        if (c == null || !c.code.equals(code) || c.until < System.currentTimeMillis()) throw new Fail("验证码错误或已过期");
        codes.remove(phone);
    }

    private static String newPassword(Map<String, String> p) {
        String pw = p.getOrDefault("secondPassword", "");
        if (pw.isBlank()) throw new Fail("密码不能为空");
        if (!pw.equals(p.get("reSecondPassword"))) throw new Fail("两次输入的密码不一致");
        return pw;
    }

    private static void checkPassword(User u, String pw) {
        if (u.password == null) throw new Fail("未设置二级密码");
        if (!u.password.equals(pw)) throw new Fail("密码错误");
    }

    private static Map<String, Object> userEntity(Device d) {
        User u = d.user;
        Map<String, Object> e = obj("uuid", d.uuid, "deviceToken", d.deviceToken, "token", d.token, "isLogin", u != null);
        if (u != null) e.putAll(obj("userId", u.id, "nickName", u.nickName, "avatar", u.avatar, "gender", u.gender, "birthday", u.birthday,
                "account", bind(u.phone, u.phone), "wx", bind(u.wx, wxName(u)), "apple", bind(null, null), "isVip", u.vip,
                "secondPasswordSet", u.password != null, "secondPasswordOpen", u.passwordOpen, "remindOpen", u.remindOpen,
                "remindTime", u.remindTime, "notReadNum", u.messages.stream().filter(x -> Objects.equals(x.get("isRead"), 0)).count()));
        return e;
    }

    private static String wxName(User u) {
        return u.wx == null ? null : u.nickName == null || u.nickName.isBlank() ? "微信用户" : u.nickName;
    }

    private static Map<String, Object> bind(String id, String name) { return obj("name", name, "bind", id != null); }

    /** A record as sent, under the given id; a DIY record without a known type makes one from its name and icon. */
    private static JsonObject record(User u, JsonObject body, String id) {
        if (body == null) throw new Fail("记录内容为空");
        JsonObject r = body.deepCopy();
        r.addProperty("id", id);
        day(str(r, "occurrenceDate"));
        if (str(r, "category").isBlank()) throw new Fail("记录类别不能为空");
        if (str(r, "isDiy").equals("1") && !u.diyTypes.containsKey(str(r, "diyTypeId"))) {
            String type = next();
            u.diyTypes.put(type, obj("id", type, "title", str(r, "diyName"), "icon", str(r, "diyIcon")));
            r.addProperty("diyTypeId", type);
        }
        return r;
    }

    private static JsonObject recordOf(User u, String id) {
        return u.records.stream().filter(r -> id.equals(str(r, "id"))).findFirst().orElseThrow(() -> new Fail("记录不存在"));
    }

    /** A stored record plus the fields the server adds: date-time, dictionary names, its DIY type's current title and icon. */
    private static JsonObject out(User u, JsonObject r) {
        JsonObject o = r.deepCopy();
        o.addProperty("occurrenceDateTime", (str(r, "occurrenceDate") + " " + str(r, "occurrenceTime")).trim());
        o.addProperty("plainTypeName", name("PLAIN_TYPE", str(r, "plainType")));
        o.addProperty("doingWhatName", name("DOING_WHAT", str(r, "doingWhat")));
        Map<String, Object> t = u.diyTypes.get(str(r, "diyTypeId"));
        if (t != null && str(r, "isDiy").equals("1")) {
            o.addProperty("diyName", (String) t.get("title"));
            o.addProperty("diyIcon", (String) t.get("icon"));
        }
        return o;
    }

    /** The month's report, or null while the month is not over, when it has no record days, or for a user without VIP. */
    private static Object report(User u, String month) {
        YearMonth ym, last;
        try { ym = YearMonth.parse(month, MONTH); } catch (DateTimeParseException e) { throw new Fail("月份格式不正确"); }
        last = ym.minusMonths(1);
        List<JsonObject> cur = inMonth(u, ym), prev = inMonth(u, last);
        Set<LocalDate> days = recordDays(u, ym, cur);
        if (!u.vip || !ym.isBefore(YearMonth.now()) || days.isEmpty()) return null;
        Map<LocalDate, Long> perDay = cur.stream().collect(Collectors.groupingBy(r -> day(str(r, "occurrenceDate")), Collectors.counting()));
        List<Object> times = new ArrayList<>();
        for (int i = 1; i <= ym.lengthOfMonth(); i++) {
            LocalDate x = ym.atDay(i);
            times.add(obj("dayNo", String.valueOf(i), "recordNum", perDay.getOrDefault(x, 0L), "isRecord", days.contains(x) ? 1 : 0));
        }
        List<JsonObject> body = cur.stream().filter(StubServer::isBody).collect(Collectors.toList());
        List<Map.Entry<String, List<JsonObject>>> top = rank(body, r -> str(r, "category"));
        top = top.subList(0, Math.min(2, top.size()));
        Map<String, List<JsonObject>> lastBody = prev.stream().filter(StubServer::isBody).collect(Collectors.groupingBy(r -> str(r, "category")));
        List<Map.Entry<String, List<JsonObject>>> none = rank(cur.stream().filter(r -> !isDiy(r) && !isBody(r)).collect(Collectors.toList()), r -> str(r, "category"));
        List<Map<String, Object>> levels = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : rank(body, r -> str(r, "category"))) {
            DoubleSummaryStatistics s = e.getValue().stream().mapToDouble(r -> num(r.get("plainLevel"))).summaryStatistics();
            levels.add(obj("category", e.getKey(), "maxLevel", (int) Math.round(s.getMax()), "avgLevel", String.format(Locale.ROOT, "%.1f", s.getAverage()),
                    "times", e.getValue().size()));
        }
        levels.sort(Comparator.comparing((Map<String, Object> x) -> (Integer) x.get("maxLevel"))
                .thenComparing(x -> Double.parseDouble((String) x.get("avgLevel"))).reversed());
        return obj(
                "baseInfo", obj("monthDays", ym.lengthOfMonth(), "recordDays", days.size(), "recordNums", cur.size(),
                        "haveSignDays", perDay.size(), "lastRecordDays", recordDays(u, last, prev).size(), "lastRecordNums", prev.size(),
                        "id", ym.format(MONTH), "lastMonthId", last.format(MONTH)),
                "recordTimes", times,
                "signDistribution", rank(cur, r -> isDiy(r) ? str(out(u, r), "diyName") : isBody(r) ? str(r, "bodyPart") : str(r, "category")).stream()
                        .map(e -> obj("bodyPartOrCategory", e.getKey(), "num", e.getValue().size(), "isDiy", isDiy(e.getValue().get(0)) ? 1 : 0))
                        .collect(Collectors.toList()),
                "doingWhatRank", rank(body, r -> str(r, "doingWhat")).stream()
                        .map(e -> obj("doingWhat", e.getKey(), "doingWhatName", name("DOING_WHAT", e.getKey()), "times", e.getValue().size()))
                        .collect(Collectors.toList()),
                "max2BodyDetail", obj(
                        "month", top.stream().map(e -> bodyDetail(e.getKey(), e.getValue())).collect(Collectors.toList()),
                        "lastMonth", top.stream().filter(e -> lastBody.containsKey(e.getKey()))
                                .map(e -> bodyDetail(e.getKey(), lastBody.get(e.getKey()))).collect(Collectors.toList())),
                "maxNoneBodyDetail", none.stream().filter(e -> e.getValue().size() == none.get(0).getValue().size())
                        .map(e -> obj("category", e.getKey(), "times", e.getValue().size(), "description", describe(e.getKey(), "")))
                        .collect(Collectors.toList()),
                "plainLevelRank", levels);
    }

    private static Map<String, Object> bodyDetail(String category, List<JsonObject> recs) {
        List<Map.Entry<String, List<JsonObject>>> types = rank(recs, r -> str(r, "plainType"));
        String type = types.isEmpty() ? "" : types.get(0).getKey();
        return obj("category", category, "times", recs.size(), "maxPlainType", type, "maxPlainTypeTimes", types.isEmpty() ? 0 : types.get(0).getValue().size(),
                "maxPlainTypeName", name("PLAIN_TYPE", type), "description", describe(category, str(recs.get(0), "bodyPart")));
    }

    private static String describe(String category, String bodyPart) {
        JsonObject d = data.getAsJsonObject("description");
        return d.has(category) ? str(d, category) : d.has(bodyPart) ? str(d, bodyPart) : "";
    }

    /** Records grouped by a non-blank key, most frequent first (first seen first on ties). */
    private static List<Map.Entry<String, List<JsonObject>>> rank(List<JsonObject> recs, Function<JsonObject, String> key) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject r : recs) if (!key.apply(r).isBlank()) groups.computeIfAbsent(key.apply(r), k -> new ArrayList<>()).add(r);
        List<Map.Entry<String, List<JsonObject>>> l = new ArrayList<>(groups.entrySet());
        l.sort(Comparator.comparing(e -> -e.getValue().size()));
        return l;
    }

    private static List<JsonObject> inMonth(User u, YearMonth ym) {
        return u.records.stream().filter(r -> YearMonth.from(day(str(r, "occurrenceDate"))).equals(ym)).collect(Collectors.toList());
    }

    /** Days of the month with a record or a confirmation. */
    private static Set<LocalDate> recordDays(User u, YearMonth ym, List<JsonObject> recs) {
        Set<LocalDate> days = recs.stream().map(r -> day(str(r, "occurrenceDate"))).collect(Collectors.toSet());
        u.confirmed.stream().filter(x -> YearMonth.from(x).equals(ym)).forEach(days::add);
        return days;
    }

    private static boolean isDiy(JsonObject r) { return str(r, "isDiy").equals("1"); }

    private static boolean isBody(JsonObject r) { return !isDiy(r) && !str(r, "bodyPart").isBlank() && !str(r, "bodyPart").equals("NON_BODY_PART"); }

    private static String name(String dict, String code) {
        for (JsonElement e : data.getAsJsonArray(dict)) if (code.equals(str(e.getAsJsonObject(), "code"))) return str(e.getAsJsonObject(), "name");
        return null;
    }

    private static LocalDate day(String s) {
        try { return LocalDate.parse(s, DAY); } catch (DateTimeParseException e) { throw new Fail("日期格式不正确：" + s); }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonElement e) {
        try { return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); } catch (RuntimeException x) { return 0; }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Query or form pairs; values may arrive unencoded, so only %XX sequences are decoded. */
    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Puts the text parts into p and returns the file part as {filename, content type, bytes}, or null. */
    private static Object[] multipart(byte[] body, String boundary, Map<String, String> p) {
        Object[] file = null;
        for (String part : new String(body, ISO_8859_1).split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = new String(part.substring(0, end).getBytes(ISO_8859_1), UTF_8);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) {
                int t = head.toLowerCase(Locale.ROOT).indexOf("content-type:");
                String type = t < 0 ? "application/octet-stream" : head.substring(t + 13).split("\r\n")[0].trim();
                file = new Object[]{filename, type, content.getBytes(ISO_8859_1)};
            } else if (name != null) p.put(name, new String(content.getBytes(ISO_8859_1), UTF_8));
        }
        return file;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
