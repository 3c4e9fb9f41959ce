/*
 * Declares the news endpoints as asynchronous Retrofit calls; each posts a form-encoded body and
 * hands the raw HTTP response to the given callback.
 */
package com.pro.nozeo.rest.service;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ActusService {
    @FormUrlEncoded
    @POST("/actualites")
    public void getActus(@Field("v") int offset, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/actualites/selected")
    public void getActuSelected(@Field("actualite_id") int actu_id, Callback<Response> cb);
}
