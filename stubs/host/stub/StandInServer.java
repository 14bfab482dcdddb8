package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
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
 * the JDK's HTTP server at 127.0.0.1, state in memory, each answer computed from the request.
 * Baidu's image calls return the picture they were sent, decoded and encoded again (no face or
 * clarity work); Baidu's errors come as error_code and error_msg. Orders are never paid. The
 * backend refuses with a non-2xx status and {"msg": ...}.
 */
public class StandInServer {
    /** The SMS code made for each number, also printed. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public static final List<String> reports = new CopyOnWriteArrayList<>(), uploads = new CopyOnWriteArrayList<>();
    /** When set, the config check refuses with this message. */
    public static volatile String refusal;
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private static final Set<String> baiduTokens = ConcurrentHashMap.newKeySet();
    private static final Random random = new Random();
    private static HttpServer server;

    /** Starts once and points the app's setting (OkhttpManager.SERVER) at it. */
    public static synchronized void start() throws Exception {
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

    private static void handle(HttpExchange exchange) {
        int status = 200;
        String answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject f = body.startsWith("{") ? new JSONObject(body) : form(body);
            String token = exchange.getRequestHeaders().getFirst("token");
            answer = route(exchange.getRequestURI().getPath(), form(exchange.getRequestURI().getRawQuery()), f, users.get(token == null ? "" : token)).toString();
        } catch (Refusal r) {
            status = r.status;
            answer = "{\"msg\":" + JSONObject.quote(r.getMessage()) + "}";
        } catch (Exception e) {
            status = 400;
            answer = "{\"msg\":\"bad request\"}";
        }
        try (exchange) {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception ignored) {
        }
    }

    private static Object route(String path, JSONObject query, JSONObject f, JSONObject user) throws Exception {
        switch (path) {
            case "/api/v1/huanlian-config":
                if (refusal != null) throw new Refusal(403, refusal);
                return ok(null);
            case "/api/v1/huanlian-send":
                if (picture(f.optString("image")) == null) throw new Refusal(400, "图片为空");
                uploads.add(f.optString("image"));
                return ok(null);
            case "/api/v1/sms":
                if (!f.optString("phone").matches("\\d{11}")) throw new Refusal(400, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(f.optString("phone"), code);
                System.out.println("SMS code for " + f.optString("phone") + ": " + code);
                return ok(null);
            case "/api/v1/mobile-login":
                if (!f.optString("code").equals(smsCodes.get(f.optString("phone")))) throw new Refusal(400, "验证码错误");
                smsCodes.remove(f.optString("phone"));
                return login(f.optString("phone"));
            case "/api/v1/wx-login":
            case "/api/v1/qq-login":
                if (f.optString("code").isEmpty()) throw new Refusal(400, "授权失败");
                return login("用户" + f.optString("code"));
            case "/api/v1/user-info":
                if (user == null) throw new Refusal(401, "请先登录");
                return ok(user);
            case "/api/v1/report":
                if (f.optString("content").trim().isEmpty()) throw new Refusal(400, "举报内容为空");
                reports.add(f.optString("content"));
                return ok(null);
            case "/api/v1/vip-list":
                return ok(new JSONObject().put("list", plans()).put("zfb", true).put("wx", true));
            case "/api/v1/vip-order":
                if (user == null) throw new Refusal(401, "请先登录");
                JSONObject plan = plans().optJSONObject(f.optInt("vipId", 0) - 1);
                if (plan == null) throw new Refusal(400, "套餐不存在");
                String order = UUID.randomUUID().toString().replace("-", "");
                if ("zfb".equals(f.optString("type"))) {
                    return ok(new JSONObject().put("sign", "out_trade_no=" + order + "&total_amount=" + plan.get("zfbMoney")));
                }
                return ok(new JSONObject().put("appid", "wx0000000000000000").put("partnerid", "1000000").put("prepayid", order)
                        .put("package", "Sign=WXPay").put("noncestr", order.substring(0, 8))
                        .put("timestamp", System.currentTimeMillis() / 1000 + "").put("sign", Integer.toHexString(order.hashCode())));
            case "/oauth/2.0/token":
                if (!query.optString("grant_type").equals("client_credentials") || query.optString("client_id").isEmpty()
                        || query.optString("client_secret").isEmpty()) throw new Refusal(401, "unknown client id");
                String accessToken = UUID.randomUUID().toString();
                baiduTokens.add(accessToken);
                return new JSONObject().put("access_token", accessToken).put("expires_in", 2592000);
            case "/rest/2.0/image-process/v1/image_definition_enhance":
            case "/rest/2.0/image-process/v1/selfie_anime":
                return baidu(query, f, false);
            case "/rest/2.0/face/v1/editattr":
                return baidu(query, f, true);
            default:
                throw new Refusal(404, path);
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", "ok").put("data", data == null ? JSONObject.NULL : data);
    }

    private static JSONObject login(String name) throws JSONException {
        String token = UUID.randomUUID().toString();
        users.put(token, new JSONObject().put("name", name).put("photo", "").put("vip", false).put("time", 0).put("vipId", ""));
        return ok(new JSONObject().put("token", token).put("user", users.get(token)));
    }

    private static JSONArray plans() throws JSONException {
        return new JSONArray().put(new JSONObject().put("id", "1").put("name", "月度会员").put("zfbMoney", "18").put("wxMoney", "18"))
                .put(new JSONObject().put("id", "2").put("name", "年度会员").put("zfbMoney", "98").put("wxMoney", "98"));
    }

    private static JSONObject baidu(JSONObject query, JSONObject f, boolean face) throws JSONException {
        JSONObject error = new JSONObject();
        String image = picture(f.optString("image"));
        if (!baiduTokens.contains(query.optString("access_token"))) {
            return error.put("error_code", 110).put("error_msg", "Access token invalid or no longer valid");
        } else if (f.optString("image").isEmpty()) {
            return error.put("error_code", 216101).put("error_msg", "param[image] not exist");
        } else if (face && !(f.optString("image_type").equals("BASE64") && f.optString("action_type").matches("TO_(OLD|KID|MALE|FEMALE)"))) {
            return error.put("error_code", 216100).put("error_msg", "invalid param");
        } else if (image == null) {
            return error.put("error_code", 216201).put("error_msg", "image format error");
        }
        JSONObject result = new JSONObject().put("image", image);
        return face ? error.put("error_code", 0).put("error_msg", "SUCCESS").put("result", result) : result.put("log_id", random.nextInt());
    }

    /** The base64 picture decoded and encoded again as PNG, or null when it is none. */
    private static String picture(String base64) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))), "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject form(String s) throws JSONException {
        JSONObject map = new JSONObject();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }
}
