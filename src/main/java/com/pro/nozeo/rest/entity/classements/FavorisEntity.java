package com.pro.nozeo.rest.entity.classements;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "classement/setfavoris": added is "y" when the account became a favourite.
 */
public class FavorisEntity {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("added")
    @Expose
    private String added;

    public String getResult() {
        return result;
    }

    public String getAdded() {
        return added;
    }
}
