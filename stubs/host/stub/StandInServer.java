/*
 * Answers the app's backend routes and Baidu's token and image routes from one HTTP server on a
 * free local port, keeping users, SMS codes, reports and uploads in memory. Each request's query
 * and form or JSON body are parsed, the token header picks a user, and route builds the answer; a
 * status field in that answer becomes the HTTP status. Tests read smsCodes, reports and uploads
 * and set refusal to steer replies.
 */
package stub;

import com.sun.net.httpserver.*;

import org.json.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend and Baidu's AI endpoints on 127.0.0.1, state in memory. Baidu's
 * image calls return the picture sent, re-encoded; orders stay unpaid; refusals carry "msg".
 */
public class StandInServer {
    /** The SMS code made for each number, also printed. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public static final List<String> reports = new CopyOnWriteArrayList<>(), uploads = new CopyOnWriteArrayList<>();
    /** When set, the config check refuses with this message. */
    public static volatile String refusal;
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private static final Set<String> baiduTokens = ConcurrentHashMap.newKeySet();
    private static final String PLANS = "[{id:'1',name:'月度会员',zfbMoney:'18',wxMoney:'19'},{id:'2',name:'年度会员',zfbMoney:'98',wxMoney:'99'}]";
    private static HttpServer server;

    /** Starts once and points the app's setting (basis.server) at it. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("basis.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) {
        try (exchange) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String token = exchange.getRequestHeaders().getFirst("token");
            JSONObject answer = route(exchange.getRequestURI().getPath(), form(exchange.getRequestURI().getRawQuery()),
                    body.startsWith("{") ? new JSONObject(body) : form(body), users.get(token == null ? "" : token));
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer.optInt("status", 200), bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JSONObject refuse(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static JSONObject route(String path, JSONObject query, JSONObject f, JSONObject user) throws Exception {
        String phone = f.optString("phone"), order = UUID.randomUUID().toString();
        switch (path) {
            case "/api/v1/huanlian-config":
                return refusal != null ? refuse(403, refusal) : ok(null);
            case "/api/v1/huanlian-send":
                if (picture(f.optString("image")) == null) return refuse(400, "图片为空");
                uploads.add(f.optString("image"));
                return ok(null);
            case "/api/v1/sms":
                if (!phone.matches("\\d{11}")) return refuse(400, "手机号格式错误");
                smsCodes.put(phone, String.format("%06d", new Random().nextInt(1000000)));
                System.out.println("SMS code for " + phone + ": " + smsCodes.get(phone));
                return ok(null);
            case "/api/v1/mobile-login":
                if (!f.optString("code").equals(smsCodes.get(phone))) return refuse(400, "验证码错误");
                return login(phone);
            case "/api/v1/wx-login":
                return f.optString("code").isEmpty() ? refuse(400, "授权失败") : login("微信用户");
            case "/api/v1/user-info":
                return user == null ? refuse(401, "请先登录") : ok(user);
            case "/api/v1/report":
                if (f.optString("content").trim().isEmpty()) return refuse(400, "举报内容为空");
                reports.add(f.optString("content"));
                return ok(null);
            case "/api/v1/vip-list":
                return ok(new JSONObject().put("list", new JSONArray(PLANS)).put("zfb", true).put("wx", true));
            case "/api/v1/vip-order":
                JSONObject plan = new JSONArray(PLANS).optJSONObject(f.optInt("vipId") - 1);
                if (user == null || plan == null) return refuse(400, "无法下单");
                return ok("zfb".equals(f.optString("type")) ? new JSONObject().put("sign", "out_trade_no=" + order + "&total_amount=" + plan.get("zfbMoney"))
                        : new JSONObject().put("prepayid", order).put("sign", order.hashCode()));
            case "/oauth/2.0/token":
                if (!query.optString("grant_type").equals("client_credentials") || query.optString("client_id").isEmpty()) {
                    return refuse(401, "unknown client id");
                }
                baiduTokens.add(order);
                return new JSONObject().put("access_token", order);
            case "/rest/2.0/image-process/v1/image_definition_enhance":
            case "/rest/2.0/image-process/v1/selfie_anime":
            case "/rest/2.0/face/v1/editattr":
                boolean face = path.contains("face");
                JSONObject error = new JSONObject();
                String image = picture(f.optString("image"));
                if (!baiduTokens.contains(query.optString("access_token"))) {
                    return error.put("error_code", 110).put("error_msg", "Access token invalid or no longer valid");
                } else if (f.optString("image").isEmpty()) {
                    return error.put("error_code", 216101).put("error_msg", "param[image] not exist");
                } else if (image == null || face && !f.optString("action_type").matches("TO_(OLD|KID|MALE|FEMALE)")) {
                    return error.put("error_code", 216100).put("error_msg", "invalid param");
                }
                JSONObject result = new JSONObject().put("image", image);
                return face ? error.put("error_code", 0).put("result", result) : result;
            default:
                return refuse(404, path);
        }
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 1).put("data", data == null ? JSONObject.NULL : data);
    }

    private static JSONObject login(String name) throws Exception {
        String token = UUID.randomUUID().toString();
        users.put(token, new JSONObject().put("name", name).put("vip", false));
        return ok(new JSONObject().put("token", token).put("user", users.get(token)));
    }

    /** The picture re-encoded as PNG, or null. */
    private static String picture(String base64) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))), "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject form(String s) throws Exception {
        JSONObject map = new JSONObject();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return map;
    }
}
