/*
 * Holds the response that lists a user's grille predictions, decoded by Gson. It carries a result
 * string, the Grille rows under msg, the validation date and time as separate strings, total and
 * maximum points, and the remaining-grille count. Its fields mix boxed and primitive types, and
 * that choice decides what an absent key reads as.
 */
package com.pro.nozeo.rest.entity.mesPronos.mesPronosGrilles;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pro.nozeo.rest.entity.Grille;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseMesPronosGrilles implements Serializable {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * active, dateValidation and heureValidation stay Strings exactly as sent, with no parsing
     * into booleans or dates here.
     */
    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("date_validation")
    @Expose
    private String dateValidation;
    @SerializedName("heure_validation")
    @Expose
    private String heureValidation;
    /**
     * grilleOriginale, pointsTotal and pointsMax are boxed Integer, so they read null when the key
     * is missing; unbox them only after a null check.
     */
    @SerializedName("grille_originale")
    @Expose
    private Integer grilleOriginale;
    /**
     * Reuses the shared Grille type, so each row exposes the same fields as in
     * ValiderGrilleEntity, with unsent keys left at 0 or null.
     */
    @SerializedName("msg")
    @Expose
    private List<Grille> grilles = new ArrayList<>();
    @SerializedName("points_total")
    @Expose
    private Integer pointsTotal;
    @SerializedName("points_max")
    @Expose
    private Integer pointsMax;
    @SerializedName("_l")
    @Expose
    private String _l;
    @SerializedName("error_details")
    @Expose
    private String errorDetails;
    /**
     * The key here is nbgrillesrestantes with no underscores and the type is int, whereas
     * ValiderGrilleEntity reads nb_grilles_restantes as a String; an absent key gives 0.
     */
    @SerializedName("nbgrillesrestantes")
    @Expose
    private int nbGrillesRestantes;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getDateValidation() {
        return dateValidation;
    }

    public void setDateValidation(String dateValidation) {
        this.dateValidation = dateValidation;
    }

    public String getHeureValidation() {
        return heureValidation;
    }

    public void setHeureValidation(String heureValidation) {
        this.heureValidation = heureValidation;
    }

    public Integer getGrilleOriginale() {
        return grilleOriginale;
    }

    public void setGrilleOriginale(Integer grilleOriginale) {
        this.grilleOriginale = grilleOriginale;
    }

    public List<Grille> getGrilles() {
        return grilles;
    }

    public void setGrilles(List<Grille> grilles) {
        this.grilles = grilles;
    }

    public Integer getPointsTotal() {
        return pointsTotal;
    }

    public void setPointsTotal(Integer pointsTotal) {
        this.pointsTotal = pointsTotal;
    }

    public Integer getPointsMax() {
        return pointsMax;
    }

    public void setPointsMax(Integer pointsMax) {
        this.pointsMax = pointsMax;
    }

    public String get_l() {
        return _l;
    }

    public void set_l(String _l) {
        this._l = _l;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public int getNbGrillesRestantes() {
        return nbGrillesRestantes;
    }

    public void setNbGrillesRestantes(int nbGrillesRestantes) {
        this.nbGrillesRestantes = nbGrillesRestantes;
    }
}
