package com.pro.nozeo.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic reply of the account calls and of the grid validation. msg carries the server text;
 * on register a non-null msg means a refusal.
 */
public class API {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("_l")
    @Expose
    private String _l;
    @SerializedName("error_details")
    @Expose
    private String errorDetails;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String get_l() {
        return _l;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
