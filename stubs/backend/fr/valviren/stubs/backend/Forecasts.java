// Stands in for the app's backend server (www.app-backend.example): its weather, swell and tide forecasts.
package fr.valviren.stubs.backend;

import java.time.LocalDate;
import java.util.Locale;

/** Plain sample forecasts: values fixed by the webcam (or station) that move on with each day from today. */
final class Forecasts {

    /** How many days the weather forecast covers, today first. */
    static final int WEATHER_DAYS = 7;
    /** How many days of tides a station has, today first: fewer than of weather. */
    static final int TIDE_DAYS = 5;
    /** Compass points as the API writes them (French: O is west). */
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSO", "SO", "OSO", "O", "ONO", "NO", "NNO"};
    private static final String[] CONDITIONS = {"weatherclear.png", "weatherpartlysunny.png",
            "weathercloudy.png", "weatherlittlerain.png", "weatherrain.png", "weatherclearnight.png"};

    private Forecasts() {
    }

    /** The body of get_forecast.php for one webcam: "infogeneral" and one "jour" entry per day. */
    static String weather(SampleData.Webcam webcam, LocalDate today) {
        int w = (int) (webcam.id % 7);
        JsonWriter json = new JsonWriter().beginObject();
        json.name("infogeneral").beginObject()
                .name("idspotwebcamhd").value(webcam.id)
                .entry("tempeaucelsius", (14 + w) + ".5")
                .endObject();
        json.name("jour").beginArray();
        for (int i = 0; i < WEATHER_DAYS; i++) {
            json.beginObject()
                    .entry("date", today.plusDays(i).toString())
                    .entry("sunrise", time(7 * 60 + 2 * i))
                    .entry("sunset", time(20 * 60 + 30 - 2 * i))
                    .entry("firstlight", time(6 * 60 + 30 + 2 * i))
                    .entry("lastlight", time(21 * 60 - 2 * i));
            json.name("principal").beginObject()
                    .entry("heure", "12:00")
                    .entry("pictogrammeprincipal", CONDITIONS[(w + i) % 5])
                    .entry("tempmincelsius", String.valueOf(8 + w + i))
                    .entry("tempmaxcelsius", String.valueOf(16 + w + i))
                    .endObject();
            json.name("creneau").beginArray();
            for (int hour = 0; hour < 24; hour += 3) {
                int n = w + i + hour / 3;
                json.beginObject()
                        .entry("heure", time(hour * 60))
                        .entry("temp", String.valueOf(10 + w + i + (hour >= 9 && hour <= 15 ? 5 : 0)))
                        .entry("ventkmh", String.valueOf(8 + 3 * n))
                        .entry("ventdirection", COMPASS[n % COMPASS.length])
                        .entry("pictogramme", hour < 6 ? CONDITIONS[5] : CONDITIONS[n % 5])
                        .entry("houlemetre", String.format(Locale.ROOT, "%.1f", 0.6 + 0.3 * (n % 8)))
                        .entry("houledirection", COMPASS[(12 + n) % COMPASS.length])
                        .name("periode").value(8 + n % 9)
                        .endObject();
            }
            json.endArray().endObject();
        }
        return json.endArray().endObject().toString();
    }

    /**
     * The body of marees-{station}.php: one entry per day from today, at most limit days. High water
     * comes 50 minutes later each day; once the second one would pass midnight, the day has none.
     */
    static String tides(int station, LocalDate today, int limit) {
        JsonWriter json = new JsonWriter().beginArray();
        for (int i = 0; i < limit; i++) {
            int high = 9 * 60 + 30 * station + 50 * i;
            boolean second = high + 745 < 24 * 60;
            json.beginObject()
                    .entry("jour", today.plusDays(i).toString())
                    .entry("heurepm", time(high))
                    .entry("heurepm2", second ? time(high + 745) : "--:--")
                    .entry("coefpm", String.format(Locale.ROOT, "%03d", 60 + 8 * i + 3 * station))
                    .entry("coefpm2", second ? String.format(Locale.ROOT, "%03d", 62 + 8 * i + 3 * station) : "---")
                    .entry("heurebm", time(high - 372))
                    .entry("heurebm2", time(high + 373))
                    .endObject();
        }
        return json.endArray().toString();
    }

    /** Minutes of the day as HH:mm. */
    private static String time(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
