/*
 * Keeps all state in memory only, in one SsoService per HttpServer, so accounts and tokens are
 * gone when the process ends. Every request runs through the synchronized handle, one at a time
 * per service. The static helpers reach the same instance through the SERVICES map and take the
 * same lock, so register must run first for that server.
 */
package stubserver.sso;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in service that the sign-in library calls (the real one can't be reached
 * here). It keeps the accounts made through it in memory: registering by e-mail or mobile number,
 * one-time codes, verification, passwords, tokens, user info, logout and account deletion. A wrong
 * password, code or token is refused with the error bodies the library reads.
 *
 * Passwords and codes arrive as the library sends them: the SHA-256 digest (hex) of the value; the
 * service keeps and compares digests. Codes it issues can be read with {@link #lastCode} (a test
 * has no inbox).
 */
public final class SsoService {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Clients see this only as expires_in and exp, and nothing here checks it. An access token
     * stays valid until logout or account deletion, and a refresh token stays valid until one of
     * those or its own use.
     */
    private static final long TOKEN_SECONDS = 3600;

    /** One account. */
    static final class Account {
        String userId;
        String email;
        String mobileNumber;
        String mobileCountryCode;
        String name = "";
        String passwordDigest;
        boolean emailVerified;
        boolean mobileVerified;
        String code;
        boolean codeChecked;
    }

    /** The accounts of each server the service was registered on. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private static final Map<HttpServer, SsoService> SERVICES = new HashMap<>();

    private SsoService() {
    }

    /** Adds the service's contexts under {@code prefix} (e.g. "/sso") to {@code server}. */
    public static void register(HttpServer server, String prefix) {
        SsoService service = new SsoService();
        synchronized (SERVICES) {
            SERVICES.put(server, service);
        }
        String p = prefix.endsWith("/") ? prefix.substring(0, prefix.length() - 1) : prefix;
        server.createContext(p + "/", exchange -> service.handle(exchange, p));
    }

    /** Makes an account that can sign in with a password (its digest, as the library sends it). */
    public static String addAccount(HttpServer server, String email, String passwordDigest, String name) {
        SsoService service = of(server);
        synchronized (service) {
            Account account = service.newAccount();
            account.email = email.toLowerCase(Locale.ROOT);
            account.passwordDigest = passwordDigest;
            account.name = name;
            account.emailVerified = true;
            return account.userId;
        }
    }

    /** Makes an account with a password whose e-mail address (and mobile number, unless said) is not verified yet. */
    public static String addUnverifiedAccount(HttpServer server, String email, String mobile, String countryCode,
                                              String passwordDigest, boolean mobileVerified) {
        SsoService service = of(server);
        synchronized (service) {
            Account account = service.newAccount();
            account.email = email == null ? null : email.toLowerCase(Locale.ROOT);
            account.mobileNumber = mobile;
            account.mobileCountryCode = countryCode;
            account.passwordDigest = passwordDigest;
            account.mobileVerified = mobileVerified;
            return account.userId;
        }
    }

    /** The last code sent to the account with this e-mail address or mobile number, or null. */
    public static String lastCode(HttpServer server, String identifier) {
        SsoService service = of(server);
        synchronized (service) {
            Account account = service.find(identifier);
            return account == null ? null : account.code;
        }
    }

    /** Whether an account with this e-mail address or mobile number exists. */
    public static boolean hasAccount(HttpServer server, String identifier) {
        SsoService service = of(server);
        synchronized (service) {
            return service.find(identifier) != null;
        }
    }

    private static SsoService of(HttpServer server) {
        synchronized (SERVICES) {
            SsoService service = SERVICES.get(server);
            if (service == null) throw new IllegalStateException("sign-in service not registered");
            return service;
        }
    }

    private synchronized void handle(HttpExchange exchange, String prefix) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(prefix.length());
            Map<String, String> params = new HashMap<>(query(exchange.getRequestURI().getRawQuery()));
            params.putAll(body(exchange));
            if (path.equals("/terms") || path.equals("/privacy")) {
                page(exchange, path.equals("/terms") ? "Terms of Service" : "Privacy Policy");
                return;
            }
            if (!path.endsWith("/client/requirements") && !path.endsWith("/oauth/userinfo")
                    && empty(exchange.getRequestHeaders().getFirst("X-Package-Name"))) {
                error(exchange, 400, "client", "Package name missing");
                return;
            }
            switch (path) {
                case "/api/v2/client/requirements": requirements(exchange, params); break;
                case "/api/v2/oauth/token": token(exchange, params); break;
                // Social sign-in always gets 401 here, whatever token is sent, where a real
                // sign-in service would accept a valid one.
                case "/api/v2/oauth/authorize": error(exchange, 401, "token", "The social sign-in token could not be checked"); break;
                case "/api/v2/oauth/userinfo": userInfo(exchange); break;
                case "/api/v2/oauth/logout": logout(exchange, params); break;
                case "/api/v2/user/register": registerUser(exchange, params); break;
                case "/api/v2/login/otp": sendLoginCode(exchange, params); break;
                case "/api/v2/user/resetpassword": sendResetCode(exchange, params); break;
                case "/api/v2/user/verifycode": verifyCode(exchange, params, null); break;
                case "/api/v2/user/email/verify": verifyCode(exchange, params, "email"); break;
                case "/api/v2/user/mobile/verify": verifyCode(exchange, params, "mobile"); break;
                case "/api/v2/user/changepassword": changePassword(exchange, params); break;
                case "/api/v2/user/password/update": updatePassword(exchange, params); break;
                case "/api/v2/user/email/update": updateEmail(exchange, params); break;
                case "/api/v2/user/mobile/update": updateMobile(exchange, params); break;
                case "/api/v2/user/name/update": updateName(exchange, params); break;
                case "/api/v2/user/delete": deleteAccount(exchange, params); break;
                default: error(exchange, 404, "path", "Not found");
            }
        } catch (RuntimeException e) {
            error(exchange, 500, "server", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void requirements(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (empty(params.get("clientId"))) {
            error(exchange, 400, "clientId", "Client id missing");
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("serverTime", System.currentTimeMillis() / 1000);
        r.addProperty("primaryFieldIn", "email");
        r.addProperty("primaryFieldAbroad", "email");
        r.addProperty("colorPrimary", "#333994");
        r.addProperty("linkColor", "#333994");
        r.addProperty("buttonHover", "#222266");
        r.addProperty("colorOnPrimary", "#FFFFFF");
        r.addProperty("countryCode", "+91");
        r.addProperty("country", "IN");
        r.addProperty("showName", true);
        com.google.gson.JsonArray required = new com.google.gson.JsonArray();
        required.add("email");
        required.add("mobile");
        r.add("requiredFields", required);
        r.addProperty("lastModifiedTime", "1");
        r.addProperty("isDark", false);
        r.addProperty("logo", "");
        JsonObject body = new JsonObject();
        body.add("response", r);
        send(exchange, 200, body);
    }

    private void token(HttpExchange exchange, Map<String, String> params) throws IOException {
        String grant = params.get("grant_type");
        if (empty(params.get("client_id"))) {
            oauthError(exchange, 400, "invalid_client", "Client id missing", null);
        } else if ("refresh_token".equals(grant)) {
            String userId = refreshTokens.get(params.get("refresh_token"));
            Account account = userId == null ? null : accounts.get(userId);
            if (account == null) {
                oauthError(exchange, 400, "invalid_grant", "Refresh token not valid", null);
            } else {
                refreshTokens.remove(params.get("refresh_token"));
                send(exchange, 200, issueTokens(account));
            }
        } else if ("password".equals(grant)) {
            Account account = find(params.get("username"));
            String otp = params.get("otp");
            boolean ok;
            if (account == null) {
                ok = false;
            } else if (otp != null) {
                ok = account.code != null && otp.equals(digest(account.code));
                if (ok) account.code = null;
            } else {
                ok = account.passwordDigest != null && account.passwordDigest.equals(params.get("password"));
            }
            if (!ok) {
                oauthError(exchange, 400, "invalid_grant", "Invalid username or password", null);
            } else if (account.email != null && !account.emailVerified && account.mobileNumber == null) {
                oauthError(exchange, 400, "email_unverified", "Email id not verified", account);
            } else if (account.mobileNumber != null && !account.mobileVerified && !account.emailVerified) {
                oauthError(exchange, 400, "mobile_unverified", "Mobile number not verified", account);
            } else {
                send(exchange, 200, issueTokens(account));
            }
        } else {
            oauthError(exchange, 400, "unsupported_grant_type", "Grant type not supported", null);
        }
    }

    private void userInfo(HttpExchange exchange) throws IOException {
        Account account = bearer(exchange);
        if (account == null) {
            error(exchange, 401, "token", "Access token not valid");
        } else {
            send(exchange, 200, claims(account));
        }
    }

    private void logout(HttpExchange exchange, Map<String, String> params) throws IOException {
        String userId = refreshTokens.remove(params.get("token"));
        if (userId == null) {
            error(exchange, 400, "token", "Token not valid");
            return;
        }
        accessTokens.values().removeIf(userId::equals);
        response(exchange, "Logged out");
    }

    private void registerUser(HttpExchange exchange, Map<String, String> params) throws IOException {
        String email = params.get("email");
        String mobile = params.get("mobileNumber");
        String identifier = !empty(email) ? email : mobile;
        if (empty(identifier)) {
            error(exchange, 400, "email", "Enter an email id or a mobile number");
            return;
        }
        if (find(identifier) != null) {
            JsonObject message = new JsonObject();
            message.addProperty(!empty(email) ? "email" : "mobileNumber", "An account with this id already exists");
            message.addProperty("userPrompt", "forgotPassword");
            sendError(exchange, 400, message);
            return;
        }
        Account account = newAccount();
        if (!empty(email)) {
            account.email = email.toLowerCase(Locale.ROOT);
        } else {
            account.mobileNumber = mobile;
            account.mobileCountryCode = params.get("mobileCountryCode");
        }
        account.code = newCode();
        userIdResponse(exchange, account);
    }

    private void sendLoginCode(HttpExchange exchange, Map<String, String> params) throws IOException {
        Account account = find("mobile".equals(params.get("loginType")) ? params.get("mobileNumber") : params.get("email"));
        if (account == null) {
            error(exchange, 404, "email", "User Not Found");
            return;
        }
        account.code = newCode();
        JsonObject body = new JsonObject();
        body.addProperty("response", "A code has been sent");
        body.addProperty("status", 1);
        body.addProperty("statusMessage", "A code has been sent");
        JsonObject data = new JsonObject();
        data.addProperty("userId", account.userId);
        body.add("data", data);
        send(exchange, 200, body);
    }

    private void sendResetCode(HttpExchange exchange, Map<String, String> params) throws IOException {
        String identifier = !empty(params.get("email")) ? params.get("email") : params.get("mobileNumber");
        Account account = find(identifier);
        if (account == null) {
            // This answer's message is plain text, as the library's reset request reads it.
            JsonObject error = new JsonObject();
            error.addProperty("message", "User Not Found");
            JsonObject body = new JsonObject();
            body.add("error", error);
            send(exchange, 404, body);
            return;
        }
        account.code = newCode();
        account.codeChecked = false;
        userIdResponse(exchange, account);
    }

    private void verifyCode(HttpExchange exchange, Map<String, String> params, String what) throws IOException {
        Account account = accounts.get(params.get("userId"));
        String otp = params.get("otp");
        if (account == null || account.code == null || otp == null
                || !(otp.equals(digest(account.code)) || otp.equals(account.code))) {
            error(exchange, 400, "otp", "The code is not valid");
            return;
        }
        account.codeChecked = true;
        if ("mobile".equals(what) || (what == null && account.mobileNumber != null && account.email == null)) {
            account.mobileVerified = true;
        } else {
            account.emailVerified = true;
        }
        response(exchange, "Verified");
    }

    private void changePassword(HttpExchange exchange, Map<String, String> params) throws IOException {
        Account account = accounts.get(params.get("userId"));
        if (account == null || !account.codeChecked) {
            error(exchange, 400, "otp", "Verify the code first");
            return;
        }
        if (empty(params.get("password"))) {
            error(exchange, 400, "password", "Enter a password");
            return;
        }
        account.passwordDigest = params.get("password");
        account.code = null;
        account.codeChecked = false;
        response(exchange, "Password changed");
    }

    private void updatePassword(HttpExchange exchange, Map<String, String> params) throws IOException {
        Account account = accounts.get(params.get("userId"));
        if (account == null || empty(params.get("password"))) {
            error(exchange, 400, "password", "Enter a password");
            return;
        }
        account.passwordDigest = params.get("password");
        response(exchange, "Password updated");
    }

    private void updateEmail(HttpExchange exchange, Map<String, String> params) throws IOException {
        Account account = accounts.get(params.get("userId"));
        String email = params.get("email");
        if (account == null || empty(email)) {
            error(exchange, 400, "email", "Enter an email id");
            return;
        }
        Account other = find(email);
        if (other != null && other != account) {
            error(exchange, 400, "email", "An account with this id already exists");
            return;
        }
        account.email = email.toLowerCase(Locale.ROOT);
        account.emailVerified = false;
        account.code = newCode();
        response(exchange, "A code has been sent");
    }

    private void updateMobile(HttpExchange exchange, Map<String, String> params) throws IOException {
        Account account = accounts.get(params.get("userId"));
        String mobile = params.get("mobileNumber");
        if (account == null || empty(mobile)) {
            error(exchange, 400, "mobileNumber", "Enter a mobile number");
            return;
        }
        account.mobileNumber = mobile;
        account.mobileCountryCode = params.get("mobileCountryCode");
        account.mobileVerified = false;
        account.code = newCode();
        response(exchange, "A code has been sent");
    }

    private void updateName(HttpExchange exchange, Map<String, String> params) throws IOException {
        Account account = accounts.get(params.get("userId"));
        if (account == null || empty(params.get("name"))) {
            error(exchange, 400, "name", "Enter a name");
            return;
        }
        account.name = params.get("name");
        response(exchange, "Name updated");
    }

    private void deleteAccount(HttpExchange exchange, Map<String, String> params) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("authorization");
        String token = auth == null ? null : auth.replaceFirst("^(Basic|Bearer) ", "");
        String userId = token == null ? null : accessTokens.get(token);
        if (userId == null || !userId.equals(params.get("userId"))) {
            error(exchange, 401, "authorization", "Not signed in");
            return;
        }
        accounts.remove(userId);
        accessTokens.values().removeIf(userId::equals);
        refreshTokens.values().removeIf(userId::equals);
        response(exchange, "Your account has been deleted");
    }

    // --- accounts and tokens

    private Account newAccount() {
        Account account = new Account();
        account.userId = UUID.randomUUID().toString();
        accounts.put(account.userId, account);
        return account;
    }

    /** The account of an e-mail address or a mobile number (with or without its calling code). */
    private Account find(String identifier) {
        if (empty(identifier)) return null;
        String id = identifier.toLowerCase(Locale.ROOT);
        for (Account a : accounts.values()) {
            if (id.equals(a.email)) return a;
            if (a.mobileNumber != null && (id.equals(a.mobileNumber)
                    || id.equals(a.mobileCountryCode + a.mobileNumber))) return a;
        }
        return null;
    }

    private JsonObject issueTokens(Account account) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account.userId);
        refreshTokens.put(refresh, account.userId);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("refresh_token", refresh);
        body.addProperty("id_token", idToken(account));
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", TOKEN_SECONDS);
        return body;
    }

    private JsonObject claims(Account account) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject c = new JsonObject();
        c.addProperty("sub", account.userId);
        c.addProperty("name", account.name);
        c.addProperty("email", account.email == null ? "" : account.email);
        c.addProperty("emailVerified", account.emailVerified ? "1" : "0");
        c.addProperty("mobileNumber", account.mobileNumber);
        c.addProperty("mobileVerified", account.mobileVerified ? "1" : "0");
        c.addProperty("iat", now);
        c.addProperty("exp", String.valueOf(now + TOKEN_SECONDS));
        c.addProperty("iss", "sso-stand-in");
        return c;
    }

    /**
     * An unsigned three-part id token whose middle part carries the user's claims, in the standard
     * Base64 alphabet that the library decodes it with.
     */
    private String idToken(Account account) {
        Base64.Encoder enc = Base64.getEncoder();
        String header = enc.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = enc.encodeToString(GSON.toJson(claims(account)).getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + ".stand-in";
    }

    private Account bearer(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String userId = accessTokens.get(auth.substring(7));
        return userId == null ? null : accounts.get(userId);
    }

    private static String newCode() {
        return String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
    }

    static String digest(String value) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- requests and answers

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Form, JSON or multipart body fields. */
    private static Map<String, String> body(HttpExchange exchange) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(bytes, StandardCharsets.UTF_8);
        Map<String, String> m = new HashMap<>();
        if (type == null || bytes.length == 0) return m;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            return query(text);
        }
        if (type.startsWith("application/json")) {
            JsonObject o = GSON.fromJson(text, JsonObject.class);
            if (o != null) {
                o.entrySet().forEach(e -> m.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
            }
            return m;
        }
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceFirst(".*boundary=", "").replace("\"", "");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                m.put(name.group(1), value);
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void userIdResponse(HttpExchange exchange, Account account) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("userId", account.userId);
        JsonObject body = new JsonObject();
        body.add("response", r);
        send(exchange, 200, body);
    }

    private static void response(HttpExchange exchange, String text) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("response", text);
        send(exchange, 200, body);
    }

    /** {"error":{"message":{"<field>": text}}} */
    private static void error(HttpExchange exchange, int code, String field, String text) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty(field, text);
        sendError(exchange, code, message);
    }

    private static void sendError(HttpExchange exchange, int code, JsonObject message) throws IOException {
        JsonObject error = new JsonObject();
        error.add("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        send(exchange, code, body);
    }

    /** The token endpoint's error: {"error": code, "error_description": text, …}. */
    private static void oauthError(HttpExchange exchange, int code, String error, String description, Account account)
            throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        if (account != null) {
            body.addProperty("userId", account.userId);
            body.addProperty("email", account.email);
            body.addProperty("mobile_number", account.mobileNumber);
            body.addProperty("mobile_country_code", account.mobileCountryCode);
        }
        send(exchange, code, body);
    }

    /** A plain page with a title, for the terms and privacy links. */
    private static void page(HttpExchange exchange, String title) throws IOException {
        byte[] bytes = ("<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
