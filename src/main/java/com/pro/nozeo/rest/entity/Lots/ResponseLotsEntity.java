/*
 * Wraps a lots response for Gson: the msg key holds the LotsEntity items, and the list stays an
 * empty ArrayList when the key is absent from the JSON.
 */
package com.pro.nozeo.rest.entity.Lots;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseLotsEntity implements Serializable {

    @SerializedName("msg")
    @Expose
    private List<LotsEntity> msg = new ArrayList<>();

    public List<LotsEntity> getMsg() {
        return msg;
    }

    public void setMsg(List<LotsEntity> msg) {
        this.msg = msg;
    }

}
