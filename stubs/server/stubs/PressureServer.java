package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the weather service that gives the sea level pressure (README, 'Stand-ins'):
 * GET /free/v1/weather.ashx?q=LAT%2CLNG&format=xml answers, as XML, the pressure it holds for the
 * known city nearest to the place.
 */
final class PressureServer implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] latlng = WeatherServer.params(exchange).getOrDefault("q", "").split(",|%2C");
        if (latlng.length != 2) {
            WeatherServer.answer(exchange, 400, "application/xml", "<data><error><msg>Unable to find any matching weather location</msg></error></data>");
            return;
        }
        String id = WeatherServer.nearest(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
        WeatherServer.answer(exchange, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><request><type>LatLon</type><query>"
                + latlng[0] + "," + latlng[1] + "</query></request><current_condition><pressure>"
                + WeatherServer.PLACES.get(id)[4] + "</pressure></current_condition></data>");
    }
}
