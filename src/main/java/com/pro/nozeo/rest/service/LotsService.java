/*
 * Declares the prize and testimonial endpoints as asynchronous Retrofit form posts; each sends a
 * single field named field and passes the raw response to its callback.
 */
package com.pro.nozeo.rest.service;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface LotsService {
    @FormUrlEncoded
    @POST("/lots/actuels")
    public void getLotsActuels(@Field("field") String field, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/lots/precedents")
    public void getPrecedentLots(@Field("field") String field, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/temoignages")
    public void getTemoignage(@Field("field") String field, Callback<Response> cb);
}
