package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the home screen's lottery server (api.launcher.example/lottery): every request
 * must carry the time and its key, md5(time + "#API_KEY_SALT"), as the app signs them. It holds a
 * pool of prizes (phones, F-codes and M-coins, -Dstubs.lottery.prizes=10,100,1000), tells what is
 * left (getnum), hands a device a one-use token (token), draws a prize or none for it (draw:
 * {"prize_type":0..3,"prize_key":...}) and keeps the phone winners' addresses (back).
 */
public final class LotteryHandler implements HttpHandler {
    private final int[] pool = new int[4];
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The prizes won by key, and the addresses sent for them. */
    public final Map<String, Integer> prizes = new ConcurrentHashMap<>();
    public final Map<String, String> addresses = new ConcurrentHashMap<>();

    public LotteryHandler() {
        String[] counts = System.getProperty("stubs.lottery.prizes", "10,100,1000").split(",");
        for (int i = 0; i < 3; i++) {
            pool[i + 1] = Integer.parseInt(counts[i].trim());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String time = form.get("time");
        if (time == null || !md5(time + "#API_KEY_SALT").equals(form.get("key"))) {
            reply(exchange, 403, "");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        synchronized (pool) {
            if (path.endsWith("/getnum")) {
                reply(exchange, 200, "{\"p_num\":\"" + pool[1] + "\",\"f_num\":\"" + pool[2] + "\",\"m_num\":\"" + pool[3] + "\"}");
            } else if (path.endsWith("/token") && form.get("uuid") != null) {
                String token = UUID.randomUUID().toString();
                tokens.put(form.get("uuid"), token);
                reply(exchange, 200, token);
            } else if (path.endsWith("/draw") && form.get("uuid") != null && form.get("token") != null
                    && tokens.remove(form.get("uuid"), form.get("token"))) {
                // Each prize left is one ticket, beside as many blank tickets as there are prizes.
                int left = pool[1] + pool[2] + pool[3];
                int ticket = left == 0 ? -1 : random.nextInt(left * 2);
                int type = 0;
                for (int i = 1; i <= 3 && ticket >= 0; i++) {
                    if (ticket < pool[i]) {
                        type = i;
                        break;
                    }
                    ticket -= pool[i];
                }
                String key = type == 0 ? "" : UUID.randomUUID().toString().substring(0, 8);
                if (type != 0) {
                    pool[type]--;
                    prizes.put(key, type);
                }
                reply(exchange, 200, "{\"prize_type\":" + type + ",\"prize_key\":\"" + key + "\"}");
            } else if (path.endsWith("/back") && prizes.containsKey(String.valueOf(form.get("prize_key")))) {
                addresses.put(form.get("prize_key"), form.get("name") + "\n" + form.get("phone_number") + "\n" + form.get("address"));
                reply(exchange, 200, "ok");
            } else {
                reply(exchange, 404, "");
            }
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
