package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the home-screen app's own servers (api.chat.example: version check, feedback and
 * usage log; api.upload.example: file upload) and a plain stand-in for its ad service
 * (ads.example). The version check compares the caller's version with the one held here; the
 * feedback and log handlers check the request signature as the app computes it and keep what
 * they get; uploads are kept and served back under the address returned.
 */
public final class ShellHandlers {
    /** The version that the update server offers, its notes and the package it serves. */
    public static volatile int latestVersion = Integer.getInteger("stubs.shell.version", 1);
    public static volatile String latestRemark = "";
    public static volatile byte[] latestApk;
    /** The feedback texts and the usage log values received, oldest first. */
    public static final List<String> FEEDBACK = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());
    /** The crash reports received (their "error" JSON), oldest first. */
    public static final List<String> CRASHES = Collections.synchronizedList(new ArrayList<String>());
    /** The uploaded files, numbered from 0 in the order they came. */
    public static final List<byte[]> UPLOADS = Collections.synchronizedList(new ArrayList<byte[]>());
    /** The ad that the ad service hands out as JSON, or null for none. */
    public static volatile String currentAd;

    private ShellHandlers() {
    }

    static void register(Map<String, HttpHandler> handlers) {
        handlers.put("/api.chat.example/", ShellHandlers::chat);
        handlers.put("/api.upload.example/", ShellHandlers::upload);
        handlers.put("/ads.example/", ShellHandlers::ads);
        handlers.put("/api.feedback.example/", ShellHandlers::crash);
    }

    // The crash report server: the form's "s" signs its other fields with the crash reporter's salt.
    private static void crash(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String signature = form.remove("s");
        if (!signed(form, "SIGN_SECRET_PART1-SIGN_SECRET_PART2-SIGN_SECRET_PART3").equals(signature)) {
            reply(exchange, 403, "{\"code\":403}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        CRASHES.add(form.get("error"));
        reply(exchange, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    private static void chat(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/grayupgarde")) {
            int current = Integer.parseInt(query(exchange.getRequestURI()).getOrDefault("currentVersion", "0"));
            String data = latestVersion > current
                    ? "{\"newUpdate\":true,\"toVersion\":" + latestVersion + ",\"downloadUrl\":\"" + base(exchange)
                            + "/api.chat.example/mihome2.apk\",\"remark\":\"" + latestRemark + "\"}"
                    : "{\"newUpdate\":false}";
            reply(exchange, 200, ("{\"code\":0,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/mihome2.apk")) {
            byte[] apk = latestApk;
            reply(exchange, apk == null ? 404 : 200, apk == null ? new byte[0] : apk);
        } else if (path.endsWith("/feedback") || path.endsWith("/log")) {
            Map<String, String> form = parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (!signed(form, "YOUR_SIGNING_SALT").equals(query(exchange.getRequestURI()).get("s"))) {
                reply(exchange, 403, "{\"code\":403}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            (path.endsWith("/feedback") ? FEEDBACK : REPORTS).add(path.endsWith("/feedback") ? form.get("content") : form.get("value"));
            reply(exchange, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    private static void upload(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/upfile")) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = read(exchange.getRequestBody());
            byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
            int end = indexOf(body, boundary, start);
            byte[] file = new byte[end - start];
            System.arraycopy(body, start, file, 0, file.length);
            int number;
            synchronized (UPLOADS) {
                UPLOADS.add(file);
                number = UPLOADS.size() - 1;
            }
            reply(exchange, 200, ("{\"url\":\"" + base(exchange) + "/api.upload.example/files/" + number + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/files/")) {
            int number = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
            reply(exchange, number < UPLOADS.size() ? 200 : 404, number < UPLOADS.size() ? UPLOADS.get(number) : new byte[0]);
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    private static void ads(HttpExchange exchange) throws IOException {
        String ad = currentAd;
        if (exchange.getRequestURI().getPath().endsWith("/news")) {
            reply(exchange, 200, (ad == null ? "{\"errcode\":1}" : ad).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, "<html><body><h1>Welfare</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    // The app's signature: the sorted name=value pairs and the salt, Base64-encoded, then MD5.
    static String signed(Map<String, String> form, String salt) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return digest(text.append('&').append(salt).toString());
    }

    /** The signature over a signed text: Base64-encoded, then MD5 as 32 upper-case hex digits. */
    static String digest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            return String.format("%1$032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(URI uri) throws IOException {
        return parse(uri.getRawQuery() == null ? "" : uri.getRawQuery());
    }

    static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> form = new TreeMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String base(HttpExchange exchange) {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return data.length;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
