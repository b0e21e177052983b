/*
 * Stand-in for the account and VPN API that the app calls through Retrofit (AuthApi, ApiKeyService,
 * SupportApi, ClientPtrApi, ReceiptApi, DataCentersService). The real service cannot be had, so this small HTTP server
 * on 127.0.0.1 does the same work in memory: it registers accounts and checks passwords, stores
 * WireGuard public keys and hands out addresses, keeps support requests and answers the caller's
 * address. New accounts are unpaid, receipt validation always refuses, and only a test's own call
 * to markPaying makes an account paying. Keys are made and regenerated for paying accounts only;
 * an unpaid account gets 422 with an error message. Started in-process by the tests (and by the
 * start command).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** One registered account and its WireGuard keys. */
    public static final class Account {
        public final String username;
        public final String password;
        public String email;
        public boolean paying;
        /** End of the paid period, epoch seconds; 0 when never paid. */
        public long paidUntil;
        public final List<Key> keys = new ArrayList<>();

        Account(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /** A public key registered by the app, with the addresses handed out for it. */
    public static final class Key {
        public final int id;
        public String publicKey;
        public final String ipv4;
        public final String ipv6;

        Key(int id, String publicKey, String ipv4, String ipv6) {
            this.id = id;
            this.publicKey = publicKey;
            this.ipv4 = ipv4;
            this.ipv6 = ipv6;
        }
    }

    /** A support request as it arrived: the form's fields. */
    public static final class SupportRequest {
        public final String email;
        public final String username;
        public final String message;
        public final String logs;

        SupportRequest(String email, String username, String message, String logs) {
            this.email = email;
            this.username = username;
            this.message = message;
            this.logs = logs;
        }
    }

    private static final Pattern KEY_PATH = Pattern.compile("/v3/api/keys/(\\d+)");
    private static final Pattern REGENERATE_PATH = Pattern.compile("/v3/api/keys/(\\d+)/regenerate");

    private final HttpServer http;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<SupportRequest> supportRequests = new ArrayList<>();
    private int lastKeyId;
    /** The data centres served, from datacenters.json beside this file (read from the project root). */
    private final JsonArray dataCenters;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        dataCenters = JsonParser.parseString(Files.readString(Path.of("stubs/server/server/datacenters.json"))).getAsJsonArray();
    }

    /** Starts a server on 127.0.0.1 and the given port (0: any free port). */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public static ApiServer start() throws IOException {
        return start(0);
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL for the app's setting api.base.url, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized Account account(String username) {
        return accounts.get(username);
    }

    /** The served data centres; a test may change them as the service's list changes. */
    public synchronized JsonArray dataCenters() {
        return dataCenters;
    }

    public synchronized List<SupportRequest> supportRequests() {
        return new ArrayList<>(supportRequests);
    }

    /** Marks an account paying for the given number of days. Only tests call this. */
    public synchronized void markPaying(String username, int days) {
        Account account = accounts.get(username);
        account.paying = true;
        account.paidUntil = System.currentTimeMillis() / 1000 + days * 86400L;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher key = KEY_PATH.matcher(path);
        Matcher regenerate = REGENERATE_PATH.matcher(path);
        Reply reply;
        try {
            if (method.equals("POST") && path.equals("/v3/api/auth/register/")) {
                reply = register(json(body));
            } else if (method.equals("POST") && path.equals("/v2/api/client/")) {
                reply = login(form(body));
            } else if (method.equals("GET") && path.equals("/v2/api/client/ptr")) {
                JsonObject ok = success();
                ok.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                reply = new Reply(200, ok);
            } else if (method.equals("POST") && path.equals("/v3/api/keys/")) {
                reply = createKey(form(body));
            } else if (method.equals("DELETE") && key.matches()) {
                reply = deleteKey(Integer.parseInt(key.group(1)), json(body));
            } else if (method.equals("POST") && regenerate.matches()) {
                reply = regenerateKey(Integer.parseInt(regenerate.group(1)), form(body));
            } else if (method.equals("POST") && path.equals("/v3/api/client/support/")) {
                reply = support(form(body));
            } else if (method.equals("POST") && path.equals("/v3/api/google-play/validate-receipt")) {
                reply = failure(200, "Receipt is not valid");
            } else if (method.equals("GET") && path.equals("/v2/api/client/datacenters")) {
                JsonObject ok = success();
                ok.add("datacenters", dataCenters);
                reply = new Reply(200, ok);
            } else {
                reply = failure(404, "Not found");
            }
        } catch (RuntimeException e) {
            reply = failure(400, "Bad request");
        }
        byte[] bytes = new Gson().toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply register(JsonObject request) {
        String username = string(request, "username");
        String password = string(request, "password");
        if (username == null || username.isBlank() || password == null || password.isEmpty()) {
            return failure(400, "Username and password are required");
        }
        if (accounts.containsKey(username)) {
            return failure(200, "Username is already taken");
        }
        accounts.put(username, new Account(username, password));
        return new Reply(200, success());
    }

    private Reply login(Map<String, String> form) {
        Account account = authenticate(form.get("username"), form.get("password"));
        if (account == null) {
            return failure(200, "Invalid username or password");
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", account.email);
        user.addProperty("timestamp", account.paidUntil);
        user.addProperty("recurring", false);
        user.addProperty("is_email_real", account.email != null);
        user.addProperty("active", account.paying);
        user.addProperty("active_paying", account.paying);
        JsonObject multihop = new JsonObject();
        multihop.addProperty("active", account.paying);
        multihop.add("ports", new JsonArray());
        JsonObject addons = new JsonObject();
        addons.add("multihop", multihop);
        user.add("addons", addons);
        JsonArray keys = new JsonArray();
        for (Key key : account.keys) {
            JsonObject item = new JsonObject();
            item.addProperty("id", key.id);
            item.addProperty("key", key.publicKey);
            item.addProperty("ipv4", key.ipv4);
            keys.add(item);
        }
        user.add("public_keys", keys);
        JsonObject reply = success();
        reply.add("user", user);
        return new Reply(200, reply);
    }

    private Reply createKey(Map<String, String> form) {
        Account account = authenticate(form.get("username"), form.get("password"));
        if (account == null) {
            return failure(401, "Invalid username or password");
        }
        if (!account.paying) {
            return failure(422, "WireGuard keys are for paying accounts only");
        }
        String publicKey = form.get("key");
        if (!isPublicKey(publicKey)) {
            return failure(422, "Invalid public key");
        }
        int id = ++lastKeyId;
        Key key = new Key(id, publicKey, "10.8." + (id / 250) + "." + (id % 250 + 2), "fd00:8::" + Integer.toHexString(id + 1));
        account.keys.add(key);
        return keyReply(key);
    }

    private Reply regenerateKey(int id, Map<String, String> form) {
        Account account = authenticate(form.get("username"), form.get("password"));
        if (account == null) {
            return failure(401, "Invalid username or password");
        }
        if (!account.paying) {
            return failure(422, "WireGuard keys are for paying accounts only");
        }
        Key key = findKey(account, id);
        if (key == null) {
            return failure(404, "Key not found");
        }
        String publicKey = form.get("key");
        if (!isPublicKey(publicKey)) {
            return failure(422, "Invalid public key");
        }
        key.publicKey = publicKey;
        return keyReply(key);
    }

    private Reply deleteKey(int id, JsonObject request) {
        Account account = authenticate(string(request, "username"), string(request, "password"));
        if (account == null) {
            return failure(401, "Invalid username or password");
        }
        Key key = findKey(account, id);
        if (key == null) {
            return failure(404, "Key not found");
        }
        account.keys.remove(key);
        return new Reply(200, success());
    }

    private Reply support(Map<String, String> form) {
        String email = form.get("email");
        String message = form.get("message");
        if (email == null || email.isBlank() || message == null || message.isBlank()) {
            return failure(400, "E-mail and message are required");
        }
        supportRequests.add(new SupportRequest(email, form.get("username"), message, form.get("logs[android]")));
        return new Reply(200, success());
    }

    private Account authenticate(String username, String password) {
        Account account = username == null ? null : accounts.get(username);
        return account != null && account.password.equals(password) ? account : null;
    }

    private static Key findKey(Account account, int id) {
        for (Key key : account.keys) {
            if (key.id == id) return key;
        }
        return null;
    }

    /** A WireGuard public key: 32 bytes in base64. */
    private static boolean isPublicKey(String text) {
        try {
            return text != null && Base64.getDecoder().decode(text).length == 32;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static Reply keyReply(Key key) {
        JsonObject item = new JsonObject();
        item.addProperty("id", key.id);
        item.addProperty("key", key.publicKey);
        item.addProperty("ipv4", key.ipv4);
        item.addProperty("ipv6", key.ipv6);
        JsonObject reply = success();
        reply.add("key", item);
        return new Reply(200, reply);
    }

    private static JsonObject success() {
        JsonObject json = new JsonObject();
        json.addProperty("success", true);
        return json;
    }

    private static Reply failure(int status, String error) {
        JsonObject json = new JsonObject();
        json.addProperty("success", false);
        json.addProperty("error", error);
        return new Reply(status, json);
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static final class Reply {
        final int status;
        final JsonObject json;

        Reply(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }

    /** Runs the server until the process ends: {@code ApiServer [port]}; prints its base URL. */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
