// Stands in for the app's backend server (www.app-backend.example): serves the three WebcamApi paths on 127.0.0.1.
package fr.valviren.stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's JSON backend, answered from {@link SampleData} and {@link Forecasts}:
 * <ul>
 * <li>{@code GET /media/apps/camerasV2.php}: every webcam;</li>
 * <li>{@code GET /valviren-meteo/get_forecast.php?format=json&webcam_id=ID}: the webcam's forecast,
 * {@value Forecasts#WEATHER_DAYS} days from today;</li>
 * <li>{@code GET /media/apps/marees-STATION.php?limit=N}: the station's tides, N days from today
 * (at most {@value Forecasts#TIDE_DAYS}, all of them without a limit).</li>
 * </ul>
 * An unknown webcam or station answers 404, a malformed parameter 400. The webcams' pictures
 * ({@code /images/ID.png}, {@code /images/ID_small.png}), live streams ({@code /streams/ID/live.m3u8})
 * and web pages ({@code /webcams/ID}) are served here too, so that nothing leaves the machine.
 * <p>
 * Binds 127.0.0.1 only. From code: {@code BackendServer.start(0)} (any free port), then
 * {@link #getBaseUrl()} for the app's {@value #URL_PROPERTY} property, and {@link #stop()}.
 */
public final class BackendServer {

    /** The system property the app reads its backend's base URL from. */
    public static final String URL_PROPERTY = "fr.valviren.backend.url";
    /** The system property {@link #main} reads its port from when no argument gives one. */
    public static final String PORT_PROPERTY = "fr.valviren.backend.port";
    public static final int DEFAULT_PORT = 8089;

    private static final Pattern TIDES = Pattern.compile("/media/apps/marees-(.+)\\.php");
    private static final Pattern IMAGE = Pattern.compile("/images/(\\d{1,18})(_small)?\\.png");
    private static final Pattern PLAYLIST = Pattern.compile("/streams/(\\d{1,18})/live\\.m3u8");
    private static final Pattern SEGMENT = Pattern.compile("/streams/(\\d{1,18})/seg(\\d{1,18})\\.ts");
    private static final Pattern PAGE = Pattern.compile("/webcams/(\\d{1,18})");
    /** Length of one stream segment, in seconds. */
    private static final int SEGMENT_SECONDS = 6;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Map<String, byte[]> images = new HashMap<>();
    private volatile boolean verbose;

    private BackendServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1 at that port (0 for any free one). */
    public static BackendServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        AtomicInteger threads = new AtomicInteger();
        ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in-" + threads.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        BackendServer backend = new BackendServer(server, executor);
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    /** The server's base URL, {@code http://127.0.0.1:PORT}, without a trailing slash. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Stops answering and frees the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server until the process ends: port from the first argument, else {@value #PORT_PROPERTY}, else 8089. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        BackendServer backend = start(port);
        backend.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl()
                + " (run the app with -D" + URL_PROPERTY + "=" + backend.getBaseUrl() + ")");
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            Response response;
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                exchange.getResponseHeaders().set("Allow", "GET, HEAD");
                response = error(405, "method not allowed: " + method);
            } else {
                response = route(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
            }
            if (verbose) {
                System.out.println(method + " " + exchange.getRequestURI() + " -> " + response.status);
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            if ("HEAD".equals(method) || response.body.length == 0) {
                exchange.sendResponseHeaders(response.status, -1);
            } else {
                exchange.sendResponseHeaders(response.status, response.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } catch (RuntimeException e) {
            Response response = error(500, String.valueOf(e));
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } finally {
            exchange.close();
        }
    }

    private Response route(String path, Map<String, String> query) {
        LocalDate today = LocalDate.now();
        if ("/media/apps/camerasV2.php".equals(path)) {
            return json(webcams());
        }
        if ("/valviren-meteo/get_forecast.php".equals(path)) {
            String format = query.get("format");
            if (format != null && !"json".equals(format)) {
                return error(400, "unsupported format: " + format);
            }
            Long id = number(query.get("webcam_id"));
            if (id == null) {
                return error(400, "webcam_id missing or not a number: " + query.get("webcam_id"));
            }
            SampleData.Webcam webcam = SampleData.webcam(id);
            if (webcam == null) {
                return error(404, "unknown webcam: " + id);
            }
            return json(Forecasts.weather(webcam, today));
        }
        Matcher m = TIDES.matcher(path);
        if (m.matches()) {
            SampleData.Station station = SampleData.station(m.group(1));
            if (station == null) {
                return error(404, "unknown tide station: " + m.group(1));
            }
            int limit = Forecasts.TIDE_DAYS;
            if (query.containsKey("limit")) {
                Long asked = number(query.get("limit"));
                if (asked == null) {
                    return error(400, "limit not a number: " + query.get("limit"));
                }
                limit = (int) Math.min(asked, Forecasts.TIDE_DAYS);
            }
            return json(Forecasts.tides(station, today, limit));
        }
        m = IMAGE.matcher(path);
        if (m.matches()) {
            SampleData.Webcam webcam = SampleData.webcam(Long.parseLong(m.group(1)));
            if (webcam == null) {
                return error(404, "unknown webcam: " + m.group(1));
            }
            return new Response(200, "image/png", image(webcam, m.group(2) != null));
        }
        m = PLAYLIST.matcher(path);
        if (m.matches()) {
            if (SampleData.webcam(Long.parseLong(m.group(1))) == null) {
                return error(404, "unknown webcam: " + m.group(1));
            }
            return new Response(200, "application/vnd.apple.mpegurl", utf8(playlist()));
        }
        m = SEGMENT.matcher(path);
        if (m.matches()) {
            if (SampleData.webcam(Long.parseLong(m.group(1))) == null) {
                return error(404, "unknown webcam: " + m.group(1));
            }
            return new Response(200, "video/mp2t", segment());
        }
        m = PAGE.matcher(path);
        if (m.matches()) {
            SampleData.Webcam webcam = SampleData.webcam(Long.parseLong(m.group(1)));
            if (webcam == null) {
                return error(404, "unknown webcam: " + m.group(1));
            }
            return new Response(200, "text/html; charset=utf-8", utf8(page(webcam)));
        }
        return error(404, "no such path: " + path);
    }

    // ---------------------------------------------------------------- bodies

    /** The body of camerasV2.php: the webcams under the API's French keys. */
    private String webcams() {
        JsonWriter json = new JsonWriter().beginArray();
        for (SampleData.Webcam webcam : SampleData.WEBCAMS) {
            json.beginObject()
                    .name("id").value(webcam.id)
                    .entry("titre", webcam.title)
                    .entry("resume", webcam.description)
                    .entry("video", baseUrl + "/streams/" + webcam.id + "/live.m3u8")
                    .entry("photo", baseUrl + "/images/" + webcam.id + "_small.png")
                    .entry("grandePhoto", baseUrl + "/images/" + webcam.id + ".png")
                    .name("latitude").value(webcam.latitude)
                    .name("longitude").value(webcam.longitude)
                    .entry("paysID", webcam.countryCode)
                    .entry("pays", webcam.country)
                    .entry("ville", webcam.city)
                    .entry("port", webcam.stationId)
                    .entry("mise_en_avant", webcam.highlighted ? "1" : "0")
                    .entry("type_previsions", "surf")
                    .entry("web_url", baseUrl + "/webcams/" + webcam.id)
                    .entry("partenaires", webcam.partners)
                    .endObject();
        }
        return json.endArray().toString();
    }

    private byte[] image(SampleData.Webcam webcam, boolean small) {
        String key = webcam.id + (small ? "_small" : "");
        synchronized (images) {
            byte[] png = images.get(key);
            if (png == null) {
                png = small ? SolidPng.encode(160, 90, webcam.colour) : SolidPng.encode(640, 360, webcam.colour);
                images.put(key, png);
            }
            return png;
        }
    }

    /** A live HLS playlist: the last three segments of the clock. */
    private static String playlist() {
        long sequence = System.currentTimeMillis() / 1000 / SEGMENT_SECONDS;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append(SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:").append(sequence - 2).append('\n');
        for (long s = sequence - 2; s <= sequence; s++) {
            m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nseg").append(s).append(".ts\n");
        }
        return m3u8.toString();
    }

    /** A transport-stream segment of null packets (PID 0x1FFF): well-formed, with nothing to show. */
    private static byte[] segment() {
        byte[] ts = new byte[188 * 16];
        Arrays.fill(ts, (byte) 0xFF);
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47;
            ts[i + 1] = 0x1F;
            ts[i + 2] = (byte) 0xFF;
            ts[i + 3] = 0x10;
        }
        return ts;
    }

    private String page(SampleData.Webcam webcam) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(webcam.title)
                + "</title></head><body><h1>" + html(webcam.title) + "</h1><p>" + html(webcam.description)
                + "</p><p>" + html(webcam.city) + ", " + html(webcam.country) + "</p><img src=\"/images/"
                + webcam.id + ".png\" alt=\"\"></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static Response json(String body) {
        return new Response(200, "application/json; charset=utf-8", utf8(body));
    }

    private static Response error(int status, String message) {
        return new Response(status, "application/json; charset=utf-8",
                utf8(new JsonWriter().beginObject().entry("error", message).endObject().toString()));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> parameters = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return parameters;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                parameters.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                parameters.put(name, value);
            }
        }
        return parameters;
    }

    /** A non-negative whole number, or null. */
    private static Long number(String text) {
        if (text == null || !text.matches("\\d{1,18}")) {
            return null;
        }
        return Long.parseLong(text);
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
