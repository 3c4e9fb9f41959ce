/*
 * Stand-in for the app's REST backend (Constent.BASE_URL_API): what each call does, on the data of
 * Donnees. Replies are maps written as JSON by BackendServer, in the shapes the app's controllers
 * and entities read; null values are left out of the JSON.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

class Backend {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.FRANCE);
    private static final DateTimeFormatter HEURE = DateTimeFormatter.ofPattern("HH'h'mm", Locale.FRANCE);
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final Donnees d;
    private final LocalDate jour0;
    private final Map<Integer, LocalDateTime> debuts = new HashMap<>();
    private final Map<Integer, LocalDateTime> fins = new HashMap<>();
    /** Live tokens, one per account, and tokens replaced by a newer login. */
    private final Map<String, Integer> jetons = new HashMap<>();
    private final Map<String, Integer> jetonsRemplaces = new HashMap<>();
    private final SecureRandom hasard = new SecureRandom();
    private int pubSuivante;

    Backend(Donnees d) {
        this.d = d;
        this.jour0 = LocalDate.now();
        for (Donnees.Grille g : d.grilles) {
            debuts.put(g.id, g.debut.resoudre(jour0));
            fins.put(g.id, g.fin.resoudre(jour0));
        }
        for (Donnees.Partie p : d.parties) {
            p.quand = p.valide.resoudre(jour0);
        }
        for (Donnees.Compte c : d.comptes) {
            if (c.token != null) {
                jetons.put(c.token, c.id);
            }
        }
    }

    /** Image names the data uses, served by BackendServer under /img/. */
    synchronized Set<String> images() {
        Set<String> noms = new HashSet<>();
        for (Donnees.Lot l : d.lots) noms.add(l.image);
        for (Donnees.Lot l : d.lotsPrecedents) noms.add(l.image);
        for (Donnees.Temoignage t : d.temoignages) noms.add(t.image);
        for (Donnees.Actualite a : d.actualites) noms.add(a.photo);
        for (Donnees.Publicite p : d.publicites) noms.add(p.image);
        return noms;
    }

    /**
     * Answers one call. route is the path after "/api/" ("users/connexion"), f the form fields,
     * base the server's own address ("http://127.0.0.1:8080") for image links. Null when the route
     * is unknown.
     */
    synchronized Map<String, Object> appeler(String route, Map<String, String> f, String base) {
        switch (route) {
            case "users/connexion": return connexion(f.get("login"), f.get("mdp"));
            case "users/creercompte": return creerCompte(f);
            case "users/modifiercompte": return modifierCompte(f);
            case "users/mdpoublie": return motDePasseOublie(f.get("email"));
            case "users/getpseudo": return profil(f.get("token"));
            case "users/logoutnico": return deconnexion(f.get("token"));
            case "users/is_connect": return estConnecte(f.get("token"));
            case "facebookconnect": return facebook(f.get("facebook_token"));
            case "grilles/actuelles": return grillesActuelles(f.get("token"));
            case "grilles/pronos": return pronos(f.get("token"));
            case "grilles/grille_one": return grilleUne(f.get("token"), entier(f.get("grille_id")));
            case "grilles/grille_one/validate": return valider(f.get("token"), entier(f.get("id_grille")), f.get("grille"));
            case "grilles/grille_one/jouee": return grilleJouee(f.get("token"), entier(f.get("grille_id")));
            case "classement/annuel": return classement(f.get("token"), "annuel");
            case "classement/mois": return classement(f.get("token"), "mois");
            case "classement/moisprecedent": return classement(f.get("token"), "moisprecedent");
            case "classement/favoris": return classement(f.get("token"), "favoris");
            case "classement/setfavoris": return setFavoris(f.get("token"), entier(f.get("user")));
            case "lots/actuels": return lots(d.lots, false, base);
            case "lots/precedents": return lots(d.lotsPrecedents, true, base);
            case "temoignages": return temoignages(base);
            case "actualites": return actualites(base);
            case "actualites/selected": return actualite(entier(f.get("actualite_id")), base);
            case "getpublicites": return publicite(f.get("type"), f.get("token"), base);
            default: return null;
        }
    }

    // ---- accounts ----

    private Map<String, Object> connexion(String login, String mdp) {
        String l = login == null ? "" : login.trim();
        for (Donnees.Compte c : d.comptes) {
            if ((c.pseudo.equalsIgnoreCase(l) || c.email.equalsIgnoreCase(l)) && c.motDePasse.equals(mdp)) {
                return json("result", "y", "token", ouvrirSession(c));
            }
        }
        return json("result", "n", "msg", "Pseudo, e-mail ou mot de passe incorrect.");
    }

    private Map<String, Object> creerCompte(Map<String, String> f) {
        String pseudo = vide(f.get("name")) ? "" : f.get("name").trim();
        String email = vide(f.get("email")) ? "" : f.get("email").trim();
        String mdp = f.get("motdepasse") == null ? "" : f.get("motdepasse");
        String refus = verifierProfil(null, pseudo, email);
        if (refus == null && mdp.length() < 6) refus = "Le mot de passe doit contenir au moins 6 caractères.";
        if (refus == null && !vide(f.get("birthdate")) && !dateValide(f.get("birthdate"))) refus = "La date de naissance est invalide.";
        Donnees.Compte parrain = null;
        if (refus == null && !vide(f.get("parrain"))) {
            for (Donnees.Compte c : d.comptes) {
                if (f.get("parrain").trim().equalsIgnoreCase(c.parrain)) parrain = c;
            }
            if (parrain == null) refus = "Ce code parrain n'existe pas.";
        }
        Donnees.ProfilFacebook fb = vide(f.get("facebook_token")) ? null : profilFacebook(f.get("facebook_token"));
        if (refus == null && fb != null && compteFacebook(fb) != null) refus = "Ce compte Facebook est déjà lié à un autre compte.";
        if (refus != null) {
            return json("result", "n", "msg", refus);
        }
        Donnees.Compte c = new Donnees.Compte();
        c.id = d.comptes.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.pseudo = pseudo;
        c.email = email;
        c.motDePasse = mdp;
        c.inscription = LocalDate.now().toString();
        c.gender = genre(f.get("gender"));
        c.birthdate = vide(f.get("birthdate")) ? null : f.get("birthdate");
        c.parrain = codeParrain(pseudo, c.id);
        c.facebookId = fb == null ? null : fb.facebookId;
        d.comptes.add(c);
        return json("result", "y", "token", ouvrirSession(c));
    }

    private Map<String, Object> modifierCompte(Map<String, String> f) {
        Object s = session(f.get("token"));
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        Donnees.Compte c = (Donnees.Compte) s;
        String pseudo = vide(f.get("name")) ? "" : f.get("name").trim();
        String email = vide(f.get("email")) ? "" : f.get("email").trim();
        String mdp = f.get("motdepasse") == null ? "" : f.get("motdepasse");
        String refus = verifierProfil(c, pseudo, email);
        if (refus == null && !mdp.isEmpty() && mdp.length() < 6) refus = "Le mot de passe doit contenir au moins 6 caractères.";
        if (refus == null && !vide(f.get("birthdate")) && !dateValide(f.get("birthdate"))) refus = "La date de naissance est invalide.";
        if (refus != null) {
            return json("result", "n", "error_details", refus);
        }
        c.pseudo = pseudo;
        c.email = email;
        if (!mdp.isEmpty()) c.motDePasse = mdp;
        if (genre(f.get("gender")) != null) c.gender = genre(f.get("gender"));
        if (!vide(f.get("birthdate"))) c.birthdate = f.get("birthdate");
        return json("result", "y", "token", f.get("token"), "msg", "Votre profil a été mis à jour.");
    }

    private Map<String, Object> motDePasseOublie(String email) {
        Donnees.Compte c = email == null ? null : compteParEmail(email.trim(), null);
        if (c == null) {
            return json("result", "n", "msg", "Aucun compte n'est associé à cette adresse e-mail.");
        }
        // No e-mail is sent here; the reply only says one was sent to the account's stored
        // address.
        return json("result", "y", "msg", "Un e-mail pour choisir un nouveau mot de passe a été envoyé à " + c.email + ".");
    }

    private Map<String, Object> profil(String token) {
        Object s = session(token);
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        Donnees.Compte c = (Donnees.Compte) s;
        LocalDateTime maintenant = LocalDateTime.now();
        Predicate<Donnees.Grille> semaine = g -> fins.get(g.id).isAfter(maintenant.minusDays(7));
        int nbParties = (int) d.parties.stream().filter(p -> p.compte == c.id).count();
        Map<String, Object> r = json("result", "y", "id", c.id, "pseudo", c.pseudo, "email", c.email,
                "date", LocalDate.parse(c.inscription).format(DATE), "facebook_id", c.facebookId,
                "parrain", c.parrain, "nb_grilles", nbParties, "gender", c.gender, "birthdate", c.birthdate);
        r.put("points_semaine", points(c, semaine));
        r.put("points_semaine_max", pointsMax(semaine));
        r.put("points_total", points(c, g -> true));
        r.put("points_total_max", pointsMax(g -> true));
        return r;
    }

    private Map<String, Object> deconnexion(String token) {
        Object s = session(token);
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        jetons.remove(token);
        ((Donnees.Compte) s).token = null;
        return json("result", "y", "msg", "Vous êtes déconnecté.");
    }

    private Map<String, Object> estConnecte(String token) {
        Object s = session(token);
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        return json("result", "y", "token", token);
    }

    private Map<String, Object> facebook(String facebookToken) {
        // Facebook tokens are looked up in the profiles listed in Donnees, not checked with
        // Facebook, so only tokens listed there give a profile and any other token fails the
        // login.
        Donnees.ProfilFacebook fb = vide(facebookToken) ? null : profilFacebook(facebookToken);
        if (fb == null) {
            return json("result", "n", "ok", false, "error_details", "La connexion avec Facebook a échoué.");
        }
        Donnees.Compte c = compteFacebook(fb);
        if (c != null) {
            return json("result", "y", "ok", true, "token", ouvrirSession(c));
        }
        return json("result", "y", "ok", false, "msg", json("name", fb.name, "email", fb.email));
    }

    // ---- grids ----

    private Map<String, Object> grillesActuelles(String token) {
        Object s = session(token);
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        Donnees.Compte c = (Donnees.Compte) s;
        List<Object> msg = new ArrayList<>();
        for (Donnees.Grille g : d.grilles) {
            if (!ouverte(g)) continue;
            int restantes = restantes(c, g);
            msg.add(json("id", g.id, "date", debuts.get(g.id).format(DATE), "date_fin_fr", fins.get(g.id).format(DATE),
                    "heure_fin_fr", fins.get(g.id).format(HEURE), "nbr_matchs", g.matchs.size(),
                    "nb_grilles_restantes", restantes, "label_nb_grilles_restantes", libelleRestantes(restantes)));
        }
        return json("result", "y", "msg", msg);
    }

    private Map<String, Object> pronos(String token) {
        Object s = session(token);
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        Donnees.Compte c = (Donnees.Compte) s;
        List<Donnees.Partie> siennes = new ArrayList<>();
        for (Donnees.Partie p : d.parties) {
            if (p.compte == c.id) siennes.add(p);
        }
        siennes.sort(Comparator.comparing((Donnees.Partie p) -> p.quand).reversed());
        List<Object> msg = new ArrayList<>();
        for (Donnees.Partie p : siennes) {
            Donnees.Grille g = grille(p.grille);
            boolean active = !finie(g);
            msg.add(json("id", p.id, "id_grille", g.id, "active", active ? "y" : "n",
                    "date", debuts.get(g.id).format(DATE), "date_fin_fr", fins.get(g.id).format(DATE),
                    "heure_fin_fr", fins.get(g.id).format(HEURE), "nbr_matchs", g.matchs.size(),
                    "points", active ? 0 : points(p), "nb_grilles_restantes", ouverte(g) ? restantes(c, g) : 0));
        }
        return json("result", "y", "msg", msg);
    }

    private Map<String, Object> grilleUne(String token, int idGrille) {
        Object s = session(token);
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        Donnees.Grille g = grille(idGrille);
        if (g == null) return json("result", "n", "error_details", "Cette grille n'existe pas.");
        if (!ouverte(g)) return json("result", "n", "error_details", "Cette grille est clôturée.");
        List<Object> msg = new ArrayList<>();
        for (Donnees.Match m : g.matchs) {
            msg.add(ligneMatch(g, m));
        }
        int restantes = restantes((Donnees.Compte) s, g);
        return json("result", "y", "msg", msg, "nb_grilles_restantes",
                "Il vous reste <b>" + restantes + "</b> " + (restantes > 1 ? "grilles" : "grille") + " à jouer");
    }

    private Map<String, Object> valider(String token, int idGrille, String grilleJson) {
        Object s = session(token);
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        Donnees.Compte c = (Donnees.Compte) s;
        Donnees.Grille g = grille(idGrille);
        if (g == null) return json("result", "n", "error_details", "Cette grille n'existe pas.");
        if (!ouverte(g)) return json("result", "n", "error_details", "Cette grille est clôturée.");
        if (restantes(c, g) <= 0) return json("result", "n", "error_details", "Vous avez déjà joué cette grille autant de fois que possible.");
        Map<Integer, Donnees.Prono> recus = new HashMap<>();
        try {
            JsonArray lignes = JsonParser.parseString(grilleJson == null ? "" : grilleJson).getAsJsonArray();
            for (JsonElement e : lignes) {
                JsonObject o = e.getAsJsonObject();
                int match = o.has("id_match") ? o.get("id_match").getAsInt() : o.get("id").getAsInt();
                int s1 = o.get("score1").getAsInt();
                int s2 = o.get("score2").getAsInt();
                if (s1 < 0 || s2 < 0 || s1 > 99 || s2 > 99) throw new IllegalArgumentException();
                recus.put(match, new Donnees.Prono(match, s1, s2));
            }
        } catch (RuntimeException e) {
            return json("result", "n", "error_details", "La grille envoyée est illisible.");
        }
        Donnees.Partie p = new Donnees.Partie();
        for (Donnees.Match m : g.matchs) {
            if (!recus.containsKey(m.id)) {
                return json("result", "n", "error_details", "Votre grille n'est pas complète.");
            }
            p.pronos.add(recus.get(m.id));
        }
        p.id = d.parties.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        p.compte = c.id;
        p.grille = g.id;
        p.quand = LocalDateTime.now();
        d.parties.add(p);
        return json("result", "y", "msg", "Votre grille a bien été validée.");
    }

    private Map<String, Object> grilleJouee(String token, int idPartie) {
        Object s = session(token);
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        Donnees.Compte c = (Donnees.Compte) s;
        Donnees.Partie p = null;
        for (Donnees.Partie x : d.parties) {
            if (x.id == idPartie && x.compte == c.id) p = x;
        }
        if (p == null) return json("result", "n", "error_details", "Cette grille jouée n'existe pas.");
        Donnees.Grille g = grille(p.grille);
        boolean finie = finie(g);
        List<Object> msg = new ArrayList<>();
        for (Donnees.Match m : g.matchs) {
            Map<String, Object> ligne = ligneMatch(g, m);
            Donnees.Prono pr = prono(p, m.id);
            ligne.put("id_partie", p.id);
            ligne.put("id_grille", g.id);
            ligne.put("id_match", m.id);
            ligne.put("score1", pr.score1);
            ligne.put("score2", pr.score2);
            if (finie && m.resultat != null) {
                ligne.put("result1", m.resultat[0]);
                ligne.put("result2", m.resultat[1]);
                ligne.put("points", points(m, pr));
            }
            msg.add(ligne);
        }
        Map<String, Object> r = json("result", "y", "active", finie ? "n" : "y",
                "date_validation", p.quand.format(DATE), "heure_validation", p.quand.format(HEURE),
                "grille_originale", g.id, "msg", msg, "nbgrillesrestantes", ouverte(g) ? restantes(c, g) : 0);
        if (finie) {
            r.put("points_total", points(p));
            r.put("points_max", pointsMax(g));
        }
        return r;
    }

    // ---- rankings ----

    private Map<String, Object> classement(String token, String quoi) {
        Object s = session(token);
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        Donnees.Compte moi = (Donnees.Compte) s;
        LocalDate moisCourant = LocalDate.now().withDayOfMonth(1);
        Predicate<Donnees.Grille> periode;
        if (quoi.equals("mois")) {
            periode = g -> !fins.get(g.id).toLocalDate().isBefore(moisCourant);
        } else if (quoi.equals("moisprecedent")) {
            periode = g -> fins.get(g.id).toLocalDate().isBefore(moisCourant)
                    && !fins.get(g.id).toLocalDate().isBefore(moisCourant.minusMonths(1));
        } else {
            periode = g -> true;
        }
        List<Donnees.Compte> tous = new ArrayList<>(d.comptes);
        Map<Integer, Integer> pts = new HashMap<>();
        for (Donnees.Compte c : tous) pts.put(c.id, points(c, periode));
        tous.sort(Comparator.comparing((Donnees.Compte c) -> -pts.get(c.id)).thenComparing(c -> c.pseudo.toLowerCase()));
        List<Object> msg = new ArrayList<>();
        int rang = 0;
        for (int i = 0; i < tous.size(); i++) {
            Donnees.Compte c = tous.get(i);
            if (i == 0 || !pts.get(c.id).equals(pts.get(tous.get(i - 1).id))) rang = i + 1;
            boolean fav = moi.favoris.contains(c.id);
            if (quoi.equals("favoris") && !fav) continue;
            Map<String, Object> ligne = json("id", c.id, "last_name", c.pseudo, "public_name", c.publicName,
                    "rang", rang, "fav", fav ? "y" : "n");
            ligne.put(quoi.startsWith("mois") ? "points_semaine" : "points_total", pts.get(c.id));
            msg.add(ligne);
        }
        return json("result", "y", "msg", msg);
    }

    private Map<String, Object> setFavoris(String token, int idCompte) {
        Object s = session(token);
        if (!(s instanceof Donnees.Compte)) return refusSession(s);
        Donnees.Compte moi = (Donnees.Compte) s;
        if (compte(idCompte) == null || idCompte == moi.id) {
            return json("result", "n", "error_details", "Ce joueur ne peut pas être ajouté à vos favoris.");
        }
        boolean ajoute = !moi.favoris.remove(Integer.valueOf(idCompte));
        if (ajoute) moi.favoris.add(idCompte);
        return json("result", "y", "added", ajoute ? "y" : "n");
    }

    // ---- prizes, testimonials, news, adverts ----

    private Map<String, Object> lots(List<Donnees.Lot> lots, boolean precedents, String base) {
        List<Object> msg = new ArrayList<>();
        for (Donnees.Lot l : lots) {
            Map<String, Object> o = json("nom", l.nom, "description", l.description, "image", base + "/img/" + l.image);
            if (precedents) {
                Donnees.Compte gagnant = l.gagnant == null ? null : compte(l.gagnant);
                o.put("points_mois", l.pointsMois);
                o.put("id_joueur", gagnant == null ? null : gagnant.pseudo);
            }
            msg.add(o);
        }
        return json("result", "y", "msg", msg);
    }

    private Map<String, Object> temoignages(String base) {
        List<Object> msg = new ArrayList<>();
        for (Donnees.Temoignage t : d.temoignages) {
            msg.add(json("utilisateur", t.utilisateur, "created_at", t.date.resoudre(jour0).format(DATE),
                    "commentaire", t.commentaire, "image", base + "/img/" + t.image));
        }
        return json("result", "y", "msg", msg);
    }

    private Map<String, Object> actualites(String base) {
        List<Donnees.Actualite> triees = new ArrayList<>(d.actualites);
        triees.sort(Comparator.comparing((Donnees.Actualite a) -> a.date.resoudre(jour0)).reversed());
        List<Object> msg = new ArrayList<>();
        for (Donnees.Actualite a : triees) {
            String texte = a.content.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            msg.add(json("id", a.id, "title", a.title, "date", a.date.resoudre(jour0).format(DATE),
                    "content", texte, "photo", base + "/img/" + a.photo));
        }
        return json("result", "y", "msg", msg);
    }

    private Map<String, Object> actualite(int id, String base) {
        for (Donnees.Actualite a : d.actualites) {
            if (a.id == id) {
                return json("result", "y", "msg", json("id", a.id, "title", a.title,
                        "date", a.date.resoudre(jour0).format(DATE), "content", a.content, "photo", base + "/img/" + a.photo));
            }
        }
        return json("result", "n", "error_details", "Cette actualité n'existe pas.");
    }

    private Map<String, Object> publicite(String type, String token, String base) {
        if (!(session(token) instanceof Donnees.Compte)) {
            return json("result", "n", "error_details", "Publicité indisponible.");
        }
        List<Donnees.Publicite> choix = new ArrayList<>();
        for (Donnees.Publicite p : d.publicites) {
            if (p.type.equals(type)) choix.add(p);
        }
        if (choix.isEmpty()) {
            return json("result", "n", "error_details", "Publicité indisponible.");
        }
        // Each call shows the next advert of that type, in the data's order.
        Donnees.Publicite p = choix.get(pubSuivante++ % choix.size());
        return json("result", "y", "pub", base + "/img/" + p.image, "url", p.url);
    }

    // ---- sessions ----

    private String ouvrirSession(Donnees.Compte c) {
        if (c.token != null && jetons.remove(c.token) != null) {
            jetonsRemplaces.put(c.token, c.id);
        }
        byte[] b = new byte[16];
        hasard.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        c.token = t.toString();
        jetons.put(c.token, c.id);
        return c.token;
    }

    /** The account of a live token, or "replaced" for a token a newer login replaced, or null. */
    private Object session(String token) {
        if (token == null) return null;
        if (jetons.containsKey(token)) return compte(jetons.get(token));
        if (jetonsRemplaces.containsKey(token)) return "replaced";
        return null;
    }

    private Map<String, Object> refusSession(Object s) {
        if ("replaced".equals(s)) {
            return json("result", "n", "_l", "y", "error_details",
                    "Votre compte vient d'être connecté sur un autre appareil. Vous avez été déconnecté.");
        }
        return json("result", "n", "_l", "n", "error_details", "Votre session a expiré, veuillez vous reconnecter.");
    }

    // ---- points ----

    /** 3 for the exact score, 1 for the right outcome, doubled for a gold match. */
    private static int points(Donnees.Match m, Donnees.Prono p) {
        if (m.resultat == null || p == null) return 0;
        int pts = 0;
        if (m.resultat[0] == p.score1 && m.resultat[1] == p.score2) {
            pts = 3;
        } else if (Integer.signum(m.resultat[0] - m.resultat[1]) == Integer.signum(p.score1 - p.score2)) {
            pts = 1;
        }
        return m.or ? pts * 2 : pts;
    }

    private int points(Donnees.Partie p) {
        int total = 0;
        for (Donnees.Match m : grille(p.grille).matchs) total += points(m, prono(p, m.id));
        return total;
    }

    private static int pointsMax(Donnees.Grille g) {
        int max = 0;
        for (Donnees.Match m : g.matchs) max += m.or ? 6 : 3;
        return max;
    }

    /** An account's points on the finished grids of a period: its best play on each grid. */
    private int points(Donnees.Compte c, Predicate<Donnees.Grille> periode) {
        int total = 0;
        for (Donnees.Grille g : d.grilles) {
            if (!finie(g) || !periode.test(g)) continue;
            int meilleur = 0;
            for (Donnees.Partie p : d.parties) {
                if (p.compte == c.id && p.grille == g.id) meilleur = Math.max(meilleur, points(p));
            }
            total += meilleur;
        }
        return total;
    }

    private int pointsMax(Predicate<Donnees.Grille> periode) {
        int total = 0;
        for (Donnees.Grille g : d.grilles) {
            if (finie(g) && periode.test(g)) total += pointsMax(g);
        }
        return total;
    }

    // ---- helpers ----

    private Map<String, Object> ligneMatch(Donnees.Grille g, Donnees.Match m) {
        return json("id", m.id, "id_eq1", m.equipe1, "id_eq2", m.equipe2, "cote1", m.cote1, "cote0", m.cote0,
                "cote2", m.cote2, "or", m.or ? "y" : "n", "date_fin_fr", fins.get(g.id).format(DATE),
                "heure_fin_fr", fins.get(g.id).format(HEURE));
    }

    private boolean ouverte(Donnees.Grille g) {
        LocalDateTime maintenant = LocalDateTime.now();
        return !maintenant.isBefore(debuts.get(g.id)) && maintenant.isBefore(fins.get(g.id));
    }

    private boolean finie(Donnees.Grille g) {
        return !LocalDateTime.now().isBefore(fins.get(g.id));
    }

    private int restantes(Donnees.Compte c, Donnees.Grille g) {
        long jouees = d.parties.stream().filter(p -> p.compte == c.id && p.grille == g.id).count();
        return (int) Math.max(0, g.partiesMax - jouees);
    }

    private static String libelleRestantes(int n) {
        if (n == 0) return "Aucune grille restante";
        return n + (n > 1 ? " grilles restantes" : " grille restante");
    }

    private String verifierProfil(Donnees.Compte moi, String pseudo, String email) {
        if (pseudo.length() < 2) return "Le pseudo doit contenir au moins 2 caractères.";
        if (!EMAIL.matcher(email).matches()) return "L'adresse e-mail est invalide.";
        for (Donnees.Compte c : d.comptes) {
            if (c != moi && c.pseudo.equalsIgnoreCase(pseudo)) return "Ce pseudo est déjà utilisé.";
        }
        if (compteParEmail(email, moi) != null) return "Cette adresse e-mail est déjà utilisée.";
        return null;
    }

    private Donnees.Compte compteParEmail(String email, Donnees.Compte sauf) {
        for (Donnees.Compte c : d.comptes) {
            if (c != sauf && c.email.equalsIgnoreCase(email)) return c;
        }
        return null;
    }

    private Donnees.Compte compte(int id) {
        for (Donnees.Compte c : d.comptes) {
            if (c.id == id) return c;
        }
        return null;
    }

    private Donnees.Grille grille(int id) {
        for (Donnees.Grille g : d.grilles) {
            if (g.id == id) return g;
        }
        return null;
    }

    private static Donnees.Prono prono(Donnees.Partie p, int match) {
        for (Donnees.Prono x : p.pronos) {
            if (x.match == match) return x;
        }
        return null;
    }

    private Donnees.ProfilFacebook profilFacebook(String token) {
        for (Donnees.ProfilFacebook p : d.profilsFacebook) {
            if (p.token.equals(token)) return p;
        }
        return null;
    }

    private Donnees.Compte compteFacebook(Donnees.ProfilFacebook fb) {
        for (Donnees.Compte c : d.comptes) {
            if (fb.facebookId.equals(c.facebookId)) return c;
        }
        return null;
    }

    private static String codeParrain(String pseudo, int id) {
        String lettres = pseudo.replaceAll("[^A-Za-z]", "").toUpperCase();
        return (lettres + "XXXX").substring(0, 4) + String.format("%02d", id);
    }

    private static String genre(String g) {
        return "m".equals(g) || "f".equals(g) ? g : null;
    }

    private static boolean dateValide(String s) {
        try {
            LocalDate.parse(s);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static boolean vide(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int entier(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> json(Object... clesValeurs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < clesValeurs.length; i += 2) {
            m.put((String) clesValeurs[i], clesValeurs[i + 1]);
        }
        return m;
    }
}
