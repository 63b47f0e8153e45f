/*
 * ShopServer: a stand-in for the hzxy shop's server, for development and tests. It is NOT the real
 * server. It keeps all its state in memory (seeded from the tables at the head of the class), does
 * the real work on that state and answers the JSON the app's RequestDataParse reads.
 * JDK only (com.sun.net.httpserver, java.util.zip). Binds 127.0.0.1 only.
 *
 *   standalone: java stubs/server/shopserver/ShopServer.java [port]   (prints its address)
 *   in tests:   ShopServer s = ShopServer.start(0); String base = s.address(); ... s.stop();
 *
 * Every start has its own fresh state. Seed user: mobile 13800138000, password abc123 (a receiver, two
 * favourites, deposit 200, and one order in each state below). Gift cards: see GIFT_CARDS.
 *
 * Failures answer {"ret":"0","msg":"<Chinese message>"}; success has "ret":"1"; an unknown or missing auth
 * gets {"ret":"0","msg":"请先登录"}. Money is text with two decimals ("12.50"), counts are integer text.
 * Orders: orderStatus 0 pending, 1 processing, 2 completed, 3 voided; paymentStatus 0 unpaid, 2 paid.
 * newlistOrders status: 0 all; 1 awaiting payment (pending/processing, unpaid, not cash on delivery);
 * 3 awaiting receipt (pending/processing and paid, or cash on delivery); 2 awaiting review (completed
 * with an item not yet reviewed; such an order carries isReviewed "1", which shows the app's review button).
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.zip.*;

public class ShopServer {

    // ------------------------------------------------------------------ seed data
    /** id, parent id ("" = top), name */
    static final String[][] CATEGORIES = {
        {"1", "", "新鲜水果"}, {"11", "1", "国产水果"}, {"12", "1", "进口水果"},
        {"2", "", "蔬菜蛋品"}, {"21", "2", "时令蔬菜"}, {"22", "2", "根茎菌菇"}, {"23", "2", "禽蛋"},
        {"3", "", "肉禽水产"}, {"31", "3", "猪牛羊肉"}, {"32", "3", "海鲜水产"},
        {"4", "", "粮油干货"}, {"41", "4", "米面粮油"}, {"42", "4", "南北干货"}};
    /** id, category, name, unit, price, marketPrice, limitprice ("" none), limit hours left, international, sales, days since created, description */
    static final String[][] PRODUCTS = {
        {"1", "11", "烟台红富士苹果", "斤", "12.80", "15.00", "", "0", "0", "320", "30", "脆甜多汁，产地直供"},
        {"2", "12", "美国华盛顿车厘子", "盒", "89.00", "109.00", "69.00", "50", "1", "150", "12", "空运直达，果大核小"},
        {"3", "12", "新西兰佳沛金奇异果", "盒", "39.90", "49.00", "", "0", "1", "210", "20", "每盒6个，维C丰富"},
        {"4", "21", "有机菠菜", "斤", "6.50", "8.00", "", "0", "0", "95", "3", "当日采摘，鲜嫩翠绿"},
        {"5", "22", "云南小土豆", "斤", "4.20", "5.00", "", "0", "0", "75", "8", "黄心粉糯，适合炖煮"},
        {"6", "23", "散养土鸡蛋", "盒", "25.00", "30.00", "", "0", "0", "400", "15", "农家散养，每盒10枚"},
        {"7", "31", "澳洲谷饲牛腩", "500g", "58.00", "68.00", "45.00", "26", "1", "120", "5", "肥瘦相间，炖煮首选"},
        {"8", "31", "精选五花肉", "斤", "28.00", "32.00", "", "0", "0", "280", "10", "层次分明，肉质细嫩"},
        {"9", "32", "舟山带鱼", "斤", "36.00", "42.00", "", "0", "0", "60", "2", "东海野生，冰鲜直送"},
        {"10", "41", "五常稻花香大米", "5kg", "79.00", "99.00", "", "0", "0", "180", "40", "东北五常核心产区"},
        {"11", "41", "泰国茉莉香米", "5kg", "65.00", "78.00", "", "0", "1", "90", "25", "原装进口，米香浓郁"},
        {"12", "42", "东北黑木耳", "250g", "32.00", "38.00", "", "0", "0", "45", "35", "肉厚无根，泡发率高"},
        {"13", "21", "番茄", "斤", "5.80", "7.00", "", "0", "0", "260", "1", "沙瓤多汁，炒菜炖汤皆宜"},
        {"14", "41", "意大利直身意面", "500g", "16.80", "19.90", "", "0", "1", "88", "4", "杜兰小麦制作，久煮不烂"},
        {"15", "41", "澳洲燕麦片", "1kg", "29.90", "36.00", "", "0", "1", "84", "4", "纯燕麦无添加，冲泡即食"},
        {"16", "41", "日本乌冬面", "3袋", "19.80", "24.00", "", "0", "1", "80", "3", "口感筋道，汤面炒面皆宜"},
        {"17", "41", "韩国荞麦面", "400g", "15.80", "19.00", "", "0", "1", "76", "3", "荞麦清香，夏日凉面首选"},
        {"18", "41", "法国T65面粉", "1kg", "22.00", "26.00", "", "0", "1", "72", "2", "法式面包专用，麦香浓郁"},
        {"19", "41", "意大利特级初榨橄榄油", "500ml", "38.00", "45.00", "", "0", "1", "70", "2", "冷压初榨，凉拌煎炒皆宜"},
        {"20", "41", "西班牙葵花籽油", "1L", "26.80", "32.00", "", "0", "1", "66", "1", "原瓶进口，烟点高少油烟"},
        {"21", "41", "加拿大芥花籽油", "1L", "24.90", "29.00", "", "0", "1", "62", "1", "低饱和脂肪，清淡健康"},
        {"22", "41", "河套雪花粉", "5kg", "42.00", "49.00", "", "0", "0", "130", "18", "河套平原小麦，面白筋道"}};
    /** product, reviewer, score, days ago, content (the 138****8000 ones belong to the seed user's reviewed order) */
    static final String[][] REVIEWS = {
        {"1", "135****2468", "5", "80", "老顾客了，一直很稳定"}, {"1", "133****9012", "4", "75", "味道不错，就是个头偏小"},
        {"1", "186****3355", "5", "70", "包装严实，没有磕碰"}, {"1", "159****7788", "4", "65", "口感脆，甜度适中"},
        {"1", "152****6021", "5", "60", "孩子很爱吃，已回购"}, {"1", "177****4410", "4", "50", "有一个有点磕伤，其余都好"},
        {"1", "150****8866", "5", "40", "果香浓，汁水足"}, {"1", "131****2090", "4", "35", "性价比高，送货准时"},
        {"1", "188****5173", "5", "30", "新鲜，和描述一致"}, {"1", "158****3946", "4", "25", "还可以，下次再试试"},
        {"1", "138****8000", "5", "20", "很甜很脆，下次还买"}, {"6", "138****8000", "4", "20", "蛋黄颜色很正，很新鲜"},
        {"1", "139****1234", "4", "18", "个头均匀，物流很快"}, {"2", "137****5678", "5", "6", "车厘子很新鲜，颜色深"},
        {"3", "136****4321", "3", "10", "有两个偏软，整体还行"}};
    /** banner products (upAds), middleAd product, bottomAd product */
    static final String[] UP_ADS = {"2", "7", "1"};
    static final String MIDDLE_AD = "3", BOTTOM_AD = "10";
    /** id, name, description, materials, digest (method), ingredient products; the first is today's dish */
    static final String[][] DISHES = {
        {"1", "土豆烧牛腩", "软烂入味的家常硬菜，下饭一绝", "牛腩500g、小土豆300g、番茄1个、米饭适量",
            "1. 牛腩切块焯水；2. 加葱姜炖1小时；3. 放入土豆、番茄再炖20分钟，收汁即可。", "7,5,13,10"},
        {"2", "番茄炒蛋", "国民家常菜，酸甜开胃", "番茄2个、鸡蛋3枚、葱花少许",
            "1. 鸡蛋打散炒熟盛出；2. 番茄炒出汁；3. 倒回鸡蛋翻匀，加盐出锅。", "13,6"},
        {"3", "木耳炒肉", "脆嫩爽口，营养均衡", "五花肉200g、黑木耳30g、青椒1个",
            "1. 木耳泡发洗净；2. 五花肉煸出油；3. 下木耳、青椒大火快炒，调味即可。", "8,12"}};
    /** card id (32 chars), password, value (yuan) */
    static final String[][] GIFT_CARDS = {
        {"62280001111122223333444455556666", "123456", "100"},
        {"62280001111122223333444455557777", "654321", "50"}};
    static final String[][] DELIVERY_TIMES = {
        {"1", "工作日、双休日与节假日均可送货"}, {"2", "只工作日送货（双休日、节假日不送）"}, {"3", "只双休日、节假日送货（工作日不送）"}};
    /** id, name; "货到付款" is the cash-on-delivery name the app tests for */
    static final String[][] PAYMENTS = {{"1", "支付宝"}, {"2", "货到付款"}};
    /** name, points needed, logo */
    static final String[][] RANKS = {{"普通会员", "0", "rank_1"}, {"银牌会员", "500", "rank_2"}, {"金牌会员", "2000", "rank_3"}};
    static final String PROVINCES = "1:北京,20:天津,39:河北省,51:山西省,63:内蒙古自治区,76:辽宁省,91:吉林省,101:黑龙江省,"
        + "115:上海市,135:江苏省,149:浙江省,161:安徽省,179:福建省,189:江西省,201:山东省,219:河南省,237:湖北省,250:湖南省,"
        + "265:广东省,287:广西壮族自治区,302:海南省,305:重庆市,325:四川省,344:贵州省,351:云南省,360:西藏自治区,368:陕西省,"
        + "379:甘肃省,393:青海省,401:宁夏回族自治区,407:新疆维吾尔自治区,418:台湾省,419:香港特别行政区,420:澳门特别行政区";
    /** cities of a handful of provinces: "provinceId|id:name,..." */
    static final String[] CITIES = {
        "1|2:东城区,3:西城区,6:朝阳区,7:丰台区,8:石景山区,9:海淀区,12:通州区,13:顺义区,14:昌平区,15:大兴区",
        "20|21:和平区,22:河东区,23:河西区,24:南开区,25:河北区,26:红桥区",
        "115|116:黄浦区,118:徐汇区,119:长宁区,120:静安区,121:普陀区,123:虹口区,124:杨浦区,125:闵行区,128:浦东新区",
        "135|136:南京市,137:无锡市,139:常州市,140:苏州市,145:扬州市",
        "149|150:杭州市,151:宁波市,152:温州市,155:绍兴市,156:金华市,158:舟山市",
        "265|266:广州市,268:深圳市,269:珠海市,271:佛山市,282:东莞市,283:中山市"};
    static final String SEED_MOBILE = "13800138000", SEED_PASSWORD = "abc123", SEED_EMAIL = "user13800@example.com";
    /** seed user's orders: payment, orderStatus, paymentStatus, items "product:qty", hours ago, delivery key, memo, all reviewed */
    static final String[][] SEED_ORDERS = {
        {"1", "2", "2", "1:1,6:1", "500", "1", "", "1"},         // completed, reviewed
        {"1", "3", "0", "12:1", "400", "1", "", "0"},            // voided (cancelled before payment)
        {"2", "2", "2", "3:1,9:1", "200", "2", "放门卫室", "0"},   // completed (cash on delivery), awaiting review
        {"1", "1", "2", "7:1,5:2", "30", "1", "", "0"},          // paid, processing: awaiting receipt
        {"1", "0", "0", "1:2,4:1", "2", "3", "请尽快发货", "0"}};   // pending, unpaid online: awaiting payment
    static final long FREE_DELIVERY = 9900, DELIVERY_FEE = 1000; // cents
    static final String COD = "货到付款";

    // ------------------------------------------------------------------ model
    static class Category { String id, parent, name; }
    static class Product {
        String id, cat, name, unit, desc; long price, market, limit, limitEnd, created; boolean intl; int sales;
        List<Review> reviews = new ArrayList<>();
    }
    static class Review { String name, content; double score; long date; }
    static class CartLine { String id; Product p; int qty; }
    static class Receiver { String id, name, phone, mobile, prov, city, address, zip; boolean def; }
    static class Item { String id; Product p; String name, unit; long price, limit; int qty; boolean reviewed; }
    static class Order {
        String id, sn, shipName, shipPhone, shipAddress, payName, delivery, memo; int status, payStatus, points;
        long created, goods, fee, total, paid; List<Item> items = new ArrayList<>();
    }
    static class User {
        String id, mobile, password, email; int deposit, point, coupon, giftcards, avatarVersion; byte[] avatar;
        List<CartLine> cart = new ArrayList<>(); Set<String> favs = new LinkedHashSet<>();
        List<Receiver> receivers = new ArrayList<>(); List<Order> orders = new ArrayList<>();
    }
    static class Dish { String id, name, desc, materials, digest; List<Product> products = new ArrayList<>(); }
    static class GiftCard { String id, password; int value; boolean used; }
    static class Fail extends RuntimeException { static final long serialVersionUID = 1; Fail(String msg) { super(msg, null, false, false); } }

    // ------------------------------------------------------------------ state (per instance)
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, String> provinces = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> cities = new HashMap<>();
    private final List<Dish> dishes = new ArrayList<>();
    private final Map<String, GiftCard> giftCards = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private int nextId = 100, orderSeq = 0;
    private final long startTime = System.currentTimeMillis();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();
    private volatile boolean verbose;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneId.systemDefault());
    private static final long HOUR = 3600_000L, DAYMS = 24 * HOUR;

    // ------------------------------------------------------------------ API for tests and main
    public static ShopServer start(int port) {
        try { return new ShopServer(port); } catch (IOException e) { throw new RuntimeException(e); }
    }
    public int port() { return server.getAddress().getPort(); }
    /** the base the app prepends to "/shop/index.action" etc. */
    public String address() { return "http://127.0.0.1:" + port(); }
    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        s.verbose = true;
        System.out.println("ShopServer (stand-in) listening on " + s.address());
        System.out.println("seed user " + SEED_MOBILE + " / " + SEED_PASSWORD);
    }

    private ShopServer(int port) throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "shopserver"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    private String newId() { return String.valueOf(++nextId); }

    private void seed() {
        long now = startTime;
        for (String[] c : CATEGORIES) { Category k = new Category(); k.id = c[0]; k.parent = c[1]; k.name = c[2]; categories.put(k.id, k); }
        for (String[] r : PRODUCTS) {
            Product p = new Product(); p.id = r[0]; p.cat = r[1]; p.name = r[2]; p.unit = r[3]; p.price = cents(r[4]);
            p.market = cents(r[5]); p.limit = r[6].isEmpty() ? 0 : cents(r[6]);
            p.limitEnd = p.limit > 0 ? now + Long.parseLong(r[7]) * HOUR : 0; p.intl = "1".equals(r[8]);
            p.sales = Integer.parseInt(r[9]); p.created = now - Long.parseLong(r[10]) * DAYMS; p.desc = r[11];
            products.put(p.id, p);
        }
        for (String[] r : REVIEWS) {
            Review v = new Review(); v.name = r[1]; v.score = Double.parseDouble(r[2]); v.date = now - Long.parseLong(r[3]) * DAYMS;
            v.content = r[4]; products.get(r[0]).reviews.add(0, v);
        }
        for (String pc : PROVINCES.split(",")) { String[] a = pc.split(":"); provinces.put(a[0], a[1]); }
        for (String line : CITIES) {
            String[] a = line.split("\\|"); Map<String, String> m = new LinkedHashMap<>();
            for (String pc : a[1].split(",")) { String[] b = pc.split(":"); m.put(b[0], b[1]); }
            cities.put(a[0], m);
        }
        for (String[] r : DISHES) {
            Dish d = new Dish(); d.id = r[0]; d.name = r[1]; d.desc = r[2]; d.materials = r[3]; d.digest = r[4];
            for (String pid : r[5].split(",")) d.products.add(products.get(pid));
            dishes.add(d);
        }
        for (String[] r : GIFT_CARDS) { GiftCard g = new GiftCard(); g.id = r[0]; g.password = r[1]; g.value = Integer.parseInt(r[2]); giftCards.put(g.id, g); }
        User u = newUser(SEED_MOBILE, SEED_PASSWORD, SEED_EMAIL);
        u.deposit = 200; u.point = 620; u.coupon = 2; u.favs.add("2"); u.favs.add("10");
        Receiver r = new Receiver(); r.id = newId(); r.name = "张三"; r.mobile = SEED_MOBILE; r.phone = "010-62345678";
        r.prov = "1"; r.city = "9"; r.address = "中关村大街1号"; r.zip = "100080"; r.def = true; u.receivers.add(r);
        for (String[] o : SEED_ORDERS) {
            List<CartLine> lines = new ArrayList<>();
            for (String pq : o[3].split(",")) { CartLine l = new CartLine(); String[] a = pq.split(":"); l.p = products.get(a[0]); l.qty = Integer.parseInt(a[1]); lines.add(l); }
            Order ord = makeOrder(u, lines, r, payment(o[0]), delivery(o[5]), o[6], now - Long.parseLong(o[4]) * HOUR);
            ord.status = Integer.parseInt(o[1]); ord.payStatus = Integer.parseInt(o[2]);
            if (ord.payStatus == 2) ord.paid = ord.total;
            if ("1".equals(o[7])) for (Item it : ord.items) it.reviewed = true;
        }
    }

    private User newUser(String mobile, String password, String email) {
        User u = new User(); u.id = newId(); u.mobile = mobile; u.password = password; u.email = email;
        users.put(u.id, u); return u;
    }

    // ------------------------------------------------------------------ HTTP
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                String name = path.substring(5);
                send(ex, 200, "image/png", pngCache.computeIfAbsent(name, ShopServer::png));
            } else if (path.startsWith("/avatar/")) {
                byte[] b = avatarBytes(path.substring(8));
                if (b == null) send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, imageType(b), b);
            } else if (path.equals("/download/hzxy.apk")) { // some bytes standing in for version 1.1's package
                send(ex, 200, "application/vnd.android.package-archive", Arrays.copyOf("PK\3\4 hzxy 1.1 stand-in, not a real apk".getBytes(), 4096));
            } else if (path.startsWith("/share/product/")) {
                Product p;
                synchronized (this) { p = products.get(path.substring(15)); }
                String html = "<html><head><meta charset=\"UTF-8\"><title>" + (p == null ? "商品不存在" : p.name)
                        + "</title></head><body>" + (p == null ? "商品不存在" : p.name + " " + money(p.price)) + "</body></html>";
                send(ex, p == null ? 404 : 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/member/memberImg.action")) {
                upload(ex);
            } else if (path.endsWith(".action")) {
                Map<String, String> q = params(ex);
                Map<String, Object> reply;
                synchronized (this) {
                    try {
                        reply = api(path.substring(0, path.length() - ".action".length()), q);
                        if (reply == null) reply = m("ret", "0", "msg", "接口不存在");
                    } catch (Fail f) {
                        reply = m("ret", "0", "msg", f.getMessage());
                    }
                }
                if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " " + q + " -> ret " + reply.get("ret")
                        + (reply.containsKey("msg") ? " " + reply.get("msg") : ""));
                sendJson(ex, 200, reply);
            } else {
                sendJson(ex, 404, m("ret", "0", "msg", "页面不存在"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { sendJson(ex, 500, m("ret", "0", "msg", "服务器内部错误")); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static void sendJson(HttpExchange ex, int code, Object reply) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", json(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** query parameters plus url-encoded form body; a pair without "=" (a null value) becomes "" */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Charset cs = StandardCharsets.UTF_8;
        Matcher cm = Pattern.compile("(?i)charset=\"?([\\w.-]+)").matcher(type);
        if (cm.find()) try { cs = Charset.forName(cm.group(1)); } catch (Exception ignored) { }
        decodeForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, q);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0 && !type.toLowerCase(Locale.ROOT).startsWith("multipart/"))
            decodeForm(new String(body, StandardCharsets.ISO_8859_1), cs, q);
        return q;
    }

    private static void decodeForm(String s, Charset cs, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(urlDecode(eq < 0 ? pair : pair.substring(0, eq), cs), eq < 0 ? "" : urlDecode(pair.substring(eq + 1), cs));
        }
    }

    private static String urlDecode(String s, Charset cs) {
        try { return URLDecoder.decode(s, cs); } catch (IllegalArgumentException e) { return s; }
    }

    // ------------------------------------------------------------------ endpoints
    private Map<String, Object> api(String path, Map<String, String> q) {
        switch (path) {
            case "/shop/NewAppVersion":
                return ok("version_code", "2", "version_name", "1.1", "down_url", address() + "/download/hzxy.apk");
            case "/shop/index": {
                List<Object> up = new ArrayList<>();
                for (int i = 0; i < UP_ADS.length; i++) up.add(m("img", img("ad_up" + (i + 1)), "productId", UP_ADS[i]));
                return ok("upAds", up, "middleAd", m("img", img("ad_middle"), "productId", MIDDLE_AD),
                        "bottomAd", m("img", img("ad_bottom"), "productId", BOTTOM_AD));
            }
            case "/shop/getProvinceList": return ok("provinceList", each(provinces.entrySet(), e -> m("id", e.getKey(), "name", e.getValue())));
            case "/shop/getChildAreas":
                return ok("childAreas", each(cities.getOrDefault(p(q, "parentId"), Map.of()).entrySet(), e -> m("id", e.getKey(), "name", e.getValue())));
            case "/shop/getDeliveryTimeList": return ok("deliveryTimeList", each(Arrays.asList(DELIVERY_TIMES), d -> m("key", d[0], "value", d[1])));
            case "/shop/getPaymentConfigList": return ok("paymentConfigList", each(Arrays.asList(PAYMENTS), d -> m("id", d[0], "name", d[1])));
            // ---- members
            case "/member/regByMobile": {
                String mobile = p(q, "mobile"), pw = p(q, "password"), email = p(q, "email");
                if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
                if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("请输入正确的邮箱地址");
                checkPassword(pw);
                if (find(users.values(), u -> u.mobile.equals(mobile), null) != null) throw new Fail("该手机号已被注册");
                return ok("auth", token(newUser(mobile, pw, email)));
            }
            case "/member/login": {
                String name = p(q, "username"), pw = p(q, "password");
                if (name.isEmpty() || pw.isEmpty()) throw new Fail("请输入用户名和密码");
                User user = find(users.values(), u -> (u.mobile.equals(name) || name.equalsIgnoreCase(u.email)) && u.password.equals(pw), "用户名或密码错误");
                List<String[]> items;
                try { items = cartItems(p(q, "cartItems")); } catch (Fail f) { items = List.of(); }
                for (String[] it : items) {
                    Product pr = products.get(it[0]);
                    int n = parseInt(it[1], 0);
                    if (pr != null && n > 0) addToCart(user, pr, n);
                }
                return ok("auth", token(user), "productQuantity", String.valueOf(cartCount(user)), "email", user.email);
            }
            case "/member/account": {
                User u = auth(q);
                String[] rank = RANKS[0];
                for (String[] r : RANKS) if (u.point >= Integer.parseInt(r[1])) rank = r;
                String header = u.avatar == null ? img("header_default") : address() + "/avatar/" + u.id + "-" + u.avatarVersion;
                return ok("username", u.mobile, "header", header, "deposit", String.valueOf(u.deposit), "memberRank", rank[0],
                        "memberRankLogo", img(rank[2]), "point", String.valueOf(u.point), "coupon", String.valueOf(u.coupon),
                        "giftcard", String.valueOf(u.giftcards), "isBindMobile", "true", "isBindSina", "false", "isBindTencent", "false");
            }
            case "/member/modifyPassword": {
                User u = auth(q);
                String pw = p(q, "password");
                if (!u.password.equals(p(q, "oldPassword"))) throw new Fail("原密码错误");
                if (pw.isEmpty()) throw new Fail("请输入新密码");
                if (!pw.equals(p(q, "password2"))) throw new Fail("两次输入的新密码不一致");
                checkPassword(pw);
                u.password = pw;
                return ok();
            }
            case "/member/useGiftCard": {
                User u = auth(q);
                String id = p(q, "cardId");
                if (id.length() != 32) throw new Fail("请输入32位礼金卡卡号");
                GiftCard g = giftCards.get(id);
                if (g == null) throw new Fail("礼金卡不存在");
                if (g.used) throw new Fail("该礼金卡已被使用");
                if (!g.password.equals(p(q, "password"))) throw new Fail("礼金卡密码错误");
                g.used = true; u.deposit += g.value; u.giftcards++;
                return ok("price", String.valueOf(g.value));
            }
            case "/feedback/saveFeedBack": {
                User u = auth(q);
                String content = p(q, "content").trim();
                if (content.isEmpty()) throw new Fail("请输入您的留言");
                feedback.add(m("user", u.id, "content", content, "contact", p(q, "contact"), "time", time(System.currentTimeMillis())));
                return ok();
            }
            // ---- catalogue
            case "/product/topCategories": return ok("categories", categoryList(""));
            case "/product/childCategories": return ok("categories", categoryList(p(q, "parentId")));
            case "/product/AllCategories":
                return ok("categories", each(filter(categories.values(), c -> c.parent.isEmpty()), c -> m("id", c.id, "name", c.name, "child", categoryList(c.id))));
            case "/product/listByCategory": {
                String cat = p(q, "categoryId");
                if (!categories.containsKey(cat)) throw new Fail("商品分类不存在");
                List<Product> l = filter(products.values(), p -> p.cat.equals(cat) || categories.get(p.cat).parent.equals(cat));
                return ok("products", each(page(sorted(l, p(q, "orderby"), p(q, "sort")), q), this::listItem));
            }
            case "/product/listByAmerica":
                return ok("products", each(page(sorted(filter(products.values(), p -> p.intl), p(q, "orderby"), p(q, "sort")), q), this::listItem));
            case "/product/getHot":
                return ok("products", each(sorted(new ArrayList<>(products.values()), p(q, "orderby"), p(q, "sort")), this::listItem));
            case "/product/getTimeLimit": {
                List<Product> l = filter(products.values(), this::limitActive);
                long soonest = l.stream().mapToLong(p -> p.limitEnd).min().orElse(0);
                return ok("products", each(l, p -> { Map<String, Object> j = listItem(p); j.put("time", timeLeft(p)); return j; }),
                        "time", String.valueOf(soonest == 0 ? 0 : Math.max(0, soonest - System.currentTimeMillis())));
            }
            case "/shop/search": {
                String kw = p(q, "keyword").trim().toLowerCase(Locale.ROOT);
                if (kw.isEmpty()) throw new Fail("请输入商品名称");
                List<Product> l = filter(products.values(), p -> p.name.toLowerCase(Locale.ROOT).contains(kw));
                if (l.isEmpty()) throw new Fail("暂无相关商品信息");
                return ok("products", each(l, this::listItem));
            }
            case "/product/showDetail": {
                Product p = product(p(q, "productId"));
                double avg = p.reviews.stream().mapToDouble(r -> r.score).average().orElse(0);
                return ok("id", p.id, "name", p.name, "description", p.desc, "price", money(p.price), "marketPrice", money(p.market),
                        "img", List.of(img("p" + p.id + "_1"), img("p" + p.id + "_2"), img("p" + p.id + "_3")), "unit", p.unit,
                        "reviews", String.valueOf(p.reviews.size()), "score", p.reviews.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", avg),
                        "limitprice", limitText(p), "time", timeLeft(p), "moreDetailImage", img("p" + p.id + "_detail"),
                        "shareUrl", address() + "/share/product/" + p.id);
            }
            case "/product/getReviews": {
                Product p = product(p(q, "productId"));
                return ok("reviews", each(page(p.reviews, q),
                        r -> m("name", r.name, "score", String.format(Locale.ROOT, "%.1f", r.score), "createDate", time(r.date), "content", r.content)));
            }
            // ---- favourites
            case "/product/collect": {
                User u = auth(q);
                Product p = product(p(q, "productId"));
                if (!u.favs.add(p.id)) throw new Fail("该商品已在收藏夹中");
                return ok();
            }
            case "/member/myFavorite": {
                User u = auth(q);
                List<Product> l = new ArrayList<>();
                for (String id : u.favs) l.add(0, products.get(id)); // newest first
                return ok("products", each(l, this::listItem));
            }
            case "/member/deleteFromCollection": {
                User u = auth(q);
                if (!u.favs.remove(p(q, "productId"))) throw new Fail("收藏夹中没有该商品");
                return ok();
            }
            // ---- cart
            case "/shop/syncCart": return cartJson(auth(q));
            case "/shop/addCartItem": {
                User u = auth(q);
                Product p = product(p(q, "productId"));
                int n = p(q, "quantity").isEmpty() ? 1 : parseInt(p(q, "quantity"), 0);
                if (n < 1) throw new Fail("购买数量不正确");
                addToCart(u, p, n);
                return ok();
            }
            case "/shop/buyAll": {
                User u = auth(q);
                List<String[]> items = cartItems(p(q, "cartItems"));
                if (items.isEmpty()) throw new Fail("请选择要购买的商品");
                for (String[] it : items) {
                    if (!products.containsKey(it[0])) throw new Fail("商品不存在或已下架");
                    if (parseInt(it[1], 0) < 1) throw new Fail("购买数量不正确");
                }
                for (String[] it : items) addToCart(u, products.get(it[0]), parseInt(it[1], 1));
                return ok();
            }
            case "/shop/updateCartItem": {
                User u = auth(q);
                CartLine l = cartLine(u, p(q, "cartItemId"));
                int n = parseInt(p(q, "quantity"), 0);
                if (n < 1) throw new Fail("购买数量不正确");
                l.qty = n;
                return cartJson(u);
            }
            case "/shop/deleteCartItem": {
                User u = auth(q);
                u.cart.remove(cartLine(u, p(q, "cartItemId")));
                return ok();
            }
            // ---- receivers
            case "/shop/getReceiverList": {
                return ok("receivers", each(auth(q).receivers, r -> m("id", r.id, "name", r.name, "address", r.address, "phone", r.phone,
                        "mobile", r.mobile, "zipCode", r.zip, "isDefault", r.def ? "1" : "0", "areaPath", areaJson(r))));
            }
            case "/member/manageReceiver": {
                User u = auth(q);
                String name = p(q, "name").trim(), mobile = p(q, "mobile").trim(), address = p(q, "address").trim();
                if (name.isEmpty()) throw new Fail("收货人不能为空！");
                if (mobile.isEmpty()) throw new Fail("联系人电话不能为空！");
                if (address.isEmpty()) throw new Fail("详细地址不能为空！");
                List<String> ids = new ArrayList<>();
                for (String s : p(q, "areaPath").split(",")) if (!s.trim().isEmpty() && !s.trim().equals("null")) ids.add(s.trim());
                if (ids.size() < 2) throw new Fail("所属区域不能为空！");
                String prov = ids.get(0), city = ids.get(ids.size() - 1);
                if (!provinces.containsKey(prov) || !cities.getOrDefault(prov, Map.of()).containsKey(city)) throw new Fail("所属区域不正确");
                String id = p(q, "receiverId");
                Receiver r;
                if (id.isEmpty()) {
                    r = new Receiver(); r.id = newId(); r.def = u.receivers.isEmpty(); u.receivers.add(r);
                } else {
                    r = receiver(u, id);
                }
                r.name = name; r.mobile = mobile; r.phone = p(q, "phone").trim(); r.address = address; r.zip = p(q, "zipcode").trim();
                r.prov = prov; r.city = city;
                if ("1".equals(p(q, "isDefault"))) { for (Receiver o : u.receivers) o.def = false; r.def = true; }
                else if ("0".equals(p(q, "isDefault")) && !id.isEmpty()) r.def = false;
                return ok("id", r.id);
            }
            case "/member/deleteAddress": {
                User u = auth(q);
                Receiver r = receiver(u, p(q, "receiverId"));
                u.receivers.remove(r);
                if (r.def && !u.receivers.isEmpty()) u.receivers.get(0).def = true;
                return ok();
            }
            // ---- settlement and orders
            case "/shop/toSettlement": {
                User u = auth(q);
                if (u.cart.isEmpty()) throw new Fail("购物车中没有商品");
                long goods = cartTotal(u), fee = fee(goods);
                Map<String, Object> res = ok();
                for (Receiver r : u.receivers)
                    if (r.def) res.put("defaultReceiver", m("id", r.id, "address", r.address, "name", r.name, "mobile", r.mobile,
                            "phone", r.phone, "zipcode", r.zip, "areaPath", areaJson(r)));
                res.put("paymentConfig", m("id", PAYMENTS[0][0], "name", PAYMENTS[0][1]));
                res.put("deliveryTime", m("key", DELIVERY_TIMES[0][0], "value", DELIVERY_TIMES[0][1]));
                res.put("totalPrice", money(goods));
                res.put("totalPayment", money(goods + fee));
                res.put("deliveryFee", money(fee));
                res.put("pointAcquire", String.valueOf((goods + fee) / 100));
                return res;
            }
            case "/shop/generateOrder": {
                User u = auth(q);
                if (u.cart.isEmpty()) throw new Fail("购物车中没有商品，无法下单");
                if (p(q, "receiverId").isEmpty()) throw new Fail("请选择收货地址");
                Receiver r = receiver(u, p(q, "receiverId"));
                String[] pay = p(q, "paymentId").isEmpty() ? PAYMENTS[0] : payment(p(q, "paymentId"));
                if (pay == null) throw new Fail("支付方式不存在");
                String[] del = p(q, "deliveryTime").isEmpty() ? DELIVERY_TIMES[0] : delivery(p(q, "deliveryTime"));
                if (del == null) throw new Fail("送货时间不正确");
                Order o = makeOrder(u, u.cart, r, pay, del, p(q, "memo").trim(), System.currentTimeMillis());
                for (CartLine l : u.cart) l.p.sales += l.qty;
                u.cart.clear();
                return orderJson(o);
            }
            case "/shop/newlistOrders": {
                User u = auth(q);
                String status = p(q, "status");
                List<Order> l = filter(u.orders, o -> {
                    boolean open = o.status == 0 || o.status == 1, cod = COD.equals(o.payName);
                    switch (status) {
                        case "1": return open && o.payStatus != 2 && !cod;      // awaiting payment (online, unpaid)
                        case "2": return awaitingReview(o);                     // awaiting review
                        case "3": return open && (o.payStatus == 2 || cod);     // awaiting receipt (paid, or cash on delivery)
                        default: return true;                                   // 0 (or anything else): all
                    }
                });
                l.sort(Comparator.comparingLong((Order o) -> o.created).thenComparingInt(o -> parseInt(o.id, 0)).reversed());
                return ok("orders", each(page(l, q), o -> m("id", o.id, "orderSn", o.sn, "shipName", o.shipName, "totalPrice", money(o.total),
                        "createTime", time(o.created), "orderStatus", String.valueOf(o.status), "paymentStatus", String.valueOf(o.payStatus),
                        "paymentType", o.payName, "isReviewed", awaitingReview(o) ? "1" : "0")));
            }
            case "/shop/showOrderDetail": return orderJson(order(auth(q), p(q, "orderId")));
            case "/shop/deleteOrder": {
                Order o = order(auth(q), p(q, "orderId"));
                if (o.status != 0 || o.payStatus != 0) throw new Fail("该订单不能取消");
                o.status = 3;
                return ok();
            }
            case "/product/review": {
                User u = auth(q);
                Order order = null; Item item = null;
                for (Order o : u.orders) for (Item it : o.items) if (it.id.equals(p(q, "orderItemId"))) { order = o; item = it; }
                if (item == null) throw new Fail("订单商品不存在");
                if (order.status != 2) throw new Fail("订单完成后才能评价");
                if (item.reviewed) throw new Fail("该商品已评价");
                String content = p(q, "content").trim();
                if (content.isEmpty()) throw new Fail("请输入评价内容");
                if (content.length() < 5 || content.length() > 150) throw new Fail("评价内容5-150字以内");
                double score;
                try { score = Double.parseDouble(p(q, "score")); } catch (NumberFormatException e) { score = -1; }
                if (!(score > 0 && score <= 5)) throw new Fail("请为商品评分（1-5分）");
                Review v = new Review(); v.name = mask(u.mobile); v.score = score; v.content = content; v.date = System.currentTimeMillis();
                item.p.reviews.add(0, v);
                item.reviewed = true;
                return ok();
            }
            // ---- today's dish
            case "/food/today": {
                Dish d = dish(p(q, "foodId"));
                return ok("food", m("id", d.id, "name", d.name, "description", d.desc, "materials", d.materials, "digest", d.digest,
                        "image", img("food_" + d.id)), "products", each(d.products, p -> {
                            Map<String, Object> j = listItem(p); j.put("img", List.of(img("p" + p.id + "_1"))); return j; }));
            }
            case "/food/getHistories": // the earlier dishes (all but today's)
                return ok("foods", each(dishes.subList(1, dishes.size()), d -> m("id", d.id, "name", d.name, "description", d.desc, "image", img("food_" + d.id))));
            case "/food/getProcess": return ok("process", img("food_" + dish(p(q, "foodId")).id + "_process"));
            default: return null;
        }
    }

    // ------------------------------------------------------------------ helpers on state
    private User auth(Map<String, String> q) {
        return Optional.ofNullable(tokens.get(p(q, "auth"))).orElseThrow(() -> new Fail("请先登录"));
    }

    private String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    private static void checkPassword(String pw) {
        if (!pw.matches("[a-zA-Z]\\w{5,17}")) throw new Fail("密码必须以字母开头的6-18位数字、字母、下划线组合");
    }

    private static <T> List<Object> each(Collection<T> c, Function<T, Object> f) {
        List<Object> l = new ArrayList<>();
        for (T t : c) l.add(f.apply(t));
        return l;
    }
    private static <T> List<T> filter(Collection<T> c, Predicate<T> f) {
        List<T> l = new ArrayList<>();
        for (T t : c) if (f.test(t)) l.add(t);
        return l;
    }
    private static <T> T find(Collection<T> c, Predicate<T> f, String failure) {
        for (T t : c) if (f.test(t)) return t;
        if (failure == null) return null;
        throw new Fail(failure);
    }
    private Product product(String id) { return find(products.values(), p -> p.id.equals(id), "商品不存在或已下架"); }
    private Receiver receiver(User u, String id) { return find(u.receivers, r -> r.id.equals(id), "收货地址不存在"); }
    private Order order(User u, String id) { return find(u.orders, o -> o.id.equals(id), "订单不存在"); }
    private CartLine cartLine(User u, String id) { return find(u.cart, l -> l.id.equals(id), "购物车中没有该商品"); }
    private Dish dish(String id) { return id.isEmpty() || id.equals("0") ? dishes.get(0) : find(dishes, d -> d.id.equals(id), "菜谱不存在"); }
    private static String[] payment(String id) { return find(Arrays.asList(PAYMENTS), p -> p[0].equals(id), null); }
    private static String[] delivery(String key) { return find(Arrays.asList(DELIVERY_TIMES), d -> d[0].equals(key), null); }

    private void addToCart(User u, Product p, int n) {
        for (CartLine l : u.cart) if (l.p == p) { l.qty += n; return; }
        CartLine l = new CartLine(); l.id = newId(); l.p = p; l.qty = n; u.cart.add(l);
    }

    /** number of items in the cart = sum of the lines' quantities (productQuantity and amount) */
    private static int cartCount(User u) { return u.cart.stream().mapToInt(l -> l.qty).sum(); }
    private long cartTotal(User u) { return u.cart.stream().mapToLong(l -> unitPrice(l.p) * l.qty).sum(); }

    private static long fee(long goods) { return goods >= FREE_DELIVERY ? 0 : DELIVERY_FEE; }

    private boolean limitActive(Product p) { return p.limit > 0 && p.limitEnd > System.currentTimeMillis(); }
    private long unitPrice(Product p) { return limitActive(p) ? p.limit : p.price; }
    private String limitText(Product p) { return limitActive(p) ? money(p.limit) : "0"; }
    private String timeLeft(Product p) { return limitActive(p) ? String.valueOf(p.limitEnd - System.currentTimeMillis()) : "0"; }

    /** a completed order with an item not yet reviewed: the "awaiting review" filter, and isReviewed "1" (shows the review button) */
    private static boolean awaitingReview(Order o) { return o.status == 2 && o.items.stream().anyMatch(it -> !it.reviewed); }

    private Order makeOrder(User u, List<CartLine> lines, Receiver r, String[] pay, String[] del, String memo, long when) {
        Order o = new Order(); o.id = newId(); o.created = when;
        o.sn = DAY.format(Instant.ofEpochMilli(when)) + String.format("%06d", ++orderSeq);
        o.shipName = r.name; o.shipPhone = r.mobile.isEmpty() ? r.phone : r.mobile;
        o.shipAddress = provinces.get(r.prov) + cities.get(r.prov).get(r.city) + " " + r.address;
        o.payName = pay[1]; o.delivery = del[1]; o.memo = memo;
        for (CartLine l : lines) {
            Item it = new Item(); it.id = newId(); it.p = l.p; it.name = l.p.name; it.unit = l.p.unit; it.qty = l.qty;
            it.price = l.p.price; it.limit = limitActive(l.p) ? l.p.limit : 0;
            o.items.add(it); o.goods += unitPrice(l.p) * l.qty;
        }
        o.fee = fee(o.goods); o.total = o.goods + o.fee; o.points = (int) (o.total / 100);
        u.orders.add(o);
        return o;
    }

    // ------------------------------------------------------------------ JSON shapes
    private String img(String name) { return address() + "/img/" + name + ".png"; }

    private List<Object> categoryList(String parent) {
        return each(filter(categories.values(), c -> c.parent.equals(parent)), c -> m("id", c.id, "name", c.name));
    }

    private Map<String, Object> listItem(Product p) {
        return m("id", p.id, "name", p.name, "price", money(p.price), "marketPrice", money(p.market), "img", img("p" + p.id + "_1"),
                "unit", p.unit, "description", p.desc, "limitprice", limitText(p));
    }

    private List<Product> sorted(List<Product> l, String orderby, String sort) {
        Comparator<Product> c;
        switch (orderby) {
            case "price": c = Comparator.comparingLong(this::unitPrice); break;
            case "sales": c = Comparator.comparingInt(p -> p.sales); break;
            case "reviewCount": c = Comparator.comparingInt(p -> p.reviews.size()); break;
            default: c = Comparator.comparingLong(p -> p.created);
        }
        if ("desc".equalsIgnoreCase(sort)) c = c.reversed();
        l.sort(c.thenComparingInt(p -> Integer.parseInt(p.id)));
        return l;
    }

    private static <T> List<T> page(List<T> l, Map<String, String> q) {
        int page = Math.max(1, parseInt(p(q, "page"), 1)), size = Math.min(100, Math.max(1, parseInt(p(q, "pageSize"), 10)));
        int from = (int) Math.min((long) (page - 1) * size, l.size());
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private Map<String, Object> areaJson(Receiver r) {
        return m("provincesId", r.prov, "provincesName", provinces.get(r.prov), "citiesId", r.city, "citiesName", cities.get(r.prov).get(r.city));
    }

    private Map<String, Object> cartJson(User u) {
        long total = cartTotal(u);
        List<Object> notices = new ArrayList<>();
        if (!u.cart.isEmpty()) notices.add(total >= FREE_DELIVERY ? "已满" + money(FREE_DELIVERY) + "元，免运费"
                : "再购" + money(FREE_DELIVERY - total) + "元即可免运费");
        if (u.cart.stream().anyMatch(l -> limitActive(l.p))) notices.add("限时特惠商品按特惠价结算");
        return ok("amount", String.valueOf(cartCount(u)), "totalPrice", money(total), "cartItems", each(u.cart, l -> m("cartItemId", l.id,
                "id", l.p.id, "name", l.p.name, "price", money(l.p.price), "marketPrice", money(l.p.market), "img", img("p" + l.p.id + "_1"),
                "unit", l.p.unit, "quantity", String.valueOf(l.qty), "limitprice", limitText(l.p))), "notices", notices);
    }

    private Map<String, Object> orderJson(Order o) {
        List<Object> items = each(o.items, it -> m("id", it.p.id, "orderItemId", it.id, "name", it.name, "unit", it.unit,
                "quantity", String.valueOf(it.qty), "price", money(it.price), "limitprice", it.limit > 0 ? money(it.limit) : "0",
                "img", img("p" + it.p.id + "_1"), "reviewed", it.reviewed ? "1" : "0"));
        return ok("id", o.id, "orderSn", o.sn, "shipName", o.shipName, "shipPhone", o.shipPhone, "deliveryTime", o.delivery,
                "shipAddress", o.shipAddress, "createTime", time(o.created), "orderStatus", String.valueOf(o.status),
                "paymentStatus", String.valueOf(o.payStatus), "paymentType", o.payName, "memo", o.memo,
                "deliveryFee", money(o.fee), "totalPayment", money(o.total), "pointDeduction", "0", "couponDeduction", "0.00",
                "paied", money(o.paid), "totalPrice", money(o.total), "productTotalPrice", money(o.goods),
                "pointAcquire", String.valueOf(o.points), "orderItems", items);
    }

    // ------------------------------------------------------------------ avatar upload (multipart/form-data)
    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, q);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes(), file = null;
        String raw = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && bm.find()) {
            for (String part : raw.split(Pattern.quote("--" + bm.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue; // preamble and the closing "--"
                String headers = part.substring(0, h), data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                if (Pattern.compile("(?i)filename\\*?=").matcher(headers).find()) { if (!data.isEmpty()) file = data.getBytes(StandardCharsets.ISO_8859_1); }
                else if (Pattern.compile("(?i)[;\\s]name=\"?auth\"?(;|\\s|$)").matcher(headers).find()) q.put("auth", data.trim());
            }
        } else if (body.length > 0 && !type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            file = body; // a raw image body
        }
        int code; Map<String, Object> reply;
        synchronized (this) {
            User u = tokens.get(p(q, "auth"));
            if (u == null) { code = 401; reply = m("ret", "0", "msg", "请先登录"); }
            else if (file == null) { code = 400; reply = m("ret", "0", "msg", "没有收到头像图片"); }
            else {
                u.avatar = file; u.avatarVersion++;
                code = 200; reply = ok("header", address() + "/avatar/" + u.id + "-" + u.avatarVersion);
            }
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " /member/memberImg.action " + body.length + " bytes -> " + code);
        sendJson(ex, code, reply);
    }

    private synchronized byte[] avatarBytes(String name) {
        String[] a = name.split("-");
        User u = users.get(a[0]);
        return u == null || a.length != 2 || !a[1].equals(String.valueOf(u.avatarVersion)) ? null : u.avatar;
    }

    private static String imageType(byte[] b) {
        if (b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (b.length > 4 && (b[0] & 0xFF) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ small utilities
    /** a form value: "" when missing or the text "null" */
    private static String p(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null || v.equals("null") ? "" : v;
    }

    private static int parseInt(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    static long cents(String s) { return Math.round(Double.parseDouble(s) * 100); }
    static String money(long c) { return String.format(Locale.ROOT, "%d.%02d", c / 100, c % 100); }
    static String time(long ms) { return TIME.format(Instant.ofEpochMilli(ms)); }
    static String mask(String mobile) { return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile; }

    /** the cartItems text: [{"productId":"…","quantity":"1"},…] (quantity text or number), null, "null" or "" */
    private static final Pattern ITEM = Pattern.compile("\\{\\s*((?:\"\\w+\"\\s*:\\s*(?:\"[^\"]*\"|[\\w.+-]+)\\s*,?\\s*)*)\\}\\s*,?\\s*"),
            PAIR = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?([^\",]*)\"?");
    private static List<String[]> cartItems(String text) {
        List<String[]> res = new ArrayList<>();
        String t = text.trim();
        if (t.isEmpty()) return res;
        if (!t.startsWith("[") || !t.endsWith("]")) throw new Fail("商品数据格式不正确");
        String body = t.substring(1, t.length() - 1).trim();
        Matcher im = ITEM.matcher(body);
        for (int pos = 0; pos < body.length(); pos = im.end()) {
            if (!im.region(pos, body.length()).lookingAt()) throw new Fail("商品数据格式不正确");
            Map<String, String> kv = new HashMap<>();
            for (Matcher pm = PAIR.matcher(im.group(1)); pm.find(); ) kv.put(pm.group(1), pm.group(2).trim());
            if (!kv.containsKey("productId")) throw new Fail("商品数据格式不正确");
            res.add(new String[]{kv.get("productId"), kv.getOrDefault("quantity", "1")});
        }
        return res;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> r = m("ret", "1");
        r.putAll(m(kv));
        return r;
    }

    /** a tiny JSON writer: maps, lists, strings, numbers, booleans, null */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(o, sb);
        return sb.toString();
    }

    private static void writeJson(Object o, StringBuilder sb) {
        if (o == null) sb.append("null");
        else if (o instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                writeJson(String.valueOf(e.getKey()), sb.length() > 0 && sb.charAt(sb.length() - 1) != '{' ? sb.append(',') : sb);
                writeJson(e.getValue(), sb.append(':'));
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            for (Object v : (Collection<?>) o) writeJson(v, sb.charAt(sb.length() - 1) != '[' ? sb.append(',') : sb);
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) sb.append(o);
        else {
            String s = o.toString();
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    // ------------------------------------------------------------------ PNG (solid colour per name)
    static byte[] png(String name) {
        int h = name.hashCode() * 0x9E3779B1, w = 64, row = 1 + w * 3;
        byte[] raw = new byte[w * row], buf = new byte[4096];
        for (int k = 0; k < raw.length; k++) // each row: filter byte 0, then w RGB pixels of one colour
            raw[k] = k % row == 0 ? 0 : (byte) (60 + ((h >>> (8 * (2 - (k % row - 1) % 3))) & 0xFF) % 180);
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array()); // 8-bit RGB
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(8).putInt(data.length).put(t).array());
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
