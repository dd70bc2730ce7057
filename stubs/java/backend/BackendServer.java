// Stand-in for the app's backend (a server that can't be had here): answers ApiModelImpl's form
// posts to <base>?c=<group>&a=<action> with {"result", "info", "data"} JSON, keeping its state in
// memory for the run, seeded from backend-data.json. Start: mvn -q compile exec:java -Dexec.args=PORT
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer server;
    private final JsonObject db;
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private int orderCount;

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("backend stand-in on " + server.baseUrl());
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        db = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/inc/", this::handle);
        server.createContext("/truck.png", this::truckImage);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/inc/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Everything the backend holds: the seed data as changed by the requests. */
    public JsonObject data() {
        return db;
    }

    /** The code sent by SMS for this phone and purpose, as printed on the console. */
    public String codeFor(String phone, int type) {
        return codes.get(phone + "/" + type);
    }

    private static class Refused extends Exception {
        Refused(String info) {
            super(info);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> p = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        try {
            String action = query.getOrDefault("a", "");
            checkSign(action, p);
            JsonElement data = act(action, p);
            answer.addProperty("result", "0");
            answer.addProperty("info", info == null ? "操作成功" : info);
            answer.add("data", data);
        } catch (Refused e) {
            answer.addProperty("result", "1");
            answer.addProperty("info", e.getMessage());
            answer.add("data", JsonNull.INSTANCE);
        }
        info = null;
        reply(exchange, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private String info;

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void truckImage(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(0x54, 0x6e, 0x7a));
        g.fillRect(0, 0, 60, 30);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        reply(exchange, "image/png", png.toByteArray());
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The sign is the MD5 of the other values sorted by name, followed by the key. GetConfig is
     * signed before the app has the key, so it goes unchecked. */
    private void checkSign(String action, Map<String, String> p) throws Refused {
        if (action.equals("GetConfig")) {
            return;
        }
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) {
                values.append(e.getValue());
            }
        }
        if (!md5(values + db.get("api_key").getAsString()).equals(p.get("sign"))) {
            throw new Refused("签名错误");
        }
    }

    private JsonElement act(String action, Map<String, String> p) throws Refused {
        switch (action) {
            case "GetConfig": {
                JsonObject config = db.getAsJsonObject("config").deepCopy();
                config.add("api_key", db.get("api_key"));
                return config;
            }
            case "getCompanyList":
                return db.getAsJsonArray("companies");
            case "getVerCode":
                return verCode(p.getOrDefault("phone", ""), p.getOrDefault("type", ""));
            case "regedituser":
                return register(p);
            case "loginUser":
                return login(p);
            case "GetTruckList":
                return trucksNear(p.get("address_loc"));
            case "forgetPassword": {
                JsonObject user = find("users", "phone", p.get("phone"));
                if (user == null) {
                    throw new Refused("该手机号未注册");
                }
                useCode(p.get("phone"), "1", p.get("vercode"));
                user.addProperty("password", p.get("new_pass"));
                info = "密码修改成功";
                return JsonNull.INSTANCE;
            }
            default:
                break;
        }
        JsonObject user = userOf(p.get("token"));
        switch (action) {
            case "loginAuto": {
                tokens.remove(p.get("token"));
                info = "登录成功";
                return userView(user, newToken(user));
            }
            case "getMyCompany": {
                JsonArray mine = new JsonArray();
                mine.add(find("companies", "id", str(user, "company_id")));
                return mine;
            }
            case "updateRegistrationid":
                user.addProperty("registrationid", p.get("registrationid"));
                return JsonNull.INSTANCE;
            case "feedback":
                return feedback(user, p);
            case "getReceivingList":
                return receivers(p.get("cid"));
            case "getGoodsList":
                return goods(p);
            case "getCarTypeList":
                return truckTypesFor(p.getOrDefault("goodslist", ""));
            case "priceCalculation":
                return price(p.get("truck_type_id"), p.get("send_address_loc"), p.get("dest_address_loc"));
            case "callCarOrder":
                return callCarOrder(user, p);
            case "myOrderList":
                return orderList(user, p, false);
            case "myReceivingList":
                return orderList(user, p, true);
            case "orderDetail":
                return orderDetail(order(p.get("order_no"), user));
            case "cancelOrder":
                return move(order(p.get("order_no"), user), "8", "0", "1", "2", "3", "4");
            case "sendOrder":
                return move(order(p.get("order_no"), user), "3", "1", "2");
            case "orderFinished":
                return finish(order(p.get("order_no"), user));
            case "commentDriver":
                return comment(order(p.get("order_no"), user), p.get("star_num"));
            case "openLock":
                return openLock(order(p.get("order_no"), user), user);
            case "CollectLine":
                return collectLine(user, p);
            case "myCollectLineList":
                return user.has("lines") ? user.get("lines") : new JsonArray();
            case "collectDriver":
                return collectDriver(user, p.get("phone"));
            case "getMyDriverList":
                return myDrivers(user);
            default:
                throw new Refused("未知接口：" + action);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userOf(String token) throws Refused {
        String id = token == null ? null : tokens.get(token);
        if (id == null) {
            throw new Refused("登录已失效，请重新登录");
        }
        return find("users", "id", id);
    }

    private JsonObject userView(JsonObject user, String token) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "phone", "nickname"}) {
            view.add(key, user.get(key));
        }
        view.addProperty("token", token);
        return view;
    }

    private JsonElement verCode(String phone, String type) throws Refused {
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("请输入正确的手机号码");
        }
        boolean known = find("users", "phone", phone) != null;
        if (type.equals("0") && known) {
            throw new Refused("该手机号已注册");
        }
        if (!type.equals("0") && !known) {
            throw new Refused("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + type, code);
        System.out.println("SMS to " + phone + ": verification code " + code);
        info = "验证码已发送";
        return JsonNull.INSTANCE;
    }

    private void useCode(String phone, String type, String code) throws Refused {
        if (code == null || !code.equals(codes.get(phone + "/" + type))) {
            throw new Refused("验证码错误");
        }
        codes.remove(phone + "/" + type);
    }

    private JsonElement register(Map<String, String> p) throws Refused {
        String phone = p.getOrDefault("phone", "");
        if (find("users", "phone", phone) != null) {
            throw new Refused("该手机号已注册");
        }
        JsonObject company = find("companies", "cpcode", p.get("company_id"));
        if (company == null) {
            company = find("companies", "id", p.get("company_id"));
        }
        if (company == null) {
            throw new Refused("请选择所属公司");
        }
        useCode(phone, "0", p.get("vercode"));
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(db.getAsJsonArray("users").size() + 1));
        user.addProperty("phone", phone);
        user.addProperty("password", p.get("password"));
        user.addProperty("nickname", p.get("nickname"));
        user.addProperty("company_id", str(company, "id"));
        db.getAsJsonArray("users").add(user);
        info = "注册成功";
        return JsonNull.INSTANCE;
    }

    private JsonElement login(Map<String, String> p) throws Refused {
        JsonObject user;
        if ("1".equals(p.get("login_type"))) {
            user = find("users", "phone", p.get("phone"));
            if (user == null) {
                throw new Refused("该手机号未注册");
            }
            useCode(p.get("phone"), "2", p.get("vercode"));
        } else {
            user = find("users", "phone", p.get("username"));
            if (user == null || !str(user, "password").equals(p.get("password"))) {
                throw new Refused("手机号或密码错误");
            }
        }
        info = "登录成功";
        return userView(user, newToken(user));
    }

    private String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "id"));
        return token;
    }

    private JsonElement feedback(JsonObject user, Map<String, String> p) throws Refused {
        if (p.getOrDefault("msg", "").isEmpty()) {
            throw new Refused("反馈内容不能为空");
        }
        JsonObject item = new JsonObject();
        item.addProperty("uid", str(user, "id"));
        item.addProperty("msg", p.get("msg"));
        item.addProperty("contact", p.get("contact"));
        if (!db.has("feedback")) {
            db.add("feedback", new JsonArray());
        }
        db.getAsJsonArray("feedback").add(item);
        info = "感谢您的反馈";
        return JsonNull.INSTANCE;
    }

    private JsonArray receivers(String companyId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "company_id").equals(companyId)) {
                list.add(receiver(u));
            }
        }
        return list;
    }

    private JsonObject receiver(JsonObject u) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", str(u, "id"));
        r.addProperty("name", str(u, "nickname"));
        r.addProperty("phone", str(u, "phone"));
        r.addProperty("avatar", "");
        return r;
    }

    private JsonObject goodView(JsonObject good) {
        JsonObject view = good.deepCopy();
        JsonObject truck = find("truck_types", "id", str(good, "truck_type_id"));
        view.add("truck_info", truck == null ? JsonNull.INSTANCE : truck);
        return view;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int row = Math.max(1, Integer.parseInt(p.getOrDefault("row", "20")));
        int from = Math.min(all.size(), (page - 1) * row);
        return all.subList(from, Math.min(all.size(), from + row));
    }

    /** type 0: a company's loose goods; type 1 with a memo: the goods of that container batch;
     * type 1 without one: the company's batches. */
    private JsonElement goods(Map<String, String> p) {
        String company = p.getOrDefault("company_code", "");
        String memo = p.getOrDefault("memo", "");
        boolean batches = "1".equals(p.get("type")) && memo.isEmpty();
        List<JsonObject> found = new ArrayList<>();
        Map<String, JsonObject> byMemo = new LinkedHashMap<>();
        for (JsonElement e : db.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!str(g, "company_code").equals(company)) {
                continue;
            }
            if (batches && !str(g, "memo").isEmpty()) {
                JsonObject batch = byMemo.get(str(g, "memo"));
                if (batch == null) {
                    batch = goodView(g);
                    batch.addProperty("type", "1");
                    batch.addProperty("subcount", "0");
                    batch.addProperty("piece", "0");
                    JsonObject truck = find("truck_types", "id", str(g, "truck_type_id"));
                    batch.addProperty("truck_type", truck == null ? "" : str(truck, "truck_type"));
                    byMemo.put(str(g, "memo"), batch);
                    found.add(batch);
                }
                batch.addProperty("subcount", String.valueOf(Integer.parseInt(str(batch, "subcount")) + 1));
                batch.addProperty("piece", String.valueOf(Integer.parseInt(str(batch, "piece")) + Integer.parseInt(str(g, "piece"))));
            } else if (!batches && str(g, "memo").equals("1".equals(p.get("type")) ? memo : "")) {
                found.add(goodView(g));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : page(found, p)) {
            list.add(g);
        }
        return list;
    }

    /** Truck types whose pallets and load hold all the listed goods (all types when none are). */
    private JsonElement truckTypesFor(String goodsList) throws Refused {
        double pallets = 0, kilograms = 0;
        for (String id : goodsList.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject g = find("goods", "id", id.trim());
            if (g == null) {
                throw new Refused("货物不存在：" + id);
            }
            pallets += Double.parseDouble(str(g, "pallet_t")) + Double.parseDouble(str(g, "pallet_m"));
            kilograms += Double.parseDouble(str(g, "weight")) * 1000;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("truck_types")) {
            JsonObject t = e.getAsJsonObject();
            double capacity = Double.parseDouble(str(t, "pallet_t")) + Double.parseDouble(str(t, "pallet_m"));
            if (capacity >= pallets && Double.parseDouble(str(t, "truck_weight")) >= kilograms) {
                list.add(t);
            }
        }
        return list;
    }

    static double[] point(String loc) throws Refused {
        try {
            String[] f = loc.split(",");
            return new double[]{Double.parseDouble(f[0]), Double.parseDouble(f[1])};
        } catch (RuntimeException e) {
            throw new Refused("坐标错误：" + loc);
        }
    }

    /** Great-circle distance in kilometres. */
    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private JsonElement price(String truckTypeId, String from, String to) throws Refused {
        JsonObject truck = find("truck_types", "id", truckTypeId);
        if (truck == null) {
            throw new Refused("请选择车型");
        }
        double km = km(point(from), point(to));
        double amount = Double.parseDouble(str(truck, "base_price")) + Double.parseDouble(str(truck, "km_price")) * km;
        JsonObject price = new JsonObject();
        price.addProperty("total_amount", String.format("%.2f", amount));
        price.addProperty("preferential_amount", "0.00");
        price.addProperty("total_km", String.format("%.2f", km));
        return price;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonElement callCarOrder(JsonObject user, Map<String, String> p) throws Refused {
        JsonArray goodsIds = new JsonArray();
        for (String id : p.getOrDefault("goods_ids", "").split(",")) {
            if (find("goods", "id", id.trim()) == null) {
                throw new Refused("请选择货物");
            }
            goodsIds.add(id.trim());
        }
        if (find("truck_types", "id", p.get("truck_type")) == null) {
            throw new Refused("请选择车型");
        }
        JsonArray receivers = new JsonArray();
        for (String id : p.getOrDefault("receiving_ids", "").split(",")) {
            if (find("users", "id", id.trim()) == null) {
                throw new Refused("请选择收货人");
            }
            receivers.add(id.trim());
        }
        point(p.get("send_address_loc"));
        point(p.get("dest_address_loc"));
        JsonObject order = new JsonObject();
        String orderNo = "HDT" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++orderCount);
        order.addProperty("order_no", orderNo);
        order.addProperty("order_state", "0");
        order.addProperty("order_type", p.get("order_type"));
        order.addProperty("sender_id", str(user, "id"));
        order.add("goods_ids", goodsIds);
        order.addProperty("truck_type_id", p.get("truck_type"));
        order.addProperty("driver_id", "");
        order.add("receiving_ids", receivers);
        for (String key : new String[]{"send_address", "send_address_detail", "send_address_loc", "dest_address",
                "dest_address_detail", "dest_address_loc", "call_type", "call_driver_scope", "memo", "priority_mydriver", "total_amount"}) {
            order.addProperty(key, p.getOrDefault(key, ""));
        }
        order.addProperty("bespeak_time", p.getOrDefault("bspeak_time", ""));
        order.addProperty("preferential_amount", "0.00");
        order.addProperty("total_km", String.format("%.2f", km(point(p.get("send_address_loc")), point(p.get("dest_address_loc")))));
        order.addProperty("order_time", now());
        for (String key : new String[]{"send_time", "receiving_time", "cancel_time"}) {
            order.addProperty(key, "");
        }
        order.addProperty("star_num", "0");
        db.getAsJsonArray("orders").add(order);
        info = "叫车成功";
        JsonObject answer = new JsonObject();
        answer.addProperty("order_no", orderNo);
        answer.addProperty("order_time", str(order, "order_time"));
        answer.addProperty("order_state", "0");
        return answer;
    }

    private static boolean has(JsonObject order, String listKey, String id) {
        for (JsonElement e : order.getAsJsonArray(listKey)) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The order, when the user sent it or is one of its receivers. */
    private JsonObject order(String orderNo, JsonObject user) throws Refused {
        JsonObject order = find("orders", "order_no", orderNo);
        if (order == null || !(str(order, "sender_id").equals(str(user, "id")) || has(order, "receiving_ids", str(user, "id")))) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    private JsonObject driverInfo(JsonObject order) {
        JsonObject driver = find("drivers", "driver_id", str(order, "driver_id"));
        if (driver == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"name", "phone", "nickname", "truck_lic", "star_num"}) {
            info.add(key, driver.get(key));
        }
        info.addProperty("isOnline", str(driver, "is_online"));
        info.addProperty("state", str(driver, "is_online"));
        info.addProperty("truck_type", str(find("truck_types", "id", str(driver, "truck_type_id")), "truck_type"));
        return info;
    }

    private JsonObject orderView(JsonObject order) {
        JsonObject view = new JsonObject();
        for (Map.Entry<String, JsonElement> e : order.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                view.add(e.getKey(), e.getValue());
            }
        }
        JsonObject truck = find("truck_types", "id", str(order, "truck_type_id"));
        view.addProperty("truck_type", truck == null ? "" : str(truck, "truck_type"));
        JsonObject sender = find("users", "id", str(order, "sender_id"));
        JsonObject senderInfo = new JsonObject();
        senderInfo.addProperty("name", str(sender, "nickname"));
        senderInfo.addProperty("phone", str(sender, "phone"));
        view.add("sender", senderInfo);
        view.add("driver", driverInfo(order));
        JsonArray receivers = order.getAsJsonArray("receiving_ids");
        view.add("receiving_info", receivers.size() == 0 ? JsonNull.INSTANCE : receiver(find("users", "id", receivers.get(0).getAsString())));
        return view;
    }

    private JsonElement orderDetail(JsonObject order) {
        JsonObject view = orderView(order);
        view.remove("sender");
        view.remove("driver");
        view.add("driver_info", driverInfo(order));
        JsonArray goods = new JsonArray();
        for (JsonElement id : order.getAsJsonArray("goods_ids")) {
            goods.add(goodView(find("goods", "id", id.getAsString())));
        }
        view.add("goods_info", goods);
        JsonArray receivers = new JsonArray();
        for (JsonElement id : order.getAsJsonArray("receiving_ids")) {
            receivers.add(receiver(find("users", "id", id.getAsString())));
        }
        view.add("receiving_info", receivers);
        view.add("truck_info", find("truck_types", "id", str(order, "truck_type_id")));
        return view;
    }

    /** Sent orders by tab (0 ongoing 0-4, 1 done 5-7, 2 cancelled or abnormal 8-9), or received
     * orders (0 still to receive 0-4, 3 received 5-7), newest first. */
    private JsonElement orderList(JsonObject user, Map<String, String> p, boolean received) {
        String tab = p.getOrDefault("order_state", "0");
        String states = received ? ("3".equals(tab) ? "567" : "01234") : ("1".equals(tab) ? "567" : "2".equals(tab) ? "89" : "01234");
        List<JsonObject> found = new ArrayList<>();
        JsonArray orders = db.getAsJsonArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            boolean mine = received ? has(o, "receiving_ids", str(user, "id")) : str(o, "sender_id").equals(str(user, "id"));
            if (mine && states.contains(str(o, "order_state"))) {
                found.add(orderView(o));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(found, p)) {
            list.add(o);
        }
        return list;
    }

    private JsonElement move(JsonObject order, String to, String... from) throws Refused {
        for (String state : from) {
            if (state.equals(str(order, "order_state"))) {
                order.addProperty("order_state", to);
                order.addProperty(to.equals("8") ? "cancel_time" : "send_time", now());
                info = to.equals("8") ? "订单已取消" : "发货成功";
                return JsonNull.INSTANCE;
            }
        }
        throw new Refused("当前订单状态不能进行此操作");
    }

    private JsonElement finish(JsonObject order) throws Refused {
        if (!"1234".contains(str(order, "order_state")) || str(order, "order_state").isEmpty()) {
            throw new Refused("当前订单状态不能确认收货");
        }
        order.addProperty("order_state", "5");
        order.addProperty("receiving_time", now());
        info = "确认收货成功";
        return JsonNull.INSTANCE;
    }

    private JsonElement comment(JsonObject order, String star) throws Refused {
        int stars;
        try {
            stars = Integer.parseInt(star);
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) {
            throw new Refused("请给司机评分");
        }
        if (!"5".equals(str(order, "order_state")) && !"6".equals(str(order, "order_state"))) {
            throw new Refused("当前订单状态不能评价");
        }
        order.addProperty("order_state", "7");
        order.addProperty("star_num", String.valueOf(stars));
        info = "评价成功";
        return JsonNull.INSTANCE;
    }

    private JsonElement openLock(JsonObject order, JsonObject user) throws Refused {
        if (!has(order, "receiving_ids", str(user, "id"))) {
            throw new Refused("您不是该订单的收货人");
        }
        JsonObject driver = find("drivers", "driver_id", str(order, "driver_id"));
        if (driver == null || !"1234".contains(str(order, "order_state"))) {
            throw new Refused("当前订单状态不能开锁");
        }
        info = "获取开锁信息成功";
        return driver.get("lock");
    }

    private JsonElement collectLine(JsonObject user, Map<String, String> p) throws Refused {
        point(p.get("line_coor"));
        if (!user.has("lines")) {
            user.add("lines", new JsonArray());
        }
        JsonObject line = new JsonObject();
        line.addProperty("uid", str(user, "id"));
        line.addProperty("line_main_address", p.get("line_main_address"));
        line.addProperty("line_detail_address", p.get("line_detail_address"));
        line.addProperty("line_coor", p.get("line_coor"));
        line.addProperty("createtime", now());
        user.getAsJsonArray("lines").add(line);
        info = "收藏成功";
        return JsonNull.INSTANCE;
    }

    private JsonElement collectDriver(JsonObject user, String phone) throws Refused {
        JsonObject driver = find("drivers", "phone", phone);
        if (driver == null) {
            throw new Refused("该司机不存在");
        }
        if (!user.has("drivers")) {
            user.add("drivers", new JsonArray());
        }
        if (!has(user, "drivers", str(driver, "driver_id"))) {
            user.getAsJsonArray("drivers").add(str(driver, "driver_id"));
        }
        info = "收藏成功";
        return JsonNull.INSTANCE;
    }

    /** The user's drivers grouped by truck type. */
    private JsonElement myDrivers(JsonObject user) {
        JsonObject groups = new JsonObject();
        if (user.has("drivers")) {
            for (JsonElement id : user.getAsJsonArray("drivers")) {
                JsonObject d = find("drivers", "driver_id", id.getAsString());
                JsonObject truck = find("truck_types", "id", str(d, "truck_type_id"));
                JsonObject bean = truck.deepCopy();
                bean.remove("id");
                for (String key : new String[]{"avatar", "name", "phone", "driver_id", "is_online", "truck_lic"}) {
                    bean.add(key, d.get(key));
                }
                String type = str(truck, "truck_type");
                if (!groups.has(type)) {
                    groups.add(type, new JsonArray());
                }
                groups.getAsJsonArray(type).add(bean);
            }
        }
        return groups;
    }

    /** Online trucks within 50 km of the point. */
    private JsonElement trucksNear(String loc) throws Refused {
        double[] at = point(loc);
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if ("在线".equals(str(d, "is_online")) && km(at, point(str(d, "address_loc"))) <= 50) {
                JsonObject truck = find("truck_types", "id", str(d, "truck_type_id"));
                JsonObject bean = new JsonObject();
                bean.add("address", d.get("address"));
                bean.add("address_loc", d.get("address_loc"));
                bean.addProperty("truck_type", str(truck, "truck_type"));
                bean.addProperty("truck_type_id", str(truck, "id"));
                bean.addProperty("truck_imageurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/truck.png");
                list.add(bean);
            }
        }
        return list;
    }
}
