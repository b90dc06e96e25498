package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account (sign-in) server that com.xiaomi.xmsf.account.utils.CloudApi calls, under
 * /account/. It signs in only the accounts it is given, as "user:password" pairs separated by commas
 * in the system property stubs.accounts, and refuses every other one (code 70016). A good sign-in
 * issues a pass token, and a fresh nonce and 16-byte key for the service. It knows no phone or
 * device, so the checks of registration find none. A password sign-in for a payment
 * (/serviceLoginAuth) is answered with the headers of a redirect that carries an auth token.
 */
final class AccountServer implements HttpHandler {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Pass tokens issued, by user id. */
    private final Map<String, String> passTokens = new ConcurrentHashMap<>();
    /** Service tokens (the nonces) issued, to their user id. */
    private final Map<String, String> serviceTokens = new ConcurrentHashMap<>();

    /** The key issued with each service token, with which the services encrypt that user's requests. */
    private static final Map<String, String> SECURITIES = new ConcurrentHashMap<>();

    /** The key issued with the service token, or null for a token that no sign-in here issued. */
    static String securityOf(String serviceToken) {
        return serviceToken == null ? null : SECURITIES.get(serviceToken);
    }

    /** Whether the service token was issued to the user by a sign-in here. */
    boolean isSignedIn(String userId, String serviceToken) {
        return serviceToken != null && userId != null && userId.equals(serviceTokens.get(serviceToken));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(exchange);
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.endsWith("/serviceLoginAuth")) {
            // A good password is answered with the headers of the redirect to the service, which
            // carries an auth token; a wrong one with none.
            String user = params.getOrDefault("user", "");
            if (!user.isEmpty() && params.getOrDefault("pwd", "").equals(accounts().get(user))) {
                exchange.getResponseHeaders().set("Location", "http://127.0.0.1/sts?auth=" + random(16).replace('+', '-').replace('/', '_'));
                exchange.getResponseHeaders().set("userId", user);
                exchange.getResponseHeaders().set("passToken", passTokens.computeIfAbsent(user, u -> random(24)));
                exchange.getResponseHeaders().set("extension-pragma", "{\"sid\":\"" + params.get("sid") + "\"}");
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
            return;
        }
        if (path.endsWith("/serviceLogin")) {
            answer = login(params);
        } else if (path.endsWith("/checkDevice")) {
            answer = "{\"code\":0,\"phoneToken\":\"\"}";
        } else if (path.endsWith("/checkPhone")) {
            answer = "{\"code\":0,\"userId\":\"\"}";
        } else if (path.endsWith("/activate")) {
            answer = "{\"code\":0}";
        } else {
            answer = null;
        }
        AccountServer.answer(exchange, answer);
    }

    private String login(Map<String, String> params) {
        String user = params.getOrDefault("user", "");
        String password = params.get("pwd");
        boolean good = password != null ? password.equals(accounts().get(user))
                : params.containsKey("passToken") && params.get("passToken").equals(passTokens.get(user));
        if (user.isEmpty() || !good) {
            return "{\"code\":70016,\"description\":\"invalid user or password\"}";
        }
        String passToken = passTokens.computeIfAbsent(user, u -> random(24));
        String nonce = random(12);
        serviceTokens.put(nonce, user);
        String security = random(16);
        SECURITIES.put(nonce, security);
        return "{\"code\":0,\"userId\":\"" + user + "\",\"passToken\":\"" + passToken + "\",\"nonce\":\""
                + nonce + "\",\"security\":\"" + security + "\"}";
    }

    /** Sends the JSON answer, or 404 when it is null. */
    static void answer(HttpExchange exchange, String answer) throws IOException {
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The accounts given, user to password. */
    private static Map<String, String> accounts() {
        Map<String, String> accounts = new HashMap<>();
        for (String pair : System.getProperty("stubs.accounts", "").split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                accounts.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
        return accounts;
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        RANDOM.nextBytes(value);
        return Base64.getEncoder().encodeToString(value);
    }

    /** The url-encoded form of the request body and query. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String text = body.toString(StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
