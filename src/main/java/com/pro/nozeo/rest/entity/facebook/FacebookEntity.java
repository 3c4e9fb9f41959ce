package com.pro.nozeo.rest.entity.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "facebookconnect". ok is true when the Facebook account is linked to an account,
 * then token is set; otherwise msg holds the Facebook profile.
 */
public class FacebookEntity {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("ok")
    @Expose
    private boolean ok;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("msg")
    @Expose
    private FacebookMsg facebookMsg;
    @SerializedName("error_details")
    @Expose
    private String errorDetail;

    public String getResult() {
        return result;
    }

    public boolean getOk() {
        return ok;
    }

    public String getToken() {
        return token;
    }

    public FacebookMsg getFacebookMsg() {
        return facebookMsg;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
