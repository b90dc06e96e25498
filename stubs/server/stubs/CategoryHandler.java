package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app store's category list (a0.app.store.example/deskapp/catlist) that the home
 * screen's IntelligentCategoryManager asks which category each package belongs to. It holds the
 * categories it is given (-Dstubs.categories=PACKAGE:CATEGORY,PACKAGE:CATEGORY...), checks the
 * request's signature as the app computes it (403 when wrong) and answers the packages of the
 * repeated nameList parameter that it knows, as {"package":{"zh_CN":"category","en_US":"category"}}
 * (the title by locale that UserPreferenceManager.getCategoryTitle reads).
 */
public final class CategoryHandler implements HttpHandler {
    /** The category of each known package. */
    public final Map<String, String> categories = new LinkedHashMap<>();

    public CategoryHandler() {
        for (String pair : System.getProperty("stubs.categories", "").split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                categories.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        List<String> names = new ArrayList<>();
        String signature = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if ("s".equals(name)) {
                    signature = value;
                } else if ("nameList".equals(name)) {
                    names.add(value);
                }
            }
        }
        if (names.isEmpty() || !signed(names).equals(signature)) {
            reply(exchange, 403, "");
            return;
        }
        StringBuilder json = new StringBuilder("{");
        for (String name : names) {
            String category = categories.get(name);
            if (category != null) {
                json.append(json.length() > 1 ? "," : "").append(quote(name)).append(":{\"zh_CN\":")
                        .append(quote(category)).append(",\"en_US\":").append(quote(category)).append('}');
            }
        }
        reply(exchange, 200, json.append('}').toString());
    }

    // The app's signature: the name=value pairs in their order and the salt, Base64-encoded, then MD5.
    private static String signed(List<String> names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(text.length() == 0 ? "" : "&").append("nameList=").append(name);
        }
        return ShellHandlers.digest(text.append("&YOUR_SIGNING_SALT").toString());
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
