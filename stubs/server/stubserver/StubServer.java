/*
 * Stand-in for the SDK's server (its sign-in and billing service cannot be had). Test side only: one HTTP server on
 * 127.0.0.1, started in process by the tests and by the start; StubUrlHandlerFactory points the app's https hosts at
 * it. It speaks the app's protocol: body data = URL-encoded Base64 JSON with an MD5 sign, answer {code, msg, data}
 * with data signed by the rule ResponseData checks. State is kept in memory; the switches, update info, products,
 * messages, notices and each game id's res.txt come from stub_server.json. Orders stay unpaid unless a test calls
 * markPaid. SMS codes are printed on the console, as a text message would reach the user.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {

    /** "127.0.0.1:port" of the running stand-in, read by StubUrlHandlerFactory */
    public static final String ADDRESS_PROPERTY = "stubserver.address";
    /** the header that carries the host the app meant */
    static final String HOST_HEADER = "X-Stub-Host";
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static StubServer instance;

    /** stub_server.json; a test may change it (e.g. update.is_force_update, or drop a res entry) */
    public final JSONObject data;
    public final List<JSONObject> accounts = new ArrayList<>();
    public final Map<String, JSONObject> orders = new HashMap<>();
    public final List<JSONObject> roles = new ArrayList<>();
    public final List<String> crashes = new ArrayList<>();
    public final Set<String> activated = new HashSet<>();
    public final List<JSONObject> payReports = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> readMessages = new HashSet<>();
    private final Set<String> hiddenNotices = new HashSet<>();
    private final Random random = new Random();
    private final String address;
    private byte[] apk;

    /**
     * Starts the stand-in once per class loader, points this JVM's http(s) URLs at it and returns it.
     */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            instance = new StubServer();
        }
        // This one loopback server, on a port picked at start, answers for every host the app
        // calls. handle keys requests by path and query only, so the host the app meant shows up
        // only in the 404 log line.
        System.setProperty(ADDRESS_PROPERTY, instance.address);
        StubUrlHandlerFactory.install();
        return instance;
    }

    private StubServer() throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("stub_server.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        // started from a daemon thread, so that its dispatcher thread never keeps the JVM alive
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        address = "127.0.0.1:" + http.getAddress().getPort();
    }

    /** the last SMS code sent to this phone, or null */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** the test's own call that marks an order paid */
    public synchronized void markPaid(String cno) throws Exception {
        // No payment flow here ever settles an order, and only this call sets status 2. Status 2
        // is what the pay page, orderState and userdetail's total read as paid. An unknown cno
        // throws NullPointerException.
        orders.get(cno).put("status", 2);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String query = uri.getRawQuery();
        String key = query == null ? uri.getPath() : uri.getPath() + "?" + query;
        Map<String, String> q = form(query);
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String type = "application/json; charset=utf-8";
        byte[] body;
        int status = 200;
        try {
            if (uri.getPath().matches("/data/[^/]+/res\\.txt")) {
                JSONObject res = data.getJSONObject("res").optJSONObject(uri.getPath().split("/")[2]);
                body = res == null ? null : res.toString().getBytes(StandardCharsets.UTF_8);
            } else if (uri.getPath().equals(URI.create(data.getJSONObject("update").getString("url")).getPath())) {
                byte[] file = apk();
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                body = Arrays.copyOfRange(file, from, file.length);
                status = from > 0 ? 206 : 200;
                type = "application/vnd.android.package-archive";
            } else if (uri.getPath().equals("/code/unlimit")) {
                body = wxCode(form.get("scene")).toString().getBytes(StandardCharsets.UTF_8);
            } else if ("GET".equals(ex.getRequestMethod())) {
                body = page(q);
                type = "text/html; charset=utf-8";
            } else {
                body = api(key, decode(form.get("data"))).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = error(506, "系统内部错误").toString().getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            System.out.println("[stub server] nothing at " + ex.getRequestHeaders().getFirst(HOST_HEADER) + key);
            status = 404;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** the request's JSON, or null when it can't be read or its sign does not hold */
    private static JSONObject decode(String data) {
        try {
            JSONObject req = new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
            return sign(req).equals(req.optString("sign")) ? req : null;
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject api(String key, JSONObject req) throws Exception {
        if (req == null) {
            return error(506, "签名错误");
        }
        switch (key) {
            case "/sdk/?ct=user&ac=activate":
            case "/user/?ac=activate":
                activated.add(req.optString("deviceid"));
                return ok(new JSONObject());
            case "/sdk/?ct=user&ac=init":
                return ok(new JSONObject(data.getJSONObject("init").toString()));
            case "/sdk/?ct=user&ac=protocol":
                return ok(new JSONObject(data.getJSONObject("protocol").toString()));
            case "/gift/?ct=QQVip":
                return ok(new JSONObject().put("url", data.getString("vipUrl")));
            case "/update/?ct=sdkDownload&ac=isForceUpdate": {
                JSONObject update = new JSONObject(data.getJSONObject("update").toString());
                return ok(update.put("file_size", String.valueOf(apk().length)).put("file_md5", md5(apk())));
            }
            case "/sdk/?ct=user&ac=send":
            case "/sdk/?ct=extend&ac=bindPhoneCode": {
                String phone = req.optString("phone");
                if (!phone.matches("1\\d{10}")) {
                    return error(102, "手机号码格式有误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[stub server] SMS to " + phone + ": 您的验证码是 " + code);
                return ok(new JSONObject().put("isnew", find("phone", phone) == null ? "1" : "0"));
            }
            case "/sdk/?ct=user&ac=register":
                return register(req);
            case "/sdk/?ct=user&ac=login":
            case "/user/?ac=login":
                return login(req);
            case "/sdk/?ct=user&ac=forgetpassword": {
                JSONObject account = find("username", req.optString("username"));
                if (account == null) {
                    return error(106, "账号不存在");
                }
                account.put("password", req.optString("password"));
                return ok(new JSONObject().put("state", 1));
            }
            case "/sdk/?ct=user&ac=findpsw": {
                JSONObject account = find("phone", req.optString("phone"));
                if (!codeOk(req.optString("phone"), req.optString("verify"))) {
                    return error(1001, "手机号码验证码有误");
                } else if (account == null) {
                    return error(114, "手机号不存在");
                }
                account.put("password", req.optString("password"));
                return ok(new JSONObject());
            }
            case "/sdk/?ct=user&ac=bind":
            case "/sdk/?ct=extend&ac=bindPhone": {
                String phone = req.optString("phone");
                JSONObject account = key.endsWith("bind") ? find("token", req.optString("token")) : find("rid", req.optString("uid"));
                JSONObject owner = find("phone", phone);
                if (account == null) {
                    return error(108, "token有误");
                } else if (!codeOk(phone, req.optString(key.endsWith("bind") ? "verify" : "code"))) {
                    return error(1001, "手机号码验证码有误");
                } else if (owner != null && owner != account) {
                    return error(113, "当前手机号已被绑定");
                }
                account.put("phone", phone);
                if (req.has("password")) {
                    account.put("password", req.getString("password"));
                }
                return ok(new JSONObject().put("username", account.getString("username")).put("phone", phone));
            }
            case "/sdk/?ct=user&ac=detailinfo":
            case "/sdk/?ct=user&ac=getuid":
            case "/sdk/?ct=extend&ac=getBindPhone": {
                JSONObject account = req.has("uid") ? find("rid", req.optString("uid")) : find("username", req.optString("username"));
                if (account == null) {
                    return error(106, "账号不存在");
                }
                return ok(new JSONObject().put("rid", account.getString("rid")).put("username", account.getString("username"))
                        .put("phone", account.optString("phone")));
            }
            case "/sdk/?ct=extend&ac=userdetail": {
                int total = 0;
                for (JSONObject order : orders.values()) {
                    if (order.getInt("status") == 2 && order.getString("uid").equals(req.optString("uid"))) {
                        total += order.getInt("price");
                    }
                }
                return ok(new JSONObject().put("totalpay", total));
            }
            case "/sdk/?ct=extend&ac=realname_state": {
                JSONObject account = find("rid", req.optString("uid"));
                if (account == null) {
                    return error(106, "账号不存在");
                }
                return ok(new JSONObject().put("state", account.has("idcardnum") ? 1 : 0)
                        .put("fullname", account.optString("fullname")).put("idcardnum", account.optString("idcardnum")));
            }
            case "/sdk/?ct=extend&ac=realname": {
                JSONObject account = find("rid", req.optString("uid"));
                if (account == null) {
                    return error(106, "账号不存在");
                }
                account.put("fullname", req.optString("fullname")).put("idcardnum", req.optString("idcardnum"));
                return ok(new JSONObject().put("state", 1));
            }
            case "/message/?ct=message&ac=hasNew":
            case "/message/?ct=message&ac=getList": {
                JSONArray list = new JSONArray();
                int hasNew = 0;
                JSONArray messages = data.getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject m = new JSONObject(messages.getJSONObject(i).toString());
                    int isRead = readMessages.contains(req.optString("uid") + "/" + m.get("id")) ? 1 : 0;
                    hasNew |= 1 - isRead;
                    m.remove("content");
                    list.put(m.put("isRead", isRead));
                }
                return ok(key.endsWith("hasNew") ? new JSONObject().put("hasNew", hasNew) : new JSONObject().put("list", list));
            }
            case "/message/?ct=message&ac=detail":
                for (int i = 0; i < data.getJSONArray("messages").length(); i++) {
                    JSONObject m = data.getJSONArray("messages").getJSONObject(i);
                    if (String.valueOf(m.get("id")).equals(req.optString("messageId"))) {
                        readMessages.add(req.optString("uid") + "/" + m.get("id"));
                        return ok(new JSONObject(m.toString()));
                    }
                }
                return error(507, "消息不存在");
            case "/message/?ct=notice&ac=getNotice":
                for (int i = 0; i < data.getJSONArray("notices").length(); i++) {
                    JSONObject n = data.getJSONArray("notices").getJSONObject(i);
                    if (!hiddenNotices.contains(req.optString("uid") + "/" + n.get("id"))) {
                        return ok(new JSONObject(n.toString()));
                    }
                }
                return ok(new JSONObject());
            case "/message/?ct=notice&ac=hideNotice":
                hiddenNotices.add(req.optString("uid") + "/" + req.optString("id"));
                return ok(new JSONObject());
            case "/role/?ct=role":
                // Role, crash and pay reports are only kept in these lists for tests to read, and
                // nothing here acts on them.
                roles.add(req);
                return ok(new JSONObject());
            case "/sdk/?ct=crash":
                crashes.add(req.optString("message"));
                return ok(new JSONObject());
            case "/?ac=productList": {
                JSONObject products = new JSONObject();
                for (String id : req.optString("productids").split(",")) {
                    if (data.getJSONObject("products").has(id)) {
                        products.put(id, data.getJSONObject("products").getJSONObject(id));
                    }
                }
                return ok(new JSONObject().put("product", products.toString()));
            }
            case "/?ac=sdkOrder":
            case "/pay/": {
                JSONObject product = data.getJSONObject("products").optJSONObject(req.optString("productid"));
                if (product == null || !req.has("uid")) {
                    return error(506, "商品或用户有误");
                }
                // The order number is made from the clock and the count of orders, and the order
                // starts at status 1. paydata points at this server's own pay page, not at a
                // payment channel.
                String cno = "S" + System.currentTimeMillis() + orders.size();
                orders.put(cno, new JSONObject().put("uid", req.getString("uid")).put("status", 1).put("price", product.getString("price")));
                return ok(new JSONObject().put("cno", cno).put("channel", req.optString("channel"))
                        .put("price", product.getString("price")).put("productName", product.getString("product_name"))
                        .put("paydata", "https://payment.gamesdk.example/?ac=payPage&cno=" + cno));
            }
            case "/sdk/?ct=extend&ac=orderState": {
                JSONObject order = orders.get(req.optString("cno"));
                if (order == null) {
                    return error(506, "订单不存在");
                }
                return ok(new JSONObject().put("status", order.getInt("status")).put("price", order.getString("price")));
            }
            case "/pay/?ac=payStatus":
                return ok(new JSONObject().put("status", data.getInt("payStatus")));
            case "/pay/?ac=response":
                payReports.add(req);
                return ok(new JSONObject());
            default:
                return error(507, "请求的API不存在");
        }
    }

    private JSONObject register(JSONObject req) throws Exception {
        String username = req.optString("username");
        boolean byPhone = "phone".equals(req.optString("type"));
        if (username.isEmpty() || req.optString("password").isEmpty()) {
            return error(109, "账号或密码为空");
        } else if (find("username", username) != null || byPhone && find("phone", username) != null) {
            return error(byPhone ? 104 : 103, byPhone ? "手机号码已存在" : "帐号已存在");
        } else if (byPhone && !codeOk(username, req.optString("verify"))) {
            return error(1001, "手机号码验证码有误");
        }
        JSONObject account = newAccount(username, byPhone ? "phone" : "user").put("password", req.getString("password"));
        if (byPhone) {
            account.put("phone", username);
        }
        return loggedIn(account, "1");
    }

    /** type r2 (account or phone, and password), free (phone and code), token, open (guest); no type: the channel's login */
    private JSONObject login(JSONObject req) throws Exception {
        String username = req.optString("username");
        JSONObject account;
        switch (req.optString("type")) {
            case "r2":
                // the account's name, or the phone bound to it
                account = find("username", username) != null ? find("username", username) : find("phone", username);
                if (username.isEmpty() || req.optString("password").isEmpty()) {
                    return error(109, "账号或密码为空");
                } else if (account == null) {
                    return error(106, "账号不存在");
                } else if (!account.getString("password").equals(req.getString("password"))) {
                    return error(107, "密码错误");
                }
                return loggedIn(account, "0");
            case "free":
                if (!codeOk(username, req.optString("verify"))) {
                    return error(1001, "手机号码验证码有误");
                }
                account = find("phone", username);
                if (account == null) {
                    return loggedIn(newAccount(username, "phone").put("phone", username), "1");
                }
                return loggedIn(account, "0");
            case "token":
                account = find("token", req.optString("token"));
                return account == null ? error(108, "token有误") : loggedIn(account, "0");
            default:
                String openId = req.optString("opentype") + ":" + req.optString("openid");
                account = find("openid", openId);
                if (account == null) {
                    return loggedIn(newAccount(null, "open").put("openid", openId), "1");
                }
                return loggedIn(account, "0");
        }
    }

    private JSONObject loggedIn(JSONObject account, String isNew) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        String rid = account.getString("rid");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        account.put("token", token);
        return ok(new JSONObject().put("token", token).put("rid", rid).put("username", account.getString("username"))
                .put("phone", account.optString("phone")).put("usertype", account.getString("usertype")).put("isnew", isNew)
                .put("isrt", account.has("idcardnum") ? "1" : "0").put("time", time)
                .put("vsign", md5((rid + time + SIGN_KEY).getBytes(StandardCharsets.UTF_8))));
    }

    /** a new account; a guest (no username) is named after its rid */
    private JSONObject newAccount(String username, String usertype) throws Exception {
        String rid = String.valueOf(10001 + accounts.size());
        JSONObject account = new JSONObject().put("rid", rid).put("username", username == null ? "guest" + rid : username)
                .put("usertype", usertype);
        accounts.add(account);
        return account;
    }

    private JSONObject find(String key, String value) {
        for (JSONObject account : accounts) {
            if (!value.isEmpty() && value.equals(account.optString(key))) {
                return account;
            }
        }
        return null;
    }

    /** whether this is the last code sent to the phone; a code serves once */
    private boolean codeOk(String phone, String code) {
        boolean ok = !code.isEmpty() && code.equals(smsCodes.get(phone));
        if (ok) {
            smsCodes.remove(phone);
        }
        return ok;
    }

    /** the pay pages: the cashier lists the channels (mrgamepay:), an order's page ends at mrgamepayover: */
    private byte[] page(Map<String, String> q) throws Exception {
        StringBuilder html = new StringBuilder("<html><body>");
        // No payment happens in these pages, unlike a real cashier. The channel list only links to
        // mrgamepay: names. An order's page at once sends the app to mrgamepayover:success if a
        // test marked it paid, else to mrgamepayover:unpaid.
        if ("PayApi.webPayView".equals(q.get("s"))) {
            JSONObject channels = data.getJSONObject("payChannels");
            for (Iterator<String> it = channels.keys(); it.hasNext(); ) {
                String channel = it.next();
                html.append("<p><a href=\"mrgamepay:").append(channel).append("\">").append(channels.getString(channel)).append("</a></p>");
            }
        } else if ("payPage".equals(q.get("ac")) && orders.containsKey(q.get("cno"))) {
            boolean paid = orders.get(q.get("cno")).getInt("status") == 2;
            html.append("<script>location.href='mrgamepayover:").append(paid ? "success" : "unpaid").append("'</script>");
        } else {
            return null;
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** the mini-program code for a scene: a PNG of 8x8 blocks drawn from the scene's MD5 */
    private JSONObject wxCode(String scene) throws Exception {
        // The image depends only on the scene's MD5 and is not a scannable code. It is 64 pixels
        // square, with one 8x8 block per digest bit, and a set bit is black. For example, bit 9 is
        // block column 1, row 1, read from byte 1, bit 1.
        byte[] bits = MessageDigest.getInstance("MD5").digest(String.valueOf(scene).getBytes(StandardCharsets.UTF_8));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                int bit = y / 8 * 8 + x / 8;
                image.setRGB(x, y, (bits[bit / 8] >> bit % 8 & 1) == 1 ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String code = "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
        return answer(10000, "success", new JSONObject().put("image", code));
    }

    /** the update package: a zip holding the update's text, standing in for the APK */
    private byte[] apk() throws Exception {
        if (apk == null) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("update.txt"));
                out.write(data.getJSONObject("update").getString("content").getBytes(StandardCharsets.UTF_8));
            }
            apk = zip.toByteArray();
        }
        return apk;
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return answer(0, "success", data);
    }

    /** data gets time and the sign that ResponseData.validateSign checks */
    private static JSONObject answer(int code, String msg, JSONObject data) throws Exception {
        if (!data.has("time")) {
            data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        data.put("sign", sign(data));
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** md5 of the values in sorted key order (sign left out) and the shared key, as RequestData and ResponseData sign */
    private static String sign(JSONObject o) throws Exception {
        List<String> keys = new ArrayList<>();
        o.keys().forEachRemaining(keys::add);
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(o.optString(key, ""));
        }
        return md5((values + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }
}
