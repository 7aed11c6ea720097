// Stands in for the app's backend server (www.app-backend.example): the webcams and tide stations it knows.
package fr.valviren.stubs.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
        /** Colour of the webcam's picture, 0xRRGGBB. */
        final int colour;

        Webcam(long id, String title, String description, double latitude, double longitude,
               String countryCode, String country, String city, String stationId, boolean highlighted,
               String partners, int colour) {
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
            this.colour = colour;
        }
    }

    static final List<Webcam> WEBCAMS;
    /** The tide stations' ids. */
    static final List<String> STATIONS = Arrays.asList("BOUCAU", "ARCACHON", "AUDIERNE", "POINTE_DES_GALETS",
            "SAN_SEBASTIAN", "BILBAO", "SANTANDER", "NAZARE", "PENICHE", "AGADIR");

    static {
        List<Webcam> w = new ArrayList<>();
        w.add(new Webcam(101, "Biarritz - Grande Plage",
                "Vue sur la Grande Plage, l'Hôtel du Palais et le phare.", 43.4845, -1.5590,
                "FR", "France", "Biarritz", "BOUCAU", true, "Office de tourisme de Biarritz", 0x2E86C1));
        w.add(new Webcam(102, "Hossegor - La Gravière",
                "Le shore-break de la Gravière, vu depuis la dune.", 43.6717, -1.4437,
                "FR", "France", "Hossegor", "BOUCAU", true, "", 0x1F618D));
        w.add(new Webcam(103, "Lacanau - Plage Centrale",
                "Les bancs de sable de la plage centrale de Lacanau-Océan.", 45.0010, -1.2040,
                "FR", "France", "Lacanau", "ARCACHON", false, "", 0x48C9B0));
        w.add(new Webcam(104, "La Torche",
                "La pointe de la Torche et la baie d'Audierne.", 47.8380, -4.3500,
                "FR", "France", "Plomeur", "AUDIERNE", false, "", 0x5D6D7E));
        w.add(new Webcam(105, "Saint-Leu - La Gauche",
                "La gauche de Saint-Leu, sur la côte ouest de La Réunion.", -21.1700, 55.2830,
                "FR", "France", "Saint-Leu", "POINTE_DES_GALETS", false, "", 0x17A589));
        w.add(new Webcam(201, "San Sebastián - Zurriola",
                "La plage de la Zurriola et le mont Ulia.", 43.3265, -1.9750,
                "ES", "Espagne", "San Sebastián", "SAN_SEBASTIAN", false, "", 0xD4AC0D));
        w.add(new Webcam(202, "Mundaka",
                "La gauche de Mundaka à l'embouchure de la ría.", 43.4078, -2.6983,
                "ES", "Espagne", "Mundaka", "BILBAO", true, "", 0xCA6F1E));
        w.add(new Webcam(203, "Santander - El Sardinero",
                "Les plages du Sardinero, de la Primera à la Segunda.", 43.4765, -3.7875,
                "ES", "Espagne", "Santander", "SANTANDER", false, "", 0xF5B041));
        w.add(new Webcam(301, "Nazaré - Praia do Norte",
                "Les vagues géantes de Praia do Norte depuis le fort São Miguel.", 39.6070, -9.0780,
                "PT", "Portugal", "Nazaré", "NAZARE", true, "Câmara Municipal da Nazaré", 0x7D3C98));
        w.add(new Webcam(302, "Peniche - Supertubos",
                "Le beach-break de Supertubos, au sud de la presqu'île.", 39.3440, -9.3630,
                "PT", "Portugal", "Peniche", "PENICHE", false, "", 0xA569BD));
        w.add(new Webcam(401, "Taghazout - Anchor Point",
                "La droite d'Anchor Point au nord du village.", 30.5440, -9.7090,
                "MA", "Maroc", "Taghazout", "AGADIR", true, "", 0xC0392B));
        // No tide station near this bay: the API sends an empty "port" and the app asks no tides.
        w.add(new Webcam(402, "Imsouane - La Baie",
                "La longue droite de la baie d'Imsouane.", 30.8400, -9.8230,
                "MA", "Maroc", "Imsouane", "", false, "", 0xE74C3C));
        WEBCAMS = Collections.unmodifiableList(w);
    }

    private SampleData() {
    }

    static Webcam webcam(long id) {
        for (Webcam webcam : WEBCAMS) {
            if (webcam.id == id) {
                return webcam;
            }
        }
        return null;
    }
}
