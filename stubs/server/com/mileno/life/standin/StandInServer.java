// Stand-in for the app's backend (the real one can't be had): an in-memory HTTP server on 127.0.0.1 for the start runner and tests.
package com.mileno.life.standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The stand-in backend. Seeded login: accountname 13800000000, password 12345678 (no pay password, balance 0).
 * Seed data: seed.json beside this file. Envelope: code 1000 / msg / data / page{total,pages,rows,records,timenow}.
 * Tests call start() once, then may use lastSmsCode, markPaid, setBalance, account, table.
 */
public final class StandInServer {
    private static String base;
    private static JsonObject db;
    private static final Map<String, Function<Q, JsonObject>> R = new HashMap<>();
    private static final Set<String> LOGIN = new HashSet<>();
    private static final Map<String, String> sms = new HashMap<>(), tokens = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final AtomicLong ids = new AtomicLong(5000);
    private static byte[] png;

    private StandInServer() {}

    /** Starts the server once per JVM and returns its base URL "http://127.0.0.1:PORT". */
    public static synchronized String start() {
        if (base != null) return base;
        try {
            db = JsonParser.parseString(readSeed()).getAsJsonObject();
            for (String c : "cart orders refunds addresses collections focus browse bfbrowse contacts searchhistory bills maintains experiences educations jobs deliveries figures".split(" "))
                db.add(c, new JsonArray());
            routes();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; }));
            s.start();
            base = "http://127.0.0.1:" + s.getAddress().getPort();
            return base;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private static volatile boolean down;

    /** While down, every /api/ call is answered 503, as by a server that is out of service. */
    public static void setDown(boolean isDown) { down = isDown; }

    /** The last SMS code sent to this mobile (null if none). */
    public static synchronized String lastSmsCode(String mobile) { return sms.get(mobile); }

    /** Marks an order paid (by orderid, record id or a comma list of them): the only way an order becomes paid. */
    public static synchronized void markPaid(String orderid) {
        for (String one : orderid.split(",")) for (JsonObject o : all("orders"))
            if (s(o, "orderid").equals(one) || s(o, "id").equals(one)) paid(o);
    }

    /** Sets an account's wallet balance (seed balance is 0). */
    public static synchronized void setBalance(String accountname, double balance) {
        JsonObject a = account(accountname);
        a.addProperty("balance", balance);
        a.addProperty("availablebalance", balance);
    }

    /** The stored account with this accountname or mobile (what the app wrote to it), or null. */
    public static synchronized JsonObject account(String accountname) {
        for (JsonObject a : all("accounts")) if (s(a, "accountname").equals(accountname) || s(a, "mobile").equals(accountname)) return a;
        return null;
    }

    /**
     * A stored collection by name (cart, orders, refunds, addresses, houses, recruits, ... see seed.json and start()): its rows
     * as they are now, in a new array of the live rows, so a test can go through it while the app adds rows.
     */
    public static synchronized JsonArray table(String name) { JsonArray rows = new JsonArray(); rows.addAll(db.getAsJsonArray(name)); return rows; }

    // ---------------------------------------------------------------- request plumbing
    static final class Q {
        String path; Map<String, String> p = new HashMap<>(); List<String[]> parts = new ArrayList<>(); JsonObject me;
        String p(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int d) { try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return d; } }
        double d(String k) { try { return Double.parseDouble(p(k)); } catch (NumberFormatException e) { return 0; } }
        long uid() { return me == null ? 0 : me.get("id").getAsLong(); }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String low = path.toLowerCase(Locale.ROOT);
            if (low.endsWith(".html") || low.endsWith(".htm")) { send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8)); return; }
            if (!path.startsWith("/api/") || low.matches(".*\\.(png|jpg|jpeg|gif|webp)$")) {
                byte[] f; synchronized (StandInServer.class) { f = files.get(path); }
                send(ex, 200, "image/png", f != null ? f : placeholder()); return;
            }
            if (down) { send(ex, 503, "text/plain", new byte[0]); return; }
            Q q = new Q(); q.path = path;
            form(q, ex.getRequestURI().getRawQuery());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) multipart(q, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            else form(q, new String(body, StandardCharsets.UTF_8));
            JsonObject reply;
            synchronized (StandInServer.class) { reply = answer(q); }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JsonObject answer(Q q) {
        Function<Q, JsonObject> h = R.get(q.path);
        String tok = q.p("token");
        String acc = tokens.get(tok);
        if (acc != null) q.me = account(acc);
        if (h == null) return reply(404, "no such endpoint: " + q.path, new JsonObject());
        if (LOGIN.contains(q.path) && q.me == null) return reply(1008, tok.isEmpty() ? "请登录" : "token invalid", new JsonObject());
        try { return h.apply(q); } catch (RuntimeException e) { e.printStackTrace(); return reply(500, "stand-in error: " + e, new JsonObject()); }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    private static void form(Q q, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = dec(e < 0 ? kv : kv.substring(0, e)), v = e < 0 ? "" : dec(kv.substring(e + 1));
            q.p.put(k, v);
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** Multipart: text fields go to params, file parts to q.parts {name, filename, bytes as ISO-8859-1}. */
    private static void multipart(Q q, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he), data = part.substring(he + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name"), fn = attr(head, "filename");
            if (name == null) continue;
            if (fn == null) q.p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            else q.parts.add(new String[]{name, fn, data});
        }
    }

    private static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(head);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static String readSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        if (in != null) try (in) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        String rel = "stubs/server/com/mileno/life/standin/seed.json";
        Path dir = Paths.get("").toAbsolutePath();
        try { dir = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()); } catch (Exception ignored) { }
        for (Path d = dir; d != null; d = d.getParent()) if (Files.exists(d.resolve(rel))) return Files.readString(d.resolve(rel));
        return Files.readString(Paths.get(rel));
    }

    private static synchronized byte[] placeholder() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0x4a90d9);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    /** One generated page per *_PAGE path: a title and links that call the app's JS bridge App. */
    private static String page(String path) {
        String t = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        String[][] links = {{"Open shop", "App.goshop('10100')"}, {"Open product", "App.goProduct('1','1006')"},
                {"Online shopping", "App.goModuleMain('1006')"}, {"My orders", "App.goOrder('1006')"},
                {"Donate 10", "App.xaxzf('10','LOVE" + t + "','100')"}, {"Pay hotel 10", "App.hotelpay('10','HOTEL" + t + "','100')"},
                {"Pay errand 10", "App.ptdjpay('10','PTDJ" + t + "','100')"}, {"Pay margin", "App.enterprisemargin('100')"},
                {"Upload image", "App.appuploadimgfile('1')"}, {"Publish post", "App.forumPublish('1')"},
                {"Share", "App.share('" + t + "','City services','/img/share.png','" + path + "')"},
                {"Call", "App.callphone('4000000000')"}, {"Close", "App.closeJs()"}};
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'><title>").append(t)
                .append("</title></head><body><h1>").append(t).append("</h1><p>Logged in: <span id='l'></span></p>");
        for (String[] l : links) b.append("<p><a href='javascript:void(0)' onclick=\"").append(l[1]).append("\">").append(l[0]).append("</a></p>");
        return b.append("<script>try{document.getElementById('l').textContent=App.getIsLogin();}catch(e){}")
                .append("function appuploadimgfilecallback(id,url){document.body.insertAdjacentHTML('beforeend','<p>'+url+'</p>');}</script></body></html>").toString();
    }

    // ---------------------------------------------------------------- reply helpers
    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code); o.addProperty("msg", msg); o.add("data", data == null ? new JsonObject() : data);
        return o;
    }
    private static JsonObject ok(JsonElement data) { return reply(1000, "操作成功", data); }
    private static JsonObject ok() { return ok(new JsonObject()); }
    private static JsonObject fail(String msg) { return reply(1001, msg, new JsonObject()); }

    /** A paged list: page{...} at the root, the same in data (or data = the bare array when dataArray). */
    private static JsonObject paged(Q q, List<JsonObject> list, boolean dataArray) {
        int limit = Math.max(1, q.i("limit", 10)), off = Math.max(1, q.i("offset", 1));
        int pages = Math.max(1, (list.size() + limit - 1) / limit);
        JsonArray rows = arr(list.stream().skip((long) (off - 1) * limit).limit(limit).collect(Collectors.toList()));
        JsonObject pg = new JsonObject();
        pg.addProperty("total", list.size()); pg.addProperty("pages", pages); pg.addProperty("limit", limit);
        pg.addProperty("offset", off); pg.addProperty("current", off); pg.addProperty("offsetCurrent", off); pg.addProperty("orderByField", ""); pg.addProperty("size", limit); pg.addProperty("timenow", now());
        pg.addProperty("feedid", q.p("feedid"));
        pg.add("rows", rows); pg.add("records", rows);
        JsonObject r = ok(dataArray ? rows : pg.deepCopy());
        r.add("page", pg);
        return r;
    }
    private static JsonObject paged(Q q, List<JsonObject> list) { return paged(q, list, false); }

    private static JsonArray arr(Collection<? extends JsonElement> c) { JsonArray a = new JsonArray(); c.forEach(a::add); return a; }
    private static List<JsonObject> all(String coll) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(coll)) l.add(e.getAsJsonObject());
        return l;
    }
    private static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
    private static double n(JsonObject o, String k) { try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; } }
    private static JsonObject find(String coll, String id) {
        for (JsonObject o : all(coll)) if (s(o, "id").equals(id)) return o;
        return null;
    }
    private static List<JsonObject> mine(String coll, Q q) {
        return all(coll).stream().filter(o -> s(o, "accountid").equals(String.valueOf(q.uid()))).collect(Collectors.toList());
    }
    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static final Set<String> LISTS = Set.of("images", "imgs", "carimgs", "houseimgs", "flag"), POSTS = Set.of("houses", "cars", "seconds", "homemaking", "business", "demands");

    /** Adds (id empty) or updates (id of a row of mine) a row of coll from the request's fields. */
    private static JsonObject save(String coll, Q q) {
        String id = q.p("id");
        JsonObject o = id.isEmpty() ? null : find(coll, id);
        if (o == null) {
            o = new JsonObject();
            o.addProperty("id", ids.incrementAndGet());
            o.addProperty("createtime", now());
            db.getAsJsonArray(coll).add(o);
        }
        for (Map.Entry<String, String> e : q.p.entrySet()) {
            if (e.getKey().equals("token") || e.getKey().equals("id")) continue;
            if (LISTS.contains(e.getKey()) && POSTS.contains(coll))
                o.add(e.getKey(), arr(Arrays.stream(e.getValue().split(",")).filter(x -> !x.isEmpty()).map(JsonPrimitive::new).collect(Collectors.toList())));
            else o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("accountid", q.uid());
        o.addProperty("updatetime", now()); o.addProperty("showtime", now());
        return o;
    }

    private static void removeIf(String coll, java.util.function.Predicate<JsonElement> f) {
        JsonArray a = db.getAsJsonArray(coll);
        for (int i = a.size() - 1; i >= 0; i--) if (f.test(a.get(i))) a.remove(i);
    }

    private static JsonObject del(String coll, Q q, String idParam) {
        Set<String> want = new HashSet<>(Arrays.asList(q.p(idParam).split(",")));
        JsonArray a = db.getAsJsonArray(coll);
        for (int i = a.size() - 1; i >= 0; i--) if (want.contains(s(a.get(i).getAsJsonObject(), "id"))) a.remove(i);
        return ok();
    }

    /** Keyword and equality filters, as far as the list screens need them. */
    private static List<JsonObject> filter(List<JsonObject> l, Q q, String... eqKeys) {
        String kw = !q.p("title").isEmpty() ? q.p("title") : q.p("keywords");
        return l.stream().filter(o -> kw.isEmpty() || s(o, "title").contains(kw) || s(o, "productname").contains(kw) || s(o, "shopname").contains(kw) || s(o, "name").contains(kw))
                .filter(o -> Arrays.stream(eqKeys).allMatch(k -> q.p(k).isEmpty() || q.p(k).equals("0") || !o.has(k) || s(o, k).equals(q.p(k))))
                .collect(Collectors.toList());
    }

    /** A shop or product in this category; search and recommend screens send the module type (1006...) as the category. */
    private static boolean inCat(JsonObject o, String cat) {
        JsonObject sh = o.has("shopid") ? find("shops", s(o, "shopid")) : o;
        return cat.isEmpty() || cat.equals("0") || s(o, "categoryid").equals(cat) || (sh != null && s(sh, "moduletype").equals(cat));
    }

    private static void route(String paths, boolean login, Function<Q, JsonObject> h) {
        for (String p : paths.split(" ")) { R.put(p, h); if (login) LOGIN.add(p); }
    }

    // ---------------------------------------------------------------- shop / product views
    private static JsonObject shopView(JsonObject sh, Q q) {
        JsonObject o = sh.deepCopy();
        String id = s(sh, "id");
        o.addProperty("shopicon", "/img/shop" + id + ".png"); o.addProperty("showimage", "/img/shopbg" + id + ".png");
        o.addProperty("mobile", "1390000" + String.format("%04d", Integer.parseInt(id) % 10000)); o.addProperty("facilitatortel", "4000000000");
        o.addProperty("shopaddress", "No. " + id + " Market Street"); o.addProperty("showaddr", "Market Street");
        o.addProperty("shopdesc", s(sh, "shopname") + " serves the neighbourhood."); o.addProperty("license", "/img/license" + id + ".png");
        o.addProperty("province", "Test Province"); o.addProperty("city", "Test City"); o.addProperty("county", "Centre");
        o.addProperty("latitude", "30.0"); o.addProperty("longitude", "120.0"); o.addProperty("credit", 100); o.addProperty("createtime", "2024-01-01 00:00:00");
        o.addProperty("focusflag", q.me != null && all("focus").stream().anyMatch(f -> s(f, "accountid").equals(String.valueOf(q.uid())) && s(f, "followid").equals(id)) ? 1 : 0);
        o.add("productlist", arr(all("products").stream().filter(p -> s(p, "shopid").equals(id)).limit(3).map(p -> productView(p, null)).collect(Collectors.toList())));
        o.add("discountList", arr(all("coupons").stream().filter(c -> s(c, "shopid").equals(id)).map(c -> couponView(c)).collect(Collectors.toList())));
        return o;
    }

    private static JsonObject couponView(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject sh = find("shops", s(c, "shopid"));
        o.addProperty("shopicon", "/img/shop" + s(c, "shopid") + ".png");
        o.addProperty("shopname", sh == null ? "" : s(sh, "shopname"));
        return o;
    }

    /** A product in the shape of TradeProductInfoBean.Data (productimgs a list); with q, per-user flags too. */
    private static JsonObject productView(JsonObject p, Q q) {
        JsonObject o = p.deepCopy();
        String id = s(p, "id");
        JsonObject sh = find("shops", s(p, "shopid"));
        JsonArray imgs = new JsonArray(); imgs.add("/img/product" + id + ".png"); imgs.add("/img/product" + id + "b.png");
        o.add("productimgs", imgs); o.addProperty("img", "/img/product" + id + ".png"); o.addProperty("imageurl", "/img/product" + id + ".png");
        o.addProperty("cost", (long) n(p, "price")); // some beans read cost as int o.addProperty("grade", 4.8); o.addProperty("issell", 1);
        o.addProperty("desc", s(p, "producttitle")); o.addProperty("content", "<p>" + s(p, "producttitle") + "</p>");
        o.addProperty("title", s(p, "productname")); o.addProperty("recommend", "1");
        if (sh != null) {
            o.addProperty("shopname", s(sh, "shopname")); o.addProperty("shopicon", "/img/shop" + s(sh, "id") + ".png");
            o.addProperty("moduletype", s(sh, "moduletype")); o.addProperty("shopgrade", n(sh, "grade")); o.addProperty("showaddr", "Market Street");
            o.addProperty("shopshowimage", "/img/shopbg" + s(sh, "id") + ".png");
        }
        o.addProperty("facilitatortel", "4000000000");
        o.addProperty("shareurl", "/share/product.html?id=" + id); o.addProperty("url", "/share/product.html?id=" + id);
        o.addProperty("timenow", now()); o.addProperty("starttime", now());
        o.addProperty("endtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
        if (!o.has("seckill")) { o.addProperty("seckill", 1); o.addProperty("seckillstate", 0); } // 1 plain, 2 seckill, 3 group
        if (!o.has("groupprice")) o.addProperty("groupprice", s(p, "price"));
        if (!o.has("seckillprice")) o.addProperty("seckillprice", s(p, "price"));
        if (!o.has("people")) o.addProperty("people", "2");
        o.addProperty("qtyremain", s(p, "inventory"));
        if (q != null) {
            o.addProperty("collectionflag", collected(q, id, "1") ? 1 : 0);
            List<JsonObject> ev = all("evaluations").stream().filter(e -> s(e, "productid").equals(id)).collect(Collectors.toList());
            o.add("evalutes", arr(ev.stream().limit(2).collect(Collectors.toList())));
            o.add("evaluteflags", evalFlags(ev));
            o.add("discountList", arr(all("coupons").stream().filter(c -> s(c, "shopid").equals(s(p, "shopid"))).map(StandInServer::couponView).collect(Collectors.toList())));
            o.add("promotions", new JsonArray());
            JsonObject gl = new JsonObject(); JsonArray rec = new JsonArray();
            for (JsonObject or : all("orders")) if (s(or, "grouptype").equals("1") && or.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject().get("productid").getAsString().equals(id)) rec.add(teamView(or));
            gl.add("records", rec); gl.addProperty("total", rec.size()); gl.addProperty("pages", 1); gl.addProperty("current", 1); gl.addProperty("size", 10);
            o.add("grouplist", gl);
        }
        return o;
    }

    /** Products in the flat shape of ProductSeckillInfo / MainProductBean (productimgs a string). */
    private static JsonObject flatProduct(JsonObject p) {
        JsonObject o = productView(p, null);
        o.addProperty("productimgs", "/img/product" + s(p, "id") + ".png");
        return o;
    }

    private static JsonObject teamView(JsonObject order) {
        JsonObject r = new JsonObject();
        JsonObject a = find("accounts", s(order, "accountid"));
        r.addProperty("orderid", s(order, "orderid")); r.addProperty("nickname", a == null ? "" : s(a, "nickname"));
        r.addProperty("avatar", a == null ? "" : s(a, "avatar")); r.addProperty("peoplepoor", 1);
        r.addProperty("endtime", s(order, "createtime"));
        return r;
    }

    private static JsonArray evalFlags(List<JsonObject> ev) {
        JsonObject f = new JsonObject(); f.addProperty("title", "Good"); f.addProperty("count", ev.size()); f.addProperty("id", 1);
        JsonArray a = new JsonArray(); a.add(f); return a;
    }

    private static boolean collected(Q q, String id, String type) {
        return q.me != null && mine("collections", q).stream().anyMatch(c -> s(c, "collectionid").equals(id) && (s(c, "type").equals(type) || type == null));
    }

    private static void browse(Q q, String coll, JsonObject row, String typeid) {
        if (q.me == null || row == null) return;
        typeid = Map.of("recruits", "1", "houses", "2", "cars", "3", "homemaking", "4", "talents", "6", "seconds", "7", "business", "8", "demands", "71").getOrDefault(coll, typeid);
        JsonObject b = new JsonObject();
        b.addProperty("id", ids.incrementAndGet()); b.addProperty("accountid", q.uid());
        b.addProperty("businessid", s(row, "id")); b.addProperty("typeid", typeid); b.addProperty("type", typeid);
        b.addProperty("title", s(row, "title").isEmpty() ? s(row, "productname") : s(row, "title"));
        b.addProperty("typevalue", coll); b.addProperty("createtime", now());
        db.getAsJsonArray(coll.equals("products") ? "browse" : "bfbrowse").add(b);
        if (coll.equals("products")) { JsonObject p = productView(row, null); p.addProperty("browseid", s(b, "id")); p.addProperty("browsetime", now()); p.addProperty("id", s(row, "id")); b.add("product", p); }
    }

    // ---------------------------------------------------------------- accounts
    private static JsonObject accountView(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("headPic", s(a, "avatar")); o.addProperty("phone", s(a, "mobile"));
        if (!o.has("availablebalance")) o.addProperty("availablebalance", n(a, "balance"));
        return o;
    }

    private static JsonObject login(JsonObject a) {
        String tok = "tk" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(tok, s(a, "accountname"));
        a.addProperty("token", tok);
        return ok(accountView(a));
    }

    private static boolean smsOk(Q q, String mobileKey) {
        String c = sms.get(q.p(mobileKey));
        return c != null && c.equals(q.p("smscode"));
    }

    private static JsonObject newAccount(String mobile, String password) {
        JsonObject a = all("accounts").get(0).deepCopy();
        a.addProperty("id", ids.incrementAndGet()); a.addProperty("accountname", mobile); a.addProperty("mobile", mobile);
        a.addProperty("password", password); a.addProperty("paypassword", ""); a.addProperty("nickname", mobile);
        a.addProperty("realname", ""); a.addProperty("balance", 0); a.addProperty("availablebalance", 0);
        a.addProperty("residueaward", 0); a.addProperty("usersig", "sig-" + mobile); a.addProperty("isenterprise", "0"); a.addProperty("companyid", "");
        a.addProperty("isresume", false); a.addProperty("wxopenid", ""); a.addProperty("zfbid", "");
        db.getAsJsonArray("accounts").add(a);
        return a;
    }

    // ---------------------------------------------------------------- cart and orders
    private static List<JsonObject> cart(Q q) { return mine("cart", q); }

    private static JsonObject cartItem(Q q, String productid, String sku, int qty, String remark, String priceKey) {
        JsonObject p = find("products", productid);
        if (p == null) return null;
        JsonObject st = null;
        for (JsonElement e : p.getAsJsonArray("stores")) if (s(e.getAsJsonObject(), "sku").equals(sku)) st = e.getAsJsonObject();
        if (st == null) st = p.getAsJsonArray("stores").get(0).getAsJsonObject();
        double price = n(st, priceKey) > 0 ? n(st, priceKey) : n(st, "price");
        for (JsonObject c : cart(q))
            if (s(c, "productid").equals(productid) && s(c, "sku").equals(s(st, "sku")) && priceKey.equals("price") && s(c, "grouptype").isEmpty()) {
                c.addProperty("qty", c.get("qty").getAsInt() + qty); c.addProperty("total", n(c, "price") * c.get("qty").getAsInt()); return c;
            }
        JsonObject c = new JsonObject();
        c.addProperty("id", ids.incrementAndGet()); c.addProperty("accountid", q.uid()); c.addProperty("productid", p.get("id").getAsLong());
        c.addProperty("sku", s(st, "sku")); c.addProperty("price", price); c.addProperty("qty", qty); c.addProperty("total", price * qty);
        c.addProperty("productimg", "/img/product" + productid + ".png"); c.addProperty("productname", s(p, "productname"));
        c.addProperty("ischecked", 1); c.addProperty("selected", 1); c.addProperty("remark", remark); c.addProperty("shopid", p.get("shopid").getAsLong());
        db.getAsJsonArray("cart").add(c);
        return c;
    }

    /** Cart grouped by shop (TradeShopCarListBean), only checked rows and one shop when asked (compute). */
    private static JsonObject cartReply(Q q, boolean checkedOnly, String shopid) {
        Map<String, JsonArray> byShop = new LinkedHashMap<>();
        double sum = 0;
        for (JsonObject c : cart(q)) {
            if (checkedOnly && (c.get("ischecked").getAsInt() != 1 || (!shopid.isEmpty() && !s(c, "shopid").equals(shopid)))) continue;
            byShop.computeIfAbsent(s(c, "shopid"), k -> new JsonArray()).add(c);
            if (c.get("ischecked").getAsInt() == 1) sum += n(c, "total");
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byShop.entrySet()) {
            JsonObject sh = find("shops", e.getKey()), g = new JsonObject();
            double st = 0; for (JsonElement c : e.getValue()) if (c.getAsJsonObject().get("ischecked").getAsInt() == 1) st += n(c.getAsJsonObject(), "total");
            g.addProperty("shopid", e.getKey()); g.addProperty("shopname", sh == null ? "" : s(sh, "shopname")); g.addProperty("shopicon", "/img/shop" + e.getKey() + ".png");
            g.addProperty("shopsumtotal", money(st)); g.addProperty("delivery", "0"); g.addProperty("shopdiscountcount", 0); g.addProperty("shopdiscountid", "");
            g.addProperty("shopdiscountconditon", ""); g.addProperty("reservestate", sh != null && s(sh, "moduletype").equals("1008") ? "1" : "0");
            g.addProperty("sendtime", "30"); g.addProperty("shoplunchboxtotalsum", "0"); g.addProperty("addresssituation", 2);
            g.add("productlist", e.getValue());
            data.add(g);
        }
        JsonObject r = ok(data);
        r.addProperty("sumtotal", Double.parseDouble(money(sum)));
        return r;
    }

    private static JsonObject defaultAddress(Q q) {
        List<JsonObject> l = mine("addresses", q);
        return l.stream().filter(a -> s(a, "flag").equals("1")).findFirst().orElse(l.isEmpty() ? null : l.get(0));
    }

    private static final String[] STATUS = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "", "已取消", "已完成", "待成团", "", "已完成", "待使用", "排队中"};

    private static void status(JsonObject o, int st) {
        o.addProperty("orderstatus", st);
        String name = st < STATUS.length ? STATUS[st] : "";
        o.addProperty("orderstatusname", name); o.addProperty("orderstatusvalue", name);
    }

    private static void paid(JsonObject o) {
        o.addProperty("paystatus", 1); o.addProperty("paytime", now());
        if (o.get("orderstatus").getAsInt() == 1) status(o, s(o, "grouptype").equals("1") ? 9 : 2);
    }

    private static List<JsonObject> ordersOf(Q q, String ids) {
        Set<String> want = new HashSet<>(Arrays.asList(ids.split(",")));
        return mine("orders", q).stream().filter(o -> want.contains(s(o, "orderid")) || want.contains(s(o, "id"))).collect(Collectors.toList());
    }

    private static JsonObject createOrders(Q q, List<JsonObject> items, String grouptype) {
        if (items.isEmpty()) return fail("请选择商品");
        JsonObject addr = q.p("accountaddressid").isEmpty() && q.p("addressid").isEmpty() ? defaultAddress(q) : find("addresses", q.p("accountaddressid").isEmpty() ? q.p("addressid") : q.p("accountaddressid"));
        Map<String, List<JsonObject>> byShop = items.stream().collect(Collectors.groupingBy(c -> s(c, "shopid"), LinkedHashMap::new, Collectors.toList()));
        List<String> oids = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byShop.entrySet()) {
            JsonObject sh = find("shops", e.getKey()), o = new JsonObject();
            long id = ids.incrementAndGet();
            String orderid = String.valueOf(System.currentTimeMillis() * 10 + id % 10);
            oids.add(orderid);
            double total = 0; JsonArray lines = new JsonArray();
            for (JsonObject c : e.getValue()) {
                JsonObject l = new JsonObject();
                l.addProperty("id", ids.incrementAndGet()); l.addProperty("orderid", orderid); l.addProperty("productid", s(c, "productid"));
                l.addProperty("productname", s(c, "productname")); l.addProperty("productimg", s(c, "productimg")); l.addProperty("sku", s(c, "sku"));
                l.addProperty("price", n(c, "price")); l.addProperty("count", c.get("qty").getAsInt()); l.addProperty("total", n(c, "total"));
                l.addProperty("refundflag", "0"); l.addProperty("refundid", ""); l.addProperty("tknum", 0); l.addProperty("qrcode", "QR" + l.get("id").getAsString());
                l.addProperty("sumtotal", money(n(c, "total"))); l.addProperty("invalid", 0); l.addProperty("freighttype", 0);
                total += n(c, "total"); lines.add(l);
            }
            o.addProperty("id", id); o.addProperty("orderid", orderid); o.addProperty("accountid", q.uid());
            o.addProperty("shopid", e.getKey()); o.addProperty("shopname", sh == null ? "" : s(sh, "shopname")); o.addProperty("shopicon", "/img/shop" + e.getKey() + ".png");
            o.addProperty("shoptel", "13900000000"); o.addProperty("facilitatortel", "4000000000"); o.addProperty("moduletype", sh == null ? "" : s(sh, "moduletype"));
            o.addProperty("total", total); o.addProperty("sumtotal", money(total)); o.addProperty("totalvalue", money(total)); o.addProperty("freight", "0");
            o.addProperty("discountmoney", "0"); o.addProperty("shopdiscountmoney", "0"); o.addProperty("lunchboxtotal", "0");
            o.addProperty("message", q.p("message")); o.addProperty("reservetime", q.p("reservetime")); o.addProperty("createtime", now());
            o.addProperty("paystatus", 0); o.addProperty("paytime", ""); o.addProperty("waybillid", ""); o.addProperty("grouptype", grouptype);
            o.addProperty("delflag", 0); o.addProperty("sendtime", ""); o.addProperty("peoplepoor", "1");
            if (addr != null) o.add("addresslist", addr.deepCopy());
            o.add("orderdetaillist", lines); o.add("saleorderdetaillist", lines);
            status(o, 1);
            db.getAsJsonArray("orders").add(o);
        }
        JsonArray cartArr = db.getAsJsonArray("cart");
        for (JsonObject c : items) cartArr.remove(c);
        JsonObject d = new JsonObject(); d.addProperty("orderids", String.join(",", oids));
        JsonObject r = ok(d); r.addProperty("orderids", String.join(",", oids));
        return r;
    }

    /** The summed amount of the coupons with these ids ("1,3,"). */
    private static double couponOff(String ids) {
        double off = 0;
        for (String id : ids.split(",")) { JsonObject c = id.isEmpty() ? null : find("coupons", id); if (c != null) off += n(c, "content"); }
        return off;
    }

    private static double ordersTotal(List<JsonObject> os) { return os.stream().mapToDouble(o -> n(o, "total")).sum(); }

    private static JsonObject wxPay(String ref) {
        JsonObject d = new JsonObject();
        d.addProperty("appid", "wxstandin"); d.addProperty("partnerid", "1900000000"); d.addProperty("prepayid", "wx" + ref);
        d.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "")); d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign field is only the upper-case hexadecimal hash code of the reference string, and
        // the appid, partnerid and package values are fixed text. A real WeChat Pay prepay reply
        // carries a signature computed over these fields with the merchant's key.
        d.addProperty("package", "Sign=WXPay"); d.addProperty("sign", Integer.toHexString(ref.hashCode()).toUpperCase(Locale.ROOT));
        return ok(d);
    }

    private static JsonObject aliPay(String ref, double amount) {
        JsonObject d = new JsonObject();
        // The order string ends in the fixed text sign=standin and names the fixed app_id standin.
        // A real Alipay app-pay order string carries an RSA signature of its parameters, which the
        // Alipay SDK needs before it will start a payment.
        d.addProperty("resultObject", "app_id=standin&biz_content={\"out_trade_no\":\"" + ref + "\",\"total_amount\":\"" + money(amount) + "\"}&method=alipay.trade.app.pay&sign=standin");
        d.addProperty("status", "1"); d.addProperty("message", "ok");
        return ok(d);
    }

    private static JsonObject payBy(Q q, String ref, double amount) {
        String way = q.p("payway").isEmpty() ? q.p("paytype") : q.p("payway");
        return way.equals("2") || way.equalsIgnoreCase("ALIPAY") ? aliPay(ref, amount) : wxPay(ref);
    }

    private static JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        if (!s(o, "waybillid").isEmpty()) v.add("waybill", waybill(s(o, "waybillid")));
        // the app's grouptype: 1 a plain order, 3 a team still waiting for people, 2 a team order otherwise
        v.addProperty("grouptype", !s(o, "grouptype").equals("1") ? 1 : o.get("orderstatus").getAsInt() == 9 ? 3 : 2);
        return v;
    }

    private static JsonObject waybill(String no) {
        JsonObject w = new JsonObject();
        w.addProperty("expName", "Stand-in Express"); w.addProperty("expPhone", "4000000001"); w.addProperty("number", no); w.addProperty("type", "SIE");
        w.addProperty("deliverystatus", "2"); w.addProperty("issign", "0"); w.addProperty("expSite", "");
        JsonArray l = new JsonArray(); JsonObject st = new JsonObject(); st.addProperty("time", now()); st.addProperty("status", "Parcel picked up"); l.add(st);
        w.add("list", l);
        return w;
    }

    private static JsonObject refundView(JsonObject r) {
        JsonObject v = r.deepCopy();
        JsonObject o = null; for (JsonObject x : all("orders")) if (s(x, "orderid").equals(s(r, "orderid"))) o = x;
        if (o != null) { v.addProperty("shopname", s(o, "shopname")); v.addProperty("shopicon", s(o, "shopicon")); v.addProperty("shopid", s(o, "shopid")); v.addProperty("moduletype", s(o, "moduletype")); v.addProperty("freight", "0"); }
        v.addProperty("shoptel", "13900000000"); v.addProperty("servicetel", "4000000000"); v.addProperty("shopaddress", "Market Street"); v.addProperty("shopmsg", "");
        v.add("resultRefundDetaillList", v.get("refunddetaillist"));
        return v;
    }

    // ---------------------------------------------------------------- convenient posts
    /** Convenient kinds: collection, typeid used by collections/histories. */
    private static JsonObject postView(String coll, JsonObject o, Q q, String typeid) {
        JsonObject v = o.deepCopy();
        v.addProperty("province", "330000"); v.addProperty("provincevalue", "Test Province"); v.addProperty("city", "330100"); v.addProperty("cityvalue", "Test City");
        v.addProperty("county", "330102"); v.addProperty("countyvalue", "Centre");
        if (!v.has("address")) v.addProperty("address", "Test City Centre");
        if (!v.has("createtime")) v.addProperty("createtime", "2024-06-01 10:00:00");
        if (!v.has("showtime")) v.addProperty("showtime", s(v, "createtime"));
        if (!v.has("browsing")) v.addProperty("browsing", 1);
        if (!v.has("tel")) v.addProperty("tel", q.me == null ? "" : s(q.me, "mobile"));
        v.addProperty("accounttel", s(v, "tel"));
        v.addProperty("collectionflag", collected(q, s(o, "id"), typeid) ? "1" : "0");
        JsonObject ai = new JsonObject(); ai.addProperty("avatar", "/img/avatar1.png"); ai.addProperty("nickname", "Poster"); v.add("accountinfo", ai);
        v.addProperty("onsalenum", 1);
        v.addProperty("accounticon", "/img/avatar1.png");
        if (coll.equals("houses")) { v.addProperty("rentnum", 1); v.addProperty("coordinate", "120.0,30.0"); v.addProperty("traffic", "Metro line 1"); }
        if (coll.equals("homemaking") && !v.has("flag")) v.add("flag", new JsonArray());
        if (coll.equals("cars")) { JsonObject c = find("companies", s(o, "companyid")); v.add("companyinfos", c == null ? new JsonObject() : c); }
        return v;
    }

    private static void posts(String coll, String typeid, String search, String one, String my, String add, String delete, String... filters) {
        if (search != null) route(search, false, q -> paged(q, filter(all(coll), q, filters).stream().map(o -> postView(coll, o, q, typeid)).collect(Collectors.toList())));
        if (one != null) route(one, false, q -> {
            JsonObject o = find(coll, q.p("id"));
            if (o == null) return fail("信息不存在");
            o.addProperty("browsing", (int) n(o, "browsing") + 1);
            browse(q, coll, o, typeid);
            return ok(postView(coll, o, q, typeid));
        });
        if (my != null) route(my, true, q -> paged(q, mine(coll, q).stream().map(o -> postView(coll, o, q, typeid)).collect(Collectors.toList())));
        if (add != null) route(add, true, q -> { save(coll, q); return ok(); });
        if (delete != null) route(delete, true, q -> del(coll, q, "id"));
    }

    // ---------------------------------------------------------------- routes
    private static void routes() {
        // accounts
        route("/api/sms/send", false, q -> {
            if (q.p("mobile").isEmpty()) return fail("请输入手机号");
            sms.put(q.p("mobile"), String.format("%06d", new Random().nextInt(1000000)));
            return ok();
        });
        route("/api/account/logins", false, q -> {
            JsonObject a = account(q.p("accountname"));
            if (a == null || !s(a, "password").equals(q.p("password"))) return fail("账号或密码错误");
            return login(a);
        });
        route("/api/account/register", false, q -> {
            if (!smsOk(q, "mobile")) return fail("验证码错误");
            if (account(q.p("mobile")) != null) return fail("该手机号已注册");
            if (q.p("password").isEmpty()) return fail("请输入密码");
            newAccount(q.p("mobile"), q.p("password")).addProperty("parentcode", q.p("parentcode"));
            return ok();
        });
        route("/api/account/forgetpassword", false, q -> {
            JsonObject a = account(q.p("mobile"));
            if (a == null) return fail("该手机号未注册");
            if (!smsOk(q, "mobile")) return fail("验证码错误");
            a.addProperty("password", q.p("password"));
            return ok();
        });
        route("/api/account/updpassword", true, q -> {
            if (!s(q.me, "password").equals(q.p("password"))) return fail("原密码错误");
            q.me.addProperty("password", q.p("passwordx"));
            return ok();
        });
        route("/api/account/updatemobile", true, q -> {
            if (!smsOk(q, "mobile")) return fail("验证码错误");
            q.me.addProperty("mobile", q.p("mobile"));
            return ok(accountView(q.me));
        });
        route("/api/account/isvalid", true, q -> ok());
        route("/api/account/getbfuserinfo", true, q -> ok(accountView(q.me)));
        route("/api/account/updateinfo", true, q -> {
            for (String k : new String[]{"avatar", "nickname", "sex", "birth", "realname", "email", "address"}) if (q.p.containsKey(k)) q.me.addProperty(k, q.p(k));
            return ok(accountView(q.me));
        });
        route("/api/account/getinfobyhome", true, q -> {
            List<JsonObject> os = mine("orders", q);
            String mt = q.p("moduletype");
            if (!mt.isEmpty()) os = os.stream().filter(o -> s(o, "moduletype").equals(mt)).collect(Collectors.toList());
            JsonObject d = new JsonObject();
            int[] c = new int[14];
            for (JsonObject o : os) c[Math.min(13, o.get("orderstatus").getAsInt())]++;
            d.addProperty("prepaycount", c[1]); d.addProperty("presendcount", c[2]); d.addProperty("prereceivecount", c[3]); d.addProperty("preevaluatecount", c[4]);
            d.addProperty("tobeused", c[12]); d.addProperty("waitinglist", c[13] + c[9]);
            d.addProperty("refundcount", mine("refunds", q).size()); d.addProperty("collectcount", mine("collections", q).size());
            d.addProperty("browsecount", mine("browse", q).size()); d.addProperty("focuscount", mine("focus", q).size());
            d.addProperty("discountcount", all("coupons").size());
            return ok(d);
        });
        route("/api/account/findserviceid", true, q -> reply(1000, "ok", new JsonPrimitive("service_" + (q.p("shopid").isEmpty() ? "1" : q.p("shopid")))));
        route("/api/account/setpaypassword", true, q -> { q.me.addProperty("paypassword", q.p("paypassword")); return ok(accountView(q.me)); });
        route("/api/account/updatepaypassword", true, q -> {
            if (!s(q.me, "paypassword").equals(q.p("paypassword"))) return fail("原支付密码错误");
            q.me.addProperty("paypassword", q.p("paypasswordx")); return ok(accountView(q.me));
        });
        route("/api/account/forgetpaypassword", true, q -> {
            if (!smsOk(q, "mobile")) return fail("验证码错误");
            if (!q.p("paypasswordx").equals(q.p("paypasswordqr"))) return fail("两次密码不一致");
            q.me.addProperty("paypassword", q.p("paypasswordx")); return ok(accountView(q.me));
        });
        route("/api/account/wxlogin", false, q -> {
            for (JsonObject a : all("accounts")) if (!q.p("openid").isEmpty() && s(a, "wxopenid").equals(q.p("openid"))) { JsonObject r = login(a); r.getAsJsonObject("data").addProperty("bindtel", "0"); return r; }
            JsonObject d = new JsonObject(); d.addProperty("bindtel", "1"); return ok(d);
        });
        route("/api/account/wxbindmobile", false, q -> {
            if (!smsOk(q, "mobile")) return fail("验证码错误");
            JsonObject a = account(q.p("mobile"));
            if (a == null) a = newAccount(q.p("mobile"), "");
            a.addProperty("wxopenid", q.p("openid")); a.addProperty("wxnickname", q.p("nickname"));
            return login(a);
        });
        route("/api/account/bindwx", true, q -> { q.me.addProperty("wxopenid", q.p("openid")); q.me.addProperty("wxnickname", q.p("nickname")); return ok(accountView(q.me)); });
        route("/api/account/aliauth", true, q -> { String auth = "apiname=com.alipay.account.auth&app_id=standin&target_id=" + q.uid(); return reply(1000, auth, new JsonPrimitive(auth)); }); // the app reads it from msg
        route("/api/account/bindingzfb", true, q -> {
            q.me.addProperty("zfbid", q.p("zfbid").isEmpty() ? q.p("auth_code") : q.p("zfbid")); q.me.addProperty("zfbnickname", "Alipay user");
            JsonObject d = new JsonObject(), u = new JsonObject(); u.addProperty("nickName", "Alipay user"); d.add("userInfo", u);
            JsonObject r = ok(d); r.add("userInfo", u); return r;
        });
        route("/api/account/getappdict", false, q -> ok(db.get("dicts")));
        route("/api/accountstature/search", true, q -> { List<JsonObject> f = mine("figures", q); return ok(f.isEmpty() ? new JsonObject() : f.get(f.size() - 1)); });
        route("/api/accountstature/add", true, q -> { save("figures", q); return ok(); });

        // home / app
        route("/api/viewpager/search /api/viewpager/discount /api/carousel/civilianservice /api/carousel/promgroups /api/carousel/app /api/carousel/shoponline", false, q -> {
            String cat = q.p("category").isEmpty() ? q.p("moduletype") : q.p("category");
            List<JsonObject> l = all("banners").stream().filter(b -> cat.isEmpty() || s(b, "category").equals(cat)).collect(Collectors.toList());
            if (l.isEmpty()) l = all("banners");
            // the home strip (vlayout OnePlusNLayoutHelper, no header/footer) lays out 1 to 5 promotion groups
            return ok(arr(q.path.endsWith("promgroups") ? l.subList(0, Math.min(5, l.size())) : l));
        });
        route("/api/app/weather", false, q -> ok(db.get("weather")));
        route("/api/app/version", false, q -> ok(db.get("version")));
        route("/api/app/promotion", false, q -> {
            JsonObject d = new JsonObject();
            List<JsonObject> bs = all("banners");
            d.add("actives", arr(bs.subList(0, 3))); d.add("specialfood", arr(bs.subList(0, 4)));
            JsonObject r = paged(q, all("products").stream().map(p -> productView(p, null)).collect(Collectors.toList()));
            d.add("products", r.get("page"));
            JsonObject out = ok(d); out.add("page", r.get("page")); return out;
        });
        route("/api/app/excitingactive", false, q -> {
            JsonObject d = new JsonObject(); List<JsonObject> bs = all("banners");
            d.add("excitings", arr(bs.subList(0, 4).stream().map(b -> { JsonObject o = b.deepCopy(); o.addProperty("content", s(b, "title")); return o; }).collect(Collectors.toList())));
            d.add("bigs", arr(bs.subList(4, 6))); return ok(d);
        });
        route("/api/messagecenter/search", true, q -> paged(q, all("messages").stream().map(m -> { JsonObject o = m.deepCopy(); o.addProperty("createtime", now()); return o; }).collect(Collectors.toList())));
        route("/api/marketplace/pop /api/productinfo/popbylike /api/productinfo/recommend", false, q -> paged(q, filter(all("products"), q).stream().filter(p -> inCat(p, q.p("categoryid"))).map(p -> productView(p, null)).collect(Collectors.toList())));

        // shops and products
        route("/api/shopinfo/typeForTable /api/shopcategory/allcategory", false, q -> {
            String t = q.p("type").isEmpty() ? q.p("moduletype") : q.p("type");
            JsonArray a = arr(all("shopcats").stream().filter(c -> t.isEmpty() || s(c, "moduletype").equals(t)).map(c -> {
                JsonObject o = c.deepCopy(); o.addProperty("date", s(c, "categoryname")); o.addProperty("flag", s(c, "id")); return o; }).collect(Collectors.toList()));
            JsonObject r = ok(a); r.add("shops", a); return r;
        });
        route("/api/shopinfo/categoryOnlyShop /api/shopinfo/recommend /api/shopinfo/greatshop /api/shopinfo/searchType /api/shopinfo/discounts", false, q -> {
            String cat = q.p("categoryid").isEmpty() ? q.p("typeid") : q.p("categoryid"), mt = q.p("moduletype");
            return paged(q, filter(all("shops"), q).stream()
                    .filter(sh -> inCat(sh, cat))
                    .filter(sh -> mt.isEmpty() || s(sh, "moduletype").equals(mt))
                    .map(sh -> shopView(sh, q)).collect(Collectors.toList()));
        });
        route("/api/shopinfo/shopid", false, q -> {
            String mt0 = q.p("moduletype").isEmpty() ? q.p("category") : q.p("moduletype"), mt = mt0.isEmpty() ? "1011" : mt0; // no params: the single-shop market
            JsonObject sh = all("shops").stream().filter(x -> s(x, "moduletype").equals(mt)).findFirst().orElse(find("shops", q.p("id")));
            JsonObject r = ok(sh == null ? new JsonObject() : shopView(sh, q));
            r.addProperty("shopid", sh == null ? "" : s(sh, "id")); return r;
        });
        route("/api/shopinfo/one", false, q -> {
            JsonObject sh = find("shops", q.p("id").isEmpty() ? q.p("shopid") : q.p("id"));
            return sh == null ? fail("店铺不存在") : ok(shopView(sh, q));
        });
        route("/api/shopinfo/reservedate", false, q -> {
            JsonArray days = new JsonArray();
            for (int i = 0; i < 2; i++) {
                JsonObject d = new JsonObject(); d.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + i * 86400000L)));
                d.addProperty("name", i == 0 ? "Today" : "Tomorrow");
                JsonArray ts = new JsonArray();
                for (String t : new String[]{"12:00", "18:00"}) { JsonObject o = new JsonObject(); o.addProperty("key", t); o.addProperty("value", t); ts.add(o); }
                d.add("time", ts); days.add(d);
            }
            return ok(days);
        });
        route("/api/shopinfo/checkenter", true, q -> {
            JsonObject d = new JsonObject(); boolean sent = mine("shops", q).size() > 0;
            d.addProperty("status", sent ? "1" : "0"); d.addProperty("remark", sent ? "Under review" : ""); return ok(d);
        });
        route("/api/shopinfo/submit", true, q -> { JsonObject sh = save("shops", q); sh.addProperty("moduletype", "review"); return ok(); });
        route("/api/productinfo/one", false, q -> {
            JsonObject p = find("products", q.p("id"));
            if (p == null) return fail("商品不存在");
            browse(q, "products", p, "1");
            return ok(productView(p, q));
        });
        route("/api/productinfo/searchByShopId", false, q -> ok(arr(all("pcats").stream().filter(c -> s(c, "shopid").equals(q.p("shopid"))).map(c -> { JsonObject o = c.deepCopy(); o.addProperty("categoryicon", "/img/pcat" + s(c, "id") + ".png"); return o; }).collect(Collectors.toList()))));
        route("/api/productinfo/shopAndType /api/productinfo/querybyshopintype", false, q -> {
            String cat = q.p("categoryid").isEmpty() ? q.p("typeid") : q.p("categoryid");
            return paged(q, filter(all("products"), q, "shopid").stream().filter(p -> inCat(p, cat))
                    .map(p -> productView(p, null)).collect(Collectors.toList()));
        });
        route("/api/productevaluate/list", false, q -> paged(q, all("evaluations").stream().filter(e -> s(e, "productid").equals(q.p("productid"))).collect(Collectors.toList())));
        route("/api/productevaluate/statbyproduct", false, q -> {
            List<JsonObject> ev = all("evaluations").stream().filter(e -> s(e, "productid").equals(q.p("productid"))).collect(Collectors.toList());
            JsonObject d = new JsonObject(); d.addProperty("grade", ev.isEmpty() ? "100" : money(100.0 * ev.stream().filter(e -> n(e, "star") >= 4).count() / ev.size()));
            d.addProperty("total", ev.size()); d.add("evaluteflags", evalFlags(ev)); d.add("tags", evalFlags(ev)); return ok(d);
        });
        route("/api/productevaluate/submit", true, q -> {
            JsonArray items = JsonParser.parseString(q.p("evaluatejson").isEmpty() ? "[]" : q.p("evaluatejson")).getAsJsonArray();
            for (JsonElement e : items) {
                JsonObject ev = e.getAsJsonObject().deepCopy();
                ev.addProperty("id", ids.incrementAndGet()); ev.addProperty("accountid", q.uid()); ev.addProperty("nickname", s(q.me, "nickname"));
                ev.addProperty("avatar", s(q.me, "avatar")); ev.addProperty("createtime", now()); ev.addProperty("orderid", q.p("orderid"));
                if (!ev.has("images")) ev.add("images", new JsonArray());
                db.getAsJsonArray("evaluations").add(ev);
            }
            for (JsonObject o : ordersOf(q, q.p("orderid"))) status(o, 5);
            return ok();
        });
        route("/api/searchhistory/insert", true, q -> {
            if (!q.p("content").isEmpty() && mine("searchhistory", q).stream().noneMatch(h -> s(h, "content").equals(q.p("content")))) save("searchhistory", q);
            return ok();
        });
        route("/api/searchhistory/search", true, q -> ok(arr(mine("searchhistory", q).stream().filter(h -> q.p("kindType").isEmpty() || s(h, "kindType").equals(q.p("kindType"))).collect(Collectors.toList()))));
        route("/api/searchhistory/delall", true, q -> { removeIf("searchhistory", h -> s(h.getAsJsonObject(), "accountid").equals(String.valueOf(q.uid()))); return ok(); });

        // marketing
        route("/api/seckill/seckilltime", false, q -> {
            JsonObject d = new JsonObject(); d.addProperty("timenow", now());
            JsonArray tabs = new JsonArray();
            for (String[] t : new String[][]{{"10:00", "1", "Running"}, {"20:00", "0", "Coming"}}) { JsonObject o = new JsonObject(); o.addProperty("name", t[0]); o.addProperty("status", Integer.parseInt(t[1])); o.addProperty("tips", t[2]); tabs.add(o); }
            d.addProperty("facilitatortel", tabs.toString()); return ok(d);
        });
        route("/api/seckill/seckillproduct /api/groupbuy/groupproduct", false, q ->
                paged(q, all("products").stream().filter(p -> p.has("seckill")).map(StandInServer::flatProduct).collect(Collectors.toList())));
        route("/api/bargain/bargainlist", false, q -> paged(q, all("products").stream().filter(p -> p.has("bargainmoney")).map(StandInServer::flatProduct)
                .peek(o -> { o.addProperty("bargainstate", "2"); o.addProperty("bargaincount", "已送出" + s(o, "sell") + "件"); }).collect(Collectors.toList())));
        route("/api/groupbuy/grouplist", false, q -> paged(q, all("orders").stream().filter(o -> s(o, "grouptype").equals("1") && o.get("orderstatus").getAsInt() == 9
                && s(o.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject(), "productid").equals(q.p("productid"))).map(StandInServer::teamView).collect(Collectors.toList())));
        route("/api/groupbuy/groupdetails", false, q -> {
            JsonObject o = all("orders").stream().filter(x -> s(x, "orderid").equals(q.p("orderid"))).findFirst().orElse(null);
            if (o == null) return fail("拼团不存在");
            JsonObject p = find("products", s(o.getAsJsonArray("orderdetaillist").get(0).getAsJsonObject(), "productid"));
            JsonObject d = productView(p, null); d.addProperty("grouptype", o.get("orderstatus").getAsInt() == 9 ? 3 : 2); // 3 open (countdown, invite), 2 done
            d.addProperty("groupendtime", s(d, "endtime")); d.addProperty("peoplepoor", 1);
            d.addProperty("post", 0); d.addProperty("groupprice", n(p, "groupprice"));
            JsonArray team = new JsonArray(); team.add(teamView(o)); d.add("peopleteam", team); return ok(d);
        });
        route("/api/bargain/bargainactivity /api/bargain/one", false, q -> {
            JsonObject p = find("products", q.p("id"));
            if (p == null) return fail("活动不存在");
            JsonObject d = productView(p, q); d.addProperty("bargainid", s(p, "id")); d.addProperty("bargaincount", "0"); d.addProperty("residuenmoney", s(p, "price"));
            d.addProperty("activityrule", "Invite friends to cut the price."); d.addProperty("begintime", now());
            if (q.me != null) { JsonObject a = defaultAddress(q); if (a != null) d.add("address", a); }
            return ok(d);
        });
        route("/api/bargain/bargainpeoplelist", false, q -> paged(q, new ArrayList<>()));
        route("/api/bargain/submit", true, q -> {
            JsonObject c = cartItem(q, q.p("id"), q.p("sku"), 1, "", "bargainprice");
            if (c == null) return fail("商品不存在");
            q.p.put("addressid", q.p("addressid"));
            return createOrders(q, List.of(c), "0");
        });
        route("/api/discount/discount", true, q -> {
            String st = q.p("status");
            return paged(q, all("coupons").stream().map(StandInServer::couponView).peek(c -> { if (!st.isEmpty()) { c.addProperty("usestate", st); c.addProperty("status", st); } }).collect(Collectors.toList()));
        });
        route("/api/discount/discountuse", true, q -> paged(q, all("coupons").stream().filter(c -> q.p("shopid").isEmpty() || s(c, "shopid").equals(q.p("shopid")))
                .map(StandInServer::couponView).peek(c -> c.addProperty("usestate", "1")).collect(Collectors.toList())));
        route("/api/discount/getdiscountfornewaccount", false, q -> ok(arr(all("coupons").stream().filter(c -> c.has("newaccount")).map(StandInServer::couponView).collect(Collectors.toList()))));
        route("/api/discount/getdiscountforshop /api/discount/getdiscountforpay", false, q -> {
            String shop = q.p("shopid");
            if (shop.isEmpty() && !q.p("id").isEmpty()) { JsonObject p = find("products", q.p("id")); shop = p == null ? q.p("id") : s(p, "shopid"); }
            String sh = shop;
            return ok(arr(all("coupons").stream().filter(c -> sh.isEmpty() || s(c, "shopid").equals(sh)).map(StandInServer::couponView).collect(Collectors.toList())));
        });

        // cart
        route("/api/salecarinfo/add", true, q -> {
            JsonObject c = cartItem(q, q.p("productid"), q.p("sku"), Math.max(1, q.i("qty", 1)), q.p("remark"), "price");
            return c == null ? fail("商品不存在") : cartReply(q, false, "");
        });
        route("/api/salecarinfo/addone /api/salecarinfo/addgroup", true, q -> {
            boolean group = q.path.endsWith("addgroup");
            for (JsonObject c : cart(q)) c.addProperty("ischecked", 0);
            JsonObject c = cartItem(q, q.p("productid"), group ? q.p("groupsku") : q.p("sku"), Math.max(1, q.i(group ? "groupqty" : "qty", 1)), "", group ? "groupprice" : "price");
            if (c == null) return fail("商品不存在");
            c.addProperty("ischecked", 1);
            if (group) { c.addProperty("grouptype", "1"); c.addProperty("teamorderid", q.p("orderid")); }
            JsonObject r = cartReply(q, false, ""); r.addProperty("shopid", s(c, "shopid")); return r;
        });
        route("/api/salecarinfo/query", true, q -> cartReply(q, false, ""));
        route("/api/salecarinfo/check", true, q -> {
            Set<String> want = new HashSet<>(Arrays.asList(q.p("ids").split(",")));
            for (JsonObject c : cart(q)) if (want.contains(s(c, "id"))) c.addProperty("ischecked", q.i("ischecked", 1));
            return cartReply(q, false, "");
        });
        route("/api/salecarinfo/edit", true, q -> {
            String idp = q.p("ids").isEmpty() ? q.p("id") : q.p("ids");
            for (JsonObject c : cart(q)) if (Arrays.asList(idp.split(",")).contains(s(c, "id")) || (idp.isEmpty() && s(c, "productid").equals(q.p("productid")))) {
                int qty = q.i("qty", 1);
                if (qty <= 0) db.getAsJsonArray("cart").remove(c);
                else { c.addProperty("qty", qty); c.addProperty("total", n(c, "price") * qty); }
            }
            return cartReply(q, false, "");
        });
        route("/api/salecarinfo/remove", true, q -> { del("cart", q, q.p("id").isEmpty() ? "ids" : "id"); return cartReply(q, false, ""); });
        route("/api/salecarinfo/compute /api/salecarinfo/computediscount", true, q -> {
            JsonObject r = cartReply(q, true, q.p("shopid")).deepCopy();
            if (r.getAsJsonArray("data").size() == 0) return r; // nothing of this shop checked: the app's own 请勾选商品
            boolean group = false; // TradeShopCarSureOrderBean reads a line's total as an int and the reply's type ("1" a team order)
            for (JsonElement g : r.getAsJsonArray("data")) for (JsonElement c : g.getAsJsonObject().getAsJsonArray("productlist")) {
                c.getAsJsonObject().addProperty("total", Math.round(n(c.getAsJsonObject(), "total"))); group |= s(c.getAsJsonObject(), "grouptype").equals("1");
            }
            r.addProperty("type", group ? "1" : "0");
            JsonObject a = defaultAddress(q);
            r.addProperty("addresssituation", 2); // 1 no address needed, 2 needed (delivery)
            if (a != null) r.add("addresslist", a);
            double off = q.path.endsWith("discount") ? couponOff(q.p("id")) : 0;
            r.addProperty("discountid", off == 0 ? "" : q.p("id")); r.addProperty("discountconditon", off == 0 ? "" : money(off));
            r.addProperty("discountcount", all("coupons").size());
            if (off != 0) r.addProperty("sumtotal", Math.max(0, r.get("sumtotal").getAsDouble() - off));
            return r;
        });

        // orders
        route("/api/saleorder/add", true, q -> {
            List<JsonObject> items = cart(q).stream().filter(c -> c.get("ischecked").getAsInt() == 1).collect(Collectors.toList());
            boolean group = items.stream().anyMatch(c -> s(c, "grouptype").equals("1"));
            JsonObject r = createOrders(q, items, group ? "1" : "0");
            double off = couponOff(q.p("id")); // id = the chosen coupon ids; they come off the first order
            if (off > 0 && r.has("orderids")) {
                JsonObject o = ordersOf(q, r.get("orderids").getAsString().split(",")[0]).get(0);
                o.addProperty("total", Math.max(0, n(o, "total") - off)); o.addProperty("sumtotal", money(n(o, "total"))); o.addProperty("discountmoney", money(off));
            }
            return r;
        });
        route("/api/saleorder/queryfy", true, q -> {
            String st = q.p("orderstatus"), mt = q.p("moduletype");
            return paged(q, mine("orders", q).stream().filter(o -> st.isEmpty() || st.equals("0") || s(o, "orderstatus").equals(st))
                    .filter(o -> mt.isEmpty() || s(o, "moduletype").equals(mt)).sorted((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()))
                    .map(StandInServer::orderView).collect(Collectors.toList()));
        });
        route("/api/saleorder/orderdetails /api/saleorder/orderstatus", true, q -> {
            List<JsonObject> os = ordersOf(q, q.p("orderid").isEmpty() ? q.p("id") : q.p("orderid"));
            if (os.isEmpty()) return fail("订单不存在");
            JsonObject r = ok(q.path.endsWith("orderstatus") ? orderView(os.get(0)) : arr(os.stream().map(StandInServer::orderView).collect(Collectors.toList())));
            if (os.get(0).has("addresslist")) r.add("addresslist", os.get(0).get("addresslist"));
            return r;
        });
        route("/api/saleorder/edit", true, q -> {
            List<JsonObject> os = ordersOf(q, q.p("id").isEmpty() ? q.p("orderid") : q.p("id"));
            if (os.isEmpty()) return fail("订单不存在");
            for (JsonObject o : os) status(o, q.i("orderstatus", o.get("orderstatus").getAsInt()));
            return ok();
        });
        route("/api/saleorder/remove", true, q -> { for (JsonObject o : ordersOf(q, q.p("id").isEmpty() ? q.p("orderid") : q.p("id"))) db.getAsJsonArray("orders").remove(o); return ok(); });
        route("/api/saleorder/reminder", true, q -> {
            List<JsonObject> os = ordersOf(q, q.p("orderid"));
            os.forEach(o -> o.addProperty("remindtime", now()));
            return os.isEmpty() ? fail("订单不存在") : reply(1000, "提醒发货成功", new JsonObject());
        });
        route("/api/saleorder/waybillinfo", true, q -> q.p("waybillid").isEmpty() ? fail("暂无物流信息") : ok(waybill(q.p("waybillid"))));
        route("/api/saleorder/querypaybyorderid", true, q -> {
            List<JsonObject> os = ordersOf(q, q.p("orderid"));
            JsonObject d = new JsonObject(); d.addProperty("paystatus", !os.isEmpty() && os.stream().allMatch(o -> n(o, "paystatus") == 1) ? "3" : "1");
            return ok(d);
        });
        route("/api/saleorder/refundnumber", true, q -> {
            JsonObject d = new JsonObject(); int cnt = 0; double price = 0;
            for (JsonObject o : mine("orders", q)) for (JsonElement l : o.getAsJsonArray("orderdetaillist"))
                if (s(l.getAsJsonObject(), "id").equals(q.p("detailinfoid"))) { cnt = l.getAsJsonObject().get("count").getAsInt(); price = n(l.getAsJsonObject(), "price"); }
            d.addProperty("number", cnt); d.addProperty("total", money(cnt * price)); return ok(d);
        });
        route("/api/qrcode/getqrcodebydetailinfoid", true, q -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : mine("orders", q)) for (JsonElement l : o.getAsJsonArray("orderdetaillist"))
                if (s(l.getAsJsonObject(), "id").equals(q.p("detailinfoid"))) for (int i = 0; i < l.getAsJsonObject().get("count").getAsInt(); i++) {
                    JsonObject c = new JsonObject(); c.addProperty("qrcode", s(l.getAsJsonObject(), "qrcode") + "-" + (i + 1)); c.addProperty("used", "1"); a.add(c);
                }
            return ok(a);
        });

        // payments: never succeed here; markPaid() is the only way (balance pay aside)
        route("/api/pay/wxpay/createorder", true, q -> ordersOf(q, q.p("orderids")).isEmpty() ? fail("订单不存在") : wxPay(q.p("orderids")));
        route("/api/pay/alipay/aliPayOrder", true, q -> { List<JsonObject> os = ordersOf(q, q.p("orderids")); return os.isEmpty() ? fail("订单不存在") : aliPay(q.p("orderids"), ordersTotal(os)); });
        route("/api/pay/yepay/yepayorder", true, q -> {
            List<JsonObject> os = ordersOf(q, q.p("orderids"));
            if (os.isEmpty()) return fail("订单不存在");
            if (s(q.me, "paypassword").isEmpty()) return fail("请先设置支付密码");
            if (q.p.containsKey("paypassword") && !s(q.me, "paypassword").equals(q.p("paypassword"))) return fail("支付密码错误");
            double total = ordersTotal(os), bal = n(q.me, "balance");
            if (bal < total) return fail("余额不足");
            q.me.addProperty("balance", bal - total); q.me.addProperty("availablebalance", bal - total);
            bill(q, -total, "Order payment");
            os.forEach(StandInServer::paid);
            return ok();
        });
        route("/api/pay/alipay/alirecharge", true, q -> aliPay("RC" + ids.incrementAndGet(), q.d("amount")));
        route("/api/pay/wxpay/recharge", true, q -> wxPay("RC" + ids.incrementAndGet()));
        route("/api/hotel/hotelpay /api/lovedonation/lovedonationpay /api/shopinfomargin/enterprisepay", true, q -> {
            String way = q.p("payway");
            if (way.equals("6")) {
                if (n(q.me, "balance") < q.d("money")) return fail("余额不足");
                q.me.addProperty("balance", n(q.me, "balance") - q.d("money")); bill(q, -q.d("money"), "Web payment"); return ok();
            }
            return way.equals("2") ? aliPay("WEB" + q.p("detailsid"), q.d("money")) : wxPay("WEB" + q.p("detailsid"));
        });
        route("/api/wallet/index", true, q -> {
            JsonObject w = accountView(q.me); w.addProperty("withdraw", 0); w.addProperty("wxlimit", "2000"); w.addProperty("grade", "1"); w.addProperty("all", 0);
            return ok(w);
        });
        route("/api/wallet/list", true, q -> paged(q, mine("bills", q)));
        route("/api/withdrawlog/withdrawalapply /api/withdrawlog/withdrawapply", true, q -> {
            double amt = q.d("assets");
            if (amt <= 0) return fail("请填写金额");
            if (amt > n(q.me, "balance")) return fail("超出提现金额");
            q.me.addProperty("balance", n(q.me, "balance") - amt); q.me.addProperty("availablebalance", n(q.me, "balance"));
            bill(q, -amt, "Withdrawal"); return ok();
        });

        // refunds
        route("/api/refund/add", true, q -> {
            JsonObject r = save("refunds", q);
            r.addProperty("tknum", System.currentTimeMillis() + r.get("id").getAsLong() % 10); r.addProperty("status", 1); r.addProperty("statusname", "待审核");
            r.addProperty("validtime", now()); r.addProperty("saleorderdetailsid", q.p("saleorderdetailsid")); r.addProperty("goodsstatus", q.i("goodsstatus", 0));
            JsonArray lines = new JsonArray(); double total = 0;
            for (JsonObject o : ordersOf(q, q.p("orderid"))) for (JsonElement e : o.getAsJsonArray("orderdetaillist")) {
                JsonObject l = e.getAsJsonObject();
                if (!s(l, "id").equals(q.p("saleorderdetailsid")) && !(q.p("saleorderdetailsid").isEmpty() && s(l, "productid").equals(q.p("productid")))) continue;
                l.addProperty("refundflag", "1"); l.addProperty("refundid", s(r, "tknum")); l.addProperty("tknum", r.get("tknum").getAsLong());
                JsonObject x = l.deepCopy(); int cnt = q.i("count", l.get("count").getAsInt()); x.addProperty("count", cnt); x.addProperty("total", n(l, "price") * cnt);
                total += n(l, "price") * cnt; lines.add(x);
            }
            r.add("refunddetaillist", lines); r.addProperty("total", money(total));
            return ok(r);
        });
        route("/api/refund/searchfy", true, q -> {
            List<JsonObject> l = mine("refunds", q); int from = 0;
            for (int i = 0; i < l.size(); i++) if (s(l.get(i), "id").equals(q.p("feedid"))) from = i + 1;
            return paged(q, l.subList(from, l.size()).stream().map(StandInServer::refundView).collect(Collectors.toList()), true);
        });
        route("/api/refund/searchone", true, q -> mine("refunds", q).stream().filter(r -> s(r, "tknum").equals(q.p("tknum")) || s(r, "id").equals(q.p("id")))
                .findFirst().map(r -> ok(refundView(r))).orElse(fail("退款不存在")));
        route("/api/refund/edit", true, q -> {
            JsonObject r = find("refunds", q.p("id"));
            if (r == null) return fail("退款不存在");
            r.addProperty("waybillid", q.p("waybillid")); r.addProperty("waycompany", q.p("waycompany")); return ok();
        });
        route("/api/refund/remove", true, q -> { JsonObject r = find("refunds", q.p("id")); if (r == null) return fail("退款不存在"); r.addProperty("status", 5); r.addProperty("statusname", "已撤销"); return ok(); });
        route("/api/refund/delete", true, q -> del("refunds", q, "id"));

        // addresses
        route("/api/address/queryAddress", true, q -> ok(arr(mine("addresses", q))));
        route("/api/address/addAddress /api/address/updAddress", true, q -> {
            if (q.p("name").isEmpty() || q.p("mobile").isEmpty()) return fail("请填写收货人和手机号");
            if (!q.p("addressid").isEmpty()) q.p.put("id", q.p("addressid"));
            q.p.remove("addressid");
            if (q.p("flag").equals("1")) for (JsonObject a : mine("addresses", q)) a.addProperty("flag", 2);
            JsonObject a = save("addresses", q);
            if (!q.p.containsKey("flag")) a.addProperty("flag", mine("addresses", q).size() == 1 ? 1 : 2);
            return ok(a);
        });
        route("/api/address/delAddressid", true, q -> { del("addresses", q, q.p("addressid").isEmpty() ? "id" : "addressid"); return ok(arr(mine("addresses", q))); });
        route("/api/areas/getall /api/areas/getallcity", false, q -> ok(new JsonArray()));

        // collections, follows, history
        route("/api/accountcollection/collection", true, q -> {
            String id = q.p("collectionid"), type = q.p("type").isEmpty() || q.p("type").equals("0") ? "1" : q.p("type"); // products send 0
            removeIf("collections", c -> s(c.getAsJsonObject(), "accountid").equals(String.valueOf(q.uid())) && s(c.getAsJsonObject(), "collectionid").equals(id) && s(c.getAsJsonObject(), "type").equals(type));
            if (q.p("flag").equals("1")) { JsonObject c = save("collections", q); c.addProperty("type", type); c.addProperty("collectiontype", type); }
            return reply(1000, q.p("flag").equals("1") ? "收藏成功" : "取消收藏", new JsonObject());
        });
        route("/api/accountfocus/focus", true, q -> {
            removeIf("focus", c -> s(c.getAsJsonObject(), "accountid").equals(String.valueOf(q.uid())) && s(c.getAsJsonObject(), "followid").equals(q.p("followid")));
            if (q.p("flag").equals("1")) save("focus", q);
            return reply(1000, q.p("flag").equals("1") ? "关注成功" : "取消关注", new JsonObject());
        });
        route("/api/accountcollection/list", true, q -> paged(q, mine("collections", q).stream().filter(c -> s(c, "type").equals("1")).map(c -> {
            JsonObject p = find("products", s(c, "collectionid"));
            JsonObject v = p == null ? new JsonObject() : productView(p, null); v.addProperty("collectionid", s(c, "id")); return v;
        }).collect(Collectors.toList())));
        route("/api/accountfocus/list", true, q -> paged(q, mine("focus", q).stream().map(f -> {
            JsonObject sh = find("shops", s(f, "followid"));
            JsonObject v = sh == null ? new JsonObject() : shopView(sh, q); v.addProperty("followid", s(f, "id")); return v;
        }).collect(Collectors.toList())));
        route("/api/accountbrowse/list", true, q -> paged(q, mine("browse", q).stream().map(b -> b.getAsJsonObject("product")).collect(Collectors.toList())));
        route("/api/accountcollection/deletebyid", true, q -> del("collections", q, "id"));
        route("/api/accountfocus/deletebyid", true, q -> del("focus", q, "id"));
        route("/api/accountbrowse/deletebyid", true, q -> {
            Set<String> want = new HashSet<>(Arrays.asList(q.p("id").split(",")));
            removeIf("browse", b -> want.contains(s(b.getAsJsonObject(), "id")));
            return ok();
        });
        route("/api/accountcollection/bflist", true, q -> paged(q, mine("collections", q).stream().filter(c -> !s(c, "type").equals("1")).map(c -> {
            String coll = Map.of("2", "houses", "3", "seconds", "4", "demands", "5", "homemaking", "6", "cars", "7", "business").getOrDefault(s(c, "type"), "houses");
            JsonObject o = find(coll, s(c, "collectionid"));
            JsonObject v = new JsonObject();
            v.addProperty("id", s(c, "collectionid")); v.addProperty("collectionid", s(c, "id")); v.addProperty("collectiontype", s(c, "type"));
            v.addProperty("createtime", s(c, "createtime"));
            if (o != null) {
                v.addProperty("title", s(o, "title")); v.addProperty("address", s(o, "address")); v.addProperty("housetype", s(o, "housetypevalue"));
                v.addProperty("price", s(o, "price").isEmpty() ? s(o, "rent") : s(o, "price"));
                JsonArray im = o.has("houseimgs") ? o.getAsJsonArray("houseimgs") : o.has("images") ? o.getAsJsonArray("images") : o.has("imgs") ? o.getAsJsonArray("imgs") : o.has("carimgs") ? o.getAsJsonArray("carimgs") : new JsonArray();
                v.addProperty("images", im.size() > 0 ? im.get(0).getAsString() : "");
            }
            return v;
        }).collect(Collectors.toList())));
        route("/api/bfbrowsinghistory/search", true, q -> paged(q, mine("bfbrowse", q)));
        route("/api/bfbrowsinghistory/del", true, q -> del("bfbrowse", q, "id"));
        route("/api/bfcontacthistory/search", true, q -> paged(q, mine("contacts", q)));
        route("/api/bfcontacthistory/add", true, q -> {
            JsonObject c = save("contacts", q); c.addProperty("typevalue", q.p("type")); c.addProperty("typeid", q.p("type"));
            String coll = Map.of("fangwu", "houses", "qiche", "cars", "ershouhuowu", "seconds", "xuqiuduijie", "demands", "jiazhengfuwu", "homemaking", "shangwufuwu", "business", "zhaopin", "recruits").getOrDefault(q.p("type"), "houses");
            JsonObject o = find(coll, q.p("businessid"));
            c.addProperty("title", o == null ? q.p("tel") : s(o, "title").isEmpty() ? s(o, "realname") : s(o, "title"));
            return ok();
        });
        route("/api/bfcontacthistory/del", true, q -> del("contacts", q, "id"));

        // repairs
        route("/api/maintain/list", false, q -> ok(db.get("maintain")));
        route("/api/maintain/submit", true, q -> {
            if (q.p("typeid").isEmpty()) return fail("请选择故障类型");
            JsonObject m = save("maintains", q); m.addProperty("state", 1); m.addProperty("statevalue", "待处理"); m.addProperty("initiator", q.uid()); return ok();
        });
        route("/api/maintain/search", true, q -> paged(q, mine("maintains", q)));
        route("/api/maintain/edit", true, q -> {
            JsonObject m = find("maintains", q.p("id"));
            if (m == null) return fail("订单不存在");
            m.addProperty("state", q.i("state", 7)); m.addProperty("statevalue", q.i("state", 7) == 7 ? "已取消" : ""); return ok();
        });

        // convenient
        route("/api/benefit/home", false, q -> {
            JsonObject d = new JsonObject();
            d.add("proms", db.get("proms"));
            d.add("recruitinfos", arr(all("recruits").stream().map(o -> postView("recruits", o, q, "8")).collect(Collectors.toList())));
            d.add("rentinginfos", arr(all("houses").stream().map(o -> postView("houses", o, q, "2")).collect(Collectors.toList())));
            return ok(d);
        });
        route("/api/bfallcategory/alldict", false, q -> ok(db.get("dicts")));
        route("/api/bfallcategory/tradedict", false, q -> { JsonObject d = new JsonObject(); d.add("trade", db.get("trade")); return ok(d); });
        route("/api/bfallcategory/positiondict", false, q -> { JsonObject d = new JsonObject(); d.add("position", db.get("position")); return ok(d); });
        route("/api/bfallcategory/allflag", false, q -> ok(db.get("flags")));
        route("/api/bfallcategory/allcategory", false, q -> {
            JsonObject c = db.getAsJsonObject("bfcategories");
            return ok(c.has(q.p("category")) ? c.get(q.p("category")) : c.get("ershouhuowu"));
        });
        route("/api/bfrentinginfo/homepage /api/bfcarinfo/homepage", false, q -> {
            boolean car = q.path.contains("car");
            String coll = car ? "cars" : "houses", tid = car ? "6" : "2";
            JsonObject d = new JsonObject();
            String[] keys = {"zulist", "erlist", "xinfanglist"};
            for (int t = 0; t < 3; t++) { int tt = 2 - t; d.add(keys[t], arr(all(coll).stream().filter(o -> s(o, "type").equals(String.valueOf(tt))).map(o -> postView(coll, o, q, tid)).collect(Collectors.toList()))); }
            return ok(d);
        });
        posts("houses", "2", "/api/bfrentinginfo/search", "/api/bfrentinginfo/searchone", "/api/bfrentinginfo/searchmyrentinfo", "/api/bfrentinginfo/add", "/api/bfrentinginfo/del", "type", "housetype");
        posts("cars", "6", "/api/bfcarinfo/search", "/api/bfcarinfo/searchone", "/api/bfcarinfo/searchmycar", "/api/bfcarinfo/add", "/api/bfcarinfo/del", "type");
        posts("homemaking", "5", "/api/bfhousekeepinginfo/search", "/api/bfhousekeepinginfo/searchone", "/api/bfhousekeepinginfo/searchmyHousekeeping", "/api/bfhousekeepinginfo/add", "/api/bfhousekeepinginfo/del", "type");
        posts("seconds", "3", "/api/secondgoods/search /api/secondgoods/promotion", "/api/secondgoods/one", "/api/secondgoods/mygoods", "/api/secondgoods/submit", "/api/secondgoods/del", "categoryid", "rate", "transporttype");
        posts("business", "7", "/api/business/promotion", "/api/business/one", null, null, null, "type");
        route("/api/business/submit", true, q -> {
            JsonObject b = save("business", q);
            // typevalue: the name of its type among the shangwufuwu categories, as the seeded services carry
            for (JsonElement c : db.getAsJsonObject("bfcategories").getAsJsonArray("shangwufuwu"))
                if (s(c.getAsJsonObject(), "id").equals(q.p("type"))) b.addProperty("typevalue", s(c.getAsJsonObject(), "categoryname"));
            return ok();
        });
        posts("demands", "4", "/api/bfsupplyanddemand/search", "/api/bfsupplyanddemand/searchone", "/api/bfsupplyanddemand/searchmysupplyanddemand", "/api/bfsupplyanddemand/add", "/api/bfsupplyanddemand/del", "type");
        posts("recruits", "8", "/api/bfrecruitinfo/search", null, "/api/bfrecruitinfo/searchmyrecruit", null, "/api/bfrecruitinfo/del", "trade", "education", "salaryrange", "seniority", "dealflag");
        route("/api/bfrecruitinfo/add", true, q -> {
            if (!"1".equals(s(q.me, "isenterprise"))) return fail("请先进行企业认证");
            JsonObject r = save("recruits", q);
            JsonObject c = find("companies", s(q.me, "companyid"));
            r.addProperty("companyid", s(q.me, "companyid")); r.addProperty("companyname", c == null ? "" : s(c, "name"));
            return ok();
        });
        route("/api/bfrecruitinfo/searchone", false, q -> {
            JsonObject o = find("recruits", q.p("id"));
            if (o == null) return fail("招聘信息不存在");
            browse(q, "recruits", o, "8");
            JsonObject d = postView("recruits", o, q, "8");
            JsonObject c = find("companies", s(o, "companyid"));
            d.add("bfCompanyInfo", c == null ? new JsonObject() : c);
            d.add("recommendlist", arr(all("recruits").stream().filter(r -> r != o).map(r -> postView("recruits", r, q, "8")).collect(Collectors.toList())));
            d.addProperty("deliverystatus", q.me != null && mine("deliveries", q).stream().anyMatch(x -> s(x, "recruitinfoid").equals(s(o, "id"))) ? "已投递" : "投递简历");
            return ok(d);
        });
        route("/api/bfrecruitinfo/searchcompany /api/bfcompanyinfo/searchone", false, q -> {
            JsonObject c = find("companies", q.p("id").isEmpty() ? q.p("companyid") : q.p("id"));
            if (c == null) return fail("企业不存在");
            JsonObject d = c.deepCopy();
            d.add("recruitinfolist", arr(all("recruits").stream().filter(r -> s(r, "companyid").equals(s(c, "id"))).map(r -> postView("recruits", r, q, "8")).collect(Collectors.toList())));
            return ok(d);
        });
        route("/api/bfcompanyinfo/searchcompany", true, q -> {
            JsonObject c = all("companies").stream().filter(x -> s(x, "accountid").equals(String.valueOf(q.uid()))).findFirst().orElse(null);
            if (c == null) { JsonObject d = new JsonObject(); d.addProperty("id", ""); d.addProperty("accountid", q.uid()); d.addProperty("isauth", "0"); d.addProperty("remarks", ""); return ok(d); }
            return ok(c);
        });
        route("/api/bfcompanyinfo/addcompany", true, q -> {
            JsonObject c = all("companies").stream().filter(x -> s(x, "accountid").equals(String.valueOf(q.uid()))).findFirst().orElse(null);
            if (c != null) q.p.put("id", s(c, "id"));
            c = save("companies", q);
            c.addProperty("isauth", 1); c.addProperty("remarks", "Under review");
            q.me.addProperty("companyid", s(c, "id"));
            return ok();
        });
        route("/api/bfdeliveryinfo/delivery", true, q -> {
            JsonObject r = find("recruits", q.p("recruitinfoid"));
            if (r == null) return fail("招聘信息不存在");
            if (mine("deliveries", q).stream().anyMatch(x -> s(x, "recruitinfoid").equals(s(r, "id")))) return fail("已投递");
            JsonObject d = save("deliveries", q); d.addProperty("state", 0); d.addProperty("companyid", s(r, "companyid"));
            return paged(q, all("recruits").stream().filter(x -> x != r).map(x -> postView("recruits", x, q, "8")).collect(Collectors.toList()));
        });
        route("/api/bfdeliveryinfo/searchmydelivery", true, q -> paged(q, mine("deliveries", q).stream().map(d -> {
            JsonObject r = find("recruits", s(d, "recruitinfoid"));
            JsonObject v = r == null ? new JsonObject() : postView("recruits", r, q, "8");
            v.addProperty("did", s(d, "id")); v.addProperty("state", s(d, "state")); v.addProperty("createtime", s(d, "createtime"));
            return v;
        }).collect(Collectors.toList())));
        route("/api/bfdeliveryinfo/searchdeliverymy", true, q -> paged(q, all("deliveries").stream().filter(d -> s(d, "companyid").equals(s(q.me, "companyid")) && !s(q.me, "companyid").isEmpty()).map(d -> {
            JsonObject v = talentOf(s(d, "accountid")); v.addProperty("did", s(d, "id"));
            JsonObject r = find("recruits", s(d, "recruitinfoid")); v.addProperty("title", r == null ? "" : s(r, "title")); return v;
        }).collect(Collectors.toList())));
        route("/api/bfdeliveryinfo/adel /api/bfdeliveryinfo/cdel", true, q -> del("deliveries", q, q.p("did").isEmpty() ? "id" : "did"));

        // talents / resumes
        route("/api/talent/search", false, q -> paged(q, filter(all("talents"), q, "education").stream().map(t -> talentOf(s(t, "accountid"))).collect(Collectors.toList())));
        route("/api/talent/searchone", false, q -> {
            String acc = q.p("accountid").isEmpty() ? String.valueOf(q.uid()) : q.p("accountid");
            JsonObject d = new JsonObject(); JsonArray basic = new JsonArray();
            JsonObject t = all("talents").stream().filter(x -> s(x, "accountid").equals(acc)).findFirst().orElse(null);
            if (t != null) basic.add(t);
            d.add("basiclist", basic);
            d.add("experienceinfolist", arr(all("experiences").stream().filter(x -> s(x, "accountid").equals(acc)).collect(Collectors.toList())));
            d.add("Bfeducationinfolist", arr(all("educations").stream().filter(x -> s(x, "accountid").equals(acc)).collect(Collectors.toList())));
            d.add("joblist", arr(all("jobs").stream().filter(x -> s(x, "accountid").equals(acc)).collect(Collectors.toList())));
            return ok(d);
        });
        route("/api/talent/updatebasic", true, q -> {
            JsonObject t = all("talents").stream().filter(x -> s(x, "accountid").equals(String.valueOf(q.uid()))).findFirst().orElse(null);
            if (t != null) q.p.put("id", s(t, "id")); else q.p.remove("id");
            JsonObject r = save("talents", q);
            r.addProperty("birthday", q.p("birth")); r.addProperty("qzcity", q.p("address"));
            for (JsonElement e : db.getAsJsonObject("dicts").getAsJsonArray("education")) if (s(e.getAsJsonObject(), "num").equals(q.p("education"))) r.addProperty("educationvalue", s(e.getAsJsonObject(), "name"));
            int year = Calendar.getInstance().get(Calendar.YEAR);
            if (q.p("birth").length() >= 4) r.addProperty("age", year - Integer.parseInt(q.p("birth").substring(0, 4)));
            if (q.p("jobstart").length() >= 4) r.addProperty("workyear", (year - Integer.parseInt(q.p("jobstart").substring(0, 4))) + "年");
            q.me.addProperty("isresume", true);
            return ok();
        });
        route("/api/talent/searchexperiences", true, q -> ok(arr(mine("experiences", q))));
        route("/api/talent/searcheducations", true, q -> ok(arr(mine("educations", q))));
        route("/api/talent/searchjobs", true, q -> ok(arr(mine("jobs", q))));
        route("/api/talent/updateexperiences", true, q -> { save("experiences", q); return ok(); });
        route("/api/talent/updateeducations", true, q -> { save("educations", q); return ok(); });
        route("/api/talent/updatejobs", true, q -> {
            List<JsonObject> j = mine("jobs", q);
            if (!j.isEmpty() && q.p("id").isEmpty()) q.p.put("id", s(j.get(0), "id"));
            save("jobs", q); return ok();
        });
        route("/api/talent/delexperiences", true, q -> del("experiences", q, "id"));
        route("/api/talent/deleducations", true, q -> del("educations", q, "id"));

        // uploads
        route("/api/file/upload /api/file/uploadmutil", false, q -> {
            JsonArray paths = new JsonArray();
            for (String[] part : q.parts) {
                String ext = part[1].contains(".") ? part[1].substring(part[1].lastIndexOf('.')) : ".png";
                String path = "/upload/" + ids.incrementAndGet() + ext;
                files.put(path, part[2].getBytes(StandardCharsets.ISO_8859_1));
                paths.add(path);
            }
            if (paths.size() == 0) return fail("上传失败");
            if (q.path.endsWith("mutil")) return ok(paths);
            JsonObject d = new JsonObject(); d.addProperty("fileurl", paths.get(0).getAsString()); return ok(d);
        });
    }

    private static JsonObject talentOf(String accountid) {
        JsonObject t = all("talents").stream().filter(x -> s(x, "accountid").equals(accountid)).findFirst().orElse(null);
        JsonObject v = t == null ? new JsonObject() : t.deepCopy();
        if (t == null) { JsonObject a = find("accounts", accountid); v.addProperty("realname", a == null ? "" : s(a, "nickname")); v.addProperty("avatar", a == null ? "" : s(a, "avatar")); }
        v.addProperty("accountid", accountid);
        return v;
    }

    private static void bill(Q q, double amount, String what) {
        JsonObject b = new JsonObject();
        b.addProperty("id", ids.incrementAndGet()); b.addProperty("accountid", q.uid()); b.addProperty("balance", amount);
        b.addProperty("practical", money(amount)); b.addProperty("nickname", what); b.addProperty("createtime", now()); b.addProperty("state", 1);
        db.getAsJsonArray("bills").add(b);
    }
}
