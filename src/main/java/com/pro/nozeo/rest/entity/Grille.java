/*
 * Describes one grille row as sent by the server and decoded by Gson, and serves as the item type
 * of the lists in ValiderGrilleEntity and ResponseMesPronosGrilles. Each field is bound to a
 * snake_case JSON key through SerializedName, and Expose keeps it when Gson is built to skip
 * unannotated fields. The class has only getters and setters, so every value is exactly what the
 * JSON gave or what the last setter call stored.
 */
package com.pro.nozeo.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization works for this class as it stands, since every field is a primitive, a String
 * or a Double.
 */
public class Grille implements Serializable {

    /**
     * Primitive int fields such as this one read 0 when the key is missing or null in the JSON, so
     * 0 cannot be told apart from an absent value.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("id_partie")
    @Expose
    private int idPartie;
    @SerializedName("result1")
    @Expose
    private int result1;
    @SerializedName("result2")
    @Expose
    private int result2;
    @SerializedName("date_fin_fr")
    @Expose
    private String dateFinFr;
    /**
     * The key is heure_fin_fr although the field and its accessors are named heureFin, so renaming
     * either side must keep this annotation's string.
     */
    @SerializedName("heure_fin_fr")
    @Expose
    private String heureFin;
    /**
     * active arrives as a String, not a boolean, and nothing here checks which values it holds.
     */
    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("points")
    @Expose
    private int points;
    @SerializedName("nbr_matchs")
    @Expose
    private int nbrMatchs;
    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * The team ids are Strings while id, idPartie, idGrille and idMatch are ints, so comparing
     * them needs an explicit conversion.
     */
    @SerializedName("id_eq1")
    @Expose
    private String idEq1;
    @SerializedName("id_eq2")
    @Expose
    private String idEq2;
    /**
     * The three odds fields are boxed Double, so a missing key leaves null; unboxing getCote1,
     * getCote0 or getCote2 into a double without a null check throws NullPointerException.
     */
    @SerializedName("cote1")
    @Expose
    private Double cote1;
    @SerializedName("cote0")
    @Expose
    private Double cote0;
    @SerializedName("cote2")
    @Expose
    private Double cote2;
    @SerializedName("or")
    @Expose
    private String or;
    @SerializedName("score1")
    @Expose
    private int score1;
    @SerializedName("score2")
    @Expose
    private int score2;
    @SerializedName("id_grille")
    @Expose
    private int idGrille;
    @SerializedName("id_match")
    @Expose
    private int idMatch;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * cote is an int, unlike the Double fields cote1, cote0 and cote2, so a fractional JSON number
     * here makes Gson fail to parse rather than truncate it.
     */
    @SerializedName("cote")
    @Expose
    private int cote;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateFinFr() {
        return dateFinFr;
    }

    public void setDateFinFr(String dateFinFr) {
        this.dateFinFr = dateFinFr;
    }

    public String getHeureFin() {
        return heureFin;
    }

    public void setHeureFin(String heureFin) {
        this.heureFin = heureFin;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getNbrMatchs() {
        return nbrMatchs;
    }

    public void setNbrMatchs(int nbrMatchs) {
        this.nbrMatchs = nbrMatchs;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getIdEq1() {
        return idEq1;
    }

    public void setIdEq1(String idEq1) {
        this.idEq1 = idEq1;
    }

    public String getIdEq2() {
        return idEq2;
    }

    public void setIdEq2(String idEq2) {
        this.idEq2 = idEq2;
    }

    public Double getCote1() {
        return cote1;
    }

    public void setCote1(Double cote1) {
        this.cote1 = cote1;
    }

    public Double getCote0() {
        return cote0;
    }

    public void setCote0(Double cote0) {
        this.cote0 = cote0;
    }

    public Double getCote2() {
        return cote2;
    }

    public void setCote2(Double cote2) {
        this.cote2 = cote2;
    }

    public String getOr() {
        return or;
    }

    public void setOr(String or) {
        this.or = or;
    }

    public int getIdPartie() {
        return idPartie;
    }

    public void setIdPartie(int idPartie) {
        this.idPartie = idPartie;
    }

    public int getResult1() {
        return result1;
    }

    public void setResult1(int result1) {
        this.result1 = result1;
    }

    public int getResult2() {
        return result2;
    }

    public void setResult2(int result2) {
        this.result2 = result2;
    }

    public int getScore1() {
        return score1;
    }

    public void setScore1(int score1) {
        this.score1 = score1;
    }

    public int getScore2() {
        return score2;
    }

    public void setScore2(int score2) {
        this.score2 = score2;
    }

    public int getIdGrille() {
        return idGrille;
    }

    public void setIdGrille(int idGrille) {
        this.idGrille = idGrille;
    }

    public int getIdMatch() {
        return idMatch;
    }

    public void setIdMatch(int idMatch) {
        this.idMatch = idMatch;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCote() {
        return cote;
    }

    public void setCote(int cote) {
        this.cote = cote;
    }


}
