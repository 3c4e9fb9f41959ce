/*
 * Holds a ranking response decoded by Gson: a result string, the ClassementEntity rows under msg,
 * a value under _l and the error details text.
 */
package com.pro.nozeo.rest.entity.classements;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseClassementsEntity implements Serializable {

    @SerializedName("result")
    @Expose
    private String result;

    /**
     * Starts as an empty ArrayList so callers can iterate when msg is absent; an explicit JSON
     * null still replaces it with null.
     */
    @SerializedName("msg")
    @Expose
    private List<ClassementEntity> msg = new ArrayList<>();

    @SerializedName("_l")
    @Expose
    private String _l;

    /**
     * error_details is kept as raw text and nothing here ties it to result, so callers decide when
     * to read it.
     */
    @SerializedName("error_details")
    @Expose
    private String errorDetails;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ClassementEntity> getMsg() {
        return msg;
    }

    public void setMsg(List<ClassementEntity> msg) {
        this.msg = msg;
    }

    public String get_l() {
        return _l;
    }

    public void set_l(String _l) {
        this._l = _l;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }
}
