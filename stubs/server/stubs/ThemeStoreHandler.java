package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the theme store (the app's store.example/thm/ server): serves the store's JSON from
 * the theme files in the folder named by the system property stubs.themes (default stubs/themes).
 * A file's name without extension is its id; a file in a sub-folder is listed under that folder's
 * name as category (the app's resource stamp, e.g. DeskWallpaper), others under Compound. Title,
 * author, designer, version, description and an optional price come from its description.xml; its
 * preview/ entries are the pictures (a file that is no archive, such as a wallpaper, is its own).
 * Comments come ten a page, newest first, and are signed with the userId of the request's cookie. Comments are kept while the server runs.
 * A signed-in user's requests (a service token that AccountServer issued, in the cookie) carry their
 * values encrypted with the key issued with it, and take their answers so. Buying is payment's
 * (part account), so a product is never bought here and redeem codes are refused. Rights (native/down,
 * then issue) are issued for a free theme's file to the device that asks, and refused for a priced one.
 */
final class ThemeStoreHandler implements HttpHandler {
    private final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/thm/";
        String path = exchange.getRequestURI().getPath().substring("/thm/".length());
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String[] parts = path.split("/");
        List<File> themes = themes();
        try {
            String security = AccountServer.securityOf(cookie(exchange, "serviceToken"));
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (security != null && !param.getKey().equals("signature")) {
                    param.setValue(new String(crypt(security, Cipher.DECRYPT_MODE, Base64.getDecoder().decode(param.getValue())), StandardCharsets.UTF_8));
                }
            }
            if (path.startsWith("subject/") || path.equals("search")) {
                String category = params.getOrDefault("category", "Compound");
                String keyword = params.getOrDefault("keywords", "").toLowerCase(Locale.ROOT);
                List<String> found = new ArrayList<>();
                for (File file : themes) {
                    Map<String, String> meta = meta(file);
                    if (category.equals(categoryOf(file)) && (meta.get("title") + " " + meta.get("author") + " "
                            + meta.get("designer") + " " + meta.get("description")).toLowerCase(Locale.ROOT).contains(keyword)) {
                        found.add(resource(file, base));
                    }
                }
                int start = Math.min(found.size(), Integer.parseInt(params.getOrDefault("start", "0")));
                int count = Integer.parseInt(params.getOrDefault("count", String.valueOf(found.size())));
                send(exchange, 200, "{\"resources\":[" + String.join(",", found.subList(start, Math.min(found.size(), start + count))) + "]}");
            } else if (parts[0].equals("details") || path.startsWith("native/details/")) {
                File file = find(themes, parts[parts.length - 1]);
                send(exchange, file == null ? 404 : 200, file == null ? "{}" : resource(file, base));
            } else if (parts[0].equals("download") && parts.length == 2) {
                File file = find(themes, parts[1]);
                sendBytes(exchange, file == null ? null : java.nio.file.Files.readAllBytes(file.toPath()));
            } else if (path.equals("native/down")) {
                // a rights request: the product's file hash and the asking device, which the app posts to issue
                File file = find(themes, params.get("productId"));
                send(exchange, file == null ? 404 : 200, file == null ? "{}" : "hash=" + hash(file) + "&device="
                        + java.net.URLEncoder.encode(params.getOrDefault("imei", ""), StandardCharsets.UTF_8) + "&time=" + System.currentTimeMillis());
            } else if (path.equals("issue")) {
                // rights for a free theme, bound to that device; a priced one is never bought here
                File file = null;
                for (File theme : themes) {
                    file = hash(theme).equals(params.get("hash")) ? theme : file;
                }
                if (file == null || price(file) > 0) {
                    send(exchange, 403, "{}");
                } else {
                    sendBytes(exchange, rights(hash(file), params.getOrDefault("device", "")));
                }
            } else if (parts[0].equals("file") && parts.length > 2) {
                File file = find(themes, parts[1]);
                String name = parts[parts.length - 1];
                sendBytes(exchange, file == null ? null : file.getName().equals(name)
                        ? java.nio.file.Files.readAllBytes(file.toPath()) : entry(file, "preview/" + name));
            } else if (path.equals("checkupdate") || path.equals("relatemodule")) {
                List<String> hashes = Arrays.asList(params.getOrDefault("fileshash", "").split(","));
                List<String> known = new ArrayList<>();
                for (File file : themes) {
                    if (hashes.contains(hash(file))) {
                        known.add(quote(hash(file)) + ":" + quote(id(file)));
                    }
                }
                send(exchange, 200, "{" + String.join(",", known) + "}");
            } else if (parts[0].equals("comment") && parts.length == 3) {
                List<Map<String, Object>> list = comments.computeIfAbsent(parts[2], k -> new ArrayList<>());
                if (parts[1].equals("add")) {
                    Map<String, Object> comment = new LinkedHashMap<>();
                    String userId = params.getOrDefault("userId", cookie(exchange, "userId"));
                    comment.put("commentId", String.valueOf(list.size() + 1));
                    comment.put("productId", parts[2]);
                    comment.put("userId", userId);
                    comment.put("nickname", params.getOrDefault("nickname", userId));
                    comment.put("pointValue", Double.parseDouble(params.getOrDefault("pointValue", "0")));
                    comment.put("commentValue", params.getOrDefault("commentValue", ""));
                    comment.put("versionName", params.getOrDefault("versionName", ""));
                    comment.put("updateTime", System.currentTimeMillis());
                    list.add(0, comment);
                }
                double sum = 0;
                List<String> items = new ArrayList<>();
                int first = 10 * Integer.parseInt(params.getOrDefault("page", "0"));
                for (int i = 0; i < list.size(); i++) {
                    sum += (Double) list.get(i).get("pointValue");
                    if (i >= first && i < first + 10) {
                        items.add(json(list.get(i)));
                    }
                }
                send(exchange, 200, "{\"commentCount\":" + list.size() + ",\"pointCount\":" + list.size() + ",\"score\":"
                        + (list.isEmpty() ? 0 : sum / list.size()) + ",\"comments\":[" + String.join(",", items) + "]}");
            } else if (path.equals("native/createOrder")) {
                File file = find(themes, params.get("productId"));
                send(exchange, 200, file == null ? "{\"errcode\":404}" : "{\"errcode\":200,\"data\":{\"orderFee\":" + price(file) + "}}");
            } else if (path.equals("native/checkbought")) {
                List<String> bought = new ArrayList<>();
                for (String productId : params.getOrDefault("productIds", "").split(",")) {
                    bought.add(quote(productId) + ":false");
                }
                send(exchange, 200, "{" + String.join(",", bought) + "}");
            } else if (path.equals("native/redeemInfo") || path.equals("native/useRedeem")) {
                send(exchange, 200, "{\"apiCode\":1001,\"apiData\":{}}");
            } else if (parts[0].equals("config") && parts.length == 4 && parts[1].equals("clazz")) {
                // The theme files carry no classes within their category.
                send(exchange, 200, "{\"clazzNameMap\":{},\"sortList\":[]}");
            } else if (parts[0].equals("recommendation") && parts.length == 3) {
                // Nor recommendation sections: the category's themes are its list.
                send(exchange, 200, "{\"category\":" + quote(parts[2]) + ",\"recommendations\":[]}");
            } else if (path.equals("download/notify")) {
                send(exchange, 200, "{}");
            } else {
                send(exchange, 404, "{}");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "{}");
        }
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String part : String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")).split(";")) {
            if (part.trim().startsWith(name + "=")) {
                return part.trim().substring(name.length() + 1);
            }
        }
        return "guest";
    }

    private static List<File> themes() {
        List<File> themes = new ArrayList<>();
        File root = new File(System.getProperty("stubs.themes", "stubs/themes"));
        File[] files = root.listFiles();
        for (File file : files == null ? new File[0] : files) {
            File[] inner = file.isDirectory() ? file.listFiles() : new File[] {file};
            for (File theme : inner == null ? new File[0] : inner) {
                if (theme.isFile()) {
                    themes.add(theme);
                }
            }
        }
        return themes;
    }

    private static String id(File file) {
        String name = file.getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    private static String categoryOf(File file) {
        String folder = file.getParentFile().getName();
        return folder.equals(new File(System.getProperty("stubs.themes", "stubs/themes")).getName()) ? "Compound" : folder;
    }

    private static File find(List<File> themes, String id) {
        for (File file : themes) {
            if (id(file).equals(id)) {
                return file;
            }
        }
        return null;
    }

    private static String resource(File file, String base) {
        Map<String, String> meta = meta(file);
        List<String> previews = new ArrayList<>();
        try (ZipFile zip = new ZipFile(file)) {
            zip.stream().map(ZipEntry::getName).filter(n -> n.startsWith("preview/") && !n.endsWith("/")).sorted()
                    .forEach(n -> previews.add(n.substring("preview/".length())));
        } catch (IOException e) {
            previews.add(file.getName()); // not an archive: a picture is its own preview
        }
        Map<String, Object> resource = new LinkedHashMap<>();
        resource.put("moduleId", id(file));
        resource.put("productId", id(file));
        resource.put("name", meta.get("title"));
        resource.put("description", meta.get("description"));
        resource.put("author", meta.get("author"));
        resource.put("designer", meta.get("designer"));
        resource.put("version", meta.get("version"));
        resource.put("fileSize", file.length());
        resource.put("modifyTime", file.lastModified());
        resource.put("downloadUrlRoot", base + "file/" + id(file) + "/");
        resource.put("frontCover", previews.isEmpty() ? "" : previews.get(0));
        resource.put("productPrice", price(file));
        resource.put("productBought", false);
        resource.put("snapshotsUrl", previews);
        return json(resource);
    }

    /** A rights file: one 'odrb' box (size, type, version and flags) holding the ODRL rights object. */
    private static byte[] rights(String hash, String device) {
        byte[] rights = ("<o-ex:rights xmlns:o-ex=\"http://odrl.net/1.1/ODRL-EX\" xmlns:o-dd=\"http://odrl.net/1.1/ODRL-DD\""
                + " xmlns:oma-dd=\"http://www.openmobilealliance.com/oma-dd\"><o-ex:agreement><o-ex:asset><o-ex:context><o-dd:uid>"
                + hash + "</o-dd:uid></o-ex:context></o-ex:asset><o-ex:permission><o-dd:execute><o-ex:constraint><oma-dd:individual>"
                + "<o-ex:context><o-dd:uid>d" + device + "</o-dd:uid></o-ex:context></oma-dd:individual></o-ex:constraint>"
                + "</o-dd:execute></o-ex:permission></o-ex:agreement></o-ex:rights>").getBytes(StandardCharsets.UTF_8);
        return java.nio.ByteBuffer.allocate(12 + rights.length).putInt(12 + rights.length)
                .put("odrb".getBytes(StandardCharsets.US_ASCII)).putInt(0).put(rights).array();
    }

    private static int price(File file) {
        String price = meta(file).get("price");
        return price == null || price.isEmpty() ? 0 : Integer.parseInt(price);
    }

    private static Map<String, String> meta(File file) {
        Map<String, String> meta = new LinkedHashMap<>();
        for (String key : new String[] {"title", "author", "designer", "version", "description", "price"}) {
            meta.put(key, "");
        }
        meta.put("title", id(file));
        byte[] description = entry(file, "description.xml");
        if (description != null) {
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new java.io.ByteArrayInputStream(description)).getDocumentElement().getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        meta.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent().trim());
                    }
                }
            } catch (Exception e) {
                // a broken description leaves the defaults
            }
        }
        return meta;
    }

    private static byte[] entry(File file, String name) {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static String hash(File file) {
        try (InputStream in = new java.io.FileInputStream(file)) {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(in.readAllBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static String json(Map<String, ?> map) {
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof List) {
                List<String> items = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    items.add(quote((String) item));
                }
                value = "[" + String.join(",", items) + "]";
            } else if (value instanceof String) {
                value = quote((String) value);
            }
            fields.add(quote(entry.getKey()) + ":" + value);
        }
        return "{" + String.join(",", fields) + "}";
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : (text == null ? "" : text).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String security = AccountServer.securityOf(cookie(exchange, "serviceToken"));
        if (security != null) {
            bytes = Base64.getEncoder().encode(crypt(security, Cipher.ENCRYPT_MODE, bytes));
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** AES with the key that the sign-in issued, as the app encrypts a signed-in user's requests. */
    private static byte[] crypt(String security, int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(security), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void sendBytes(HttpExchange exchange, byte[] bytes) throws IOException {
        if (bytes == null) {
            send(exchange, 404, "{}");
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
