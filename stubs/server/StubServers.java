package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xhtt.app.fzjh.jni.JniNative;
import com.xhtt.app.fzjh.util.Md5;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-ins for two servers, each on 127.0.0.1 at a free port, answering from their input:
 * Downjoy's token check (GET /api/cp/checkToken) and the game's pay server (POST /pay).
 */
public class StubServers {

    interface Answer {
        String answer(HttpExchange exchange) throws IOException, JSONException;
    }

    /** Knows the accounts' ages by umid; answers {"is_adult","age"} when sig = Md5(appid|appKey|token|umid). */
    public static String tokenCheck(String appKey, Map<String, Integer> ages) throws IOException {
        return serve("/api/cp/checkToken", x -> {
            Map<String, String> q = new HashMap<>();
            for (String pair : x.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            Integer age = ages.get(q.get("umid"));
            String sig = Md5.get(q.get("appid") + "|" + appKey + "|" + q.get("token") + "|" + q.get("umid"));
            if (age == null || !sig.equals(q.get("sig"))) {
                return "{\"error\":\"invalid token\"}";
            }
            return new JSONObject().put("is_adult", age >= 18 ? 1 : 0).put("age", age).toString();
        });
    }

    /** Sells what the catalogue ({key: {"name","real_price"}}) holds, in JniNative's cipher. */
    public static String pay(JSONObject catalogue) throws IOException {
        return serve("/pay", x -> {
            JSONObject order = new JSONObject(JniNative.Decrypt(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JSONObject goods = catalogue.optJSONObject(order.getString("product_key"));
            JSONObject reply = new JSONObject().put("errcode", 1);
            if (goods != null) {
                String orderId = UUID.randomUUID().toString();
                reply.put("errcode", 0).put("data", new JSONObject().put("orderId", orderId).put("goods", goods)
                        .put("extra", new JSONObject()).put("cpSign", Md5.get(orderId + "|" + order)));
            }
            return JniNative.Encrypt(reply.toString());
        });
    }

    private static String serve(String path, Answer answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, x -> {
            byte[] body;
            try {
                body = answer.answer(x).getBytes(StandardCharsets.UTF_8);
                x.sendResponseHeaders(200, body.length);
            } catch (JSONException | RuntimeException e) {
                body = e.toString().getBytes(StandardCharsets.UTF_8);
                x.sendResponseHeaders(400, body.length);
            }
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
