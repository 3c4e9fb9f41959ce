/*
 * Holds one prize as Gson parses it from JSON, each field bound to the key in its SerializedName
 * and read only through a getter, with no setters.
 */
package com.pro.nozeo.rest.entity.Lots;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A prize. pointsMois and idJoueur (the winner) are only sent for previous prizes and stay
 * null otherwise.
 */
public class LotsEntity {

    @SerializedName("nom")
    @Expose
    private String nom;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Integer rather than int, so an absent "points_mois" reads as null instead of 0 and callers
     * can tell the two apart.
     */
    @SerializedName("points_mois")
    @Expose
    private Integer pointsMois;
    @SerializedName("id_joueur")
    @Expose
    private String idJoueur;

    public String getNom() {
        return nom;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Integer getPointsMois() {
        return pointsMois;
    }

    public String getIdJoueur() {
        return idJoueur;
    }
}
