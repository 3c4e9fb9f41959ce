package com.pro.nozeo.rest.entity.pub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An advert: pub is the image address (a gif when it ends with ".gif"), url the link.
 */
public class PubEntity {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("pub")
    @Expose
    private String pub;
    @SerializedName("url")
    @Expose
    private String url;

    public String getResult() {
        return result;
    }

    public String getPub() {
        return pub;
    }

    public String getUrl() {
        return url;
    }
}
