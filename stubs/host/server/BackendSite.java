// Stand-in for the app's back end (xbqcore's CommonApiService), host xbqcore.stand-in: the configs
// (from backend-configs.properties beside this file), phone/password accounts kept in memory, login
// with a token, register and self-deletion; payment is its billing stand-in and always answers unpaid.
// deleteUserBySelf needs the token of a login, and the verification code is checked against that
// account's password (this stand-in sends no SMS, so the password is the code the user can give).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendSite implements HttpHandler {
    public static final String HOST = "xbqcore.stand-in";

    private final Gson gson = new Gson();
    private final Map<String, String> configs = new LinkedHashMap<>();
    /** phone to password */
    private final Map<String, String> users = new ConcurrentHashMap<>();
    /** login token to phone */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    BackendSite() throws IOException {
        Properties file = new Properties();
        try (InputStream in = new FileInputStream("stubs/host/server/backend-configs.properties")) {
            file.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        for (String key : file.stringPropertyNames()) {
            configs.put(key, file.getProperty(key));
        }
    }

    /** The action is the last path segment, so the proxied and the direct (baseUrl) forms both work. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1);
        JsonObject body;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = gson.fromJson(reader, JsonObject.class);
        }
        if (body == null) {
            body = new JsonObject();
        }
        Map<String, Object> answer;
        switch (action) {
            case "configs":
                answer = answer(0, "ok", configs);
                break;
            case "login":
                answer = login(text(body, "userName"), text(body, "password"));
                break;
            case "register":
                answer = register(text(body, "userName"), text(body, "password"));
                break;
            case "deleteUserBySelf":
                answer = deleteUserBySelf(exchange.getRequestHeaders().getFirst("token"), text(body, "verificationCode"));
                break;
            case "pay":
                answer = answer(1, "支付未完成，当前仍未付费", null);
                break;
            default:
                StandInServer.send(exchange, 404, "text/plain", "no action " + action);
                return;
        }
        StandInServer.send(exchange, 200, "application/json", gson.toJson(answer));
    }

    private Map<String, Object> login(String phone, String password) {
        String saved = users.get(phone);
        if (saved == null) {
            return answer(1, "该手机号未注册", null);
        }
        if (!saved.equals(password)) {
            return answer(1, "密码错误", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userName", phone);
        data.put("token", token);
        data.put("configs", configs);
        return answer(0, "登录成功", data);
    }

    private Map<String, Object> register(String phone, String password) {
        if (phone.isEmpty() || password.isEmpty()) {
            return answer(1, "手机号和密码不能为空", null);
        }
        if (users.putIfAbsent(phone, password) != null) {
            return answer(1, "该手机号已注册", null);
        }
        return answer(0, "注册成功", null);
    }

    private Map<String, Object> deleteUserBySelf(String token, String code) {
        String phone = token == null ? null : tokens.get(token);
        if (phone == null || !users.containsKey(phone)) {
            return answer(1, "请先登录", null);
        }
        if (!users.get(phone).equals(code)) {
            return answer(1, "验证码错误", null);
        }
        users.remove(phone);
        tokens.values().removeIf(phone::equals);
        return answer(0, "账号已注销", null);
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }
}
