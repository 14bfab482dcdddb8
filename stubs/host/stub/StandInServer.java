package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers that can't be had here: the app's backend and Baidu's AI endpoints, on
 * the JDK's HTTP server at 127.0.0.1. State is kept in memory and each answer is computed from the
 * request. Baidu's image calls return the picture they were sent, decoded and encoded again (no
 * face or clarity work). Orders are never paid. A refusal is a non-2xx status with {"msg": ...}.
 */
public class StandInServer {
    /** The last SMS code made for each number (also printed). */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    public static final List<String> uploads = new CopyOnWriteArrayList<>();
    /** When set, the config check refuses with this message. */
    public static volatile String refusal;
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private static final Set<String> baiduTokens = ConcurrentHashMap.newKeySet();
    private static final Random random = new Random();
    private static HttpServer server;

    /** Starts once and points the app's setting (OkhttpManager.SERVER) at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("basis.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static class Refusal extends Exception {
        final int status;

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        try {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            Map<String, String> fields = body.startsWith("{") ? json(body) : form(body);
            answer = route(exchange.getRequestURI().getPath(), query, fields, exchange.getRequestHeaders().getFirst("token")).toString();
        } catch (Refusal r) {
            status = r.status;
            answer = new JSONObject(Map.of("msg", r.getMessage())).toString();
        } catch (JSONException e) {
            status = 400;
            answer = new JSONObject(Map.of("msg", "bad request")).toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Object route(String path, Map<String, String> query, Map<String, String> f, String token) throws Refusal, JSONException {
        JSONObject user = token == null ? null : users.get(token);
        switch (path) {
            case "/api/v1/huanlian-config":
                if (refusal != null) throw new Refusal(403, refusal);
                return ok(null);
            case "/api/v1/huanlian-send":
                if (decode(f.get("image")) == null) throw new Refusal(400, "图片为空");
                uploads.add(f.get("image"));
                return ok(null);
            case "/api/v1/sms":
                String phone = f.getOrDefault("phone", "");
                if (!phone.matches("\\d{11}")) throw new Refusal(400, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return ok(null);
            case "/api/v1/mobile-login":
                String expected = smsCodes.get(f.getOrDefault("phone", ""));
                if (expected == null || !expected.equals(f.get("code"))) throw new Refusal(400, "验证码错误");
                smsCodes.remove(f.get("phone"));
                return login(f.get("phone"));
            case "/api/v1/wx-login":
            case "/api/v1/qq-login":
                if (f.getOrDefault("code", "").isEmpty()) throw new Refusal(400, "授权失败");
                return login("用户" + f.get("code"));
            case "/api/v1/user-info":
                if (user == null) throw new Refusal(401, "请先登录");
                return ok(user);
            case "/api/v1/report":
                if (f.getOrDefault("content", "").trim().isEmpty()) throw new Refusal(400, "举报内容为空");
                reports.add(f.get("content"));
                return ok(null);
            case "/api/v1/vip-list":
                return ok(new JSONObject().put("list", plans()).put("zfb", true).put("wx", true));
            case "/api/v1/vip-order":
                if (user == null) throw new Refusal(401, "请先登录");
                JSONObject plan = plan(f.get("vipId"));
                String order = UUID.randomUUID().toString().replace("-", "");
                if ("zfb".equals(f.get("type"))) {
                    return ok(new JSONObject().put("sign", "out_trade_no=" + order + "&total_amount=" + plan.getString("zfbMoney") + "&subject=" + plan.getString("name")));
                }
                return ok(new JSONObject().put("appid", "wx0000000000000000").put("partnerid", "1000000").put("prepayid", order)
                        .put("package", "Sign=WXPay").put("noncestr", UUID.randomUUID().toString().substring(0, 8))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", Integer.toHexString(order.hashCode())));
            case "/oauth/2.0/token":
                if (!"client_credentials".equals(query.get("grant_type")) || query.getOrDefault("client_id", "").isEmpty()
                        || query.getOrDefault("client_secret", "").isEmpty()) {
                    throw new Refusal(401, "unknown client id");
                }
                String accessToken = UUID.randomUUID().toString();
                baiduTokens.add(accessToken);
                return new JSONObject().put("access_token", accessToken).put("expires_in", 2592000);
            case "/rest/2.0/image-process/v1/image_definition_enhance":
            case "/rest/2.0/image-process/v1/selfie_anime":
                return baidu(query, f.get("image"), false);
            case "/rest/2.0/face/v1/editattr":
                if (!"BASE64".equals(f.get("image_type")) || !f.getOrDefault("action_type", "").matches("TO_(OLD|KID|MALE|FEMALE)")) {
                    return new JSONObject().put("error_code", 222200).put("error_msg", "request body should be json format");
                }
                return baidu(query, f.get("image"), true);
            default:
                throw new Refusal(404, "not found: " + path);
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", "ok").put("data", data == null ? JSONObject.NULL : data);
    }

    private static JSONObject login(String name) throws JSONException {
        String token = UUID.randomUUID().toString();
        JSONObject user = new JSONObject().put("name", name).put("photo", "").put("vip", false).put("time", 0).put("vipId", "");
        users.put(token, user);
        return ok(new JSONObject().put("token", token).put("user", user));
    }

    private static JSONArray plans() throws JSONException {
        return new JSONArray().put(new JSONObject().put("id", "1").put("name", "月度会员").put("zfbMoney", "18").put("wxMoney", "18"))
                .put(new JSONObject().put("id", "2").put("name", "年度会员").put("zfbMoney", "98").put("wxMoney", "98"))
                .put(new JSONObject().put("id", "3").put("name", "永久会员").put("zfbMoney", "198").put("wxMoney", "198"));
    }

    private static JSONObject plan(String id) throws Refusal, JSONException {
        JSONArray plans = plans();
        for (int i = 0; i < plans.length(); i++) {
            if (plans.getJSONObject(i).getString("id").equals(id)) return plans.getJSONObject(i);
        }
        throw new Refusal(400, "套餐不存在");
    }

    /** Baidu's way: errors come as error_code and error_msg with status 200. */
    private static JSONObject baidu(Map<String, String> query, String image, boolean face) throws JSONException {
        if (!baiduTokens.contains(query.getOrDefault("access_token", ""))) {
            return new JSONObject().put("error_code", 110).put("error_msg", "Access token invalid or no longer valid");
        }
        if (image == null || image.isEmpty()) {
            return new JSONObject().put("error_code", 216101).put("error_msg", "param[image] not exist");
        }
        String again = decode(image);
        if (again == null) {
            return new JSONObject().put("error_code", 216201).put("error_msg", "image format error");
        }
        JSONObject result = new JSONObject().put("image", again);
        return face ? new JSONObject().put("error_code", 0).put("error_msg", "SUCCESS").put("result", result)
                : result.put("log_id", random.nextInt(Integer.MAX_VALUE));
    }

    /** The picture decoded and encoded again as PNG base64, or null when it is no picture. */
    private static String decode(String base64) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))), "png", out)) {
                return null;
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static Map<String, String> json(String s) throws JSONException {
        JSONObject json = new JSONObject(s);
        Map<String, String> map = new HashMap<>();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.get(key).toString());
        }
        return map;
    }
}
