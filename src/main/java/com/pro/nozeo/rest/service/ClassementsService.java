/*
 * Declares the ranking endpoints as asynchronous Retrofit form posts; every call sends the user's
 * token as field token and passes the raw response to its callback, leaving parsing to the caller.
 */
package com.pro.nozeo.rest.service;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ClassementsService {
    @FormUrlEncoded
    @POST("/classement/annuel")
    public void getClassementAnnuel(@Field("token") String token, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/classement/mois")
    public void getClassementMois(@Field("token") String token, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/classement/moisprecedent")
    public void getClassementMoisPrecedent(@Field("token") String token, Callback<Response> cb);

    @FormUrlEncoded
    @POST("/classement/favoris")
    public void getClassementFavoris(@Field("token") String token, Callback<Response> cb);

    /**
     * Sends the chosen user's id as form field user alongside the token.
     */
    @FormUrlEncoded
    @POST("/classement/setfavoris")
    public void setFavoris(@Field("token") String token, @Field("user") int idUser, Callback<Response> cb);
}
