package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the theme app's tracking server (tracking.example/tracks) and the theme store's
 * web page (m.themestore.example). The tracking handler checks each report's signature as the app
 * that sent it computes it (the theme app or the home-screen app) and keeps the decoded reports of
 * both; the store page lists the theme files in the folder named by the system property stubs.themes.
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

    // Each app signs its report with its own salt: the home-screen app's usage reports
    // (t=miui_mihome, com.miui.mihome.common.network.NetworkUtils) and the theme app's (Utils).
    private static void track(HttpExchange exchange) throws IOException {
        Map<String, String> form = ShellHandlers.parse(read(exchange.getRequestBody()));
        String salt = "miui_mihome".equals(form.get("t")) ? "YOUR_SIGNING_SALT" : "SALT_PART_1-SALT_PART_2-SALT_PART_3";
        if (!("s=" + ShellHandlers.signed(form, salt)).equals(exchange.getRequestURI().getQuery())) {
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
