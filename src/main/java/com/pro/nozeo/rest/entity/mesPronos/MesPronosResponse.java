/*
 * Wraps the reply that lists the played grids: Gson fills result, the "msg" array of
 * MesPronosEntity, and the _l and error_details strings.
 */
package com.pro.nozeo.rest.entity.mesPronos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MesPronosResponse {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Starts empty, so a reply without a "msg" key gives an empty list rather than null.
     */
    @SerializedName("msg")
    @Expose
    private List<MesPronosEntity> msg = new ArrayList<>();
    @SerializedName("_l")
    @Expose
    private String _l;
    @SerializedName("error_details")
    @Expose
    private String errorDetails;

    public String getResult() {
        return result;
    }

    public List<MesPronosEntity> getMsg() {
        return msg;
    }

    public String get_l() {
        return _l;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
