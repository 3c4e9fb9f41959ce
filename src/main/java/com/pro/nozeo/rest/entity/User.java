/*
 * Holds the player's profile as Gson parses it, each field bound to its SerializedName key and
 * read through getters only; being Serializable, it can be stored with
 * MainActivity.writeObjectToFile and read back with readObjectFromFile, whose caller must cast the
 * returned Object.
 */
package com.pro.nozeo.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The profile, stored under Constent.USERINFOS. gender and birthdate stay null until the user
 * sets them.
 */
public class User implements Serializable {

    /**
     * The int fields read as 0 when their key is missing from the JSON, so a real 0 and an absent
     * value look the same.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("pseudo")
    @Expose
    private String pseudo;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("facebook_id")
    @Expose
    private String facebookId;
    @SerializedName("parrain")
    @Expose
    private String parrain;
    @SerializedName("nb_grilles")
    @Expose
    private int nbGrilles;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("birthdate")
    @Expose
    private String birthdate;
    /**
     * Each score comes as a pair, the value and its Max counterpart, once for the week and once
     * for the total.
     */
    @SerializedName("points_semaine")
    @Expose
    private int pointsSemaine;
    @SerializedName("points_semaine_max")
    @Expose
    private int pointsSemaineMax;
    @SerializedName("points_total")
    @Expose
    private int pointsTotal;
    @SerializedName("points_total_max")
    @Expose
    private int pointsTotalMax;

    public int getId() {
        return id;
    }

    public String getPseudo() {
        return pseudo;
    }

    public String getEmail() {
        return email;
    }

    public String getDate() {
        return date;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getParrain() {
        return parrain;
    }

    public int getNbGrilles() {
        return nbGrilles;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public int getPointsSemaine() {
        return pointsSemaine;
    }

    public int getPointsSemaineMax() {
        return pointsSemaineMax;
    }

    public int getPointsTotal() {
        return pointsTotal;
    }

    public int getPointsTotalMax() {
        return pointsTotalMax;
    }
}
