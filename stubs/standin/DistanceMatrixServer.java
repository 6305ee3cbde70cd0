// Stand-in for the Google Distance Matrix web service (GET /maps/api/distancematrix/json):
// great-circle distance from first origin to first destination, duration at 50 km/h.
package standin;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;

public class DistanceMatrixServer {
  private final HttpServer http;

  private DistanceMatrixServer(HttpServer h) { http = h; h.createContext("/maps/api/distancematrix/json", this::handle); h.start(); }

  public static DistanceMatrixServer start() {
    try { return new DistanceMatrixServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 8)); }
    catch (IOException e) { throw new UncheckedIOException(e); }
  }

  public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

  public void stop() { http.stop(0); }

  private void handle(HttpExchange x) throws IOException {
    try (x) {
      Map<String, String> q = new HashMap<>();
      for (String kv : String.valueOf(x.getRequestURI().getRawQuery()).split("&")) {
        String[] p = kv.split("=", 2);
        if (p.length == 2) q.put(p[0], URLDecoder.decode(p[1], "UTF-8").split("\\|")[0].replaceAll("[\"\\\\\\p{Cntrl}]", "").trim());
      }
      String o = q.getOrDefault("origins", ""), d = q.getOrDefault("destinations", ""), r;
      if (q.getOrDefault("key", "").isBlank()) r = "{\"status\":\"REQUEST_DENIED\",\"error_message\":\"Missing API key.\"}";
      else {
        double[] a = coord(o), b = coord(d);
        String el = "{\"status\":\"NOT_FOUND\"}";
        if (a != null && b != null) {
          double u = Math.sin((b[0] - a[0]) / 2), v = Math.sin((b[1] - a[1]) / 2);
          double m = 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(u * u + Math.cos(a[0]) * Math.cos(b[0]) * v * v)));
          long s = Math.round(m / (50 / 3.6)), min = Math.max(1, Math.round(s / 60.0));
          el = String.format(Locale.ROOT, "{\"status\":\"OK\",\"distance\":{\"value\":%d,\"text\":\"%.1f km\"},"
              + "\"duration\":{\"value\":%d,\"text\":\"%d min%s\"}}", Math.round(m), m / 1000, s, min, min == 1 ? "" : "s");
        }
        r = "{\"status\":\"OK\",\"origin_addresses\":[\"" + o + "\"],\"destination_addresses\":[\"" + d + "\"],\"rows\":[{\"elements\":[" + el + "]}]}";
      }
      byte[] b = r.getBytes("UTF-8");
      x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
    }
  }

  private static double[] coord(String s) {
    try {
      String[] p = s.split(",");
      double lat = Double.parseDouble(p[0]), lng = Double.parseDouble(p[1]);
      if (p.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180) return new double[] {Math.toRadians(lat), Math.toRadians(lng)};
    } catch (RuntimeException e) { }
    return null;
  }
}
