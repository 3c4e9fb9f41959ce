/*
 * Holds one news item as Gson reads it from JSON: each field is filled from the key in its
 * SerializedName and is read back only through its getter.
 */
package com.pro.nozeo.rest.entity.Actualites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActualitesEntity {

    /**
     * A primitive int, so it stays 0 when the JSON has no "id".
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("photo")
    @Expose
    private String photo;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }
}
