// Stands in for the app's backend server (www.app-backend.example): serves the three WebcamApi paths on 127.0.0.1.
package fr.valviren.stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The app's JSON backend, answered from {@link SampleData} and {@link Forecasts}:
 * <ul>
 * <li>{@code GET /media/apps/camerasV2.php}: every webcam;</li>
 * <li>{@code GET /valviren-meteo/get_forecast.php?format=json&webcam_id=ID}: the webcam's forecast,
 * {@value Forecasts#WEATHER_DAYS} days from today;</li>
 * <li>{@code GET /media/apps/marees-STATION.php?limit=N}: the station's tides, N days from today
 * (at most {@value Forecasts#TIDE_DAYS}).</li>
 * </ul>
 * An unknown webcam or station answers 404. The webcams' pictures ({@code /images/ID.png}) and live
 * stream playlists ({@code /streams/ID/live.m3u8}) are served here too, so that nothing leaves the machine.
 * <p>
 * Binds 127.0.0.1 only. From code: {@code BackendServer.start(0)} (any free port), then
 * {@link #getBaseUrl()} for the app's {@value #URL_PROPERTY} property, and {@link #stop()}.
 */
public final class BackendServer {

    /** The system property the app reads its backend's base URL from. */
    public static final String URL_PROPERTY = "fr.valviren.backend.url";

    private static final Pattern TIDES = Pattern.compile("/media/apps/marees-(.+)\\.php");
    private static final Pattern PICTURE = Pattern.compile("/images/(\\d{1,9})\\.png");
    private static final Pattern STREAM = Pattern.compile("/streams/(\\d{1,9})/live\\.m3u8");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "backend-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final String baseUrl;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at that port (0 for any free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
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

    /** Runs the server until the process ends, on the port of the first argument, else 8089. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl()
                + " (run the app with -D" + URL_PROPERTY + "=" + backend.getBaseUrl() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher tides = TIDES.matcher(path);
        Matcher picture = PICTURE.matcher(path);
        Matcher stream = STREAM.matcher(path);
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        if ("/media/apps/camerasV2.php".equals(path)) {
            body = utf8(webcams());
        } else if ("/valviren-meteo/get_forecast.php".equals(path)) {
            SampleData.Webcam webcam = SampleData.webcam(parameter(exchange, "webcam_id", -1));
            body = webcam == null ? null : utf8(Forecasts.weather(webcam, LocalDate.now()));
        } else if (tides.matches() && SampleData.STATIONS.contains(tides.group(1))) {
            int limit = (int) Math.min(parameter(exchange, "limit", Forecasts.TIDE_DAYS), Forecasts.TIDE_DAYS);
            body = utf8(Forecasts.tides(SampleData.STATIONS.indexOf(tides.group(1)), LocalDate.now(), limit));
        } else if (picture.matches()) {
            SampleData.Webcam webcam = SampleData.webcam(Long.parseLong(picture.group(1)));
            if (webcam != null) {
                body = picture(webcam.colour);
                type = "image/png";
            }
        } else if (stream.matches() && SampleData.webcam(Long.parseLong(stream.group(1))) != null) {
            body = utf8("#EXTM3U\n#EXT-X-TARGETDURATION:6\n");
            type = "application/vnd.apple.mpegurl";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** A whole-number parameter of the request's query, or the fallback when it has none. */
    private static long parameter(HttpExchange exchange, String name, long fallback) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=(\\d{1,9})(?:&|$)")
                .matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
        return m.find() ? Long.parseLong(m.group(1)) : fallback;
    }

    /** The body of camerasV2.php: the webcams under the API's French keys. */
    private String webcams() {
        JsonWriter json = new JsonWriter().beginArray();
        for (SampleData.Webcam webcam : SampleData.WEBCAMS) {
            String picture = baseUrl + "/images/" + webcam.id + ".png";
            json.beginObject()
                    .name("id").value(webcam.id)
                    .entry("titre", webcam.title)
                    .entry("resume", webcam.description)
                    .entry("video", baseUrl + "/streams/" + webcam.id + "/live.m3u8")
                    .entry("photo", picture)
                    .entry("grandePhoto", picture)
                    .name("latitude").value(webcam.latitude)
                    .name("longitude").value(webcam.longitude)
                    .entry("paysID", webcam.countryCode)
                    .entry("pays", webcam.country)
                    .entry("ville", webcam.city)
                    .entry("port", webcam.stationId)
                    .entry("mise_en_avant", webcam.highlighted ? "1" : "0")
                    .entry("type_previsions", "surf")
                    .entry("web_url", "")
                    .entry("partenaires", webcam.partners)
                    .endObject();
        }
        return json.endArray().toString();
    }

    /** The webcam's picture: a PNG of one colour, 0xRRGGBB. */
    private static byte[] picture(int colour) throws IOException {
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[640 * 360];
        Arrays.fill(pixels, colour);
        image.setRGB(0, 0, 640, 360, pixels, 0, 640);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
