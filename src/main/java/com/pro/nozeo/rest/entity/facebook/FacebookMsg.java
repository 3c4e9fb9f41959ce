/*
 * Holds the name and email Gson reads from the "msg" object of a facebookconnect reply; either one
 * stays null when its key is absent.
 */
package com.pro.nozeo.rest.entity.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Facebook profile part of FacebookEntity.
 */
public class FacebookMsg {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
