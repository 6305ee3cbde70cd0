// Stand-in for the Google Distance Matrix web service (GET /maps/api/distancematrix/json):
// great-circle distance from first origin to first destination, duration at 50 km/h.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DistanceMatrixServer {

    private final HttpServer mHttp;

    private DistanceMatrixServer(HttpServer http) {
        mHttp = http;
        http.createContext("/maps/api/distancematrix/json", this::handle);
        http.start();
    }

    public static DistanceMatrixServer start() {
        try {
            return new DistanceMatrixServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Map<String, String> params = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    // first |-separated place only, minus quotes, backslashes and control characters
                    String first = URLDecoder.decode(parts[1], "UTF-8").split("\\|")[0];
                    params.put(parts[0], first.replaceAll("[\"\\\\\\p{Cntrl}]", "").trim());
                }
            }
            String origin = params.getOrDefault("origins", "");
            String destination = params.getOrDefault("destinations", "");
            String response;
            if (params.getOrDefault("key", "").isBlank()) {
                response = "{\"status\":\"REQUEST_DENIED\",\"error_message\":\"Missing API key.\"}";
            } else {
                response = "{\"status\":\"OK\",\"origin_addresses\":[\"" + origin + "\"],\"destination_addresses\":[\""
                        + destination + "\"],\"rows\":[{\"elements\":[" + element(origin, destination) + "]}]}";
            }
            byte[] bytes = response.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    private static String element(String origin, String destination) {
        double[] from = coord(origin);
        double[] to = coord(destination);
        if (from == null || to == null) {
            return "{\"status\":\"NOT_FOUND\"}";
        }
        double sinLat = Math.sin((to[0] - from[0]) / 2);
        double sinLng = Math.sin((to[1] - from[1]) / 2);
        double h = sinLat * sinLat + Math.cos(from[0]) * Math.cos(to[0]) * sinLng * sinLng;
        double meters = 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
        long seconds = Math.round(meters / (50 / 3.6));
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        return String.format(Locale.ROOT, "{\"status\":\"OK\",\"distance\":{\"value\":%d,\"text\":\"%.1f km\"},"
                + "\"duration\":{\"value\":%d,\"text\":\"%d min%s\"}}",
                Math.round(meters), meters / 1000, seconds, minutes, minutes == 1 ? "" : "s");
    }

    private static double[] coord(String text) {
        try {
            String[] parts = text.split(",");
            double lat = Double.parseDouble(parts[0]);
            double lng = Double.parseDouble(parts[1]);
            if (parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
                return new double[] {Math.toRadians(lat), Math.toRadians(lng)};
            }
        } catch (RuntimeException e) {
            // not a "lat,lng" pair
        }
        return null;
    }
}
