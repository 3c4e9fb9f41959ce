/*
 * Holds one grid entry parsed by Gson from the "msg" array of ResponseGrillesEntity, each field
 * bound to its SerializedName key and read through a getter; being Serializable, it can also go
 * through Java serialization, as MainActivity.writeObjectToFile uses.
 */
package com.pro.nozeo.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One grid of this week, as listed by "grilles/actuelles".
 */
public class Msg implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The end date and end hour arrive as two separate strings and are not parsed here.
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
     * The remaining count comes both as a number and as a label string under separate keys;
     * nothing here keeps the two in step.
     */
    @SerializedName("nb_grilles_restantes")
    @Expose
    private int nbGrillesrestantes;
    @SerializedName("label_nb_grilles_restantes")
    @Expose
    private String labelNbGrillesrestantes;

    public int getId() {
        return id;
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

    public int getNbGrillesrestantes() {
        return nbGrillesrestantes;
    }

    public String getLabelNbGrillesrestantes() {
        return labelNbGrillesrestantes;
    }
}
