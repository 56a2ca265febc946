// Stand-in for the SDK's server (sign-in and billing), which is not available here: a small HTTP
// server on 127.0.0.1 answering the four posts the SDK makes, with users kept per open id and a
// balance of 0 (unpaid) unless a test's own call credits it; a test's own call may also set the
// next answer to a post.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkServer {

    private static SdkServer running;

    private final Map<String, int[]> users = new HashMap<>(); // open id -> {user id, balance}
    private int orders;
    private final Map<String, Object[]> nextAnswers = new HashMap<>(); // path -> {status, body}

    /** Starts the server once on 127.0.0.1 at the given port; later calls return the same one. */
    public static synchronized SdkServer start(int port) throws IOException {
        if (running == null) {
            SdkServer server = new SdkServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", server::handle);
            http.start();
            running = server;
        }
        return running;
    }

    /** A test's own top-up of a player's balance. */
    public synchronized void credit(String openId, int amount) {
        user(openId)[1] += amount;
    }

    /** A test's own call: the next post to this path gets this status and body instead. */
    public synchronized void answerNext(String path, int status, String body) {
        nextAnswers.put(path, new Object[]{status, body});
    }

    public synchronized int balance(String openId) {
        return user(openId)[1];
    }

    private int[] user(String openId) {
        int[] user = users.get(openId);
        if (user == null) {
            user = new int[]{users.size() + 1, 0};
            users.put(openId, user);
        }
        return user;
    }

    private int[] userById(String userId) {
        for (int[] user : users.values()) {
            if (String.valueOf(user[0]).equals(userId)) return user;
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        Object[] answer;
        try {
            Map<String, String> form = readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                answer = nextAnswers.remove(path);
                if (answer == null) answer(path, form, reply);
            }
        } catch (JSONException e) {
            answer = null;
            put(reply, "code", 400);
        }
        if (answer == null) answer = new Object[]{200, reply.toString()};
        byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void answer(String path, Map<String, String> form, JSONObject reply) throws JSONException {
        JSONObject data = new JSONObject();
        if (path.endsWith("/user/thirdLogin")) {
            String openId = new JSONObject(form.getOrDefault("token", "{}")).optString("openid");
            if (openId.isEmpty()) {
                reply.put("code", 401).put("msg", "the token holds no open id");
                return;
            }
            boolean isRegister = !users.containsKey(openId);
            data.put("userId", user(openId)[0]).put("token", UUID.randomUUID().toString())
                    .put("thirdId", openId).put("extension", true).put("isRegister", isRegister);
        } else {
            int[] user = userById(form.get("userId"));
            if (user == null) {
                reply.put("code", 404).put("msg", "no such user");
                return;
            }
            if (path.endsWith("/api/queryBalance")) {
                data.put("balance", user[1]).put("canPay", user[1] > 0);
            } else if (path.endsWith("/api/pay")) {
                int amount = Integer.parseInt(form.get("amt"));
                if (user[1] < amount) {
                    reply.put("code", 402).put("msg", "balance too low");
                    return;
                }
                user[1] -= amount;
                data.put("balance", user[1]);
            } else if (path.endsWith("/api/order")) {
                data.put("oExInfo", "JY" + (++orders));
            } else {
                reply.put("code", 404).put("msg", "no such call");
                return;
            }
        }
        reply.put("code", 200).put("data", data);
    }

    private static void put(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
