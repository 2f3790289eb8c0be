/* Stand-in for the game portal's servers (a game's sign-in and billing server, not to be had
 * here), with the OCR service and Google's OAuth2 sign-in on their own host names: one small HTTPS
 * program on 127.0.0.1:443 that presents the certificate of res/raw/myg_cert. Accounts, codes,
 * tokens, balances and history live in memory and follow from the requests; the server config,
 * the promoted apps, the Google user and the card text come from the file the run gives it.
 * Run: java -cp <classes and gson> portal.PortalStandIn stubs/portal/portal.json [port] */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalStandIn {

    static final String MOBILE_HOST = "mobile.gameportal.example";
    static final long TOKEN_LIFE_MS = 3600_000L;

    static class Account {
        String name;
        String salt = UUID.randomUUID().toString().substring(0, 8);
        String md5Password = "";          // md5(password); "" for an OAuth account
        int oauthType;                    // 0 for username/password
        String oauthUsername = "";
        long id;
        int balance;
        JsonObject profile = new JsonObject();
        List<JsonObject> history = new ArrayList<>();
        String token;
        long tokenExpires;
    }

    final JsonObject config;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> codes = new HashMap<>();
    final Map<String, String> googleCodes = new HashMap<>();
    final Map<String, String> iapOrders = new HashMap<>();
    final List<String> usedCards = new ArrayList<>();
    final JsonArray requests = new JsonArray();
    long nextId = 1000;

    PortalStandIn(JsonObject config) {
        this.config = config;
    }

    public static void main(String[] args) throws Exception {
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8)).getAsJsonObject();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get(args[0]).resolveSibling("portal.p12").toFile())) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        final PortalStandIn portal = new PortalStandIn(config);
        server.createContext("/", exchange -> {
            try {
                portal.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                portal.reply(exchange, 500, "{\"error\":\"" + e + "\"}");
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("portal stand-in listening on 127.0.0.1:" + port);
    }

    // ----------------------------------------------------------------------------- plumbing

    void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("_code", code);
        o.addProperty("_message", message);
        if (data != null) o.add("_data", data);
        return o.toString();
    }

    JsonObject gameConfig() {
        return config.getAsJsonObject("server_config").getAsJsonObject("game_config");
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? parseForm(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<String, String>();

        if (path.equals("/_requests")) {   // what the stand-in was sent, for the runs that check it
            reply(exchange, 200, requests.toString());
            return;
        }
        JsonObject record = new JsonObject();
        record.addProperty("host", host);
        record.addProperty("path", path);
        Gson gson = new Gson();
        record.add("query", gson.toJsonTree(query));
        record.add("form", gson.toJsonTree(form));
        requests.add(record);

        if (host.equals(MOBILE_HOST)) {
            mobile(exchange, form);
        } else if (host.equals("api.havenondemand.com")) {
            ocr(exchange, new String(body, StandardCharsets.ISO_8859_1));
        } else if (host.equals("accounts.google.com") || host.equals("www.googleapis.com")) {
            google(exchange, path, query, form);
        } else if (("https://" + host).equals(gameConfig().get("domain_server").getAsString())) {
            graph(exchange, path, query, form);
        } else {
            reply(exchange, 404, "{\"error\":\"unknown host " + host + "\"}");
        }
    }

    // ----------------------------------------------------------------------------- mobile server

    void mobile(HttpExchange exchange, Map<String, String> form) throws IOException {
        String m = form.getOrDefault("m", "");
        switch (m) {
            case "gettab":
                if (!form.getOrDefault("ClientId", "").equals(config.get("client_id").getAsString())) {
                    reply(exchange, 403, "{\"error\":\"unknown client\"}");
                    return;
                }
                JsonObject serverConfig = config.getAsJsonObject("server_config").deepCopy();
                serverConfig.getAsJsonObject("game_config").addProperty("time_expire", System.currentTimeMillis() + 86400_000L);
                reply(exchange, 200, serverConfig.toString());
                return;
            case "device":
            case "notification":
                JsonObject ok = new JsonObject();
                ok.addProperty("Status", 1);
                ok.addProperty("Data", "");
                ok.addProperty("Message", "ok");
                reply(exchange, 200, ok.toString());
                return;
            case "getpromoteapp":
                JsonObject apps = new JsonObject();
                apps.add("promote_app", config.get("promote_app"));
                reply(exchange, 200, apps.toString());
                return;
            default:
                reply(exchange, 400, "{\"error\":\"unknown m\"}");
        }
    }

    // ----------------------------------------------------------------------------- graph server

    String issueCode(Account account) {
        String code = UUID.randomUUID().toString();
        codes.put(code, account);
        return code;
    }

    String codeReply(Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("code", issueCode(account));
        return envelope(1, "success", data);
    }

    Account newAccount(String name) {
        Account account = new Account();
        account.name = name;
        account.id = ++nextId;
        account.profile.addProperty("Id", account.id);
        account.profile.addProperty("AccountName", name);
        account.profile.addProperty("Name", name);
        account.profile.addProperty("PublicName", name);
        account.profile.addProperty("Gender", 0);
        account.profile.addProperty("Birthday", "");
        account.profile.addProperty("Email", "");
        account.profile.addProperty("Mobile", "");
        account.profile.addProperty("address", "");
        account.profile.addProperty("Picture", "");
        account.profile.addProperty("Link", "");
        accounts.put(name, account);
        return account;
    }

    Account oauthAccount(int type, String oauthUsername) {
        for (Account a : accounts.values()) {
            if (a.oauthType == type && a.oauthUsername.equals(oauthUsername)) return a;
        }
        return null;
    }

    Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.token) && System.currentTimeMillis() < a.tokenExpires) return a;
        }
        return null;
    }

    void addHistory(Account account, int amount, String serviceName, String description) {
        JsonObject entry = new JsonObject();
        entry.addProperty("Amount", amount);
        entry.addProperty("CreatedTime", "/Date(" + System.currentTimeMillis() + "+0700)/");
        entry.addProperty("Description", description);
        entry.addProperty("ReferenceID", "R" + System.nanoTime());
        entry.addProperty("ServiceID", serviceName.hashCode() & 0xff);
        entry.addProperty("ServiceName", serviceName);
        account.history.add(0, entry);
    }

    JsonObject balanceData(String transId, Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("ResponseStatus", 1);
        data.addProperty("transId", transId);
        data.addProperty("TotalGameBalance", account.balance);
        return data;
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    void graph(HttpExchange exchange, String path, Map<String, String> query, Map<String, String> form) throws IOException {
        if (path.startsWith("/authentication/") || path.equals("/oauth/access_token")) {
            if (!config.get("client_id").getAsString().equals(query.get("client_id"))
                    || !gameConfig().get("client_secret").getAsString().equals(query.get("client_secret"))) {
                reply(exchange, 200, envelope(-401, "Client không hợp lệ", null));
                return;
            }
        }
        switch (path) {
            case "/authentication/salt": {
                Account account = accounts.get(form.get("username"));
                reply(exchange, 200, account == null || account.oauthType != 0
                        ? envelope(-1, "Tài khoản không tồn tại", null)
                        : envelope(1, "success", new com.google.gson.JsonPrimitive(account.salt)));
                return;
            }
            case "/authentication/login": {
                Account account = accounts.get(form.get("username"));
                if (account == null || account.oauthType != 0
                        || !md5(account.name + account.md5Password + account.salt).equals(form.get("password"))) {
                    reply(exchange, 200, envelope(-2, "Sai tên đăng nhập hoặc mật khẩu", null));
                } else {
                    reply(exchange, 200, codeReply(account));
                }
                return;
            }
            case "/authentication/createandauthenticate": {
                String name = form.getOrDefault("username", "");
                if (name.isEmpty() || accounts.containsKey(name)) {
                    reply(exchange, 200, envelope(-3, "Tài khoản đã tồn tại", null));
                    return;
                }
                Account account = newAccount(name);
                account.md5Password = form.get("password");
                reply(exchange, 200, codeReply(account));
                return;
            }
            case "/authentication/loginoauth": {
                Account account = oauthAccount(toInt(form.get("OauthType")), form.getOrDefault("OAuthUsername", ""));
                reply(exchange, 200, account == null ? envelope(1, "Tài khoản chưa đăng ký", null) : codeReply(account));
                return;
            }
            case "/authentication/createaccountoauth": {
                int type = toInt(form.get("OauthType"));
                String oauthUsername = form.getOrDefault("OAuthUsername", "");
                String name = form.getOrDefault("username", "");
                if (oauthAccount(type, oauthUsername) != null || name.isEmpty() || accounts.containsKey(name)) {
                    reply(exchange, 200, envelope(-3, "Tài khoản đã tồn tại", null));
                    return;
                }
                Account account = newAccount(name);
                account.oauthType = type;
                account.oauthUsername = oauthUsername;
                account.profile.addProperty("Email", form.getOrDefault("OauthEmail", ""));
                reply(exchange, 200, codeReply(account));
                return;
            }
            case "/oauth/access_token": {
                Account account = codes.remove(form.get("code"));
                if (account == null) {
                    reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
                    return;
                }
                account.token = UUID.randomUUID().toString().replace("-", "");
                account.tokenExpires = System.currentTimeMillis() + TOKEN_LIFE_MS;
                JsonObject session = new JsonObject();
                session.addProperty("access_token", account.token);
                session.addProperty("code", form.get("code"));
                session.addProperty("expires", String.valueOf(account.tokenExpires));
                session.addProperty("User", account.name);
                session.addProperty("UserId", String.valueOf(account.id));
                reply(exchange, 200, session.toString());
                return;
            }
            default:
        }

        Account account = byToken(query.get("access_token"));
        if (account == null) {
            reply(exchange, 200, envelope(-401, "Phiên đăng nhập đã hết hạn", null));
            return;
        }
        switch (path) {
            case "/user/updatepassword":
                if (!form.getOrDefault("oldPassword", "").equals(account.md5Password)) {
                    reply(exchange, 200, envelope(-2, "Mật khẩu cũ không đúng", null));
                } else {
                    account.md5Password = form.get("newPassword");
                    reply(exchange, 200, envelope(1, "Đổi mật khẩu thành công", null));
                }
                return;
            case "/user/update":
                account.profile.addProperty("Name", form.get("fullname"));
                account.profile.addProperty("Gender", toInt(form.get("gender")));
                account.profile.addProperty("address", form.get("address"));
                account.profile.addProperty("Mobile", form.get("phoneNumber"));
                account.profile.addProperty("Email", form.get("emailUser"));
                account.profile.addProperty("Birthday", form.get("birthday"));
                reply(exchange, 200, envelope(1, "Cập nhật thành công", null));
                return;
            case "/me":
                reply(exchange, 200, envelope(1, "success", account.profile));
                return;
            case "/billing/GetBalance":
                reply(exchange, 200, envelope(1, "success", balanceData("B" + System.nanoTime(), account)));
                return;
            case "/billing/GetHistory": {
                JsonArray history = new JsonArray();
                for (JsonObject entry : account.history) history.add(entry);
                reply(exchange, 200, envelope(1, "success", history));
                return;
            }
            case "/billing/UseCard": {
                String serial = form.getOrDefault("CardSerial", "");
                String code = form.getOrDefault("CardCode", "");
                if (!serial.matches("\\d{8,}") || !code.matches("\\d{8,}") || usedCards.contains(serial)) {
                    reply(exchange, 200, envelope(-4, "Thẻ không hợp lệ hoặc đã sử dụng", null));
                    return;
                }
                usedCards.add(serial);
                int bitxu = config.get("card_bitxu").getAsInt();
                account.balance += bitxu;
                addHistory(account, bitxu, "Nạp thẻ", "Thẻ " + serial);
                JsonObject data = new JsonObject();
                data.addProperty("ResponseStatus", 1);
                data.addProperty("TransId", form.get("transId"));
                data.addProperty("Money", String.valueOf(bitxu));
                data.addProperty("BillingCardLogId", usedCards.size());
                data.addProperty("CardMoney", String.valueOf(bitxu * 1000));
                data.addProperty("Description", "Nạp thẻ thành công");
                reply(exchange, 200, envelope(1, "Nạp thẻ thành công", data));
                return;
            }
            case "/billing/BuyItems": {
                int price = toInt(form.get("itemprice"));
                if (price <= 0) {
                    reply(exchange, 200, envelope(-5, "Giá không hợp lệ", null));
                } else if (price > account.balance) {
                    reply(exchange, 200, envelope(-6, "Không đủ BIT xu", null));
                } else {
                    account.balance -= price;
                    addHistory(account, -price, "Mua vật phẩm", form.getOrDefault("description", form.get("itemcode")));
                    reply(exchange, 200, envelope(1, "Mua thành công", balanceData(form.get("transId"), account)));
                }
                return;
            }
            case "/billing/InputIAP": {
                String orderId = form.getOrDefault("OrderId", "");
                if (orderId.isEmpty()) {
                    reply(exchange, 200, envelope(-7, "Thiếu OrderId", null));
                    return;
                }
                String transId = iapOrders.get(orderId);
                if (transId == null) {   // one OrderId counts once
                    transId = "IAP" + (iapOrders.size() + 1);
                    iapOrders.put(orderId, transId);
                    addHistory(account, 0, "Google Play", form.getOrDefault("ProductId", ""));
                }
                JsonObject data = new JsonObject();
                data.addProperty("ResponseStatus", 1);
                data.addProperty("TransId", transId);
                data.addProperty("Money", form.getOrDefault("packetprice", ""));
                data.addProperty("MoneyPartner", form.getOrDefault("PartnerAmount", ""));
                data.addProperty("Description", "Thanh toán thành công");
                reply(exchange, 200, envelope(1, "success", data));
                return;
            }
            default:
                reply(exchange, 404, "{\"error\":\"unknown path\"}");
        }
    }

    // ----------------------------------------------------------------------------- OCR and Google

    void ocr(HttpExchange exchange, String multipart) throws IOException {
        if (!multipart.contains("name=\"apikey\"") || !multipart.contains("name=\"file\"")) {
            reply(exchange, 400, "{\"error\":\"missing apikey or file\"}");
            return;
        }
        JsonObject block = new JsonObject();
        // The text comes from the run's file whatever image is uploaded, and the apikey is only
        // checked to be present; the real OCR service reads the image and rejects an unknown key.
        block.addProperty("text", config.get("ocr_text").getAsString());
        block.addProperty("left", 0);
        block.addProperty("top", 0);
        JsonArray blocks = new JsonArray();
        blocks.add(block);
        JsonObject reply = new JsonObject();
        reply.add("text_block", blocks);
        reply(exchange, 200, reply.toString());
    }

    void google(HttpExchange exchange, String path, Map<String, String> query, Map<String, String> form) throws IOException {
        JsonObject user = config.getAsJsonObject("google_user");
        switch (path) {
            case "/o/oauth2/v2/auth": {   // the consent page: the run's user consents at once
                // Only client_id is checked; Google also requires response_type, scope and a
                // redirect_uri registered for the client, and rejects the request otherwise.
                if (!gameConfig().get("google_app_id").getAsString().equals(query.get("client_id"))) {
                    reply(exchange, 400, "{\"error\":\"invalid_client\"}");
                    return;
                }
                String code = "g-" + UUID.randomUUID();
                googleCodes.put(code, "");
                // Any state parameter is dropped, whereas Google sends it back in the redirect
                // alongside the code.
                exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            case "/oauth2/v4/token": {
                // grant_type and redirect_uri are not checked; Google's token endpoint requires
                // both, and the redirect_uri must match the one used to get the code.
                if (googleCodes.remove(form.get("code")) == null
                        || !gameConfig().get("google_app_id").getAsString().equals(form.get("client_id"))
                        || !gameConfig().get("google_app_secrets").getAsString().equals(form.get("client_secret"))) {
                    reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
                    return;
                }
                String token = "ya29." + UUID.randomUUID();
                googleCodes.put(token, "token");
                JsonObject reply = new JsonObject();
                // The reply carries only these three fields; Google's also includes scope, and an
                // id_token when openid was requested.
                reply.addProperty("access_token", token);
                reply.addProperty("token_type", "Bearer");
                // expires_in is only reported: the token stays valid in googleCodes until it is
                // revoked, while Google's stops working after that hour.
                reply.addProperty("expires_in", 3600);
                reply(exchange, 200, reply.toString());
                return;
            }
            case "/oauth2/v2/userinfo":
                // The token is read only from the access_token query parameter; Google also
                // accepts it in an Authorization Bearer header, which is ignored here.
                if (!"token".equals(googleCodes.get(query.get("access_token")))) {
                    reply(exchange, 401, "{\"error\":\"invalid_token\"}");
                } else {
                    reply(exchange, 200, user.toString());
                }
                return;
            case "/o/oauth2/revoke":
                // The token is read only from the query; Google's revoke endpoint also takes it in
                // a form-encoded POST body.
                reply(exchange, googleCodes.remove(query.get("token")) != null ? 200 : 400, "{}");
                return;
            default:
                reply(exchange, 404, "{\"error\":\"unknown path\"}");
        }
    }
}
