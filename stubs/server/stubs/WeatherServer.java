package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the weather server (README, 'Stand-ins'): GET /weather?cityid=ID&key=SIGNATURE
 * answers the weather it holds for the cities it knows, as JSON with weatherinfo, aqi and alert,
 * for today and the five days after. The key must be the MD5 of the URL before it and the app's
 * secret, as the app's NetTools signs it; a wrong key gets 403, an unknown city 404.
 */
final class WeatherServer implements HttpHandler {
    static final String SECRET = "YOUR_API_SECRET";

    /** By city id: name, current temperature, humidity, then six days of weather|high|low|wind. */
    static final Map<String, String[]> CITIES = new LinkedHashMap<>();
    /** By city id: province, city, latitude, longitude and sea level pressure in hPa. */
    static final Map<String, String[]> PLACES = new LinkedHashMap<>();
    /** By city id: aqi, pm25, pm10, so2, no2, and an alert title and level if one is out. */
    static final Map<String, String[]> AIR = new LinkedHashMap<>();

    static {
        CITIES.put("101010100", new String[] {"北京", "8", "35%", "晴|12|-2|北风3-4级", "晴转多云|10|-3|北风3-4级",
                "多云|9|-1|微风", "阴|7|-2|微风", "小雪|2|-6|北风4-5级", "晴|5|-5|北风3-4级"});
        CITIES.put("101010200", new String[] {"海淀", "7", "33%", "晴|11|-3|北风3-4级", "多云|10|-3|北风3-4级",
                "多云|9|-2|微风", "阴|6|-3|微风", "小雪|1|-7|北风4-5级", "晴|4|-6|北风3-4级"});
        CITIES.put("101020100", new String[] {"上海", "14", "70%", "小雨|16|10|东风3-4级", "中雨|15|9|东风4-5级",
                "阴|14|8|微风", "多云|15|7|微风", "晴|17|8|微风", "晴|18|9|微风"});
        CITIES.put("101280101", new String[] {"广州", "24", "80%", "雷阵雨|28|21|南风3-4级", "阵雨|27|21|南风3-4级",
                "多云|28|20|微风", "晴|29|20|微风", "晴|29|21|微风", "多云|28|22|微风"});
        CITIES.put("101280601", new String[] {"深圳", "25", "78%", "阵雨|28|22|东南风3-4级", "多云|28|22|微风",
                "晴|29|21|微风", "晴|29|22|微风", "多云|28|22|微风", "阵雨|27|22|微风"});
        CITIES.put("101210101", new String[] {"杭州", "12", "65%", "阴|15|5|北风3-4级", "小雨|13|6|北风3-4级",
                "小雨|12|6|微风", "多云|14|4|微风", "晴|16|5|微风", "晴|17|6|微风"});
        CITIES.put("101270101", new String[] {"成都", "10", "85%", "雾|13|6|微风", "阴|12|7|微风",
                "阴|13|7|微风", "小雨|11|6|微风", "多云|13|6|微风", "多云|14|7|微风"});
        PLACES.put("101010100", new String[] {"北京市", "北京市", "39.90", "116.40", "1024"});
        PLACES.put("101010200", new String[] {"北京市", "北京市", "39.96", "116.30", "1023"});
        PLACES.put("101020100", new String[] {"上海市", "上海市", "31.23", "121.47", "1019"});
        PLACES.put("101280101", new String[] {"广东省", "广州市", "23.13", "113.26", "1012"});
        PLACES.put("101280601", new String[] {"广东省", "深圳市", "22.54", "114.06", "1011"});
        PLACES.put("101210101", new String[] {"浙江省", "杭州市", "30.27", "120.15", "1018"});
        PLACES.put("101270101", new String[] {"四川省", "成都市", "30.66", "104.07", "1015"});
        AIR.put("101010100", new String[] {"156", "118", "160", "12", "48", "霾黄色预警", "2"});
        AIR.put("101020100", new String[] {"62", "40", "70", "8", "30"});
        AIR.put("101280101", new String[] {"45", "28", "52", "6", "25", "雷电黄色预警", "2"});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = params(exchange);
        String signed = "http://" + exchange.getRequestHeaders().getFirst("Host")
                + exchange.getRequestURI().getRawPath() + "?" + (query == null ? "" : query.replaceFirst("&key=[^&]*$", ""));
        int status = 200;
        String body;
        if (!md5(signed + SECRET).equals(params.get("key"))) {
            status = 403;
            body = "{\"error\":\"bad key\"}";
        } else if (!CITIES.containsKey(params.get("cityid"))) {
            status = 404;
            body = "{\"error\":\"unknown city\"}";
        } else {
            body = weather(params.get("cityid"), new Date());
        }
        answer(exchange, status, "application/json", body);
    }

    static String weather(String cityId, Date now) {
        String[] city = CITIES.get(cityId);
        StringBuilder info = new StringBuilder();
        info.append("\"city\":\"").append(city[0]).append("\",\"cityid\":\"").append(cityId)
                .append("\",\"date_y\":\"").append(new SimpleDateFormat("yyyy年M月d日").format(now))
                .append("\",\"pubtime\":\"").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now))
                .append("\",\"sktq\":\"").append(city[1]).append("\",\"SD\":\"").append(city[2]).append('"');
        for (int day = 1; day <= 6; day++) {
            String[] f = city[2 + day].split("\\|");
            info.append(",\"weather").append(day).append("\":\"").append(f[0])
                    .append("\",\"temp").append(day).append("\":\"").append(f[1]).append("℃~").append(f[2]).append("℃\"")
                    .append(",\"wind").append(day).append("\":\"").append(f[3]).append('"');
        }
        StringBuilder json = new StringBuilder("{\"weatherinfo\":{").append(info).append('}');
        String[] air = AIR.get(cityId);
        if (air != null) {
            String pubTime = new SimpleDateFormat("yyyy-MM-dd HH:00").format(now);
            json.append(",\"aqi\":{\"city\":\"").append(city[0]).append("\",\"aqi\":\"").append(air[0])
                    .append("\",\"pm25\":\"").append(air[1]).append("\",\"pm10\":\"").append(air[2])
                    .append("\",\"so2\":\"").append(air[3]).append("\",\"no2\":\"").append(air[4])
                    .append("\",\"pub_time\":\"").append(pubTime).append("\",\"src\":\"stand-in\",\"spot\":\"\"}");
            if (air.length > 5) {
                json.append(",\"alert\":{\"data\":[{\"alert\":\"").append(air[5]).append("\",\"title\":\"")
                        .append(city[0]).append(air[5]).append("\",\"level\":\"").append(air[6])
                        .append("\",\"pub_time\":\"").append(pubTime).append("\",\"detail\":\"")
                        .append(city[0]).append("发布").append(air[5]).append("\"}]}");
            }
        }
        return json.append('}').toString();
    }

    /** The id of the known city nearest to the place. */
    static String nearest(double latitude, double longitude) {
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<String, String[]> place : PLACES.entrySet()) {
            double dLat = Double.parseDouble(place.getValue()[2]) - latitude;
            double dLon = Double.parseDouble(place.getValue()[3]) - longitude;
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = place.getKey();
            }
        }
        return best;
    }

    /** The query's parameters, not decoded. */
    static Map<String, String> params(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return params;
    }

    static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
