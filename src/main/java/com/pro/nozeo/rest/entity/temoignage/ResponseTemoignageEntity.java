/*
 * Wraps the testimonial reply, reading only the "msg" array into TemoignageEntity items; Gson
 * ignores any other keys.
 */
package com.pro.nozeo.rest.entity.temoignage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseTemoignageEntity {

    @SerializedName("msg")
    @Expose
    private List<TemoignageEntity> msg = new ArrayList<>();

    public List<TemoignageEntity> getMsg() {
        return msg;
    }
}
