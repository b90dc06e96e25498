package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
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
 * Stand-in for the theme app's tracking server (tracking.example/tracks) and the theme store's
 * web page (m.themestore.example). The tracking handler checks each report's signature as the app
 * computes it and keeps the decoded reports; the store page lists the theme files in the folder
 * named by the system property stubs.themes.
 */
public final class ThemeApkHandlers {
    /** The decoded reports, oldest first. */
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    private ThemeApkHandlers() {
    }

    static void register(Map<String, HttpHandler> handlers) {
        handlers.put("/tracking.example/tracks", ThemeApkHandlers::track);
        handlers.put("/m.themestore.example/", ThemeApkHandlers::storePage);
    }

    private static void track(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        signed.append("&SALT_PART_1-SALT_PART_2-SALT_PART_3");
        String query = exchange.getRequestURI().getQuery();
        if (query == null || !query.equals("s=" + md5(Base64.getEncoder().encodeToString(signed.toString().getBytes(StandardCharsets.UTF_8))))) {
            reply(exchange, 403, "bad signature");
            return;
        }
        REPORTS.add(new String(Base64.getDecoder().decode(form.get("value")), StandardCharsets.UTF_8));
        reply(exchange, 200, "ok");
    }

    private static void storePage(HttpExchange exchange) throws IOException {
        StringBuilder page = new StringBuilder("<html><body><h1>Themes</h1><ul>");
        File[] themes = new File(System.getProperty("stubs.themes", ".")).listFiles((dir, name) -> name.endsWith(".mtz"));
        for (File theme : themes == null ? new File[0] : themes) {
            page.append("<li>").append(theme.getName()).append("</li>");
        }
        reply(exchange, 200, page.append("</ul></body></html>").toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%1$032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
