// Stands in for the app's backend server (www.app-backend.example): its weather, swell and tide forecasts.
package fr.valviren.stubs.backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Works the forecasts out from each spot's position and the date: a seasonal climate with day-to-day
 * weather drawn from a hash of the region and the day (so the same request always gets the same
 * answer), sunrise and sunset from the sun's position, and semi-diurnal tides that follow the moon.
 */
final class Forecasts {

    /** How many days the weather forecast covers, today first. */
    static final int WEATHER_DAYS = 7;
    /** How many days of tides a station has, today first, when the request sets no limit. */
    static final int TIDE_DAYS = 10;
    /** The hours of the day's entries ("creneau"). */
    private static final int[] HOURS = {0, 3, 6, 9, 12, 15, 18, 21};
    /** Compass points as the API writes them (French: O is west). */
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSO", "SO", "OSO", "O", "ONO", "NO", "NNO"};

    /** The moon's transit at Greenwich on the day of a known new moon (2000-01-06, new at 18:14 UT). */
    private static final long TRANSIT_AT_NEW_MOON = Instant.parse("2000-01-06T12:00:00Z").getEpochSecond();
    private static final long NEW_MOON = Instant.parse("2000-01-06T18:14:00Z").getEpochSecond();
    /** A perigee of the moon, for the monthly swing of the tide ranges. */
    private static final long PERIGEE = Instant.parse("2000-01-19T20:00:00Z").getEpochSecond();
    /** The principal lunar semi-diurnal period (M2), in seconds. */
    private static final double M2 = 44714.16;
    private static final double SYNODIC_DAYS = 29.530589;
    private static final double ANOMALISTIC_DAYS = 27.554550;
    /** Minutes the moon's transit lags per degree of longitude westwards (a lunar day over 360 degrees). */
    private static final double LUNAR_MINUTES_PER_DEGREE = 24.8412 * 60 / 360;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final String NO_TIME = "--:--";
    private static final String NO_RANGE = "---";

    private Forecasts() {
    }

    // ---------------------------------------------------------------- weather

    /** The body of get_forecast.php for one webcam: "infogeneral" and one "jour" entry per day. */
    static String weather(SampleData.Webcam webcam, LocalDate today) {
        JsonWriter json = new JsonWriter().beginObject();
        json.name("infogeneral").beginObject()
                .name("idspotwebcamhd").value(webcam.id)
                .entry("tempeaucelsius", decimal(waterTemperature(webcam, today), 1))
                .endObject();
        json.name("jour").beginArray();
        for (int i = 0; i < WEATHER_DAYS; i++) {
            day(json, webcam, today.plusDays(i));
        }
        return json.endArray().endObject().toString();
    }

    private static void day(JsonWriter json, SampleData.Webcam webcam, LocalDate date) {
        LocalTime sunrise = sunEvent(webcam, date, 90.833, true);
        LocalTime sunset = sunEvent(webcam, date, 90.833, false);
        double mean = meanTemperature(webcam, date);
        double diurnal = 2.5 + 3.5 * (1 - cloud(webcam, date));

        json.beginObject()
                .entry("date", date.format(DATE))
                .entry("sunrise", sunrise.format(TIME))
                .entry("sunset", sunset.format(TIME))
                .entry("firstlight", sunEvent(webcam, date, 96, true).format(TIME))
                .entry("lastlight", sunEvent(webcam, date, 96, false).format(TIME));
        json.name("principal").beginObject()
                .entry("heure", "12:00")
                .entry("pictogrammeprincipal", condition(webcam, date, 13, mean + diurnal, false))
                .entry("tempmincelsius", whole(mean - diurnal))
                .entry("tempmaxcelsius", whole(mean + diurnal))
                .endObject();
        json.name("creneau").beginArray();
        for (int hour : HOURS) {
            LocalTime time = LocalTime.of(hour, 0);
            double temperature = mean + diurnal * Math.cos(2 * Math.PI * (hour - 15) / 24.0);
            boolean night = time.isBefore(sunrise) || !time.isBefore(sunset);
            double swell = swellHeight(webcam, date, hour);
            json.beginObject()
                    .entry("heure", time.format(TIME))
                    .entry("temp", whole(temperature))
                    .entry("ventkmh", whole(windSpeed(webcam, date, hour)))
                    .entry("ventdirection", windDirection(webcam, date, hour))
                    .entry("pictogramme", condition(webcam, date, hour, temperature, night))
                    .entry("houlemetre", decimal(swell, 1))
                    .entry("houledirection", swellDirection(webcam, date))
                    .name("periode").value(Math.round(swellPeriod(webcam, date, swell) * 2) / 2.0)
                    .endObject();
        }
        json.endArray().endObject();
    }

    /** Seasonal swing, 1 at the height of summer and -1 in midwinter, on either hemisphere. */
    private static double season(SampleData.Webcam webcam, LocalDate date, int peakDay) {
        return Math.signum(webcam.latitude) * Math.cos(2 * Math.PI * (date.getDayOfYear() - peakDay) / 365.25);
    }

    private static double meanTemperature(SampleData.Webcam webcam, LocalDate date) {
        double latitude = Math.abs(webcam.latitude);
        double climate = 33 - 0.45 * latitude + 0.15 * latitude * season(webcam, date, 200);
        return climate + 4 * (smooth(webcam, date, 1) - 0.5);
    }

    private static double waterTemperature(SampleData.Webcam webcam, LocalDate date) {
        double latitude = Math.abs(webcam.latitude);
        return 34 - 0.45 * latitude + 0.1 * latitude * season(webcam, date, 235)
                + 0.8 * (smooth(webcam, date, 2) - 0.5);
    }

    private static double cloud(SampleData.Webcam webcam, LocalDate date) {
        // Less cloud in summer and at low latitudes.
        double base = smooth(webcam, date, 3) - 0.15 * season(webcam, date, 200) - (40 - Math.abs(webcam.latitude)) / 60;
        return clamp(base, 0, 1);
    }

    private static double windSpeed(SampleData.Webcam webcam, LocalDate date, int hour) {
        double day = 6 + 34 * Math.pow(smooth(webcam, date, 4), 1.5);
        // A sea breeze builds in the afternoon.
        double breeze = 1 + 0.35 * Math.max(0, Math.sin(Math.PI * (hour - 9) / 12.0));
        return day * breeze * (0.85 + 0.3 * noise(webcam, date, 5, hour));
    }

    private static String windDirection(SampleData.Webcam webcam, LocalDate date, int hour) {
        // Westerlies most days, with a veer over the day.
        int index = 12 + (int) Math.round((smooth(webcam, date, 6) - 0.5) * 12) + hour / 9;
        return COMPASS[Math.floorMod(index, COMPASS.length)];
    }

    private static double swellHeight(SampleData.Webcam webcam, LocalDate date, int hour) {
        double today = 0.4 + 3.4 * Math.pow(smooth(webcam, date, 7), 1.4) * (1 - 0.3 * season(webcam, date, 200));
        double tomorrow = 0.4 + 3.4 * Math.pow(smooth(webcam, date.plusDays(1), 7), 1.4)
                * (1 - 0.3 * season(webcam, date.plusDays(1), 200));
        return today + (tomorrow - today) * hour / 24.0;
    }

    private static double swellPeriod(SampleData.Webcam webcam, LocalDate date, double height) {
        return clamp(6 + 2.5 * height + 3 * noise(webcam, date, 8, 0), 6, 18);
    }

    private static String swellDirection(SampleData.Webcam webcam, LocalDate date) {
        int window = 0;
        for (int i = 0; i < COMPASS.length; i++) {
            if (COMPASS[i].equals(webcam.swellWindow)) {
                window = i;
            }
        }
        return COMPASS[Math.floorMod(window + (int) Math.round((noise(webcam, date, 9, 0) - 0.5) * 2.5), COMPASS.length)];
    }

    /** The pictogram file name for the weather at that hour (the codes WeatherCondition knows). */
    private static String condition(SampleData.Webcam webcam, LocalDate date, int hour, double temperature,
                                    boolean night) {
        double dayCloud = cloud(webcam, date);
        double cover = clamp(dayCloud + 0.3 * (noise(webcam, date, 10, hour) - 0.5), 0, 1);
        double rain = Math.max(0, dayCloud - 0.55) * 2.2 * noise(webcam, date, 11, hour);
        if (rain > 0.15 && temperature <= 1) {
            return night ? "weathersnownight.png" : rain > 0.6 ? "weatherbigsnow.png" : "weathersnow.png";
        }
        if (rain > 0.15 && temperature <= 3) {
            return "weathersnowrain.png";
        }
        if (rain > 0.6) {
            return night ? "weatherrainnight.png" : "weatherbigrain.png";
        }
        if (rain > 0.35) {
            return night ? "weatherrainnight.png" : "weatherrain.png";
        }
        if (rain > 0.15) {
            return night ? "weatherlittlerainnight.png" : cover > 0.85 ? "weatherlittleraincloudy.png" : "weatherlittlerain.png";
        }
        if (cover < 0.25) {
            return night ? "weatherclearnight.png" : "weatherclear.png";
        }
        if (cover < 0.5) {
            return night ? "weatherpartlysunnynight.png" : "weatherpartlysunny.png";
        }
        if (cover < 0.75) {
            return night ? "weathersunnycloudynight.png" : "weathersunnycloudy.png";
        }
        return "weathercloudy.png";
    }

    /**
     * Local time of sunrise (rising) or sunset for the sun at the given zenith angle: 90.833 degrees
     * for the sun's rim at the horizon, 96 for civil twilight (first and last light). NOAA's
     * approximations of the equation of time and the declination.
     */
    static LocalTime sunEvent(SampleData.Webcam webcam, LocalDate date, double zenith, boolean rising) {
        double gamma = 2 * Math.PI / 365 * (date.getDayOfYear() - 1);
        double equationOfTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
                - 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
        double declination = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma)
                - 0.006758 * Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma)
                - 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);
        double latitude = Math.toRadians(webcam.latitude);
        double hourAngle = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(zenith))
                / (Math.cos(latitude) * Math.cos(declination)) - Math.tan(latitude) * Math.tan(declination)));
        double minutesUtc = 720 - 4 * (webcam.longitude + (rising ? hourAngle : -hourAngle)) - equationOfTime;
        return date.atStartOfDay(ZoneOffset.UTC).plusSeconds(Math.round(minutesUtc * 60) + 30)
                .withZoneSameInstant(webcam.zone).toLocalTime().withSecond(0).withNano(0);
    }

    // ---------------------------------------------------------------- tides

    /** The body of marees-{station}.php: one entry per day from today, at most limit days. */
    static String tides(SampleData.Station station, LocalDate today, int limit) {
        JsonWriter json = new JsonWriter().beginArray();
        for (int i = 0; i < limit; i++) {
            LocalDate date = today.plusDays(i);
            long start = date.atStartOfDay(station.zone).toEpochSecond();
            long end = date.plusDays(1).atStartOfDay(station.zone).toEpochSecond();
            long highBase = highWaterBase(station);
            long[] highs = waters(highBase, start, end);
            long[] lows = waters(highBase + Math.round(M2 / 2), start, end);
            json.beginObject()
                    .entry("jour", date.format(DATE))
                    .entry("heurepm", time(highs[0], station.zone))
                    .entry("heurepm2", time(highs[1], station.zone))
                    .entry("coefpm", range(highs[0]))
                    .entry("coefpm2", range(highs[1]))
                    .entry("heurebm", time(lows[0], station.zone))
                    .entry("heurebm2", time(lows[1], station.zone))
                    .endObject();
        }
        return json.endArray().toString();
    }

    /** A high water of the station: the moon's transit over it at a known new moon, plus its interval. */
    private static long highWaterBase(SampleData.Station station) {
        return TRANSIT_AT_NEW_MOON + Math.round(-station.longitude * LUNAR_MINUTES_PER_DEGREE * 60)
                + station.lunitidalMinutes * 60L;
    }

    /** The first two waters (high or low, one M2 period apart from base) within [start, end); 0 when none. */
    private static long[] waters(long base, long start, long end) {
        long[] found = new long[2];
        int n = 0;
        for (long k = (long) Math.floor((start - base) / M2); n < 2; k++) {
            long t = base + Math.round(k * M2);
            if (t >= end) {
                break;
            }
            if (t >= start) {
                found[n++] = t;
            }
        }
        return found;
    }

    private static String time(long epochSecond, ZoneId zone) {
        if (epochSecond == 0) {
            return NO_TIME;
        }
        return Instant.ofEpochSecond(epochSecond + 30).atZone(zone).toLocalTime().format(TIME);
    }

    /**
     * The tide coefficient (20 to 120, three digits) of a high water: springs a day and a half after
     * new and full moon, neaps between, larger when the moon is near its perigee.
     */
    private static String range(long epochSecond) {
        if (epochSecond == 0) {
            return NO_RANGE;
        }
        double days = (epochSecond - NEW_MOON) / 86400.0 - 1.5;
        double springs = Math.cos(2 * Math.PI * days / (SYNODIC_DAYS / 2));
        double perigee = Math.cos(2 * Math.PI * ((epochSecond - PERIGEE) / 86400.0) / ANOMALISTIC_DAYS);
        long coefficient = Math.round(clamp(70 + 32 * springs + 10 * perigee, 20, 120));
        return String.format(Locale.ROOT, "%03d", coefficient);
    }

    // ---------------------------------------------------------------- helpers

    /** A value in [0, 1) fixed by the webcam's region (half-degree cells), the day, a salt and an hour. */
    private static double noise(SampleData.Webcam webcam, LocalDate date, int salt, int hour) {
        long h = 0x9E3779B97F4A7C15L;
        h = mix(h ^ Math.round(webcam.latitude * 2));
        h = mix(h ^ Math.round(webcam.longitude * 2));
        h = mix(h ^ date.toEpochDay());
        h = mix(h ^ salt);
        h = mix(h ^ hour);
        return (h >>> 11) * 0x1.0p-53;
    }

    /** Day-to-day noise that keeps some of the day before, so weather comes in spells. */
    private static double smooth(SampleData.Webcam webcam, LocalDate date, int salt) {
        return 0.6 * noise(webcam, date, salt, -1) + 0.4 * noise(webcam, date.minusDays(1), salt, -1);
    }

    /** SplitMix64's finaliser. */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String whole(double value) {
        return Long.toString(Math.round(value));
    }

    static String decimal(double value, int digits) {
        return String.format(Locale.ROOT, "%." + digits + "f", value);
    }
}
