/*
 * Holds a decoded news response for Gson: a result string plus the ActualitesEntity items found
 * under the JSON key msg.
 */
package com.pro.nozeo.rest.entity.Actualites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseActualitesEntity implements Serializable {
    @SerializedName("result")
    @Expose
    private String result;

    /**
     * The JSON key msg fills this list; the empty ArrayList stays when the key is absent, but an
     * explicit JSON null replaces it with null.
     */
    @SerializedName("msg")
    @Expose
    private List<ActualitesEntity> actualitesEntityList = new ArrayList<>();


    public List<ActualitesEntity> getActualitesEntityList() {
        return actualitesEntityList;
    }

    public void setActualitesEntityList(List<ActualitesEntity> actualitesEntityList) {
        this.actualitesEntityList = actualitesEntityList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
