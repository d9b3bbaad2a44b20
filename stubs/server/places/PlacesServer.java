// Stand-in for the Places web service (nearby search, details, photos, distance
// matrix, icons), served locally on 127.0.0.1 from the data file /places.json.
package places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class PlacesServer {
    static final int PAGE = 20;
    static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static PlacesServer shared;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String key;
    private final String base;
    private final List<Map<String, Object>> places;

    /** Starts the shared server once per JVM on the port/key from PLACES_URL / PLACES_KEY. */
    public static synchronized void ensureStarted() {
        if (shared != null) return;
        int port = 8765;
        String url = System.getenv("PLACES_URL");
        if (url != null && !url.isEmpty()) {
            int p = URI.create(url).getPort();
            if (p > 0) port = p;
        }
        String key = System.getenv("PLACES_KEY");
        if (key == null || key.isEmpty()) key = "stand-in-key";
        try {
            shared = start(port, key);
        } catch (RuntimeException e) {
            if (e.getCause() instanceof BindException) return; // already served (other class loader)
            throw e;
        }
    }

    /** Starts a server on 127.0.0.1:port answering requests that carry the given key. */
    public static PlacesServer start(int port, String key) {
        try {
            return new PlacesServer(port, key);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Launcher: serve until killed. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("Places stand-in serving; PLACES_URL=" + System.getenv("PLACES_URL"));
        Thread.currentThread().join();
    }

    private PlacesServer(int port, String key) throws IOException {
        this.key = key;
        this.base = "http://127.0.0.1:" + port + "/";
        this.places = loadPlaces();
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "places-stand-in");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        // The dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> loadPlaces() throws IOException {
        try (InputStream in = PlacesServer.class.getResourceAsStream("/places.json")) {
            if (in == null) throw new IOException("places.json not on the class path");
            Map<String, Object> root = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return (List<Map<String, Object>>) (List<?>) root.get("places");
        }
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/place/nearbysearch": json(ex, nearby(q)); break;
                case "/place/details": json(ex, details(q)); break;
                case "/place/photo": photo(ex, q); break;
                case "/distancematrix": json(ex, distance(q)); break;
                default:
                    // Icons here are generated 32x32 solid-colour PNGs whose colour comes from the
                    // path, not the real service's icon images.
                    if (path.startsWith("/icon/") && path.endsWith(".png")) {
                        png(ex, 32, 32, colour(path));
                    } else {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> nearby(Map<String, String> q) {
        if (!key.equals(q.get("key"))) return denied();
        double[] at = latLng(q.get("location"));
        if (at == null) return status("INVALID_REQUEST");
        String phrase = String.join(" ", q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT).trim().split("[+\\s]+")).trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : places) if (matches(p, phrase)) found.add(p);
        // Unlike the real Nearby Search, no radius or rankby is needed here: every place whose
        // types or name match the keyword is returned, nearest first, with ties broken by id.
        found.sort(Comparator.comparingDouble((Map<String, Object> p) -> metres(at, pos(p))).thenComparing(p -> (String) p.get("id")));
        int from = 0;
        String token = q.get("pagetoken");
        // Page tokens here are readable text of the form page-N, valid at once and with no cap on
        // pages, whereas the real service gives opaque tokens that only become valid after a short
        // delay and stops at 60 results. Example: 45 matches give pages starting at 0, 20 and 40,
        // and the last page holds 5 places.
        if (token != null && token.startsWith("page-")) {
            try {
                from = Math.max(0, Integer.parseInt(token.substring(5)));
            } catch (NumberFormatException e) {
                return status("INVALID_REQUEST");
            }
        }
        if (from >= found.size()) return status("ZERO_RESULTS");
        int to = Math.min(found.size(), from + PAGE);
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> p : found.subList(from, to)) results.add(summary(p));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("html_attributions", new ArrayList<>());
        if (to < found.size()) out.put("next_page_token", "page-" + to);
        out.put("results", results);
        out.put("status", "OK");
        return out;
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(Map<String, Object> p, String phrase) {
        if (phrase.isEmpty()) return true;
        for (Object t : (List<Object>) p.get("types")) {
            String type = ((String) t).replace('_', ' ');
            if (words(type, phrase) || words(phrase, type)) return true;
        }
        return ((String) p.get("name")).toLowerCase(Locale.ROOT).contains(phrase);
    }

    /** Whether the text holds the phrase as whole words, a plural 's' allowed ("pizza shops"). */
    private static boolean words(String text, String phrase) {
        return Pattern.compile("\\b" + Pattern.quote(phrase) + "s?\\b").matcher(text).find();
    }

    private Map<String, Object> summary(Map<String, Object> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("geometry", geometry(p));
        r.put("icon", base + "icon/" + firstType(p) + ".png");
        r.put("id", p.get("id"));
        r.put("name", p.get("name"));
        if (p.containsKey("open_now")) r.put("opening_hours", Map.of("open_now", p.get("open_now")));
        if (p.containsKey("photos")) r.put("photos", p.get("photos"));
        if (p.containsKey("rating")) r.put("rating", p.get("rating"));
        r.put("reference", reference(p));
        r.put("types", p.get("types"));
        r.put("vicinity", p.get("vicinity"));
        return r;
    }

    private Map<String, Object> details(Map<String, String> q) {
        if (!key.equals(q.get("key"))) {
            Map<String, Object> m = denied();
            m.remove("results");
            return m;
        }
        Map<String, Object> p = byReference(q.get("reference"));
        if (p == null) return new LinkedHashMap<>(Map.of("status", "NOT_FOUND"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("reference", reference(p));
        r.put("id", p.get("id"));
        r.put("name", p.get("name"));
        r.put("vicinity", p.get("vicinity"));
        // The address is the vicinity plus a fixed city suffix, not each place's own full address
        // as in the real details response.
        r.put("formatted_address", p.get("vicinity") + ", Pune, Maharashtra, India");
        r.put("geometry", geometry(p));
        r.put("icon", base + "icon/" + firstType(p) + ".png");
        r.put("types", p.get("types"));
        if (p.containsKey("phone")) r.put("formatted_phone_number", p.get("phone"));
        if (p.containsKey("intl_phone")) r.put("international_phone_number", p.get("intl_phone"));
        if (p.containsKey("rating")) r.put("rating", p.get("rating"));
        if (p.containsKey("hours")) {
            Map<String, Object> oh = new LinkedHashMap<>();
            if (p.containsKey("open_now")) oh.put("open_now", p.get("open_now"));
            List<Object> days = new ArrayList<>();
            // Each of the seven days gets the same hours text, whereas the real weekday_text lists
            // each day's own hours.
            for (String d : DAYS) days.add(d + ": " + p.get("hours"));
            oh.put("weekday_text", days);
            r.put("opening_hours", oh);
        }
        if (p.containsKey("reviews")) r.put("reviews", p.get("reviews"));
        if (p.containsKey("photos")) r.put("photos", p.get("photos"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("html_attributions", new ArrayList<>());
        out.put("result", r);
        out.put("status", "OK");
        return out;
    }

    @SuppressWarnings("unchecked")
    private void photo(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!key.equals(q.get("key"))) {
            send(ex, 403, "text/plain", "REQUEST_DENIED".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ref = q.get("photoreference");
        boolean known = false;
        for (Map<String, Object> p : places) {
            for (Object ph : (List<Object>) p.getOrDefault("photos", List.of())) {
                if (((Map<String, Object>) ph).get("photo_reference").equals(ref)) known = true;
            }
        }
        if (!known) {
            send(ex, 404, "text/plain", "NOT_FOUND".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Sends a PNG filled with one colour derived from the reference and sized maxwidth by
        // maxheight, each clamped to 1..1600 and set to 400 when absent or not a number; the real
        // service returns the actual photo scaled to fit within those bounds, keeping its aspect
        // ratio.
        png(ex, size(q.get("maxwidth")), size(q.get("maxheight")), colour(ref));
    }

    private Map<String, Object> distance(Map<String, String> q) {
        // No key is checked here, unlike the real Distance Matrix service, and only a single
        // lat,lng origin and destination are accepted: pipe-separated lists or plain addresses
        // give INVALID_REQUEST.
        double[] from = latLng(q.get("origins")), to = latLng(q.get("destinations"));
        if (from == null || to == null) return status("INVALID_REQUEST");
        // The real service measures along roads; here the great-circle distance is scaled by 1.3
        // and timed at 40 km/h. Example: a straight 1000 m gives 1300 m ("1.3 km"), 117 s and "2
        // mins".
        long m = Math.round(metres(from, to) * 1.3);          // road factor
        long s = Math.round(m / (40000.0 / 3600.0));          // 40 km/h
        String dText = m < 1000 ? m + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000.0);
        long mins = Math.max(1, Math.round(s / 60.0));
        String tText = mins + (mins == 1 ? " min" : " mins");
        Map<String, Object> el = new LinkedHashMap<>();
        el.put("distance", obj("text", dText, "value", m));
        el.put("duration", obj("text", tText, "value", s));
        el.put("status", "OK");
        Map<String, Object> out = new LinkedHashMap<>();
        // These echo the raw query text, whereas the real service returns resolved addresses.
        out.put("destination_addresses", List.of(q.get("destinations")));
        out.put("origin_addresses", List.of(q.get("origins")));
        out.put("rows", List.of(Map.of("elements", List.of(el))));
        out.put("status", "OK");
        return out;
    }

    // ---- helpers ----

    private Map<String, Object> byReference(String ref) {
        for (Map<String, Object> p : places) if (reference(p).equals(ref)) return p;
        return null;
    }

    private static String reference(Map<String, Object> p) {
        return "ref-" + p.get("id");
    }

    @SuppressWarnings("unchecked")
    private static String firstType(Map<String, Object> p) {
        return (String) ((List<Object>) p.get("types")).get(0);
    }

    private static double[] pos(Map<String, Object> p) {
        return new double[]{((Number) p.get("lat")).doubleValue(), ((Number) p.get("lng")).doubleValue()};
    }

    private static Map<String, Object> geometry(Map<String, Object> p) {
        return Map.of("location", obj("lat", p.get("lat"), "lng", p.get("lng")));
    }

    private static Map<String, Object> obj(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    private static Map<String, Object> status(String s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("results", new ArrayList<>());
        m.put("status", s);
        return m;
    }

    private static Map<String, Object> denied() {
        Map<String, Object> m = status("REQUEST_DENIED");
        m.put("error_message", "The provided API key is invalid.");
        return m;
    }

    static double metres(double[] a, double[] b) {
        double r = 6371000, dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double[] latLng(String s) {
        if (s == null) return null;
        String[] parts = s.split(",");
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int size(String s) {
        try {
            return Math.max(1, Math.min(1600, Integer.parseInt(s.trim())));
        } catch (RuntimeException e) {
            return 400;
        }
    }

    private static Color colour(String s) {
        int h = s.hashCode() * 0x9E3779B1;
        return new Color((h >>> 16) & 0xFF, (h >>> 8) & 0xFF, h & 0xFF);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void json(HttpExchange ex, Map<String, Object> body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void png(HttpExchange ex, int w, int h, Color c) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[w];
        java.util.Arrays.fill(row, c.getRGB());
        for (int y = 0; y < h; y++) img.setRGB(0, y, w, 1, row, 0, w);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        send(ex, 200, "image/png", bytes.toByteArray());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Tiny JSON reader/writer: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long/Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw j.error();
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw error();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (peek('}')) return m;
                do {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (peek(']')) return l;
                do {
                    l.add(value());
                    ws();
                } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error();
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error();
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) throw error();
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + i);
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                quote(b, v.toString());
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }
    }
}
