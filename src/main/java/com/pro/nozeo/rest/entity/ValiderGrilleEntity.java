/*
 * Holds the server's answer when a grille is validated, decoded by Gson: a result string, the
 * grilles listed under msg and the remaining-grille count.
 */
package com.pro.nozeo.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValiderGrilleEntity implements Serializable {

    @SerializedName("result")
    @Expose
    private String result;

    @SerializedName("msg")
    @Expose
    private List<Grille> grilles = new ArrayList<>();

    /**
     * Stored as a String under nb_grilles_restantes; it is read with getNbGrillesRestantes and
     * written with setNbGrilleRestantes, whose spellings differ.
     */
    @SerializedName("nb_grilles_restantes")
    @Expose
    private String nbGrilleRestantes;

    public List<Grille> getGrilles() {
        return grilles;
    }

    public void setGrilles(List<Grille> grilles) {
        this.grilles = grilles;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getNbGrillesRestantes() {
        return nbGrilleRestantes;
    }

    public void setNbGrilleRestantes(String nbGrilleRestantes) {
        this.nbGrilleRestantes = nbGrilleRestantes;
    }


}
