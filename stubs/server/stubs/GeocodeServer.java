package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the maps reverse geocoding service (README, 'Stand-ins'):
 * GET /maps/api/geocode/json?latlng=LAT,LNG answers the known city nearest to the place as one
 * result with its province, city and district components, in the service's JSON shape.
 */
final class GeocodeServer implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] latlng = WeatherServer.params(exchange).getOrDefault("latlng", "").split(",|%2C");
        if (latlng.length != 2) {
            WeatherServer.answer(exchange, 200, "application/json", "{\"results\":[],\"status\":\"INVALID_REQUEST\"}");
            return;
        }
        String id = WeatherServer.nearest(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
        String district = WeatherServer.CITIES.get(id)[0];
        String province = WeatherServer.PLACES.get(id)[0];
        String city = WeatherServer.PLACES.get(id)[1];
        StringBuilder components = new StringBuilder();
        if (!city.startsWith(district)) {
            components.append(component(district + "区", "sublocality")).append(',');
        }
        components.append(component(city, "locality")).append(',')
                .append(component(province, "administrative_area_level_1"));
        WeatherServer.answer(exchange, 200, "application/json", "{\"results\":[{\"address_components\":["
                + components + "],\"formatted_address\":\"" + province + city + "\"}],\"status\":\"OK\"}");
    }

    private static String component(String name, String type) {
        return "{\"long_name\":\"" + name + "\",\"short_name\":\"" + name + "\",\"types\":[\"" + type + "\",\"political\"]}";
    }
}
