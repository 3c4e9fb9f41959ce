/*
 * One testimonial as Gson reads it: the utilisateur, created_at, commentaire and image values, all
 * plain Strings bound to their SerializedName keys, with getters only and no parsing of the date.
 */
package com.pro.nozeo.rest.entity.temoignage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemoignageEntity {

    @SerializedName("utilisateur")
    @Expose
    private String utilisateur;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("commentaire")
    @Expose
    private String commentaire;
    @SerializedName("image")
    @Expose
    private String image;

    public String getUtilisateur() {
        return utilisateur;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public String getImage() {
        return image;
    }
}
