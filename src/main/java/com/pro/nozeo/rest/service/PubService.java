/*
 * Requests an advert by type, width and height as a Retrofit form post with the user's token; the
 * raw response reaches the callback.
 */
package com.pro.nozeo.rest.service;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PubService {
    @FormUrlEncoded
    @POST("/getpublicites")
    public void getPublicite(@Field("type") String type, @Field("width") int width, @Field("height") int height, @Field("token") String token, Callback<Response> cb);
}
