/*
 * Stand-in for the app's REST backend (Constent.BASE_URL_API), used by the tests and the start
 * command: the data it keeps, read fresh at each start from the resource backend/backend-data.json.
 */
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend's data. Keys of the JSON file are the snake_case forms of these field names. Moments
 * are given relative to the day the server starts, so that "this week" is always this week.
 */
class Donnees {

    List<Compte> comptes = new ArrayList<>();
    List<ProfilFacebook> profilsFacebook = new ArrayList<>();
    List<Grille> grilles = new ArrayList<>();
    List<Partie> parties = new ArrayList<>();
    List<Lot> lots = new ArrayList<>();
    List<Lot> lotsPrecedents = new ArrayList<>();
    List<Temoignage> temoignages = new ArrayList<>();
    List<Actualite> actualites = new ArrayList<>();
    List<Publicite> publicites = new ArrayList<>();

    static class Compte {
        int id;
        String pseudo;
        String email;
        String motDePasse;
        String inscription;        // yyyy-MM-dd
        String gender;             // "m", "f" or absent
        String birthdate;          // yyyy-MM-dd or absent
        String parrain;            // this account's own sponsor code
        String facebookId;
        String publicName;         // set for a known person only
        List<Integer> favoris = new ArrayList<>();
        String token;              // a session already open at start, or absent
    }

    static class ProfilFacebook {
        String token;
        String facebookId;
        String name;
        String email;
    }

    static class Grille {
        int id;
        Moment debut;
        Moment fin;
        int partiesMax;            // plays allowed per account
        List<Match> matchs = new ArrayList<>();
    }

    static class Match {
        int id;
        String equipe1;
        String equipe2;
        double cote1;
        double cote0;
        double cote2;
        boolean or;
        int[] resultat;            // [home, away] once played, else absent
    }

    static class Partie {
        int id;
        int compte;
        int grille;
        Moment valide;
        List<Prono> pronos = new ArrayList<>();
        transient LocalDateTime quand;
    }

    static class Prono {
        int match;
        int score1;
        int score2;

        Prono(int match, int score1, int score2) {
            this.match = match;
            this.score1 = score1;
            this.score2 = score2;
        }
    }

    static class Lot {
        String nom;
        String description;
        String image;
        Integer pointsMois;        // previous prizes only
        Integer gagnant;           // previous prizes only: the winner's account id
    }

    static class Temoignage {
        String utilisateur;
        Moment date;
        String commentaire;
        String image;
    }

    static class Actualite {
        int id;
        String title;
        Moment date;
        String content;            // HTML
        String photo;
    }

    static class Publicite {
        String type;
        String image;              // ends with ".gif" for an animated advert
        String url;
    }

    /**
     * A moment relative to the start day: "jours" days from today, or, with "mois", the day "jour"
     * of the month "mois" months from this one; at "heure" (HH:mm, midnight when absent).
     */
    static class Moment {
        Integer jours;
        Integer mois;
        Integer jour;
        String heure;

        LocalDateTime resoudre(LocalDate aujourdhui) {
            LocalDate d;
            if (mois != null) {
                LocalDate m = aujourdhui.withDayOfMonth(1).plusMonths(mois);
                d = m.withDayOfMonth(Math.min(jour == null ? 1 : jour, m.lengthOfMonth()));
            } else {
                d = aujourdhui.plusDays(jours == null ? 0 : jours);
            }
            return d.atTime(heure == null ? LocalTime.MIDNIGHT : LocalTime.parse(heure));
        }
    }

    static Donnees charger() {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        InputStream in = Donnees.class.getClassLoader().getResourceAsStream("backend/backend-data.json");
        if (in == null) {
            throw new IllegalStateException("backend/backend-data.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, Donnees.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
