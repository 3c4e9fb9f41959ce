/*
 * Maps the reply that carries one news item: Gson fills result, and the "msg" key is read as an
 * object into an ActualitesEntity, which getActualiteEntity hands back.
 */
package com.pro.nozeo.rest.entity.Actualites.ActualiteSelec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pro.nozeo.rest.entity.Actualites.ActualitesEntity;

public class ResponseActualiteSelec {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("msg")
    @Expose
    private ActualitesEntity actualiteEntity;

    public String getResult() {
        return result;
    }

    public ActualitesEntity getActualiteEntity() {
        return actualiteEntity;
    }
}
