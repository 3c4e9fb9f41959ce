/*
 * Wraps the grid list reply: Gson fills result and the "msg" array of Msg.
 */
package com.pro.nozeo.rest.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseGrillesEntity {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Starts as an empty list, so a reply without a "msg" key gives an empty list rather than
     * null.
     */
    @SerializedName("msg")
    @Expose
    private List<Msg> msg = new ArrayList<>();

    public String getResult() {
        return result;
    }

    public List<Msg> getMsg() {
        return msg;
    }
}
