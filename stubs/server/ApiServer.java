// Stand-in for the app's API server (URLConstant.BASE_URL): a small working replacement that serves every
// endpoint of LoginApi, ContentApi and UserSettingsApi, the uploaded files and the web pages named by
// main/web_url, from in-memory state seeded from one data file (seed.json beside this file).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    /** Page size of every list: the app takes a page shorter than data.size as the last one. */
    public static final int PAGE_SIZE = 10;
    /** A phone code stays valid this many seconds. */
    static final long CODE_LIFE = 600;
    /** Endpoints that need a live userToken header; without one they answer code -2. */
    static final Set<String> NEEDS_USER = new HashSet<>(Arrays.asList(("user/get_address chat/join/activity "
            + "activity/sign_status story/delete story/add message/list server/repair/add server/clean/add "
            + "server/move/add feedback/add market/goods/add market/goods/modify market/goods/chat_user "
            + "market/goods/offline market/goods/delete user/goods/list user/story/list user/activity_join/list "
            + "user/collect/activity user/collect/goods collect/status collect/add collect/cancel set/get_user "
            + "set/avatar set/birthday set/nickname set/password set/gender").split(" ")));
    /** Id key of each seeded collection, used by the web pages to find what an id names. */
    static final String[][] ID_KEYS = {{"goods", "market_id"}, {"stories", "story_id"}, {"activities", "activity_id"},
            {"topics", "topics_id"}, {"houses", "house_popular_id"}, {"orders", "serve_id"}, {"messages", "order_id"},
            {"pacts", "pact_id"}, {"feedback", "feedback_id"}};

    static class M extends LinkedHashMap<String, Object> {
        M with(String k, Object v) { put(k, v); return this; }
        M withAll(Map<String, Object> m) { putAll(m); return this; }
    }

    static class Req {
        final Map<String, String> fields = new HashMap<>();
        final List<Object[]> files = new ArrayList<>(); // {part name, file name, bytes}
        final String token;

        Req(HttpExchange ex) throws IOException {
            token = ex.getRequestHeaders().getFirst("userToken");
            form(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) multipart(new String(buf.toByteArray(), ISO_8859_1),
                    "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else form(new String(buf.toByteArray(), UTF_8));
        }

        void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) fields.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        /** multipart/form-data, read as ISO-8859-1 so that each char is one byte. */
        void multipart(String s, String dash) {
            for (int i = s.indexOf(dash); i >= 0 && !s.startsWith("--", i + dash.length()); ) {
                int h = s.indexOf("\r\n\r\n", i), end = h < 0 ? -1 : s.indexOf("\r\n" + dash, h + 4);
                if (end < 0) return;
                String head = s.substring(i, h), name = attr(head, "name"), file = attr(head, "filename");
                byte[] content = s.substring(h + 4, end).getBytes(ISO_8859_1);
                if (file != null) files.add(new Object[]{name, file, content});
                else if (name != null) fields.put(name, new String(content, UTF_8));
                i = end + 2;
            }
        }

        static String attr(String head, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        String get(String k) { String v = fields.get(k); return v == null ? "" : v.trim(); }
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Every collection, token, phone code and uploaded file lives only in this process's memory
     * and is rebuilt from the seed file on each start, so all changes are lost when the server
     * stops and nothing is written back.
     */
    private final Map<String, List<M>> db = new HashMap<>();
    private final M webUrls = new M();
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, expiry seconds}
    private final Map<String, byte[]> files = new HashMap<>(); // relative path -> bytes
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    /** Starts on 127.0.0.1:port (0 = a free port) with the state seeded from dataFile. */
    @SuppressWarnings("unchecked")
    public ApiServer(int port, String dataFile) throws IOException {
        // Binds only to the loopback address, so only clients on the same machine can reach it.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String seed = new String(Files.readAllBytes(Paths.get(dataFile)), UTF_8).replace("{base}", getBaseUrl());
        M root = (M) norm(gson.fromJson(seed, Object.class));
        for (Map.Entry<String, Object> e : root.entrySet())
            if (e.getValue() instanceof List) db.put(e.getKey(), (List<M>) e.getValue());
        webUrls.putAll((M) root.get("webUrls"));
        for (String c : "users pacts cities banners topics houses activities joins stories goods messages collects orders feedback".split(" "))
            if (!db.containsKey(c)) db.put(c, new ArrayList<M>());
        // The seeded pictures: files/ beside the data file, served under the same relative paths.
        Path seedFiles = Paths.get(dataFile).resolveSibling("files");
        if (Files.isDirectory(seedFiles))
            for (Path f : (Iterable<Path>) Files.walk(seedFiles).filter(Files::isRegularFile)::iterator)
                files.put(seedFiles.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f));
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port, String dataFile) throws IOException {
        return new ApiServer(port, dataFile);
    }

    /** e.g. "http://127.0.0.1:8080/"; the app's Retrofit base URL (system property meiqi.baseUrl). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last phone code made for this phone (null if none is pending); the server also prints it. */
    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("API server stand-in listening at " + s.getBaseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Req r = new Req(ex);
            synchronized (this) {
                if (path.startsWith("files/")) {
                    out = files.get(path.substring(6));
                    type = URLConnection.guessContentTypeFromName(path);
                    if (out == null) { status = 404; out = "not found".getBytes(UTF_8); type = "text/plain"; }
                    if (type == null) type = "application/octet-stream";
                } else if (pageNames().contains(path)) {
                    out = page(path.substring(5), r).getBytes(UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    M res = call(path, r);
                    if (res == null) { status = 404; res = reply(0, "no such endpoint: " + path, null); }
                    System.out.println(ex.getRequestMethod() + " /" + path + " -> " + res.get("code"));
                    out = gson.toJson(res).getBytes(UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(reply(0, "server error: " + e, null)).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    // ---- endpoints ----

    M call(String path, Req r) {
        M u = userOf(r.token);
        if (NEEDS_USER.contains(path) && u == null) return reply(-2, "请先登录", null);
        String uid = u == null ? "" : s(u, "id");
        M x;
        switch (path) {
            // LoginApi / UserSettingsApi
            case "login/get_phone_code":
            case "set/get_phone_code": {
                String phone = r.get("phone");
                if (phone.isEmpty()) return fail("请输入手机号码");
                if (find("users", "phone", phone) == null) return fail("该手机号未注册");
                // The code is only printed to standard output and kept for lastCode; no text
                // message is sent, although the reply reports success.
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, new String[]{code, String.valueOf(now() + CODE_LIFE)});
                System.out.println("SMS code for " + phone + ": " + code);
                return reply(1, "验证码已发送", null);
            }
            case "login/check_phone_code": {
                String err = checkCode(r.get("phone"), r.get("code"));
                return err != null ? fail(err) : login(find("users", "phone", r.get("phone")));
            }
            case "login/check_pwd": {
                if (r.get("phone").isEmpty()) return fail("请输入手机号码");
                if (r.get("pwd").isEmpty()) return fail("请输入密码");
                x = find("users", "phone", r.get("phone"));
                if (x == null) return fail("该手机号未注册");
                return r.get("pwd").equals(s(x, "pwd")) ? login(x) : fail("密码错误");
            }
            case "auth/check_token": {
                boolean live = userOf(r.get("token")) != null;
                return ok(new M().with("userToken", live ? r.get("token") : "").with("isLogin", live ? 1 : 0));
            }
            case "set/login_out":
                if (r.token != null) tokens.remove(r.token);
                return ok(new M().with("userToken", "").with("isLogin", 0));
            case "set/forget/password":
            case "set/password": {
                String phone = r.get("phone"), pwd = r.get("pwd");
                if (u != null && path.equals("set/password") && !phone.equals(s(u, "phone"))) return fail("手机号与当前账号不符");
                if (pwd.isEmpty()) return fail("请输入新密码");
                if (!pwd.equals(r.get("confirmPwd"))) return fail("两次输入的密码不一致");
                String err = checkCode(phone, r.get("code"));
                if (err != null) return fail(err);
                x = find("users", "phone", phone);
                x.put("pwd", pwd);
                if (path.equals("set/forget/password")) tokens.values().removeAll(Collections.singleton(s(x, "id")));
                return reply(1, "密码已修改", null);
            }
            case "set/get_user":
                return userInfo(u);
            case "set/nickname":
                if (r.get("nickname").isEmpty()) return fail("请输入昵称");
                u.put("nickname", r.get("nickname"));
                return userInfo(u);
            case "set/birthday":
                u.put("birthday", num(r.get("birthday")));
                return userInfo(u);
            case "set/gender":
                u.put("gender", num(r.get("gender")));
                return reply(1, "修改成功", null);
            case "set/avatar": {
                List<String> saved = save(r, "avatar/" + uid + "_" + (++seq));
                if (saved.isEmpty()) return fail("请选择头像");
                u.put("avatar", saved.get(0));
                return ok(new M().with("avatar", saved.get(0)).with("fileUserUrlDomain", fileDomain()));
            }
            // ContentApi: home, houses, topics, addresses
            case "main/web_url":
                return ok(new M().with("webUrlData", new M().with("webUrlDomain", getBaseUrl()).withAll(webUrls)));
            case "main/init": {
                M d = new M().with("fileUrlDomain", fileDomain()).with("fileUserUrlDomain", fileDomain());
                d.put("bannerList", pickAll(db.get("banners"), "picture #type content member_id"));
                d.put("topicsTopList", pickAll(head(db.get("topics"), 4), "#type link topics_id picture"));
                d.put("houseTopList", pickAll(head(db.get("houses"), 4), "house_popular_id picture"));
                List<M> stories = new ArrayList<>();
                for (M st : head(sorted(db.get("stories"), "time"), 3)) stories.add(story(st));
                d.put("storyList", stories);
                d.put("cityList", pickAll(db.get("cities"), "fullname lng lat"));
                d.put("messageList", pickAll(head(sorted(mine("messages", uid), "time"), 2), "name time"));
                return ok(d);
            }
            case "house/list":
                return ok(page(r, pickAll(db.get("houses"), "house_popular_id picture alias area #min_price #max_price project_id shape_id"),
                        "housePopularList", "fileUrlDomain"));
            case "topics/list":
                return ok(page(r, pickAll(db.get("topics"), "topics_id #type picture link"), "topicsList", "fileUrlDomain"));
            case "user/get_address":
                return ok(new M().with("addressList", pickAll(mine("pacts", uid), "address_name renter_name renter_phone pact_id")));
            // activities
            case "activity/list": {
                List<M> list = new ArrayList<>();
                for (M a : sorted(db.get("activities"), r.get("type").equals("2") ? "sign" : "start_time"))
                    list.add(pick(a, ACTIVITY_FIELDS).with("join_status", joinStatus(a, uid)));
                return ok(page(r, list, "activityList", "fileUrlDomain")
                        .with("activityBanner", pickAll(db.get("banners"), "activity_banner_id content picture #type member_id")));
            }
            case "activity/sign_status": {
                if ((x = find("activities", "activity_id", r.get("activityId"))) == null) return fail("活动不存在");
                M j = join(uid, r.get("activityId"));
                return ok(new M().with("join_status", j == null ? 0 : n(j, "cancelled") == 1 ? 4 : 3));
            }
            case "chat/join/activity": {
                if ((x = find("activities", "activity_id", r.get("activityId"))) == null) return fail("活动不存在");
                M j = join(uid, r.get("activityId"));
                if (j == null || n(j, "cancelled") == 1) return fail("报名后才能加入活动群聊");
                return ok(new M().with("chatGroupId", s(x, "chat_group_id")));
            }
            case "user/activity_join/list": {
                List<M> list = new ArrayList<>();
                for (M j : mine("joins", uid)) {
                    M a = find("activities", "activity_id", s(j, "activity_id"));
                    if (a == null) continue;
                    int st = n(j, "cancelled") == 1 ? 3 : n(a, "end_time") < now() ? 2 : 1;
                    if (num(r.get("type")) == 0 || num(r.get("type")) == st)
                        list.add(pick(a, ACTIVITY_FIELDS + " address").with("join_status", st).with("is_cancel", st == 3 ? "1" : "0"));
                }
                return ok(page(r, list, "joinList", "fileUserUrlDomain"));
            }
            // stories
            case "story/list":
            case "user/story/list": {
                List<M> list = new ArrayList<>();
                boolean own = path.startsWith("user/");
                for (M st : sorted(own ? mine("stories", uid) : db.get("stories"), r.get("type").equals("2") ? "scan" : "time"))
                    list.add(story(st));
                return ok(page(r, list, "storyList", "fileUserUrlDomain"));
            }
            case "story/add": {
                String id = "s" + (++seq);
                List<String> photos = save(r, "story/" + id);
                db.get("stories").add(0, new M().with("story_id", id).with("user", uid).with("picture", photos.isEmpty() ? "" : photos.get(0))
                        .with("annex", photos).with("title", r.get("title")).with("content", r.get("content")).with("scan", "0").with("time", String.valueOf(now())));
                return reply(1, "发布成功", null);
            }
            case "story/delete":
                if ((x = find("stories", "story_id", r.get("storyId"))) == null) return fail("故事不存在");
                if (!uid.equals(s(x, "user"))) return fail("只能删除自己的故事");
                db.get("stories").remove(x);
                return reply(1, "删除成功", null);
            // services
            case "message/list":
                return ok(page(r, pickAll(sorted(mine("messages", uid), "time"), "id message_id address_name name title #is_pay notification "
                        + "service_start_time service_end_time service_time #type #money time remark order_id serve_id #order_type content"), "messageList", null));
            case "server/repair/add":
            case "server/clean/add": {
                M pact = find("pacts", "pact_id", r.get("pactId"));
                if (pact == null || !uid.equals(s(pact, "user"))) return fail("请选择服务地址");
                boolean repair = path.contains("repair");
                return order(u, repair ? "repair" : "clean", repair ? 5 : 4, repair ? "维修服务" : "保洁服务", s(pact, "address_name"), r,
                        "pactId claim startTime endTime");
            }
            case "server/move/add":
                if (r.get("phone").isEmpty()) return fail("请输入联系电话");
                if (r.get("outAddress").isEmpty() || r.get("inAddress").isEmpty()) return fail("请填写搬出和搬入的详细地址");
                return order(u, "move", 0, "搬家服务", r.get("inArea") + r.get("inAddress"), r,
                        "moveTime claim outArea outAddress inArea inAddress phone");
            case "feedback/add": {
                if (r.get("content").isEmpty()) return fail("请输入内容");
                M fb = new M().withAll(new HashMap<String, Object>(r.fields)).with("feedback_id", "f" + (++seq)).with("user", uid).with("kind", r.get("type"))
                        .with("time", String.valueOf(now()));
                fb.put("photos", save(r, "feedback/" + seq));
                db.get("feedback").add(0, fb);
                return reply(1, "提交成功", null);
            }
            // flea market
            case "market/goods/list": {
                List<M> list = new ArrayList<>();
                for (M g : sorted(db.get("goods"), r.get("type").equals("2") ? "scan" : "time"))
                    if (n(g, "status") == 1) list.add(goods(g));
                return ok(page(r, list, "goodsList", "fileUserUrlDomain"));
            }
            case "market/goods/details":
                if ((x = find("goods", "market_id", r.get("marketId"))) == null) return fail("商品不存在");
                x = goods(x);
                x.remove("status");
                x.remove("chatUser");
                x.remove("address");
                return ok(new M().with("fileUserUrlDomain", fileDomain()).with("goods", x));
            case "market/goods/chat_user": {
                if ((x = find("goods", "market_id", r.get("marketId"))) == null) return fail("商品不存在");
                M seller = find("users", "id", s(x, "user"));
                if (seller == null) return fail("卖家不存在");
                return ok(pick(seller, "nickname avatar").with("chatId", s(seller, "chatUser")).with("fileUserUrlDomain", fileDomain()));
            }
            case "market/goods/add":
            case "market/goods/modify": {
                boolean add = path.endsWith("add");
                if (add) x = new M().with("market_id", "g" + (++seq)).with("user", uid).with("scan", "0").with("number", "1").with("address", "");
                else if ((x = own("goods", "market_id", r.get("marketId"), uid)) == null) return fail("只能修改自己的商品");
                M y = new M().withAll(x);
                for (String k : "title content price number address".split(" ")) if (r.fields.containsKey(k)) y.put(k, r.get(k));
                if (s(y, "title").isEmpty()) return fail("请输入商品标题");
                if (!s(y, "price").matches("\\d+")) return fail("请输入正确的价格");
                List<String> photos = save(r, "goods/" + s(y, "market_id") + "_" + (++seq));
                if (!photos.isEmpty() || add) y.with("annex", photos).with("picture", photos.isEmpty() ? "" : photos.get(0));
                x.withAll(y.with("status", 1).with("time", String.valueOf(now())));
                if (add) db.get("goods").add(0, x);
                return reply(1, add ? "发布成功" : "修改成功", null);
            }
            case "market/goods/offline":
                if ((x = own("goods", "market_id", r.get("marketId"), uid)) == null) return fail("只能下架自己的商品");
                if (n(x, "status") != 1) return fail("商品不在售");
                x.with("status", 2).with("time", String.valueOf(now()));
                return reply(1, "已下架", null);
            case "market/goods/delete":
                if ((x = own("goods", "market_id", r.get("marketId"), uid)) == null) return fail("只能删除自己的商品");
                db.get("goods").remove(x);
                return reply(1, "删除成功", null);
            case "user/goods/list": {
                List<M> list = new ArrayList<>();
                long type = num(r.get("type"));
                for (M g : sorted(mine("goods", uid), "time"))
                    if ((n(g, "status") <= 1) == (type != 2)) list.add(pick(g, "market_id title price content picture scan number time #status @annex"));
                return ok(page(r, list, "goodsList", "fileUserUrlDomain"));
            }
            // collections: type 1 = goods, 2 = activity
            case "collect/status":
            case "collect/add":
            case "collect/cancel": {
                long type = num(r.get("type"));
                String content = r.get("content");
                if (type != 1 && type != 2) return fail("收藏类型错误");
                M c = null;
                for (M m : mine("collects", uid)) if (n(m, "type") == type && content.equals(s(m, "content"))) c = m;
                if (path.endsWith("add") && c == null) {
                    if (find(type == 1 ? "goods" : "activities", type == 1 ? "market_id" : "activity_id", content) == null) return fail("收藏的内容不存在");
                    db.get("collects").add(0, c = new M().with("collect_id", "c" + (++seq)).with("user", uid).with("type", type)
                            .with("content", content).with("collect_time", String.valueOf(now())));
                }
                if (path.endsWith("cancel")) {
                    if (c != null) db.get("collects").remove(c);
                    c = null;
                }
                return ok(new M().with("isCollect", c == null ? 0 : 1));
            }
            case "user/collect/activity":
            case "user/collect/goods": {
                boolean goods = path.endsWith("goods");
                List<M> list = new ArrayList<>();
                for (M c : mine("collects", uid)) {
                    if (n(c, "type") != (goods ? 1 : 2)) continue;
                    x = find(goods ? "goods" : "activities", goods ? "market_id" : "activity_id", s(c, "content"));
                    if (x != null) list.add(goods ? goods(x) : pick(x, ACTIVITY_FIELDS + " address").with("join_status", joinStatus(x, uid))
                            .with("collect_id", s(c, "collect_id")).with("collect_time", s(c, "collect_time")));
                }
                return ok(page(r, list, goods ? "goodsList" : "collectList", goods ? "fileUserUrlDomain" : "fileUrlDomain"));
            }
            default:
                return null;
        }
    }

    static final String ACTIVITY_FIELDS = "activity_id picture title sign start_time end_time sign_start_time sign_end_time limit_sign chat_group_id";

    private M login(M u) {
        String token;
        do token = String.format("%016x%016x", random.nextLong(), random.nextLong()); while (tokens.containsKey(token));
        tokens.put(token, s(u, "id"));
        return ok(pick(u, "nickname avatar chatUser chatPwd gender birthday phone alias")
                .with("userToken", token).with("fileUserUrlDomain", fileDomain()));
    }

    /** null when phone and code match a live code (which is then used up), else the reason. */
    private String checkCode(String phone, String code) {
        if (phone.isEmpty()) return "请输入手机号码";
        if (find("users", "phone", phone) == null) return "该手机号未注册";
        if (code.isEmpty()) return "请输入验证码";
        String[] c = codes.get(phone);
        if (c == null) return "请先获取验证码";
        if (Long.parseLong(c[1]) < now()) return "验证码已过期";
        if (!c[0].equals(code)) return "验证码错误";
        codes.remove(phone);
        return null;
    }

    private M userInfo(M u) {
        return ok(new M().with("user", pick(u, "id nickname avatar #gender #birthday phone")).with("fileUserUrlDomain", fileDomain()));
    }

    /** A repair/clean/move order; repair and clean add a service message (type 5 or 4) that opens its detail page, a move none (the app has no move type). */
    private M order(M u, String kind, int msgType, String name, String address, Req r, String keys) {
        String id = "o" + (++seq), t = String.valueOf(now());
        M o = new M().with("serve_id", id).with("kind", kind).with("user", s(u, "id")).with("address_name", address).with("time", t)
                .with("photos", save(r, "order/" + id));
        for (String k : keys.split(" ")) o.put(k, r.get(k));
        db.get("orders").add(0, o);
        if (msgType > 0) db.get("messages").add(0, new M().with("id", "m" + id).with("message_id", "m" + id).with("user", s(u, "id")).with("type", msgType)
                .with("name", name).with("title", name).with("address_name", address).with("content", name).with("remark", r.get("claim")).with("serve_id", id)
                .with("time", t).with("service_time", r.get("startTime")));
        return ok(new M().with("serve_id", id));
    }

    /** join_status of an activity row: 1 ended, 2 signed up, 3 sign-up open, 4 cancelled. */
    private int joinStatus(M a, String uid) {
        M j = join(uid, s(a, "activity_id"));
        if (j != null && n(j, "cancelled") == 1) return 4;
        if (n(a, "end_time") < now()) return 1;
        if (j != null) return 2;
        return n(a, "sign_end_time") > now() ? 3 : 1;
    }

    private M join(String uid, String activityId) {
        for (M j : mine("joins", uid)) if (activityId.equals(s(j, "activity_id"))) return j;
        return null;
    }

    private M story(M st) {
        M author = find("users", "id", s(st, "user"));
        return pick(st, "story_id picture title scan time content").with("avatar", author == null ? "" : s(author, "avatar"))
                .with("nickname", author == null ? "" : s(author, "nickname"));
    }

    private M goods(M g) {
        M seller = find("users", "id", s(g, "user"));
        if (seller == null) seller = new M();
        return pick(g, "market_id title price content picture scan number time status address @annex")
                .with("avatar", s(seller, "avatar")).with("nickname", s(seller, "nickname"))
                .with("member_id", s(seller, "id")).with("chatUser", s(seller, "chatUser"));
    }

    /** Stores the request's uploaded files as prefix_N.ext and returns their relative paths. */
    private List<String> save(Req r, String prefix) {
        List<String> paths = new ArrayList<>();
        for (Object[] f : r.files) {
            String name = (String) f[1], ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
            String p = prefix + "_" + paths.size() + ext;
            files.put(p, (byte[]) f[2]);
            paths.add(p);
        }
        return paths;
    }

    // ---- web pages of the main/web_url table ----

    private Set<String> pageNames() {
        Set<String> names = new HashSet<>();
        for (Object v : webUrls.values()) names.add(String.valueOf(v).replaceFirst("\\?.*", ""));
        return names;
    }

    /**
     * Each web page is a bare HTML listing built when requested: the query fields, the seeded
     * records whose ids those values match, and for the record pages the caller's own rows.
     */
    private String page(String name, Req r) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(name))
                .append("</title></head><body><h1>").append(esc(name)).append("</h1>");
        for (Map.Entry<String, String> q : r.fields.entrySet()) {
            if (q.getKey().equals("v") || q.getKey().equals("rom") || q.getKey().equals("token")) continue;
            b.append("<p>").append(esc(q.getKey())).append(" = ").append(esc(q.getValue())).append("</p>");
            for (String[] c : ID_KEYS) {
                M it = find(c[0], c[1], q.getValue());
                if (it != null) b.append(dl(it));
            }
        }
        M u = userOf(r.token != null ? r.token : r.get("token"));
        String[] rec = {"repair_record", "orders", "repair", "clean_record", "orders", "clean", "move_record", "orders", "move",
                "complaint_record", "feedback", "1", "commend_record", "feedback", "2", "user_contract", "pacts", ""};
        for (int i = 0; u != null && i < rec.length; i += 3)
            if (rec[i].equals(name)) for (M it : mine(rec[i + 1], s(u, "id"))) if (rec[i + 2].isEmpty() || rec[i + 2].equals(s(it, "kind"))) b.append(dl(it));
        return b.append("</body></html>").toString();
    }

    private static String dl(M it) {
        StringBuilder b = new StringBuilder("<dl>");
        for (Map.Entry<String, Object> e : it.entrySet())
            if (!e.getKey().equals("user") && !e.getKey().equals("pwd"))
                b.append("<dt>").append(esc(e.getKey())).append("</dt><dd>").append(esc(String.valueOf(e.getValue()))).append("</dd>");
        return b.append("</dl>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- helpers ----

    private M userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    private String fileDomain() {
        return getBaseUrl() + "files/";
    }

    private M find(String coll, String key, String value) {
        for (M m : db.get(coll)) if (value.equals(s(m, key))) return m;
        return null;
    }

    private M own(String coll, String key, String value, String uid) {
        M m = find(coll, key, value);
        return m != null && uid.equals(s(m, "user")) ? m : null;
    }

    private List<M> mine(String coll, String uid) {
        List<M> out = new ArrayList<>();
        for (M m : db.get(coll)) if (uid.equals(s(m, "user"))) out.add(m);
        return out;
    }

    /** Newest/biggest first by a numeric (or numeric text) field; stable, so added items lead on ties. */
    private static List<M> sorted(List<M> in, final String key) {
        List<M> out = new ArrayList<>(in);
        Collections.sort(out, new Comparator<M>() {
            public int compare(M a, M b) { return Long.compare(n(b, key), n(a, key)); }
        });
        return out;
    }

    private static List<M> head(List<M> in, int n) {
        return new ArrayList<>(in.subList(0, Math.min(n, in.size())));
    }

    /** One page (form field page, from 1) of the list, with data.size = the page size. */
    private M page(Req r, List<M> all, String listKey, String domainKey) {
        int p = (int) Math.max(1, num(r.get("page"))), from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        M d = new M().with("size", PAGE_SIZE);
        if (domainKey != null) d.put(domainKey, fileDomain());
        return d.with(listKey, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    /** The named fields of an item: "#k" a number, "@k" a list, plain k a string ("" when absent). */
    private static M pick(M it, String spec) {
        M out = new M();
        for (String k : spec.split(" ")) {
            if (k.startsWith("#")) out.put(k.substring(1), n(it, k.substring(1)));
            else if (k.startsWith("@")) out.put(k.substring(1), it.get(k.substring(1)) instanceof List ? it.get(k.substring(1)) : new ArrayList<>());
            else out.put(k, s(it, k));
        }
        return out;
    }

    private static List<M> pickAll(List<M> items, String spec) {
        List<M> out = new ArrayList<>();
        for (M it : items) out.add(pick(it, spec));
        return out;
    }

    static String s(M m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static long n(M m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).longValue() : num(v == null ? "" : v.toString());
    }

    static long num(String s) {
        try { return Long.parseLong(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static M ok(Object data) {
        return reply(1, "success", data);
    }

    static M fail(String msg) {
        return reply(0, msg, null);
    }

    static M reply(int code, String msg, Object data) {
        M m = new M().with("code", code).with("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    /** Gson's maps/lists/doubles turned into M, ArrayList and Long (for whole numbers). */
    static Object norm(Object o) {
        if (o instanceof Map) {
            M m = new M();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put(String.valueOf(e.getKey()), norm(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<?>) o) l.add(norm(x));
            return l;
        }
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return ((Double) o).longValue();
        return o;
    }
}
