/*
 * Serves the app's calls from in-memory maps that start fills from the seed. handle passes each
 * POST to answer, which checks the hash, decrypts the data, lapses overdue orders and coupons,
 * runs the named case of call and encrypts what it returns; other requests get PNG tiles, QR codes
 * or HTML pages. answer and the public helpers are synchronized on the class, so calls run one at
 * a time. Every balance change goes through pay, which appends the bill that getUserInfo and
 * getIncomeExpendList read. An order goes from status 1 to 2 when taken and 4 when finished, to 5
 * or 6 when cancelled, and to 7 or 8 when its slot passes.
 */
package server;

// Stand-in for the greencool app's backend, which can't be had here: every call of the app's ApiManager,
// doing the work on state kept in memory and seeded from seed.json beside this file. It speaks the app's
// protocol: QuestInfo in (data encrypted with the request key, hash checked), BaseBean/Body out (data
// encrypted with the response key, hash set). Start it alone with `java -cp <classes and jars> server.BackendServer`
// (port: -Dgreencool.port, default 8866 as in the app's base_url); the SMS gateway is this process's stdout.

import com.fenrivio.greencool.net.Cfb_256crypt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

public class BackendServer {

    /** The port when none is given: the system property greencool.port, else 8866 (the app's base_url). */
    public static final int PORT = Integer.getInteger("greencool.port", 8866);
    /** The time that order slots, coupons and SMS codes are measured against. */
    public static Clock clock = Clock.systemDefaultZone();

    static final String AES_KEY = "YOUR_AES_KEY", SECRET_KEY = "YOUR_SECRET_KEY", SIGN_KEY = "YOUR_SIGN_KEY";
    static final BigDecimal FEE = new BigDecimal("1.00");
    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    static final SecureRandom random = new SecureRandom();

    static HttpServer http;
    static String base;
    static JsonObject seed;
    static int seq;
    static Map<String, JsonObject> items, stations, areas;
    static Map<String, User> users;
    static Map<String, Sms> codes;
    static Map<String, Addr> addrs;
    static Map<String, Coupon> coupons;
    static Map<String, Order> orders;
    static Map<String, Pay> pays;
    static List<Bill> bills;
    static List<Map<String, Object>> feedbacks;

    static class User {
        String uid, phone, role, nickName;
        BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        boolean couponTaken;
        int messages;
    }

    record Sms(String code, long until) {}

    static class Addr {
        String id, address, detaile, code, phone, houseNumber, name;
        Double latitude, longitude;
        int isDefault;
        transient String uid;
    }

    static class Coupon {
        String id, name, faceValue, couponTime;
        int status = 1;
        transient String uid;
        transient LocalDate expires;
    }

    static class Bill {
        String title, createdAt, balance, money;
        transient String uid;
    }

    static class Item {
        String id, pid, name, price, imgUrlSmall, unitName, number;
        int edit;
    }

    static class Order {
        String orderId, uid, collector, createdAt, desc, couponId, part;
        int status = 1, payType;
        LocalDate day;
        LocalDateTime end;
        Addr addr;
        List<Item> items;
        BigDecimal amount;
        boolean clientDeleted, collectorDeleted;
    }

    static class Pay {
        String orderId, uid;
        BigDecimal money;
        boolean paid, credited;
    }

    static class Refusal extends RuntimeException {
        Refusal(String desc) { super(desc); }
    }

    public static void main(String[] args) {
        start(PORT);
        System.out.println("greencool backend at " + base);
    }

    public static synchronized void start(int port) {
        try (InputStreamReader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        base = "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
        seq = 0;
        users = new LinkedHashMap<>(); codes = new HashMap<>(); addrs = new LinkedHashMap<>(); coupons = new LinkedHashMap<>();
        orders = new LinkedHashMap<>(); pays = new HashMap<>(); areas = new HashMap<>(); bills = new ArrayList<>(); feedbacks = new ArrayList<>();
        items = new LinkedHashMap<>();
        for (JsonObject c : objects(seed.getAsJsonArray("category"))) {
            for (JsonObject i : objects(c.getAsJsonArray("list"))) {
                i.addProperty("pid", str(c, "id"));
                i.addProperty("imgUrlBig", img("item-" + str(i, "id")));
                i.addProperty("imgUrlSmall", img("item-" + str(i, "id")));
                i.addProperty("number", 0);
                items.put(str(i, "id"), i);
            }
        }
        stations = new LinkedHashMap<>();
        for (JsonObject s : objects(seed.getAsJsonArray("stations"))) stations.put(str(s, "id"), s);
        for (JsonObject c : objects(seed.getAsJsonArray("collectors"))) {
            User u = newUser(str(c, "phone"), "2");
            u.nickName = str(c, "nickName");
            u.balance = new BigDecimal(str(c, "balance"));
        }
        http.createContext("/", BackendServer::handle);
        http.start();
    }

    public static void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** WeChat Pay's payment notice for a recharge order: from then on finishRecharge credits it. */
    public static synchronized boolean payNotify(String orderId) {
        Pay p = pays.get(orderId);
        if (p != null) p.paid = true;
        return p != null;
    }

    /** The SMS code last sent to this phone (what its owner reads on the phone), or null. */
    public static synchronized String smsCode(String phone) {
        Sms sms = codes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** The area last cached for this device (its cacheArea request), or null. */
    public static synchronized JsonObject area(String deviceId) {
        return areas.get(deviceId);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        byte[] out;
        int status = 200;
        if ("POST".equals(ex.getRequestMethod())) {
            out = gson.toJson(answer(path.substring(1), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/img/") || path.startsWith("/qr/")) {
            type = "image/png";
            out = png(path.substring(path.indexOf('/', 1) + 1).replace(".png", ""), path.startsWith("/qr/"));
        } else {
            JsonObject page = path.equals("/protocol.html") ? seed.getAsJsonObject("agreement") : path.startsWith("/news/") ? news(path.substring(6)) : null;
            type = "text/html; charset=utf-8";
            status = page == null ? 404 : 200;
            out = (page == null ? "<html><body>404</body></html>" : "<html><head><meta charset=\"utf-8\"><title>" + str(page, "title")
                    + "</title></head><body><h3>" + str(page, "title") + "</h3><p>" + str(page, "content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Checks and opens one QuestInfo, runs the call and wraps its result (or refusal) in the envelope. */
    static synchronized Map<String, Object> answer(String name, String text) {
        JsonObject q = JsonParser.parseString(text).getAsJsonObject();
        if (!sign("data=" + str(q, "data") + "&ts=" + str(q, "ts")).equals(str(q, "hash"))) return map("statusCode", 1, "statusDesc", "签名校验失败");
        JsonObject in;
        try {
            in = JsonParser.parseString(Cfb_256crypt.decrypt(AES_KEY, str(q, "data"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return map("statusCode", 2, "statusDesc", "数据解密失败");
        }
        lapse();
        int code = 0;
        String desc = "", data = "";
        try {
            Object result = call(name, in);
            if (result != null) data = Cfb_256crypt.encrypt(SECRET_KEY, gson.toJson(result));
        } catch (RuntimeException e) {
            if (!(e instanceof Refusal)) e.printStackTrace();
            code = 1;
            desc = e instanceof Refusal ? e.getMessage() : "请求参数错误";
        }
        String ts = String.valueOf(clock.millis());
        return map("statusCode", 0, "statusDesc", "", "body", map("businessCode", code, "businessDesc", desc, "data", data, "ts", ts,
                "hash", sign("businessCode=" + code + "&businessDesc=" + desc + "&data=" + data + "&ts=" + ts)));
    }

    static Object call(String name, JsonObject in) {
        switch (name) {
            case "sendSMS": {
                String phone = phone(str(in, "phone")), code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, new Sms(code, clock.millis() + 5 * 60_000));
                System.out.println("[sms] " + phone + " " + code);
                return null;
            }
            case "login": {
                String phone = phone(str(in, "phone"));
                Sms sms = codes.get(phone);
                if (sms == null || !sms.code.equals(str(in, "code")) || clock.millis() > sms.until) throw new Refusal("验证码错误或已过期");
                codes.remove(phone);
                User u = users.values().stream().filter(x -> x.phone.equals(phone)).findFirst().orElseGet(() -> newUser(phone, "1"));
                return map("uid", u.uid);
            }
            case "getUserInfo": {
                User u = user(in);
                BigDecimal income = BigDecimal.ZERO, expend = BigDecimal.ZERO;
                for (Bill b : bills) if (b.uid.equals(u.uid)) {
                    if (b.money.startsWith("+")) income = income.add(new BigDecimal(b.money));
                    else expend = expend.subtract(new BigDecimal(b.money));
                }
                return map("uid", u.uid, "role", u.role, "nickName", u.nickName, "headPicUrl", "", "phone", u.phone, "balance", fmt(u.balance),
                        "frozenMoney", fmt(u.frozen), "income", fmt(income), "expend", fmt(expend),
                        "defaultAddress", addrs.values().stream().filter(a -> a.uid.equals(u.uid) && a.isDefault == 1).findFirst().orElse(null));
            }
            case "index": {
                User u = users.get(str(in, "uid"));
                JsonObject news = objects(seed.getAsJsonArray("news")).get(0);
                JsonObject offer = seed.getAsJsonObject("coupon");
                return map("rotation", strings(seed.getAsJsonArray("banners")).stream().map(b -> map("imgUrl", img(b))).collect(Collectors.toList()),
                        "notice", str(seed, "notice"), "capsule", map("imgUrl", img("capsule")),
                        "news", map("title", str(news, "title"), "createdAt", newsTime(news), "imgUrl", img("news-" + str(news, "id")), "isToday", str(news, "daysAgo").equals("0") ? 1 : 0),
                        "problem", objects(seed.getAsJsonArray("questions")).stream().limit(2)
                                .map(p -> map("title", str(p, "title"), "content", str(p, "content"), "imgUrl", img("question"))).collect(Collectors.toList()),
                        "coupon", u == null || u.couponTaken || !u.role.equals("1") ? null : map("id", str(offer, "id"), "imgUrl", img("coupon")));
            }
            case "getMessage": {
                User u = users.get(str(in, "uid"));
                return map("message", u == null ? 0 : u.messages);
            }
            case "addCoupon": {
                User u = user(in);
                JsonObject offer = seed.getAsJsonObject("coupon");
                if (!str(offer, "id").equals(str(in, "id")) || !u.role.equals("1")) throw new Refusal("优惠券不存在");
                if (u.couponTaken) throw new Refusal("您已领取过该优惠券");
                u.couponTaken = true;
                Coupon c = new Coupon();
                c.id = id("Q");
                c.uid = u.uid;
                c.name = str(offer, "name");
                c.faceValue = str(offer, "faceValue");
                c.expires = LocalDate.now(clock).plusDays(offer.get("days").getAsInt());
                c.couponTime = LocalDate.now(clock) + " 至 " + c.expires;
                coupons.put(c.id, c);
                return null;
            }
            case "cacheArea": {
                if (str(in, "code").isEmpty()) throw new Refusal("请选择所在地区");
                areas.put(str(in, "deviceId"), in);
                return null;
            }
            case "cityConf":
                return city(seed.getAsJsonArray("cities"));
            case "editUser": {
                User u = user(in);
                if (str(in, "nickName").isBlank()) throw new Refusal("昵称不能为空");
                u.nickName = str(in, "nickName").trim();
                return null;
            }
            case "feedback": {
                User u = user(in);
                if (str(in, "content").isBlank()) throw new Refusal("说点什么吧~");
                feedbacks.add(map("uid", u.uid, "content", str(in, "content"), "createdAt", now()));
                return null;
            }
            case "getCategory":
                return map("rule", seed.get("rule"), "category", seed.get("category"));
            case "getTimeConf": {
                List<Object> days = new ArrayList<>();
                for (int d = 0; d < 3; d++) {
                    LocalDate day = LocalDate.now(clock).plusDays(d);
                    List<Object> parts = objects(seed.getAsJsonArray("slots")).stream().filter(s -> LocalDateTime.now(clock).isBefore(end(day, str(s, "part")))).collect(Collectors.toList());
                    if (!parts.isEmpty()) days.add(map("id", Integer.parseInt(day.format(DAY)), "name", day.getMonthValue() + "月" + day.getDayOfMonth() + "日(" + "今明后".charAt(d) + "天)",
                            "isSelect", days.isEmpty() ? 1 : 0, "list", parts));
                }
                return days;
            }
            case "addOrder": {
                User u = user(in);
                if (!u.role.equals("1")) throw new Refusal("回收员不能预约回收");
                Addr a = addrs.get(str(in, "addressId"));
                if (a == null || !a.uid.equals(u.uid)) throw new Refusal("请选择上门地址");
                JsonObject time = in.has("time") ? in.getAsJsonObject("time") : new JsonObject();
                JsonObject slot = objects(seed.getAsJsonArray("slots")).stream().filter(s -> str(s, "id").equals(str(time, "id"))).findFirst().orElse(null);
                LocalDate day = str(time, "pid").length() == 8 ? LocalDate.parse(str(time, "pid"), DAY) : null;
                if (slot == null || day == null || !LocalDateTime.now(clock).isBefore(end(day, str(slot, "part")))) throw new Refusal("请选择有效的上门时间");
                Order o = new Order();
                o.items = items(in);
                if (str(in, "type").equals("0")) {
                    Coupon c = coupons.get(str(in, "couponId"));
                    if (c == null || !c.uid.equals(u.uid) || c.status != 1) throw new Refusal("回收券不可用");
                    c.status = 2;
                    o.couponId = c.id;
                } else if (str(in, "type").equals("1")) {
                    if (u.balance.compareTo(FEE) < 0) throw new Refusal("余额不足，请先充值");
                    pay(u, FEE.negate(), "上门费");
                    o.payType = 1;
                } else throw new Refusal("请选择上门费支付方式");
                o.orderId = "GC" + LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id("");
                o.uid = u.uid;
                o.addr = a;
                o.day = day;
                o.part = str(slot, "part");
                o.end = end(day, o.part);
                o.desc = str(in, "desc");
                o.amount = amount(o.items);
                o.createdAt = now();
                orders.put(o.orderId, o);
                return null;
            }
            case "getCouponList": {
                User u = user(in);
                return page(coupons.values().stream().filter(c -> c.uid.equals(u.uid) && str(in, "status").equals(String.valueOf(c.status))).collect(Collectors.toList()), in);
            }
            case "getAddrList": {
                User u = user(in);
                return addrs.values().stream().filter(a -> a.uid.equals(u.uid)).sorted(Comparator.comparingInt(a -> -a.isDefault)).collect(Collectors.toList());
            }
            case "editAddr": {
                User u = user(in);
                Addr a = str(in, "id").isEmpty() ? new Addr() : addr(u, in);
                if (str(in, "address").isBlank() || str(in, "name").isBlank() || str(in, "phone").isBlank()) throw new Refusal("请完善地址信息");
                if (a.id == null) a.id = id("A");
                a.uid = u.uid;
                a.address = str(in, "address");
                a.detaile = str(in, "detaile");
                a.houseNumber = str(in, "houseNumber");
                a.name = str(in, "name");
                a.phone = str(in, "phone");
                a.code = str(in, "code");
                a.latitude = in.has("latitude") ? in.get("latitude").getAsDouble() : null;
                a.longitude = in.has("longitude") ? in.get("longitude").getAsDouble() : null;
                a.isDefault = str(in, "isDefault").equals("1") ? 1 : 0;
                if (a.isDefault == 1) for (Addr other : addrs.values()) if (other.uid.equals(u.uid) && other != a) other.isDefault = 0;
                addrs.put(a.id, a);
                return null;
            }
            case "deletedAddr":
                addrs.remove(addr(user(in), in).id);
                return null;
            case "getOrderTitles": {
                User u = users.get(str(in, "uid"));
                return titles(u != null ? u.role : str(in, "roleId").isEmpty() ? "1" : str(in, "roleId"));
            }
            case "getOrderList": {
                User u = user(in);
                JsonObject title = objects(seed.getAsJsonObject("orderTitles").getAsJsonArray(u.role)).stream().filter(t -> str(t, "id").equals(str(in, "id")))
                        .findFirst().orElseThrow(() -> new Refusal("订单分类不存在"));
                List<String> statuses = strings(title.getAsJsonArray("status"));
                u.messages = 0;
                List<Order> newestFirst = new ArrayList<>(orders.values());
                Collections.reverse(newestFirst);
                return page(newestFirst.stream().filter(o -> statuses.contains(String.valueOf(o.status)) && (u.role.equals("1") ? o.uid.equals(u.uid) && !o.clientDeleted
                                : o.status == 1 || u.uid.equals(o.collector) && !o.collectorDeleted))
                        .map(o -> map("orderId", o.orderId, "status", o.status, "amount", fmt(o.amount), "number", count(o),
                                "list", o.items.stream().map(i -> map("name", i.name, "imgUrl", i.imgUrlSmall)).collect(Collectors.toList())))
                        .collect(Collectors.toList()), in);
            }
            case "getDetail": {
                Order o = order(user(in), in);
                User c = users.get(o.collector);
                return map("orderId", o.orderId, "createdAt", o.createdAt,
                        "goodsInfo", map("number", count(o), "amount", fmt(o.amount), "list", o.items),
                        "appointmentInfo", map("makeAppointment", o.day + " " + o.part, "address", o.addr.address + o.addr.detaile + o.addr.houseNumber,
                                "name", o.addr.name, "phone", o.addr.phone, "desc", o.desc, "latitude", o.addr.latitude, "longitude", o.addr.longitude, "code", o.addr.code),
                        "receiverInfo", map("receiverName", c == null ? "" : c.nickName, "headPicUrl", "", "receiverPhone", c == null ? "" : c.phone),
                        "costInfo", map("payType", o.payType, "defaultFee", fmt(FEE)));
            }
            case "cancelOrder": {
                User u = user(in);
                Order o = order(u, in);
                User client = users.get(o.uid), collector = users.get(o.collector);
                if (u.role.equals("1") && o.status == 1) {
                    refund(o);
                } else if (u.role.equals("1") && o.status == 2) {
                    release(collector, o, "押金退还");
                    pay(collector, FEE, "上门费(用户取消)");
                    collector.messages++;
                } else if (u.role.equals("2") && o.status == 2) {
                    refund(o);
                    collector.frozen = collector.frozen.subtract(FEE);
                    client.messages++;
                } else throw new Refusal("当前订单不能取消");
                o.status = u.role.equals("1") ? 5 : 6;
                return null;
            }
            case "deletedOrder": {
                User u = user(in);
                Order o = order(u, in);
                if (o.status <= 2) throw new Refusal("进行中的订单不能删除");
                if (u.role.equals("1")) o.clientDeleted = true; else o.collectorDeleted = true;
                return null;
            }
            case "orderTaking": {
                User u = user(in);
                if (!u.role.equals("2")) throw new Refusal("只有回收员可以接单");
                Order o = orders.get(str(in, "orderId"));
                if (o == null || o.status != 1) throw new Refusal("订单已被接走或已失效");
                if (u.balance.compareTo(FEE) < 0) throw new Refusal("余额不足，请先充值");
                pay(u, FEE.negate(), "接单押金");
                u.frozen = u.frozen.add(FEE);
                o.collector = u.uid;
                o.status = 2;
                users.get(o.uid).messages++;
                return null;
            }
            case "finishOrder": {
                User u = user(in);
                Order o = order(u, in);
                if (!u.uid.equals(o.collector) || o.status != 2) throw new Refusal("当前订单不能完成");
                List<Item> list = items(in);
                BigDecimal amount = amount(list);
                if (u.balance.add(FEE).add(FEE).compareTo(amount) < 0) throw new Refusal("余额不足，请先充值");
                release(u, o, "押金退还");
                pay(u, FEE, "上门费");
                pay(u, amount.negate(), "回收付款");
                pay(users.get(o.uid), amount, "回收收入");
                o.items = list;
                o.amount = amount;
                o.status = 4;
                users.get(o.uid).messages++;
                return null;
            }
            case "recharge": {
                User u = user(in);
                Pay p = new Pay();
                p.money = money(str(in, "money"), "请输入正确的充值金额");
                p.orderId = "PAY" + LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id("");
                p.uid = u.uid;
                pays.put(p.orderId, p);
                String nonce = Long.toHexString(random.nextLong()), stamp = String.valueOf(clock.millis() / 1000), prepay = "wx" + p.orderId;
                return map("appId", "YOUR_WECHAT_APP_ID", "partnerId", "YOUR_WECHAT_PARTNER_ID", "prepayId", prepay, "package", "Sign=WXPay",
                        "nonceStr", nonce, "timeStamp", stamp, "orderId", p.orderId,
                        "sign", md5("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=YOUR_WECHAT_PARTNER_ID&prepayid=" + prepay
                                + "&timestamp=" + stamp + "&key=YOUR_WECHAT_PAY_KEY").toUpperCase());
            }
            case "finishRecharge": {
                User u = user(in);
                Pay p = pays.get(str(in, "orderId"));
                if (p == null || !p.uid.equals(u.uid)) throw new Refusal("充值订单不存在");
                if (!p.paid || !str(in, "payStatus").equals("0")) throw new Refusal("订单未支付");
                if (p.credited) throw new Refusal("该订单已到账");
                p.credited = true;
                pay(u, p.money, "充值");
                return null;
            }
            case "withdraw": {
                User u = user(in);
                phone(str(in, "phone"));
                BigDecimal money = money(str(in, "money"), "请输入正确的提现金额");
                if (money.compareTo(u.balance) > 0) throw new Refusal("可用余额不足");
                pay(u, money.negate(), "提现");
                return null;
            }
            case "getIncomeExpendList": {
                User u = user(in);
                String type = str(in, "type");
                List<Bill> list = new ArrayList<>();
                for (Bill b : bills) if (b.uid.equals(u.uid) && (type.equals("1") ? b.money.startsWith("+") : type.equals("2") ? b.money.startsWith("-") : true)) list.add(0, b);
                return page(list, in);
            }
            case "newsList":
                return page(objects(seed.getAsJsonArray("news")).stream().map(n -> news(str(n, "id"))).collect(Collectors.toList()), in);
            case "getProblem":
                return seed.get("questions");
            case "getRecyclerGuide":
                return objects(seed.getAsJsonArray("guides")).stream().map(g -> map("id", str(g, "id"), "name", str(g, "name"))).collect(Collectors.toList());
            case "getRecyclerGuideDetail": {
                JsonObject g = find(seed.getAsJsonArray("guides"), str(in, "id"), "指南不存在");
                return map("id", str(g, "id"), "name", str(g, "name"), "introduce", str(g, "introduce"), "content", str(g, "content"),
                        "list", strings(g.getAsJsonArray("list")).stream().map(n -> map("name", n, "imgUrl", img("guide-" + Integer.toHexString(n.hashCode())))).collect(Collectors.toList()));
            }
            case "getCustomerService": {
                JsonObject s = seed.getAsJsonObject("service");
                return map("desc", str(s, "desc"), "code", str(s, "code"), "codeUrl", base + "qr/" + str(s, "code") + ".png");
            }
            case "getPriceConf": {
                JsonObject station = str(in, "id").isEmpty() ? null : find(seed.getAsJsonArray("stations"), str(in, "id"), "回收点不存在");
                return items.values().stream().filter(i -> station == null || strings(station.getAsJsonArray("items")).contains(str(i, "id")))
                        .map(i -> map("pName", str(find(seed.getAsJsonArray("category"), str(i, "pid"), ""), "name"), "name", str(i, "name"),
                                "price", str(i, "price"), "unitName", str(i, "unitName"))).collect(Collectors.toList());
            }
            case "getCyclerList": {
                JsonObject area = areas.get(str(in, "deviceId"));
                String city = area == null ? "" : str(area, "code").substring(0, Math.min(4, str(area, "code").length()));
                return stations.values().stream().filter(s -> str(s, "type").equals(str(in, "type")) && str(s, "code").startsWith(city)).map(s -> {
                    JsonObject r = s.deepCopy();
                    r.add("imgUrl", gson.toJsonTree(List.of(img(str(s, "id") + "-1"), img(str(s, "id") + "-2"), img(str(s, "id") + "-3"))));
                    return r;
                }).collect(Collectors.toList());
            }
            default:
                throw new Refusal("接口不存在");
        }
    }

    /** Lapses what time has overtaken: an open order past its slot -> 7, an accepted one -> 8, old coupons -> 3. */
    static void lapse() {
        for (Order o : orders.values()) {
            if (o.status > 2 || LocalDateTime.now(clock).isBefore(o.end)) continue;
            refund(o);
            if (o.status == 2) users.get(o.collector).frozen = users.get(o.collector).frozen.subtract(FEE);
            o.status = o.status == 1 ? 7 : 8;
            users.get(o.uid).messages++;
        }
        for (Coupon c : coupons.values()) if (c.status == 1 && LocalDate.now(clock).isAfter(c.expires)) c.status = 3;
    }

    static void refund(Order o) {
        if (o.payType == 0) coupons.get(o.couponId).status = 1;
        else pay(users.get(o.uid), FEE, "上门费退还");
    }

    static void release(User collector, Order o, String title) {
        collector.frozen = collector.frozen.subtract(FEE);
        pay(collector, FEE, title);
    }

    static void pay(User u, BigDecimal money, String title) {
        u.balance = u.balance.add(money);
        Bill b = new Bill();
        b.uid = u.uid;
        b.title = title;
        b.createdAt = now();
        b.balance = fmt(u.balance);
        b.money = (money.signum() < 0 ? "" : "+") + fmt(money);
        bills.add(b);
    }

    static User newUser(String phone, String role) {
        User u = new User();
        u.uid = id("U");
        u.phone = phone;
        u.role = role;
        u.nickName = "用户" + phone.substring(phone.length() - 4);
        users.put(u.uid, u);
        return u;
    }

    static User user(JsonObject in) {
        User u = users.get(str(in, "uid"));
        if (u == null) throw new Refusal("请先登录");
        return u;
    }

    static Addr addr(User u, JsonObject in) {
        Addr a = addrs.get(str(in, "id"));
        if (a == null || !a.uid.equals(u.uid)) throw new Refusal("地址不存在");
        return a;
    }

    /** The order, when this user may see it: its client, its collector, or any collector while it is open. */
    static Order order(User u, JsonObject in) {
        Order o = orders.get(str(in, "orderId"));
        if (o == null || !(u.uid.equals(o.uid) || u.uid.equals(o.collector) || u.role.equals("2") && o.status == 1)) throw new Refusal("订单不存在");
        return o;
    }

    static List<Item> items(JsonObject in) {
        List<Item> list = new ArrayList<>();
        for (JsonObject req : in.has("list") ? objects(in.getAsJsonArray("list")) : List.<JsonObject>of()) {
            JsonObject i = items.get(str(req, "id"));
            int number = Integer.parseInt(str(req, "number"));
            if (i == null || number < 1) throw new Refusal("回收物品有误");
            Item item = gson.fromJson(i, Item.class);
            item.number = String.valueOf(number);
            list.add(item);
        }
        if (list.isEmpty()) throw new Refusal("请选择回收物品");
        return list;
    }

    static BigDecimal amount(List<Item> list) {
        return list.stream().map(i -> new BigDecimal(i.price).multiply(new BigDecimal(i.number))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    static String count(Order o) {
        return String.valueOf(o.items.stream().mapToInt(i -> Integer.parseInt(i.number)).sum());
    }

    static List<Object> titles(String role) {
        JsonArray list = seed.getAsJsonObject("orderTitles").getAsJsonArray(role);
        if (list == null) throw new Refusal("角色不存在");
        return objects(list).stream().map(t -> map("id", str(t, "id"), "name", str(t, "name"))).collect(Collectors.toList());
    }

    static JsonArray city(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(list)) {
            JsonObject m = new JsonObject();
            m.addProperty("id", str(c, "code"));
            m.addProperty("code", str(c, "code"));
            m.addProperty("name", str(c, "name"));
            m.addProperty("isSelect", 0);
            if (c.has("list")) m.add("list", city(c.getAsJsonArray("list")));
            out.add(m);
        }
        return out;
    }

    static JsonObject news(String id) {
        JsonObject n = find(seed.getAsJsonArray("news"), id, "资讯不存在").deepCopy();
        n.addProperty("createdAt", newsTime(n));
        n.addProperty("imgUrl", img("news-" + id));
        n.addProperty("isToday", str(n, "daysAgo").equals("0") ? 1 : 0);
        n.addProperty("jumpUrl", base + "news/" + id);
        return n;
    }

    static String newsTime(JsonObject n) {
        return LocalDate.now(clock).minusDays(n.get("daysAgo").getAsLong()).toString();
    }

    static JsonObject find(JsonArray list, String id, String missing) {
        return objects(list).stream().filter(o -> str(o, "id").equals(id)).findFirst().orElseThrow(() -> new Refusal(missing));
    }

    static <T> List<T> page(List<T> list, JsonObject in) {
        if (!in.has("page")) return list;
        int size = Integer.parseInt(str(in, "pageSize").isEmpty() ? "10" : str(in, "pageSize"));
        int from = Math.min(list.size(), Math.max(0, (Integer.parseInt(str(in, "page")) - 1) * size));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static LocalDateTime end(LocalDate day, String part) {
        return day.atTime(LocalTime.parse(part.substring(part.indexOf('-') + 1)));
    }

    static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Refusal("手机号格式不正确");
        return phone;
    }

    static BigDecimal money(String text, String wrong) {
        try {
            BigDecimal money = new BigDecimal(text).setScale(2, RoundingMode.DOWN);
            if (money.signum() > 0) return money;
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        throw new Refusal(wrong);
    }

    static String fmt(BigDecimal money) {
        return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return LocalDateTime.now(clock).format(TIME);
    }

    static String id(String prefix) {
        return prefix + (++seq);
    }

    static String img(String key) {
        return base + "img/" + key + ".png";
    }

    /** A picture for an image URL: a QR code of the text, or a plain tile whose colour comes from the key. */
    static byte[] png(String key, boolean qr) throws IOException {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        try {
            BitMatrix m = qr ? new QRCodeWriter().encode(key, BarcodeFormat.QR_CODE, 240, 240) : null;
            Color tile = Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.4f, 0.85f);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) image.setRGB(x, y, m == null ? tile.getRGB() : m.get(x, y) ? 0 : 0xffffff);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String sign(String text) {
        return md5(hex("SHA-256", text) + SIGN_KEY);
    }

    static String md5(String text) {
        return hex("MD5", text);
    }

    static String hex(String algorithm, String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> objects(JsonArray list) {
        return StreamSupport.stream(list.spliterator(), false).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    static List<String> strings(JsonArray list) {
        return StreamSupport.stream(list.spliterator(), false).map(JsonElement::getAsString).collect(Collectors.toList());
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
