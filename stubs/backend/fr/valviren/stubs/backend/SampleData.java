// Stands in for the app's backend server (www.app-backend.example): the webcams and tide stations it knows.
package fr.valviren.stubs.backend;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server's own catalogue: a dozen surf webcams in four countries and the tide stations they use. */
final class SampleData {

    /** One webcam as the catalogue holds it; URLs are made from the server's base URL when answering. */
    static final class Webcam {
        final long id;
        final String title;
        final String description;
        final double latitude;
        final double longitude;
        final String countryCode;
        final String country;
        final String city;
        final String stationId;
        final boolean highlighted;
        final String partners;
        final ZoneId zone;
        /** The compass point the swell mostly comes from at this spot, as the API writes it. */
        final String swellWindow;
        /** Colour of the webcam's picture, 0xRRGGBB. */
        final int colour;

        Webcam(long id, String title, String description, double latitude, double longitude,
               String countryCode, String country, String city, String stationId, boolean highlighted,
               String partners, String zone, String swellWindow, int colour) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.latitude = latitude;
            this.longitude = longitude;
            this.countryCode = countryCode;
            this.country = country;
            this.city = city;
            this.stationId = stationId;
            this.highlighted = highlighted;
            this.partners = partners;
            this.zone = ZoneId.of(zone);
            this.swellWindow = swellWindow;
            this.colour = colour;
        }
    }

    /** A tide station: high water comes a fixed interval after the moon crosses its meridian. */
    static final class Station {
        final String id;
        final String name;
        final double longitude;
        final ZoneId zone;
        /** Lunitidal interval in minutes: from the moon's transit to high water. */
        final int lunitidalMinutes;

        Station(String id, String name, double longitude, String zone, int lunitidalMinutes) {
            this.id = id;
            this.name = name;
            this.longitude = longitude;
            this.zone = ZoneId.of(zone);
            this.lunitidalMinutes = lunitidalMinutes;
        }
    }

    static final List<Webcam> WEBCAMS;
    static final Map<String, Station> STATIONS;

    static {
        List<Webcam> w = new ArrayList<>();
        w.add(new Webcam(101, "Biarritz - Grande Plage",
                "Vue sur la Grande Plage, l'Hôtel du Palais et le phare.", 43.4845, -1.5590,
                "FR", "France", "Biarritz", "BOUCAU", true, "Office de tourisme de Biarritz",
                "Europe/Paris", "ONO", 0x2E86C1));
        w.add(new Webcam(102, "Hossegor - La Gravière",
                "Le shore-break de la Gravière, vu depuis la dune.", 43.6717, -1.4437,
                "FR", "France", "Hossegor", "BOUCAU", true, "",
                "Europe/Paris", "O", 0x1F618D));
        w.add(new Webcam(103, "Lacanau - Plage Centrale",
                "Les bancs de sable de la plage centrale de Lacanau-Océan.", 45.0010, -1.2040,
                "FR", "France", "Lacanau", "ARCACHON", false, "",
                "Europe/Paris", "ONO", 0x48C9B0));
        w.add(new Webcam(104, "La Torche",
                "La pointe de la Torche et la baie d'Audierne.", 47.8380, -4.3500,
                "FR", "France", "Plomeur", "AUDIERNE", false, "",
                "Europe/Paris", "O", 0x5D6D7E));
        w.add(new Webcam(105, "Saint-Leu - La Gauche",
                "La gauche de Saint-Leu, sur la côte ouest de La Réunion.", -21.1700, 55.2830,
                "FR", "France", "Saint-Leu", "POINTE_DES_GALETS", false, "",
                "Indian/Reunion", "SO", 0x17A589));
        w.add(new Webcam(201, "San Sebastián - Zurriola",
                "La plage de la Zurriola et le mont Ulia.", 43.3265, -1.9750,
                "ES", "Espagne", "San Sebastián", "SAN_SEBASTIAN", false, "",
                "Europe/Madrid", "NO", 0xD4AC0D));
        w.add(new Webcam(202, "Mundaka",
                "La gauche de Mundaka à l'embouchure de la ría.", 43.4078, -2.6983,
                "ES", "Espagne", "Mundaka", "BILBAO", true, "",
                "Europe/Madrid", "NO", 0xCA6F1E));
        w.add(new Webcam(203, "Santander - El Sardinero",
                "Les plages du Sardinero, de la Primera à la Segunda.", 43.4765, -3.7875,
                "ES", "Espagne", "Santander", "SANTANDER", false, "",
                "Europe/Madrid", "NNO", 0xF5B041));
        w.add(new Webcam(301, "Nazaré - Praia do Norte",
                "Les vagues géantes de Praia do Norte depuis le fort São Miguel.", 39.6070, -9.0780,
                "PT", "Portugal", "Nazaré", "NAZARE", true, "Câmara Municipal da Nazaré",
                "Europe/Lisbon", "ONO", 0x7D3C98));
        w.add(new Webcam(302, "Peniche - Supertubos",
                "Le beach-break de Supertubos, au sud de la presqu'île.", 39.3440, -9.3630,
                "PT", "Portugal", "Peniche", "PENICHE", false, "",
                "Europe/Lisbon", "NO", 0xA569BD));
        w.add(new Webcam(401, "Taghazout - Anchor Point",
                "La droite d'Anchor Point au nord du village.", 30.5440, -9.7090,
                "MA", "Maroc", "Taghazout", "AGADIR", true, "",
                "Africa/Casablanca", "NO", 0xC0392B));
        // No tide station near this bay: the API sends an empty "port" and the app asks no tides.
        w.add(new Webcam(402, "Imsouane - La Baie",
                "La longue droite de la baie d'Imsouane.", 30.8400, -9.8230,
                "MA", "Maroc", "Imsouane", "", false, "",
                "Africa/Casablanca", "ONO", 0xE74C3C));
        WEBCAMS = Collections.unmodifiableList(w);

        Map<String, Station> s = new LinkedHashMap<>();
        put(s, new Station("BOUCAU", "Boucau-Bayonne", -1.5150, "Europe/Paris", 210));
        put(s, new Station("ARCACHON", "Arcachon (Eyrac)", -1.1630, "Europe/Paris", 250));
        put(s, new Station("AUDIERNE", "Audierne", -4.5400, "Europe/Paris", 200));
        put(s, new Station("POINTE_DES_GALETS", "Pointe des Galets", 55.2880, "Indian/Reunion", 15));
        put(s, new Station("SAN_SEBASTIAN", "Donostia-San Sebastián", -1.9900, "Europe/Madrid", 205));
        put(s, new Station("BILBAO", "Bilbao", -3.0450, "Europe/Madrid", 205));
        put(s, new Station("SANTANDER", "Santander", -3.7900, "Europe/Madrid", 210));
        put(s, new Station("NAZARE", "Nazaré", -9.0750, "Europe/Lisbon", 160));
        put(s, new Station("PENICHE", "Peniche", -9.3800, "Europe/Lisbon", 160));
        put(s, new Station("AGADIR", "Agadir", -9.6450, "Africa/Casablanca", 140));
        STATIONS = Collections.unmodifiableMap(s);
    }

    private SampleData() {
    }

    private static void put(Map<String, Station> stations, Station station) {
        stations.put(station.id, station);
    }

    static Webcam webcam(long id) {
        for (Webcam webcam : WEBCAMS) {
            if (webcam.id == id) {
                return webcam;
            }
        }
        return null;
    }

    static Station station(String id) {
        return STATIONS.get(id);
    }
}
