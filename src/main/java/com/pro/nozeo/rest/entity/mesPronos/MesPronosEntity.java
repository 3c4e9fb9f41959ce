/*
 * Holds one played grid as Gson parses it, each field bound to its SerializedName key and read
 * through a getter; being Serializable, it can go through Java serialization, as
 * MainActivity.writeObjectToFile uses.
 */
package com.pro.nozeo.rest.entity.mesPronos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One played grid. id names the play, idGrille the grid it was played on.
 */
public class MesPronosEntity implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("id_grille")
    @Expose
    private int idGrille;
    /**
     * Kept as the raw string the server sends; no value is interpreted here.
     */
    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The end date and end hour stay two separate strings, as in Msg.
     */
    @SerializedName("date_fin_fr")
    @Expose
    private String dateFin;
    @SerializedName("heure_fin_fr")
    @Expose
    private String heureFin;
    @SerializedName("nbr_matchs")
    @Expose
    private int nbrMatchs;
    /**
     * points and the remaining count are primitive ints, so a missing key reads as 0.
     */
    @SerializedName("points")
    @Expose
    private int points;
    @SerializedName("nb_grilles_restantes")
    @Expose
    private int nbGrillesRestantes;

    public int getId() {
        return id;
    }

    public int getIdGrille() {
        return idGrille;
    }

    public String getActive() {
        return active;
    }

    public String getDate() {
        return date;
    }

    public String getDateFin() {
        return dateFin;
    }

    public String getHeureFin() {
        return heureFin;
    }

    public int getNbrMatchs() {
        return nbrMatchs;
    }

    public int getPoints() {
        return points;
    }

    public int getNbGrillesRestantes() {
        return nbGrillesRestantes;
    }
}
