/*
 * Holds one ranking row that Gson decodes into the msg list of ResponseClassementsEntity: player
 * identity, public name, weekly and total points, rank and a fav flag kept as text.
 */
package com.pro.nozeo.rest.entity.classements;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassementEntity implements Serializable {

    /**
     * id, pointsSemaine and pointsTotal are boxed Integer, so a missing key leaves null and
     * auto-unboxing into an int throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("public_name")
    @Expose
    private String publicName;
    @SerializedName("points_semaine")
    @Expose
    private Integer pointsSemaine;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("points_total")
    @Expose
    private Integer pointsTotal;
    /**
     * rang is a primitive int, unlike the point fields, so an absent rank reads as 0 rather than
     * null, and callers cannot tell rank 0 from no rank.
     */
    @SerializedName("rang")
    @Expose
    private int rang;

    /**
     * fav is text, not a boolean, so any test of it must compare strings exactly as the server
     * sends them.
     */
    @SerializedName("fav")
    @Expose
    private String fav;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPublicName() {
        return publicName;
    }

    public void setPublicName(String publicName) {
        this.publicName = publicName;
    }

    public Integer getPointsSemaine() {
        return pointsSemaine;
    }

    public void setPointsSemaine(Integer pointsSemaine) {
        this.pointsSemaine = pointsSemaine;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getPointsTotal() {
        return pointsTotal;
    }

    public void setPointsTotal(Integer pointsTotal) {
        this.pointsTotal = pointsTotal;
    }

    public int getRang() {
        return rang;
    }

    public void setRang(int rang) {
        this.rang = rang;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
