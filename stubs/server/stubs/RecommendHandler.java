package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for the recommended apps' servers: the home screen's own list (api.example/mihome/list,
 * /download), the app store's featured list (a0.app.example/deskapp/featured) and its downloads
 * (market.example/apm/download, the packages under market.example/apk/). The apps offered are the
 * package files in the folder -Dstubs.recommend.apps (default stubs/apps), each named
 * PACKAGE.apk; an app's id is its package name. A request that carries a signature ("s") must carry
 * the one the app computes over its other parameters (403 otherwise).
 */
public final class RecommendHandler implements HttpHandler {
    private final File folder = new File(System.getProperty("stubs.recommend.apps", "stubs/apps"));

    static void register(Map<String, HttpHandler> handlers) {
        RecommendHandler handler = new RecommendHandler();
        handlers.put("/api.example/mihome/", handler);
        handlers.put("/a0.app.example/deskapp/", handler);
        handlers.put("/market.example/", handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String raw = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = ShellHandlers.parse(raw == null ? "" : raw);
        String signature = query.remove("s");
        query.remove("cid");
        if (signature != null && !signature.equals(ShellHandlers.signed(query, "YOUR_SIGNING_SALT"))) {
            reply(exchange, 403, new byte[0]);
            return;
        }
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        String last = path.substring(path.lastIndexOf('/') + 1);
        File apk = new File(folder, last.endsWith(".apk") ? last : last + ".apk");
        if (path.contains("/mihome/list/") || path.endsWith("/featured")) {
            boolean store = path.endsWith("/featured");
            StringBuilder list = new StringBuilder();
            File[] files = folder.listFiles();
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                if (!name.endsWith(".apk")) {
                    continue;
                }
                String pkg = name.substring(0, name.length() - 4);
                String label = pkg.substring(pkg.lastIndexOf('.') + 1);
                list.append(list.length() == 0 ? "" : ",").append("{\"id\":\"").append(pkg).append("\",\"packageName\":\"")
                        .append(pkg).append("\",\"introduction\":\"\",\"apkSize\":").append(file.length())
                        .append(store ? ",\"displayName\":\"" + label + "\",\"versionCode\":1,\"versionName\":\"1.0\",\"icon\":\""
                                + pkg + ".png\",\"apk\":\"" + name + "\"}"
                                : ",\"appName\":\"" + label + "\",\"iconUrl\":\"" + base + "/market.example/icon/" + pkg + ".png\"}");
            }
            String json = store ? "{\"host\":\"" + base + "/market.example/icon/\",\"appList\":[" + list + "]}"
                    : "{\"result\":\"ok\",\"appList\":[" + list + "]}";
            reply(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        } else if (!apk.isFile() || path.contains("/icon/")) {
            reply(exchange, 404, new byte[0]);
        } else if (path.contains("/apm/download/")) {
            reply(exchange, 200, ("{\"host\":\"" + base + "/market.example/apk/\",\"apk\":\"" + apk.getName() + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/mihome/download/")) {
            reply(exchange, 200, ("{\"result\":\"ok\",\"apkUrl\":\"" + base + "/market.example/apk/" + apk.getName() + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, Files.readAllBytes(apk.toPath()));
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
